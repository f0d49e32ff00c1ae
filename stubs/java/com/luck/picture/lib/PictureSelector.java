/*
 * Stand-in for PictureSelector (com.luck.picture.lib): picks images from the gallery.
 * Here the gallery is the device's: create(activity|fragment).openGallery(..)...forResult(code)
 * starts it for a result (see PictureSelectionModel). obtainMultipleResult(data) reads what came
 * back: the picked file in data.getData() (a file path or file:// uri; a content:// uri is copied
 * to the app's cache). When the request asked for enableCrop, each picked image not already cut
 * is cropped to the centred withAspectRatio(x, y) area, saved as a JPEG in the cache, and its
 * cutPath/isCut set; an image that cannot be decoded is returned uncut.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The last request sent, whose crop options apply to the result read next. */
    static PictureSelectionModel lastRequest;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** Only images are asked for here (PictureMimeType.ofImage()). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    Context getContext() {
        return activity != null ? activity.getApplicationContext() : fragment.getActivity().getApplicationContext();
    }

    void startForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        PictureSelectionModel request = lastRequest;
        Context context = request == null ? null : request.context;
        if (data.getData() != null) {
            String path = pathOf(context, data.getData());
            if (path != null) result.add(new LocalMedia(path));
        }
        if (request != null && request.enableCrop && context != null) {
            for (LocalMedia media : result) {
                if (!media.isCut() && media.getPath() != null) crop(context, request, media);
            }
        }
        return result;
    }

    private static String pathOf(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme()) || context == null) {
            return uri.getPath();
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            File out = File.createTempFile("picked_", null, context.getCacheDir());
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private static void crop(Context context, PictureSelectionModel request, LocalMedia media) {
        Bitmap source = BitmapFactory.decodeFile(media.getPath());
        if (source == null) {
            return;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cw = w;
        int ch = h;
        if (request.aspectRatioX > 0 && request.aspectRatioY > 0) {
            // The largest centred area with the asked ratio.
            if ((long) w * request.aspectRatioY > (long) h * request.aspectRatioX) {
                cw = Math.max(1, h * request.aspectRatioX / request.aspectRatioY);
            } else {
                ch = Math.max(1, w * request.aspectRatioY / request.aspectRatioX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, cw, ch);
        File out;
        try {
            out = File.createTempFile("crop_", ".jpg", context.getCacheDir());
            try (OutputStream os = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, request.cropCompressQuality, os);
            }
        } catch (Exception e) {
            return;
        }
        media.setCutPath(out.getPath());
        media.setCut(true);
    }
}
