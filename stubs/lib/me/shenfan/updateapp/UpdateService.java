/*
 * Stand-in for UpdateApp's UpdateService (me.shenfan.updateapp), which no registry serves: a
 * service that downloads the new version's APK from the given URL into the app's cache folder
 * (update.apk) and then hands it to the package installer. Builder.build starts it.
 */
package me.shenfan.updateapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UpdateService extends Service {
    private static final String EXTRA_URL = "downloadUrl";

    public static class Builder {
        private final String downloadUrl;

        private Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public static Builder create(String downloadUrl) {
            return new Builder(downloadUrl);
        }

        public Builder build(Context context) {
            // Starts only the download in this stub; the library's service also shows the
            // download's progress in a notification.
            context.startService(new Intent(context, UpdateService.class).putExtra(EXTRA_URL, downloadUrl));
            return this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(getCacheDir(), "update.apk");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                    install(apk);
                } catch (IOException e) {
                    Log.w("UpdateService", "Download of " + url + " failed", e);
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        Intent install = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(install);
        } catch (RuntimeException e) { // no installer, or file URIs not allowed
            Log.w("UpdateService", "Cannot open the installer for " + apk, e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
