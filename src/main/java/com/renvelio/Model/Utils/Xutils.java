package com.renvelio.Model.Utils;

import android.content.Context;
import android.content.Intent;

import com.renvelio.Controller.MyApplication;
import com.renvelio.View.activity.NetworkDdisconnectionActivity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * Requests to the server through xUtils. Every answer reaches the caller's XCallBack on the main
 * thread; a failed request reaches the context's XErrorCallBack when it has one, else the context
 * opens NetworkDdisconnectionActivity. An upload has no context of its own: its failure opens it from
 * the application.
 */
public class Xutils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static volatile Xutils instance;
    private long lastClickTime;

    public interface XCallBack {
        void onResponse(String result);
    }

    public interface XErrorCallBack {
        void onError(String ex);
    }

    public static Xutils getInstance() {
        if (instance == null) {
            synchronized (Xutils.class) {
                if (instance == null) {
                    instance = new Xutils();
                }
            }
        }
        return instance;
    }

    /** Posts the parameters as a form; each value is sent as its text. */
    public void post(Context context, String url, Map<String, ?> params, boolean flag, XCallBack callBack) {
        RequestParams requestParams = new RequestParams(url);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            requestParams.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(context, requestParams, callBack);
    }

    /** Posts the parameters as a multipart form: files as files, the rest as text. */
    public void upLoadFile(String url, Map<String, Object> params, String type, XCallBack callBack) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("type", type);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            requestParams.addBodyParameter(entry.getKey(), value instanceof File ? value : String.valueOf(value));
        }
        send(x.app(), requestParams, callBack);
    }

    private void send(final Context context, RequestParams requestParams, final XCallBack callBack) {
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (context instanceof XErrorCallBack) {
                    ((XErrorCallBack) context).onError(ex.getMessage());
                } else if (context != null && !isOnCallback && !MyApplication.isNotConnect()) {
                    // One failure screen at a time: it clears the flag when it closes.
                    MyApplication.setNotConnect(true);
                    context.startActivity(new Intent(context, NetworkDdisconnectionActivity.class)
                            .putExtra("type", "1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** False for a tap that comes within a second of the one before. */
    public boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        boolean notFast = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        if (notFast) {
            lastClickTime = now;
        }
        return notFast;
    }

    /** True when the text ends with a line break. */
    public boolean hasTailEnter(String text) {
        return text.endsWith("\n");
    }

    /** True when the text holds an emoji (a surrogate pair or a symbol character). */
    public boolean isEmote(String text) {
        for (int i = 0; i < text.length(); i++) {
            int type = Character.getType(text.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }

    /** Deletes the folder and everything in it. */
    public static void deleteDir(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }
}
