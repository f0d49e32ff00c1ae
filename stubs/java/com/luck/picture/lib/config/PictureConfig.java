/*
 * Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config): constants.
 * Here: the selection mode the app asks for.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int MULTIPLE = 2;
}
