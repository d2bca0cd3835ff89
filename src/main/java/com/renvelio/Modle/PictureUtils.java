/*
 * Keeps local PNG copies of product pictures. ProductPicisExist builds a file name from the image
 * URL and product id and returns its path when the file already exists. Otherwise it starts a
 * download through xUtils and returns null. When the download finishes, the file is decoded,
 * written again as PNG, and the context is told through SaveListener.
 */
package com.renvelio.Modle;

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

    public interface SaveListener{

         void SaveComplete(String filename);
    }

    private ImageOptions options;
    private Context context;
    public PictureUtils(Context context){
        this.context = context;
    }


    /**
     * When path is not an existing file, mkdirs creates it and any missing parent folders as
     * directories.
     */
    public static void FileisExist(String  path){

        File file = new File(path);
        if(!file.isFile()){
            file.mkdirs();
        }
    }

    public String ProductPicisExist(String  path,String productid, String url){

            String filename=null;
        // Takes the text after the last slash and drops its last five characters. Example:
        // ".../img/abc.jpeg" gives "abc"; with productid "7" and path "/p/" the file is
        // "/p/abc7.png".
        String url1 =url.substring(url.lastIndexOf("/")+1,(url.length()-5));
            File file = new File(path+url1+productid+".png");

                if(!file.isFile()){
                    DownLoadFile(url,path+url1+productid+".png");
                }else{

                    filename = path+url1+productid+".png";
                }
        return filename;
        }


    /**
     * The cast means the context must implement SaveListener, otherwise a ClassCastException is
     * thrown after the bitmap has been written.
     */
    private void save(Context context,Bitmap bitmap,String  FileName){

        File file = new File(FileName);
        FileOutputStream outputStream= null;
        try {
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream);
            ((SaveListener)context).SaveComplete(FileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }




    private void DownLoadFile(String url, final String path){

        // 得到存储卡状态
        String status = Environment.getExternalStorageState();
  // If external storage is not mounted, no request is made and no SaveListener callback follows.
  if (status.equals(Environment.MEDIA_MOUNTED)){
      RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
      params.setAutoRename(true);
      x.http().get(params, new Callback.ProgressCallback<File>() {
          @Override
          public void onSuccess(File result) {

              // If decoding fails, bm is null and neither save nor the SaveListener callback runs.
              Bitmap bm = BitmapFactory.decodeFile(path);
               if (bm != null) {
                   save(context,bm,path);
               }

          }

          @Override
          public void onError(Throwable ex, boolean isOnCallback) {

          }

          @Override
          public void onCancelled(CancelledException cex) {

          }

          @Override
          public void onFinished() {

          }

          @Override
          public void onWaiting() {

          }

          @Override
          public void onStarted() {

          }

          @Override
          public void onLoading(long total, long current, boolean isDownloading) {

          }
      });
  }
    }
}
