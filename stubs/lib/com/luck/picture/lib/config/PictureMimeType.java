/*
 * Stand-in for PictureSelector 2.x's PictureMimeType (com.luck.picture.lib.config), served only in
 * an AndroidX version with another API: the media kind "image" and the PNG suffix.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String PNG = ".png";

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
