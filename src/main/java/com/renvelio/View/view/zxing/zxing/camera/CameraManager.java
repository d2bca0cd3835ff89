package com.renvelio.View.view.zxing.zxing.camera;

/**
 * The scanner's camera settings: the largest scan frame, in px, which a caller may set to suit
 * the screen before the scanner opens.
 */
public final class CameraManager {

    public static int MAX_FRAME_WIDTH = 960;

    public static int MAX_FRAME_HEIGHT = 540;
}
