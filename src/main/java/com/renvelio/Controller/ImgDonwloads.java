package com.renvelio.Controller;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 下载图片: saves the image at url to the file path, then tells the context, which implements
 * Down and DownError, on the main thread.
 */
public class ImgDonwloads {

    public interface Down {
        void DownComplete();
    }

    public interface DownError {
        void DownErrorComplete();
    }

    public static void donwloadImg(final Context context, String url, String path) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                ((Down) context).DownComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ((DownError) context).DownErrorComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
