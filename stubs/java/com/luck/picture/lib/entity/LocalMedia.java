/*
 * Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity): one picked file.
 * Here: path is the picked file; cutPath/cut are set when the pick was cropped; compressPath
 * stays null (the stand-in does not run the picker's own compression).
 */
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String cutPath;
    private String compressPath;
    private boolean cut;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
