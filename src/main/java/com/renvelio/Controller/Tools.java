package com.renvelio.Controller;

import android.widget.ImageView;

import com.renvelio.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Tools {

    /**
     * Loads the picture at url into the view, cropped, and round when circular is true.
     * head_portrait shows while loading and when loading fails.
     */
    public static void display(ImageView imageView, String url, boolean circular) {
        ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(circular)
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.head_portrait)
                .setFailureDrawableId(R.drawable.head_portrait)
                .build();
        x.image().bind(imageView, url, imageOptions);
    }
}
