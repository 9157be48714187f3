/*
 * Reads the EXIF orientation tag of the image file and returns the bitmap turned 90, 180 or 270
 * degrees to match, or the same bitmap when no turn applies.
 */
package com.pos.bluecard.utility;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns a decoded photo upright according to the EXIF orientation of its file.
 */
public class ExifUtil {

    public static Bitmap rotateBitmap(String imagePath, Bitmap bitmap) {
        int orientation;
        try {
            orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // A file whose EXIF can't be read keeps the bitmap as decoded, and the same object is
            // returned.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270);
                break;
            default:
                // Normal, unset and mirrored orientations all land here and get the input bitmap
                // back uncopied.
                return bitmap;
        }
        // Builds a new bitmap; a 90 or 270 turn swaps the sides, so 640x480 becomes 480x640, and
        // filtering smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
