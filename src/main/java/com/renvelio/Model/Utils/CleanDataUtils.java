package com.renvelio.Model.Utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小: the size of a file or folder, and its text for the settings screen.
 */
public class CleanDataUtils {

    /**
     * The length of a file, or the sum of everything under a folder.
     */
    public static long getFileSizes(File f) {
        if (!f.isDirectory()) {
            return f.length();
        }
        long size = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getFileSizes(file);
            }
        }
        return size;
    }

    /**
     * For example 0 gives "0B", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }
}
