/*
 * Keeps product images in a local folder. ProductPicisExist builds a file name from the URL and an
 * ID and returns that path if the file exists. Otherwise it starts an asynchronous xUtils download
 * and returns null. When the download succeeds, the file is decoded and rewritten as a PNG at the
 * same path. The constructor's Context is then notified through SaveListener, so that Context must
 * implement the interface.
 */
package com.renvelio.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PictureUtils {
    private ImageOptions options;/*加载图片的参数*/
    private Context context;/*调用Context*/
    public PictureUtils(Context c){
        this.context = c;
    }
    public interface SaveListener {
        /*保存图片之后调用的方法*/
        void SaveComplete(String Path);
    }



    public static void FileisExist(String path){
        /*
        * 图片文件夹初始化
        * */
        File dir = new File(path);/*将路径实例化*/
        // If the path is already a directory, mkdirs simply returns false.
        if(!dir.isFile()) {/*判断文件是否存在*/
            dir.mkdirs();/*创建文件夹*/
        }
    }

    /*
    * 获取图片地址
    * */
    public String ProductPicisExist(String Path,String ID,String Url){
        // The name is the part after the last slash minus its final five characters: for
        // "x/pic01.jpeg" the start is 2 and the end is 12-5=7, giving "pic01".
        String Sf = Url.substring(Url.lastIndexOf("/")+1,Url.length()-5);

        File file = new File(Path + Sf + ID + ".png");
        if (!file.isFile()) {
            // The caller gets null while the download runs; the finished path arrives later
            // through SaveComplete.
            DownLoadFile(Url,Path + Sf + ID + ".png");
            return null;
        }else{
            return Path + Sf + ID + ".png";
        }
    }



    /**
     * The cast to SaveListener throws ClassCastException unless the Context passed to the
     * constructor implements it.
     */
    private void save(Context context, Bitmap bitmap,String Path) {
        /*保存图片，千万记得保存完图关闭流！！！*/
        File f = new File(Path);/*设置保存路径*/
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);/*保存图片*/
            ((SaveListener) context).SaveComplete(Path);/*使用回调方法*/
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            fOut.flush(); /*保存图片成功之后关闭流*/
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void DownLoadFile(String Url, final String Path) {
        // When external storage is not mounted nothing is downloaded, and later calls for the same
        // image keep returning null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            RequestParams rq = new RequestParams(Url);
            rq.setSaveFilePath(Path);
            rq.setAutoRename(true);

            x.http().get(rq, new Callback.ProgressCallback<File>() {
                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long l, long l1, boolean b) {

                }

                @Override
                public void onSuccess(File file) {
                    // The downloaded file is decoded and rewritten as PNG at Path.
                    Bitmap mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // A download that cannot be decoded is neither saved nor reported to the
                    // listener.
                    if (mBitmap == null) {
                        return;
                    }

                    // Rewrites the downloaded bytes as PNG over the same Path the request
                    // targeted.
                    save(context, mBitmap, Path);

                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onWaiting() {

                }
            });
        }
    }




}
