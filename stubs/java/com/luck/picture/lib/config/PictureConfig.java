/*
 * Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config): constants.
 * Here: selection modes, and EXTRA_RESULT_SELECTION, the result Intent extra that carries the
 * picked media as an ArrayList<LocalMedia> (see PictureSelector.obtainMultipleResult).
 */
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
