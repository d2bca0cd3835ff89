/*
 * Copies the device log into Log/logcat.txt under the app's files folder, using one background
 * thread. The singleton from getInstance needs init to set the target file before start launches
 * the copying thread. The thread runs logcat and streams its output into the file until logcat's
 * output ends.
 */
package com.renvelio.Controller;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the app's log (logcat) into a file of the app's own folder, on a thread of its own.
 */
public class LogcatHelper {

    private static LogcatHelper instance;
    private File logFile;
    private Thread dumper;

    /**
     * The context argument is not used here. The one instance is made on the first call and
     * returned after that.
     */
    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper();
        }
        return instance;
    }

    public void init(Context context) {
        File dir = new File(context.getFilesDir(), "Log");
        dir.mkdirs();
        logFile = new File(dir, "logcat.txt");
    }

    public synchronized void start() {
        // A second start returns at once, even after the first thread has ended, so at most one
        // dumper is ever made per instance.
        if (dumper != null) {
            return;
        }
        dumper = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // "-v time" puts a date and time before each log line.
                    Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
                    try (InputStream in = process.getInputStream();
                         OutputStream out = new FileOutputStream(logFile, true)) {
                        byte[] buffer = new byte[4096];
                        // read returns -1 when logcat's output ends, which stops the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // As a daemon thread, it does not keep the process alive on its own.
        dumper.setDaemon(true);
        dumper.start();
    }
}
