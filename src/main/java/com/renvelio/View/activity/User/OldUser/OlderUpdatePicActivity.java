/*
 * Collects four photos for an existing user, uploads them one at a time, then asks for a pay
 * password and submits everything in one form post. The user object comes from the launching
 * intent. The grid adapter and the picker share selectList, which onActivityResult replaces with
 * the picker's result. Tapping commit starts a chain in commitPic: each upload callback stores the
 * returned url on oldUser and uploads the next index, and after the fourth it opens
 * SetPayPassworkActivity. That screen's return reaches onActivityResult, which calls commitMsg,
 * and the success dialog's button leads to One(), which reopens MainActivity on page 2.
 */
package com.renvelio.View.activity.User.OldUser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.Contants;
import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Modle.BaseActivity;
import com.renvelio.Modle.FullyGridLayoutManager;
import com.renvelio.Modle.Utils.Xutils;
import com.renvelio.Modle.adapter.GridImageAdapter;
import com.renvelio.Modle.entity.OldUser;
import com.renvelio.R;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.User.SetPayPassworkActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 老用户补全图片信息
 */
public class OlderUpdatePicActivity extends BaseActivity implements View.OnClickListener, DialogUtils.OneOnclick {
    private Button Commit;
    private Button RegisterFourBack;
    private GridImageAdapter adapter;
    private RecyclerView recyclerView;
    private OldUser oldUser;
    /**
     * Shared by the grid adapter, the preview click, the picker's preselection and the upload
     * chain. In commitPic, indexes 0 to 3 map to the hand-card, front-card, back-card and weixin
     * urls.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Index of the photo whose upload is in flight. It is reset to 0 on each commit and advanced
     * only by the upload callback.
     */
    private int s = 0;
    /**
     * Generation counter for upload chains. Each commit tap bumps it, and callbacks captured under
     * an older value return early, so only the latest chain writes urls.
     */
    private int chain = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_user_pic);
        // Seeds four placeholder entries so the grid starts full; as a result, the commit size
        // check passes even before the user picks anything.
        for (int i = 0; i < 4; i++) {
            LocalMedia localMedia = new LocalMedia(Contants.ACTIVITY_DETAILS_PATH + i + ".png", 0, 1, "image/png");
            selectList.add(localMedia);
        }
        InitView();
        Intent intent = getIntent();
        // The extras must carry a HasMap under "KEY"; without it this line throws and the activity
        // cannot start.
        HasMap hasMap = (HasMap) intent.getExtras().get("KEY");
        oldUser = hasMap.getOldUser();


        // Four columns match the four-photo limit set on the adapter and in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(OlderUpdatePicActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(OlderUpdatePicActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(4);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Preview opens at the tapped position over the current list, which after picking
                // is the picker's own result list.
                if (selectList.size() > 0) {
                    PictureSelector.create(OlderUpdatePicActivity.this)
                            .externalPicturePreview(position, selectList);
                }
            }
        });
        Commit.setOnClickListener(this);
        RegisterFourBack.setOnClickListener(this);
    }

    private void InitView() {
        Commit = ((Button) findViewById(R.id.commit));
        recyclerView = ((RecyclerView) findViewById(R.id.recycler));
        RegisterFourBack = ((Button) findViewById(R.id.RegisterFourBack));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.RegisterFourBack:
                finish();
                break;
            case R.id.commit:
                // The upload chain reads indexes 0 to 3, so at least four entries are needed
                // before starting. The first photo uses its compressed path when it was compressed,
                // else getPath(); later ones use getPath().
                if (selectList.size() > 3) {
                    // Bumping chain before restarting at index 0 orphans callbacks from an earlier
                    // tap, so two chains cannot interleave their writes to s and oldUser.
                    chain++;
                    s = 0;
                    LocalMedia first = selectList.get(s);
                    commitPic(first.isCompressed() ? first.getCompressPath() : first.getPath());
                } else {
                    RegExp.ShowDialog(OlderUpdatePicActivity.this, "请确认是否添加全部照片");
                }
                break;
        }
    }

    /**
     * 接收图片选择路径
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        long duration = media.getDuration();
                        System.out.println("MEDIA" + media.getDuration() + ":" + media.getMimeType() + ":" + media.getPictureType());
                    }
                    // The adapter receives the new list object, and the field now points to it
                    // too, so preview, preselection and upload all follow the picker's order.
                    // Picking fewer than four leaves commit showing the add-all prompt.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
        }
        // Code 0 with data is treated as the return from SetPayPassworkActivity, which was started
        // with request code 0; the request code itself is not checked. When data is null nothing
        // is submitted.
        if (resultCode == 0) {
            if (data != null) {
                String password = data.getStringExtra("password");
                oldUser.setPay_passwd(password);
                commitMsg(oldUser);
            }
        }
    }

    /**
     * 点击添加图片
     */
    public GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            // Preselects the current list so reopening the picker shows earlier choices.
            // Compression is on with a 100 KB floor, which is why the first upload may use a
            // compressed path.
            PictureSelector.create(OlderUpdatePicActivity.this)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)// 主题样式设置 具体参考 values/styles
                    .maxSelectNum(4)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(false)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
            //结果回调onActivityResult code
        }
    };

    /**
     * 上传图片，依次上传四张后进入支付密码设置
     *
     * @param path 图片路径
     */
    private void commitPic(String path) {
        String http = MyApplication.IMAGE_PORT;
        HashMap<String, Object> params = new HashMap<>();
        // Captures the chain generation this upload belongs to, for comparison in the callback.
        final int run = chain;
        File file = new File(path);
        System.out.println("FivePicPath" + path);
        // A path that is not a regular file leaves the image part out, yet the upload is still
        // sent.
        if (file.isFile()) {
            params.put("image", file);
        }
        Xutils.getInstance().upLoadFile(http, params, "1",
                new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        // A newer commit tap has started another chain, so this reply is dropped
                        // and cannot overwrite urls or advance s.
                        if (run != chain) {
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // s picks both the field for the returned url and the next file. For
                            // example, with s at 1 the reply fills front_card_url, s becomes 2,
                            // and selectList.get(2) uploads next. Photos at indexes 1 to 3 always
                            // use getPath(), not the compressed path.
                            if (s == 0) {
                                oldUser.setHand_card_url(jsonObject.getString("url"));
                                s++;
                                commitPic(selectList.get(s).getPath());
                            } else if (s == 1) {
                                oldUser.setFront_card_url(jsonObject.getString("url"));
                                s++;
                                commitPic(selectList.get(s).getPath());
                            } else if (s == 2) {
                                oldUser.setBack_card_url(jsonObject.getString("url"));
                                s++;
                                commitPic(selectList.get(s).getPath());
                            } else {
                                // Fourth reply: all four urls are now set, so the pay-password
                                // screen opens with the amend flag, and its result comes back to
                                // onActivityResult.
                                oldUser.setWeixin_url(jsonObject.getString("url"));
                                Intent intent = new Intent();
                                intent.setClass(OlderUpdatePicActivity.this, SetPayPassworkActivity.class);
                                intent.putExtra("amend", "amend");
                                startActivityForResult(intent, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not JSON or lacks "url" stops the chain at the
                            // current s. Tapping commit again restarts from index 0 under a new
                            // chain value.
                            RegExp.ShowDialog(OlderUpdatePicActivity.this, "图片上传失败，请重试");
                        }
                    }
                });

    }

    /**
     * Posts the address fields, the pay password and the four uploaded urls in one form, together
     * with the app's uid and login id.
     */
    private void commitMsg(OldUser oldUser) {
        String http = MyApplication.PORT + "/appinlet/OldUser/index";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("raddress_detail", oldUser.getRaddress_detail());
        params.put("longitude", oldUser.getLongitude());
        params.put("latitude", oldUser.getLatitude());
        params.put("province_name", oldUser.getProvince_name());
        // Codes of 0 or less are left out of the form; for example, a city_code of 0 sends only
        // city_name for the city.
        if (oldUser.getProvince_code() > 0) {
            params.put("province_code", oldUser.getProvince_code());
        }
        params.put("city_name", oldUser.getCity_name());
        if (oldUser.getCity_code() > 0) {
            params.put("city_code", oldUser.getCity_code());
        }
        params.put("area_name", oldUser.getArea_name());
        if (oldUser.getArea_code() > 0) {
            params.put("area_code", oldUser.getArea_code());
        }
        params.put("addr_detail", oldUser.getAddr_detail());
        params.put("pay_passwd", oldUser.getPay_passwd());
        params.put("hand_card_url", oldUser.getHand_card_url());
        params.put("front_card_url", oldUser.getFront_card_url());
        params.put("back_card_url", oldUser.getBack_card_url());
        params.put("weixin_url", oldUser.getWeixin_url());
        Xutils.getInstance().post(OlderUpdatePicActivity.this, http, params,
                new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        // Status 1 shows the one-button dialog, whose button calls One(). Any
                        // other reply shows the server's message.
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("status") != 1) {
                                RegExp.ShowDialog(OlderUpdatePicActivity.this, object.optString("msg"));
                                return;
                            }
                        } catch (JSONException e) {
                            // An unparseable reply is only logged, and no dialog is shown.
                            e.printStackTrace();
                            return;
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("title", "信息补全完成");
                        map.put("msg", "信息提交成功能，请等待后台审核");
                        map.put("right", "前往设置");
                        new DialogUtils(OlderUpdatePicActivity.this, map).showOneDialog();
                    }
                });
    }

    /**
     * Reopens MainActivity on page 2: the running MainActivity instance and the tracked activities
     * are finished, the new one is started, then this activity finishes.
     */
    @Override
    public void One(View view) {
        ((Activity)MainActivity.Main).finish();
        Intent intent = new Intent();
        intent.setClass(OlderUpdatePicActivity.this, MainActivity.class);
        intent.putExtra("page", "2");
        // finishAllActivity runs before startActivity, so the fresh MainActivity is started only
        // after the tracked activities are told to finish.
        AtyContainer.getInstance().finishAllActivity();
        startActivity(intent);
        finish();
    }
}
