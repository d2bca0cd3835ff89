/*
 * Lets the user choose between taking a photo and picking one from the gallery, then helps load,
 * rotate, encode and show the chosen image. Constructing the class shows the chooser dialog at
 * once. Each button starts an activity for result with one of the two request codes, so the host
 * Activity's onActivityResult must handle both. A camera shot is written to the fixed path from
 * getPhotoPath, while a gallery pick comes back as a Uri that getCameraPath turns into a file
 * path. The static decoders shrink large images with a sample size, amendRotatePhoto turns them
 * upright from EXIF data, and bitmaptoString turns a bitmap into text.
 */
package com.renvelio.Model.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvelio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 打开相机拍摄照片，选取本地相册图片
 */

public class PhotoUtil {
    /**
     * Must be an Activity, because the button handlers and getCameraPath cast it to start
     * activities and to run queries.
     */
    private Context context;
    /**
     * Used by the camera button, whose image goes to the file at getPhotoPath rather than into the
     * result Intent.
     */
    public  static  final int PHOTO_SETRESULT_CODE=0;     //照相返回的标识码
    /**
     * Used by the gallery button; the result Intent carries the picked image's content Uri.
     */
    public  static  final int CAMRA_SETRESULT_CODE=1;       //相册选取返回标识码
    /**
     * Created only when external storage is mounted; otherwise this field and the three TextView
     * fields stay null.
     */
    private AlertDialog dialog;
    private TextView camera;
    private TextView photo;
    private TextView back;
    public PhotoUtil(Context con)
    {
        this.context=con;
        String status = Environment.getExternalStorageState();
        // The dialog, and with it every button, is offered only when external storage is mounted,
        // since the camera output is written there; otherwise the user sees a toast asking to tap
        // again.
        if(status.equals(Environment.MEDIA_MOUNTED)){

            View view= LayoutInflater.from(context).inflate(R.layout.show_photo_layout,null);
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // The minimum size is half the screen width and a quarter of its height, e.g. 540 by
            // 480 on a 1080 by 1920 display.
            view.setMinimumWidth((int)(wm.getDefaultDisplay().getWidth()*0.5));
            view.setMinimumHeight((int)(wm.getDefaultDisplay().getHeight()*0.25));
            dialog= new AlertDialog.Builder(con).setView(view).create();
            dialog.show();
            camera=(TextView)view.findViewById(R.id.camera);
            photo=(TextView)view.findViewById(R.id.photo);
            back=(TextView)view.findViewById(R.id.back);
            addListener();
        }else{
            Toast.makeText(context,"获取失败，请重新点击",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a background with one color while pressed and another otherwise; the minus sign on
     * state_pressed selects the not-pressed state.
     */
    private StateListDrawable getBackGroundColor(){
        ColorDrawable yellowBackground = new ColorDrawable(0xffd7d7d7);
        ColorDrawable blueBackGround = new ColorDrawable(0xffffffff);
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, yellowBackground);
        stateListDrawable.addState(new int[] {-android.R.attr.state_pressed}, blueBackGround);
        return stateListDrawable;
    }
    /**
     * Each launching button dismisses the dialog right after starting its activity; back only
     * dismisses it.
     */
    private void addListener(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent camraintent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity)context).startActivityForResult(camraintent,CAMRA_SETRESULT_CODE);
                dialog.dismiss();
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app writes the full-size image to this file Uri, so every capture
                // overwrites the previous photo.jpg.
                cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPhotoPath())));
                ((Activity)context).startActivityForResult(cameraintent,PHOTO_SETRESULT_CODE);
                dialog.dismiss();
            }
        });
    }

    /**
     * Formats the current time as IMG_ followed by the date and the time to the second, plus .jpg;
     * the quotes keep IMG literal.
     */
    private static String getPhotoFileName()
    {
        Date date=new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat =new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date)+".jpg";
    }
    /**
     * Creates the imgs folder under external storage if it is missing, and always returns the same
     * file, photo.jpg, inside it.
     */
    public String getPhotoPath()
    {
        File file= new File(Environment.getExternalStorageDirectory(),"/imgs");
        if(!file.exists())
            file.mkdirs();
        return file.getPath()+File.separator+"photo.jpg";
    }
    /**
     * 缩放加载大图片
     *
     * @param path  图片路径
     * @return
     */
    public static Bitmap readBitmapAutoSize(String path) {
        // Stays null if decoding throws, so callers must check for null.
        Bitmap bm = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the image size into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inDither = false;
            // RGB_565 uses two bytes per pixel and has no alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // No minimum side is given, and the pixel budget is the screen's pixel count. The
            // decoded image therefore stays close to the screen size.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Example: a 4000 by 3000 photo on a 1080 by 1920 screen gives a budget of 2,073,600
            // pixels. computeInitialSampleSize returns ceil(sqrt(12,000,000 / 2,073,600)) = 3,
            // which is rounded up to 4, so the bitmap decodes at 1000 by 750.
            options.inSampleSize = computeSampleSize(options,
                    -1, metrics.widthPixels * metrics.heightPixels);
            // Must be reset, or the second decode would again return only the bounds and no
            // bitmap.
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }
    /**
     * 按指定倍数缩放加载图片
     */
    public static Bitmap readBitmapAutoSize2(String path, int sampleSize) {
        // Decodes in one pass with a sample size chosen by the caller; unlike readBitmapAutoSize
        // it catches nothing and does not read the image size first.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按指定倍数缩放加载图片，并按照片的旋转角度转正
     */
    public Bitmap amendRotatePhoto(String path, int sampleSize) {
        // bm may be null if the file cannot be decoded; the rotation is then skipped.
        Bitmap bm = readBitmapAutoSize2(path, sampleSize);
        int degree = 0;
        try {
            // Only the three plain rotations are mapped; normal, undefined and mirrored
            // orientations leave degree at 0 and the bitmap as decoded.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // If the EXIF data cannot be read, degree stays 0 and the bitmap is returned
            // unrotated.
            e.printStackTrace();
        }
        if (bm == null || degree == 0) {
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Builds a new rotated bitmap with filtering; for 90 or 270 degrees width and height swap,
        // e.g. 1000 by 750 becomes 750 by 1000.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    // 获取缩放的倍数
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int newWidth, int newHeight) {
        // Rounds the initial size up to a power of two while it is at most 8, and otherwise up to
        // a multiple of 8: 3 becomes 4, 8 stays 8, 10 becomes 16.
        int initialSize = computeInitialSampleSize(options, newWidth,
                newHeight);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }
    // 获取缩放的基础上的倍数
    private static int computeInitialSampleSize(BitmapFactory.Options options,
                                                int newWidth, int newHeight) {
        // newHeight acts as a maximum pixel count and newWidth as a minimum side length, with -1
        // meaning unset for either. lowerBound is the smallest factor that fits the pixel budget;
        // upperBound is the largest that keeps both sides at least newWidth.
        double w = options.outWidth;
        double h = options.outHeight;
        // Math.ceil 向上取整
        int lowerBound = (newHeight == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h
                / newHeight));
        // With no minimum side the upper bound is 128, so only the pixel budget decides.
        int upperBound = (newWidth == -1) ? 128 : (int) Math.min(
                Math.floor(w / newWidth), Math.floor(h / newWidth));
        // When the bounds cross, the pixel budget wins over the minimum side.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((newWidth == -1) && (newHeight == -1)) {
            return 1;
        } else if (newWidth == -1) {
            // readBitmapAutoSize takes this branch and gets the budget-based lowerBound.
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * 方法描述：bitmaptoString方法
     * @param
     * @return String
     */
    public static String bitmaptoString(Bitmap bitmap){
        //将Bitmap转换成字符串
        String string=null;
        ByteArrayOutputStream bStream=new ByteArrayOutputStream();
        // The bitmap must be non-null; quality 100 is the least compressed JPEG setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,bStream);
        byte[] bytes=bStream.toByteArray();
        // DEFAULT mode puts line breaks in the output, and they stay in the returned string.
        byte[] encoded= Base64.encode(bytes,Base64.DEFAULT);
        try{
              // Each '+' of the Base64 text is sent as %2B, which form URL decoding turns back
              // into '+' instead of a space; '/' and '=' are left as they are.
              string=new String(encoded,"UTF-8").replace("+","%2B");
        } catch (IOException e) {
           e.printStackTrace();
           // UnsupportedEncodingException is an IOException; in that case an empty string is
           // returned.
           string="";
        }
        return string;
    }

    /**
     * Resolves the content Uri from a gallery pick into a file path through the MediaStore DATA
     * column, reading only the first row; the Uri must match at least one row before getString is
     * read.
     */
    public String getCameraPath(Intent intent) {
        Uri selectedImgaeUri = intent.getData();

        String[] proj = { MediaStore.Images.Media.DATA };

        // managedQuery ties the cursor to the Activity's lifecycle, so it is not closed here.
        Cursor cursor = ((Activity)context).managedQuery(selectedImgaeUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String img_path = cursor.getString(column_index);
        return img_path;
    }

    /**
     * Loads url into ivphoto through xUtils with center crop and rounded corners; size is the
     * corner radius in dp, converted to pixels, and GIFs are not ignored.
     */
    public static void display(ImageView ivphoto,String url,int size){
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(org.xutils.common.util.DensityUtil.dip2px(size))
                .setIgnoreGif(false)
                .setCrop(true)
                .build();
        x.image().bind(ivphoto,url,imageOptions);
    }
}
