/*
 * Uploads one image file as a multipart POST to MyApplication.IMAGE_PORT and reports the outcome
 * to the calling screen. The request carries the file, a fixed key field and the JSON {"type":
 * type}, encrypted with DES3; the reply is decrypted with DES3 before it is handed on. context
 * must implement both UploadSucced and UploadLosing, because the callbacks cast it to them.
 * position is passed back unchanged so the caller can tell which picture a result belongs to.
 */
package com.renvelio.Modle.Utils;

import android.content.Context;

import com.renvelio.Controller.DES3;
import com.renvelio.Controller.MyApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadPicture {
	/**
	 * 上传图片到服务器
	 * 
	 * @param context
	 *            接收上传结果的回调
	 */
	public static void upLoadFile(final Context context,
			final String path, final String type, final int position) {

		// The request is built on a new thread and then posted through xUtils, which delivers the
		// callbacks; upLoadFile itself returns at once.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				String Url = MyApplication.IMAGE_PORT;
				final File file = new File(path);
				System.out.println("FivePicPath" + path);
				RequestParams params = new RequestParams(Url);
				params.setMultipart(true);// 设置为多个请求数据
				JSONObject jsonObject = new JSONObject();
				String uuid = "";
				try {
					jsonObject.put("type", type);
					uuid = jsonObject.toString();
					// If building or encrypting the JSON throws, the data field is left out and
					// the upload still goes ahead.
					params.addBodyParameter("data", DES3.encode(uuid));
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 添加key
				params.addBodyParameter("public_key",
						"YOUR_PUBLIC_KEY");

				// 图片
				params.addBodyParameter("image", file);
				// 设置为多个请求数据
				params.setMultipart(true);
				System.out.println("UploadFile:" + uuid.toString());

				x.http().post(params, new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							// If decrypting the reply throws, Losing is called instead of Succed.
							String s = DES3.decode(result);
							((UploadSucced) context).Succed(s, position);
						} catch (Exception e) {
							e.printStackTrace();
							((UploadLosing) context).Losing(e.toString(), position);
						}

					}

					// Network or server errors report the exception text through Losing.
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						((UploadLosing) context).Losing(ex.toString(),position);

					}

					// 主动调用取消请求的回调方法
					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}

					@Override
					public void onFinished() {
					}
				});

			}
		});
		th.start();
	}

	/**
	 * 上传图片成功接口
	 */
	public interface UploadSucced {
		/**
		 * Receives the decrypted reply and the position given to upLoadFile.
		 */
		public void Succed(String s,int position);
	}

	/**
	 * 上传图片失败接口
	 */
	public interface UploadLosing {
		/**
		 * Receives the error text, from the request or from decrypting the reply, with the same
		 * position.
		 */
		public void Losing(String s,int position);
	}
}
