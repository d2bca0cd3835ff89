/*
 * Stand-in for PictureSelector 2.x's LocalMedia (com.luck.picture.lib.entity), served only in an
 * AndroidX version with another API: one picked file, with its compressed copy's path once the
 * picker has compressed it.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private String compressPath;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
