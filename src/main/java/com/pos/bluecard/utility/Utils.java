package com.pos.bluecard.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pos.bluecard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photo and fragment helpers that AppUtils doesn't have.
 */
public class Utils {

    /**
     * Decodes the image behind the uri, keeping one pixel in sampleSize each way (1 = full size);
     * null when it can't be read.
     */
    public static Bitmap getBitmap(Uri uri, int sampleSize, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 turns a 4000x3000 photo into 1000x750. The decoder rounds other
        // values down to a power of two.
        options.inSampleSize = sampleSize;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG named fileName in the temporary folder; null when it can't.
     */
    public static File bitmaptoFile(Bitmap bitmap, String fileName) {
        // Reusing a name overwrites the earlier file of that name.
        File file = new File(System.getProperty("java.io.tmpdir"), fileName + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the fragment in place of the current one in the host's container, Back returning to it.
     */
    public static void transferFragment(Fragment fragment, FragmentActivity activity) {
        // replace removes the current fragment from the container. addToBackStack makes Back undo
        // this replace instead of leaving the activity.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
