/*
 * Opens a multi-image gallery picker as soon as it is created and returns the compressed file
 * paths of the chosen images to the caller. The caller supplies three string extras: "port", used
 * as the result code; "count", the maximum number of images; and "name", a class name set on the
 * result intent. The picker answers through onActivityResult under request code 188, where the
 * paths are gathered into list and sent back with setResult before the screen closes.
 */
package com.renvelio.View.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PicrureSelect extends BaseActivity {

    /**
     * Starts empty and is passed to the picker as the preselection, then replaced by the picker's
     * result.
     */
    private List<LocalMedia> selectList ;
    /**
     * Only ever appended to, so it holds the paths from the single result this screen handles
     * before it finishes.
     */
    private List<String> list=new ArrayList<>();

    private int port;
    private int Maxcount;
    private String ClassName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_select);

        // Both extras must be numeric strings, because Integer.valueOf throws
        // NumberFormatException for a missing or non-numeric value.
        port = Integer.valueOf(getIntent().getStringExtra("port"));
        Maxcount = Integer.valueOf(getIntent().getStringExtra("count"));
        ClassName = getIntent().getStringExtra("name");
        selectList = new ArrayList<>();
        // The 188 given to forResult is the request code matched in onActivityResult, and
        // compress(true) is why the result is read through getCompressPath.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)//主题样式设置
                .maxSelectNum(Maxcount)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false    true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .cropCompressQuality(10)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent nothing is returned, and the screen simply closes.
        if(data == null){
            finish();
        }
        else{
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);

                // Paths keep the picker's order; for example, three chosen images give a
                // three-entry "Path" list.
                for (LocalMedia media : selectList) {
                    list.add(media.getCompressPath());
                }
                try {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("Path", (ArrayList<String>) list);
                    // The result code is the caller's "port" number rather than RESULT_OK, so the
                    // caller tells answers apart by that value.
                    intent.setClass(PicrureSelect.this, Class.forName(ClassName));
                    setResult(port, intent);
                    finish();
                }catch (ClassNotFoundException e){
                    e.printStackTrace();
                }

                    break;
            }
        }
    }
}
