package com.calvero.mengdian.frag;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of the image uploads (headImgUpload, headBackImgUpload, studentImgUpload, idCardImgUpload,
 * idCardImgBackUpload): data is the URL of the stored image.
 */
public class MyHeadBean extends ReplyBean<String> {
}
