/*
 * Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config): kinds of media
 * to pick. Here only images are asked for: ofImage() is what openGallery receives.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
