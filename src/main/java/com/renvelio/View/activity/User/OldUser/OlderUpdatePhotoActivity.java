/*
 * Shows four photo slots (hand-held card, card front, card back and a fourth slot) for an existing
 * user's information update, then uploads the images and submits the user's details to the server.
 * A slot counts as filled when its delete badge is visible; choosing a photo, compressing it into
 * a new file and showing it makes the badge visible. Submitting first opens the pay-password
 * screen, and its result starts the uploads. Each successful upload swaps a local path in oldUser
 * for the returned server url, and commitMsg runs once the expected number of uploads has
 * succeeded. Upload, network or server failures put the local paths back into oldUser so a later
 * submit can upload them again.
 */
package com.renvelio.View.activity.User.OldUser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.Contants;
import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.PhotoUtil;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UploadPicture;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.OldUser;
import com.renvelio.R;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.User.SetPayPassworkActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OlderUpdatePhotoActivity extends BaseActivity implements View.OnClickListener, DialogUtils.OneOnclick, UploadPicture.UploadSucced, UploadPicture.UploadLosing, Xutils.XErrorCallBack {
	private ImageView Img1;
	private ImageView Img2;
	private ImageView Img3;
	private ImageView Img4;
	private ImageView handCardDelete;
	private ImageView frontCardDelete;
	private ImageView backCardDelete;
	private ImageView weixinDelete;
	private Button commit;
	private Button RegisterFourBack;
	/**
	 * Comes from the "KEY" extra; its four url fields hold local file paths until an upload
	 * succeeds, then the server url returned for that slot.
	 */
	private OldUser oldUser;
	private PhotoUtil photoUtil;
	/**
	 * False for a first submission, where all four urls must be set; true when editing, where all
	 * four delete badges must be visible and only newly chosen photos are uploaded.
	 */
	private boolean isChange;
	private ImageView ClickImg;
	/**
	 * Local paths of the image currently shown in slots 1 to 4, used to enlarge a photo and to
	 * restore oldUser's urls after a failure.
	 */
	private String s1, s2, s3, s4;
	/**
	 * Count of successful uploads in the current submission; reset to 0 when the submission
	 * completes or an upload fails.
	 */
	private int num = 0;
	/**
	 * Paths picked in this session; only whether it is empty is checked, to decide between
	 * uploading and submitting directly.
	 */
	private List<String> photo = new ArrayList<>();
	/**
	 * Number of uploads expected when editing: raised per chosen photo, lowered per delete but
	 * never below 0, and set to 4 after a failed submission.
	 */
	private int size = 0;
	private Dialog dialogs;

	/**
	 * Shows msg.obj as a toast; Losing and Picture send their messages through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ToastUtils.ToastMessage(OlderUpdatePhotoActivity.this, msg.obj.toString());

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_olderupdate_photo);
		IntiView();
		Intent intent = getIntent();
		isChange = intent.getBooleanExtra("isChange", false);
		// The launching intent must carry a HasMap under "KEY"; without extras this line throws.
		HasMap map = (HasMap) intent.getExtras().get("KEY");
		oldUser = map.getOldUser();
		File file = new File(Contants.ACTIVITY_DETAILS_PATH + "0.png");

		// When editing and saved images exist, loads 0.png to 3.png from ACTIVITY_DETAILS_PATH
		// into the four slots; otherwise hides every badge so all slots start empty.
		if (file.isFile() && isChange) {
			s1 = Contants.ACTIVITY_DETAILS_PATH + "0.png";
			s2 = Contants.ACTIVITY_DETAILS_PATH + "1.png";
			s3 = Contants.ACTIVITY_DETAILS_PATH + "2.png";
			s4 = Contants.ACTIVITY_DETAILS_PATH + "3.png";
			Img1.setImageBitmap(readBitmapAutoSize(s1));
			Img2.setImageBitmap(readBitmapAutoSize(s2));
			Img3.setImageBitmap(readBitmapAutoSize(s3));
			Img4.setImageBitmap(readBitmapAutoSize(s4));
		} else {
			handCardDelete.setVisibility(View.GONE);
			frontCardDelete.setVisibility(View.GONE);
			backCardDelete.setVisibility(View.GONE);
			weixinDelete.setVisibility(View.GONE);
		}


		handCardDelete.setOnClickListener(this);
		frontCardDelete.setOnClickListener(this);
		backCardDelete.setOnClickListener(this);
		weixinDelete.setOnClickListener(this);
		Img1.setOnClickListener(this);
		Img2.setOnClickListener(this);
		Img3.setOnClickListener(this);
		Img4.setOnClickListener(this);
		commit.setOnClickListener(this);
		RegisterFourBack.setOnClickListener(this);
	}

	private void IntiView() {
		Img1 = (ImageView) findViewById(R.id.Img1);
		Img2 = (ImageView) findViewById(R.id.Img2);
		Img3 = (ImageView) findViewById(R.id.Img3);
		Img4 = (ImageView) findViewById(R.id.Img4);
		handCardDelete = (ImageView) findViewById(R.id.C1);
		frontCardDelete = (ImageView) findViewById(R.id.C2);
		backCardDelete = (ImageView) findViewById(R.id.C3);
		weixinDelete = (ImageView) findViewById(R.id.C4);
		commit = (Button) findViewById(R.id.commit);
		RegisterFourBack = (Button) findViewById(R.id.RegisterFourBack);

	}

	/**
	 * Decodes the file at half width and height in RGB_565, for example 4000x3000 becomes
	 * 2000x1500 at 2 bytes per pixel; returns null if decoding fails or throws.
	 */
	public static Bitmap readBitmapAutoSize(String filePath) {
		Bitmap bm = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;//只解析图片边沿，获取宽高
			BitmapFactory.decodeFile(filePath, options);
			// 采样率
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 2;
			options.inJustDecodeBounds = false;

			// 获取bitmap
			bm = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onClick(View v) {
		// Tapping an empty slot starts picking a photo for it, and tapping a filled one shows it
		// enlarged; the badge click clears its slot.
		switch (v.getId()) {
			case R.id.Img1:
				if (handCardDelete.getVisibility() == View.GONE) {
					choose();
					// showPic later reads ClickImg to decide which slot the picked photo goes
					// into.
					ClickImg = Img1;
				} else showBig(s1);
				break;
			case R.id.Img2:
				if (frontCardDelete.getVisibility() == View.GONE) {
					choose();
					ClickImg = Img2;
				} else showBig(s2);
				break;
			case R.id.Img3:
				if (backCardDelete.getVisibility() == View.GONE) {
					choose();
					ClickImg = Img3;
				} else showBig(s3);
				break;
			case R.id.Img4:
				if (weixinDelete.getVisibility() == View.GONE) {
					choose();
					ClickImg = Img4;
				} else showBig(s4);

				break;
			case R.id.C1:
				// Clearing a slot resets its image, hides the badge and nulls the url, so both
				// commit checks below see the slot as empty.
				Img1.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
				handCardDelete.setVisibility(View.GONE);
				oldUser.setHand_card_url(null);
				if (size > 0) {
					--size;
				}
				break;
			case R.id.C2:
				Img2.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
				frontCardDelete.setVisibility(View.GONE);
				oldUser.setFront_card_url(null);
				if (size > 0) {
					--size;
				}
				break;
			case R.id.C3:
				Img3.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
				backCardDelete.setVisibility(View.GONE);
				oldUser.setBack_card_url(null);
				if (size > 0) {
					--size;
				}
				break;
			case R.id.C4:
				Img4.setImageDrawable(getResources().getDrawable(R.drawable.icon_add));
				weixinDelete.setVisibility(View.GONE);
				oldUser.setWeixin_url(null);
				if (size > 0) {
					--size;
				}
				break;
			case R.id.commit:
				// The two modes check completeness differently: by url fields on first submission
				// and by badge visibility when editing.
				if (!isChange) {
					if (oldUser.getHand_card_url() == null || oldUser.getFront_card_url() == null || oldUser.getBack_card_url() == null || oldUser.getWeixin_url() == null) {

						RegExp.ShowDialog(OlderUpdatePhotoActivity.this, "请确认是否添加全部照片");
					} else {
						Intent intent = new Intent();
						intent.setClass(this, SetPayPassworkActivity.class);
						intent.putExtra("amend", "amend");
						// Request code 2 opens the password screen; that screen's result comes
						// back with resultCode 2 and a "password" extra.
						startActivityForResult(intent, 2);
					}

				} else {
					if (handCardDelete.getVisibility() == View.GONE
							|| frontCardDelete.getVisibility() == View.GONE
							|| backCardDelete.getVisibility() == View.GONE
							|| weixinDelete.getVisibility() == View.GONE) {
						RegExp.ShowDialog(OlderUpdatePhotoActivity.this, "请确认是否添加全部照片");
					} else {
						Intent intent = new Intent();
						intent.setClass(this, SetPayPassworkActivity.class);
						intent.putExtra("amend", "amend");
						startActivityForResult(intent, 2);
					}

				}
				break;
			case R.id.RegisterFourBack:
				finish();
				break;
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 1 takes the path from the returned intent and request code 0 from
		// photoUtil; both need photoUtil from choose().
		if (1 == requestCode) {
			if (resultCode == RESULT_OK) {
				Picture(photoUtil.getCameraPath(intent));

			}
		} else if (requestCode == 0 && resultCode == RESULT_OK) {
			Picture(photoUtil.getPhotoPath());
		}
		// Checked separately from the branches above, because it matches on resultCode 2 from the
		// password screen rather than on the request code.
		if (resultCode == 2 && intent != null) {
			dialogs = DialogUtils.createLoadingDialog(this, "正在提交...");
			dialogs.show();
			String password = intent.getStringExtra("password");
			oldUser.setPay_passwd(password);
			if (!isChange) {
				if (oldUser.getHand_card_url() == null || oldUser.getFront_card_url() == null || oldUser.getBack_card_url() == null || oldUser.getWeixin_url() == null) {
					dialogs.dismiss();
					RegExp.ShowDialog(OlderUpdatePhotoActivity.this, "请确认是否添加全部照片");
				} else {
					// The last argument is the request code returned to Succed, which maps 0 to 3
					// onto hand, front, back and fourth url.
					UploadPicture.upLoadFile(this, oldUser.getHand_card_url(), "1", 0);
					UploadPicture.upLoadFile(this, oldUser.getFront_card_url(), "1", 1);
					UploadPicture.upLoadFile(this, oldUser.getBack_card_url(), "1", 2);
					UploadPicture.upLoadFile(this, oldUser.getWeixin_url(), "1", 3);
				}
			} else {
				if (handCardDelete.getVisibility() == View.GONE
						|| frontCardDelete.getVisibility() == View.GONE
						|| backCardDelete.getVisibility() == View.GONE
						|| weixinDelete.getVisibility() == View.GONE) {
					dialogs.dismiss();
					RegExp.ShowDialog(OlderUpdatePhotoActivity.this, "请确认是否添加全部照片");
				} else {
					// Only non-null urls are uploaded; with no newly chosen photo the existing
					// urls are submitted as they are.
					if (photo.size() > 0) {
						if (oldUser.getHand_card_url() != null) {
							UploadPicture.upLoadFile(this, oldUser.getHand_card_url(), "1", 0);
						}
						if (oldUser.getFront_card_url() != null) {
							UploadPicture.upLoadFile(this, oldUser.getFront_card_url(), "1", 1);
						}
						if (oldUser.getBack_card_url() != null) {
							UploadPicture.upLoadFile(this, oldUser.getBack_card_url(), "1", 2);
						}
						if (oldUser.getWeixin_url() != null) {
							UploadPicture.upLoadFile(this, oldUser.getWeixin_url(), "1", 3);
						}
					} else {
						commitMsg(oldUser);
					}
				}
			}

		}
	}

	/**
	 * Opens a dialog showing the given file, downsampled by readBitmapAutoSize, with a button that
	 * closes it.
	 */
	private void showBig(String string) {
		final Dialog dialog = new Dialog(this, R.style.BigPhoto);
		View view = LayoutInflater.from(this).inflate(R.layout.big_photo_layout, null);
		dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
		dialog.setContentView(view);
		dialog.show();
		ImageView bigPhoto = (ImageView) view.findViewById(R.id.big_photo);
		Button close = (Button) view.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bigPhoto.setImageBitmap(readBitmapAutoSize(string));
	}

	private void showPic(String path) {
		File file = new File(path);
		// Files of 10 bytes or less are not displayed, yet the slot below is still marked filled
		// with this path.
		if (file.isFile() && file.length() > 10 && file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
			ClickImg.setImageBitmap(bitmap);
		}
		// Records the path for the slot that was tapped and counts it toward size, the number of
		// uploads expected when editing.
		switch (ClickImg.getId()) {
			case R.id.Img1:
				handCardDelete.setVisibility(View.VISIBLE);
				s1 = path;
				oldUser.setHand_card_url(path);
				photo.add(path);
				size++;
				break;
			case R.id.Img2:
				frontCardDelete.setVisibility(View.VISIBLE);
				s2 = path;
				oldUser.setFront_card_url(path);
				photo.add(path);
				size++;
				break;
			case R.id.Img3:
				backCardDelete.setVisibility(View.VISIBLE);
				s3 = path;
				oldUser.setBack_card_url(path);
				photo.add(path);
				size++;
				break;
			case R.id.Img4:
				weixinDelete.setVisibility(View.VISIBLE);
				oldUser.setWeixin_url(path);
				s4 = path;
				photo.add(path);
				size++;
				break;

		}
	}

	/**
	 * Posts location, address, pay password and the four image urls to the OldUser endpoint; the
	 * urls must already be server urls from Succed.
	 */
	private void commitMsg(OldUser user) {
		String url = MyApplication.PORT + "/appinlet/OldUser/index";
		HashMap<String, Object> params = new HashMap<>();
		params.put("uid", MyApplication.getUID());
		params.put("loginId", MyApplication.getLgingId());
		params.put("raddress_detail", user.getRaddress_detail());
		params.put("longitude", user.getLongitude());
		params.put("latitude", user.getLatitude());

		params.put("province_name", user.getProvince_name());
		// Province, city and area codes are sent only when positive; their names are always sent.
		if (user.getProvince_code() > 0) {
			params.put("province_code", user.getProvince_code());
		}
		params.put("city_name", user.getCity_name());
		if (user.getCity_code() > 0) {
			params.put("city_code", user.getCity_code());
		}
		params.put("area_name", user.getArea_name());
		if (user.getArea_code() > 0) {
			params.put("area_code", user.getArea_code());
		}
		params.put("addr_detail", user.getAddr_detail());
		params.put("pay_passwd", user.getPay_passwd());
		params.put("hand_card_url", user.getHand_card_url());
		params.put("front_card_url", user.getFront_card_url());
		params.put("back_card_url", user.getBack_card_url());
		params.put("weixin_url", user.getWeixin_url());
		Xutils.getInstance().post(this,url, params, false, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// Status 1 shows a dialog whose button calls One; statuses 2 and 3 show the
					// server's msg after restoring the local paths.
					switch (object.getInt("status")) {
						case 1:
							HashMap<String, Object> map = new HashMap<>();
							map.put("title", "信息补全完成");
							map.put("msg", "信息提交成功，请等待后台审核");
							map.put("right", "确定");
							DialogUtils dialogUtils = new DialogUtils(OlderUpdatePhotoActivity.this, map);
							dialogUtils.showOneDialog();
							break;
						case 2:
							// Restoring the local paths and setting size to 4 means the next
							// submit uploads all four slots again.
							size = 4;
							oldUser.setHand_card_url(s1);
							oldUser.setFront_card_url(s2);
							oldUser.setBack_card_url(s3);
							oldUser.setWeixin_url(s4);
							RegExp.ShowDialog(OlderUpdatePhotoActivity.this, object.getString("msg"));
							break;
						case 3:
							size = 4;
							oldUser.setHand_card_url(s1);
							oldUser.setFront_card_url(s2);
							oldUser.setBack_card_url(s3);
							oldUser.setWeixin_url(s4);
							RegExp.ShowDialog(OlderUpdatePhotoActivity.this, object.getString("msg"));
							break;
						default:
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Finishes MainActivity.Main and every activity in AtyContainer, then starts a new
	 * MainActivity with page "2" and finishes this screen.
	 */
	@Override
	public void One(View view) {
		((Activity) MainActivity.Main).finish();
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("page", "2");
		AtyContainer.getInstance().finishAllActivity();
		startActivity(intent);
		finish();
	}

	/**
	 * Stores the returned url in the slot given by requestCode and counts the success; a reply
	 * without "url" is logged and not counted.
	 */
	@Override
	public void Succed(String string, int requestCode) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(string);
			switch (requestCode) {
				case 0:
					oldUser.setHand_card_url(jsonObject.getString("url"));
					num++;
					break;
				case 1:
					oldUser.setFront_card_url(jsonObject.getString("url"));
					num++;
					break;
				case 2:
					oldUser.setBack_card_url(jsonObject.getString("url"));
					num++;
					break;
				case 3:
					oldUser.setWeixin_url(jsonObject.getString("url"));
					num++;
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		System.out.println("UploadPicture" + string);
		// When editing, completion means size successes, for example two new photos means commit
		// after the second; on first submission it means four.
		if (isChange) {
			if (num == size) {
				num = 0;
				dialogs.dismiss();
				commitMsg(oldUser);
			}
		} else {
			if (num == 4) {
				num = 0;
				dialogs.dismiss();
				commitMsg(oldUser);
			}

		}

	}

	/**
	 * Runs when an upload fails: closes the loading dialog, shows the error text through the
	 * handler and resets the success count.
	 */
	@Override
	public void Losing(String jsonString, int requestCode) {
		dialogs.dismiss();
		Message message = new Message();
		message.obj = jsonString;
		handler.sendMessage(message);
		// On first submission every url goes back to its local path and size to 4; when editing,
		// only non-null urls are restored.
		if (!isChange){
			oldUser.setHand_card_url(s1);
			oldUser.setFront_card_url(s2);
			oldUser.setBack_card_url(s3);
			oldUser.setWeixin_url(s4);
			size = 4;
			num = 0;
		}else {
			if (oldUser.getHand_card_url()!=null){
				oldUser.setHand_card_url(s1);
			}if (oldUser.getFront_card_url()!=null){
				oldUser.setFront_card_url(s2);
			}if (oldUser.getBack_card_url()!=null){
				oldUser.setBack_card_url(s3);
			}if (oldUser.getWeixin_url()!=null){
				oldUser.setWeixin_url(s4);
			}
			num = 0;
		}
	}

	/**
	 * A new PhotoUtil is made per tap; onActivityResult reads the picked path from it.
	 */
	private void choose() {
		photoUtil = new PhotoUtil(this);
	}

	/**
	 * On a network error restores all four local paths, closes the loading dialog, sets size to 4
	 * and shows a toast.
	 */
	@Override
	public void onError(String ex) {
		oldUser.setHand_card_url(s1);
		oldUser.setFront_card_url(s2);
		oldUser.setBack_card_url(s3);
		oldUser.setWeixin_url(s4);
		dialogs.dismiss();
		size = 4;
		ToastUtils.showLongToast(OlderUpdatePhotoActivity.this, "网络请求失败！");
	}

	/**
	 * Shrinks the picked photo, saves it as a new file and shows it in the tapped slot.
	 */
	private void Picture(String photoPath) {
		File f = new File(photoPath);
		int nu = 0;
		// Above 2 MB the factor grows with size: a 3 MB file gives 3145728 / 512000 = 6, so 8 is
		// passed; from 300 KB to 2 MB it passes 2, and smaller files are decoded unchanged.
		if (f.length() > 2 * 1024 * 1024) {
			nu = (int) (f.length() / (500 * 1024));
		}
		Bitmap newBitmap = null;
		if (f.length() > 300 * 1024) {
			newBitmap = photoUtil.amendRotatePhoto(photoPath, nu + 2);
		} else {
			newBitmap = BitmapFactory.decodeFile(photoPath);
		}
		// Each saved copy gets a millisecond timestamp name under JuMi/imgs on external storage,
		// so earlier copies are kept.
		String path = Environment.getExternalStorageDirectory() + "/JuMi/imgs";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		path += ("/" + System.currentTimeMillis() + ".png");
		file = new File(path);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
			if (newBitmap != null) {
				// JPEG data at quality 50 is written; if decoding gave null, an empty file is left
				// behind.
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		try {
			if (fileOutputStream != null) {
				fileOutputStream.flush();
				fileOutputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The saved copy must be under 2 MB and over 10 bytes; a larger one only shows a "too
		// large" toast and leaves the slot unchanged.
		if (file.length() < 2 * 1024 * 1024) {
			if (file.isFile() && file.length() > 10 && file.exists()) {
				showPic(path);
			} else {
				ToastUtils.showLongToast(OlderUpdatePhotoActivity.this, "您选择的照片不存在");
			}
		} else {
			Message message = new Message();
			message.obj = "您选择的照片过大";
			handler.sendMessage(message);
		}


	}


}
