package com.hyphenate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

// Stand-in for the Hyphenate chat SDK (no network): image file helpers.
public class ImageUtils {
    /** Rotation from the file's EXIF orientation: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Decodes the file subsampled to about reqWidth x reqHeight, turned upright; null if it is no image. */
    public static Bitmap decodeScaleImage(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0 && o.outWidth / (o.inSampleSize * 2) >= reqWidth
                && o.outHeight / (o.inSampleSize * 2) >= reqHeight) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap b = BitmapFactory.decodeFile(path, o);
        int degree = readPictureDegree(path);
        if (b == null || degree == 0) return b;
        Matrix m = new Matrix();
        m.postRotate(degree);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }
}
