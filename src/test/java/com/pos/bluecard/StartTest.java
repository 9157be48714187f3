package com.pos.bluecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheLoginScreen() throws Exception {
        // Deleting first makes the decode read this run's picture. With no file, decodeFile gives
        // null and the width check throws.
        Start.SCREEN.delete();
        Start.show();
        Bitmap png = BitmapFactory.decodeFile(Start.SCREEN.getPath());
        assertTrue(png.getWidth() > 0);
        // The header bar of the login screen is drawn in the app's primary colour.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.colorPrimary), png.getPixel(png.getWidth() / 2, 4));
    }
}
