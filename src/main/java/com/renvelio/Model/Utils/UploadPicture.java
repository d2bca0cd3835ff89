/*
 * Uploads one image file on a new background thread as a multipart POST to
 * MyApplication.IMAGE_PORT, and reports the outcome to the caller through the Context it was
 * given. The request body carries a DES3-encoded JSON object {"type": type}, a fixed public_key
 * field and the file itself. The response text is DES3-decoded and handed to UploadSucced.Succed
 * with the original index. A file that is too large, a network error or a failed decode goes to
 * UploadLosing.Losing with index+1.
 */
package com.renvelio.Model.Utils;

import android.content.Context;

import com.renvelio.Controller.DES3;
import com.renvelio.Controller.MyApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 图片上传类
 */
public class UploadPicture {
    /**
     * 接口方法
     * Succed上传成功
     * Losing上传图片失败
     */
    public interface UploadLosing {
       /**
        * Receives a user-facing message and, on every failure path in upLoadFile, the caller's
        * index plus one.
        */
       public void Losing(String msg, int index);
    }
    public interface UploadSucced {
       /**
        * Receives the DES3-decoded server response and the unchanged index passed to upLoadFile.
        */
       public void Succed(String tu, int index);
    }

    /**
     * Returns at once. The context is cast to both callback interfaces when a result arrives, so
     * it must implement UploadSucced and UploadLosing or the cast throws ClassCastException.
     */
    public static void upLoadFile(final Context context, final String path, final String type, final int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String url = MyApplication.IMAGE_PORT;
                final File file = new File(path);
                long FileSize = file.length();
                // The limit is 1024*1024*2 = 2,097,152 bytes. A path with no file gives length 0
                // but fails isFile, so it takes the oversize branch, and Losing is then called
                // from this background thread.
                if (file.isFile() && FileSize < 1024 * 1024 * 2) {
                    RequestParams params = new RequestParams(url);
                    params.setMultipart(true);// 有上传文件时使用multipart表单, 否则上传原始文件流.

                    JSONObject jsonObject = new JSONObject();
                    // Either exception is only printed and the request is still sent; if
                    // DES3.encode throws, the data field is left out.
                    String data = "";
                    try {
                        jsonObject.put("type", type);
                        data = jsonObject.toString();

                        params.addBodyParameter("data", DES3.encode(data));
                    } catch (JSONException exception) {
                        exception.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    params.addBodyParameter("public_key", "YOUR_PUBLIC_KEY");
                    params.addBodyParameter("image", file);
                    params.setMultipart(true);
                    // Prints the plain JSON before encoding, e.g. type "1" prints
                    // UploadFile:{"type":"1"}.
                    System.out.println("UploadFile:" + data.toString());

                    // The post is asynchronous, so run() ends before any of these callbacks fires.
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            String tu;
                            try {
                                // A decode failure is logged and reported through the failure
                                // callback.
                                tu = DES3.decode(result);

                            } catch (Exception e) {
                                e.printStackTrace();
                                ((UploadLosing) context).Losing("图片上传失败，请重新提交",index+1);
                                return;
                            }
                            ((UploadSucced) context).Succed(tu, index);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ((UploadLosing) context).Losing("图片上传失败，请重新提交",index+1);
                        }

                        // Cancellation notifies neither interface, so the caller hears nothing for
                        // a cancelled upload.
                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    ((UploadLosing) context).Losing("第" + index + "张图片过大，请重新选择！",index+1);
                }
            }
        }).start();

    }
}
