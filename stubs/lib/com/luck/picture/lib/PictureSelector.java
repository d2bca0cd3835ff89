/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), served only in an AndroidX version with
 * another API. The gallery is a device, so what the user picks comes from the system property
 * picker.files: image file paths separated by commas, of which the existing ones count, up to
 * maxSelectNum (one unless the mode is MULTIPLE). forResult hands them to the activity's
 * onActivityResult on the main thread with RESULT_OK, or RESULT_CANCELED and no data when fewer
 * than minSelectNum are picked, as when the user backs out. With compress on, a file counts as
 * its own compressed copy. The options that only shape the picker's screens are accepted and
 * have nothing to act on.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final String EXTRA_RESULT = "com.luck.picture.lib.result";

    private final Activity activity;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean compress;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int mimeType) { return this; }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelector minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelector selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelector compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    // Options of the picker's own screens.
    public PictureSelector theme(int themeStyleId) { return this; }
    public PictureSelector imageSpanCount(int count) { return this; }
    public PictureSelector previewImage(boolean enable) { return this; }
    public PictureSelector previewVideo(boolean enable) { return this; }
    public PictureSelector enablePreviewAudio(boolean enable) { return this; }
    public PictureSelector isCamera(boolean isCamera) { return this; }
    public PictureSelector isZoomAnim(boolean zoomAnim) { return this; }
    public PictureSelector imageFormat(String suffixType) { return this; }
    public PictureSelector enableCrop(boolean enable) { return this; }
    public PictureSelector synOrAsy(boolean synOrAsy) { return this; }
    public PictureSelector hideBottomControls(boolean hide) { return this; }
    public PictureSelector isGif(boolean isGif) { return this; }
    public PictureSelector freeStyleCropEnabled(boolean enabled) { return this; }
    public PictureSelector circleDimmedLayer(boolean circle) { return this; }
    public PictureSelector showCropFrame(boolean show) { return this; }
    public PictureSelector showCropGrid(boolean show) { return this; }
    public PictureSelector openClickSound(boolean open) { return this; }
    public PictureSelector selectionMedia(List<LocalMedia> selected) { return this; }
    public PictureSelector cropCompressQuality(int quality) { return this; }
    public PictureSelector minimumCompressSize(int kb) { return this; }

    public void forResult(final int requestCode) {
        int max = selectionMode == PictureConfig.MULTIPLE ? maxSelectNum : 1;
        ArrayList<LocalMedia> picked = new ArrayList<>();
        String setting = System.getProperty("picker.files", "");
        for (String path : setting.split(",")) {
            path = path.trim();
            if (path.isEmpty() || !new File(path).isFile() || picked.size() >= max) continue;
            LocalMedia media = new LocalMedia(path);
            if (compress) media.setCompressPath(path);
            picked.add(media);
        }
        final boolean ok = !picked.isEmpty() && picked.size() >= minSelectNum;
        final Intent data = ok ? new Intent().putExtra(EXTRA_RESULT, picked) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            }
        });
    }

    /** onActivityResult is protected; the picker's screen would have reached it through the system. */
    private void deliver(int requestCode, int resultCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot return the picked pictures", e);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Serializable result = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        return result instanceof List ? (List<LocalMedia>) result : new ArrayList<LocalMedia>();
    }
}
