// Stand-in for PictureSelector 2.x (com.luck.picture.lib): one picked image.
package com.luck.picture.lib.entity;

/**
 * A local file path and, when it was compressed, the path of the compressed copy.
 */
public class LocalMedia {
    private String path;
    private String compressPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
