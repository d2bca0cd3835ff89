/*
 * Stand-in for PictureSelector 2.x's PictureConfig (com.luck.picture.lib.config), served only in
 * an AndroidX version with another API: the selection mode and the request code the app uses.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
