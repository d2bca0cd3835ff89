/*
 * Makes a random four-character code and draws it onto a 200 by 80 bitmap, with each character in
 * its own dark colour and slightly offset vertically, crossed by four random lines. The code text
 * stays on the shared instance, so getCode returns the code of the latest createBitmap, or null
 * before any has been drawn.
 */
package com.renvelio.View.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码: each createBitmap draws a new four-character code; getCode gives its text.
 */
public class Code {

    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();

    private static final int WIDTH = 200, HEIGHT = 80, LENGTH = 4;

    private static Code bmpCode;

    private final Random random = new Random();

    private String code;

    /**
     * Lazily created and shared app-wide, so a createBitmap from anywhere replaces the code that
     * getCode returns.
     */
    public static Code getInstance() {
        if (bmpCode == null) {
            bmpCode = new Code();
        }
        return bmpCode;
    }

    public Bitmap createBitmap() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            buffer.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = buffer.toString();
        Bitmap bp = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bp);
        c.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is 40 px, half the bitmap's height.
        paint.setTextSize(HEIGHT / 2);
        for (int i = 0; i < LENGTH; i++) {
            // Keeping each channel below 160 keeps the characters dark against the white
            // background.
            paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            // Characters sit 45 px apart starting at x = 20, so the fourth starts at 155. The
            // baseline is 53 (160 / 3 in integer maths) plus 0 to 9 px.
            c.drawText(code.substring(i, i + 1), 20 + i * 45, HEIGHT * 2 / 3 + random.nextInt(10), paint);
        }
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            c.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bp;
    }

    public String getCode() {
        return code;
    }
}
