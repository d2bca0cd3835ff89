/*
 * Stand-in for Banner 1.x's ImageLoader (com.youth.banner.loader), which no registry serves in
 * that API: the app's subclass loads one banner image (a URL or other path) into an ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
