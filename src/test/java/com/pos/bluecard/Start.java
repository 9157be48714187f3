package com.pos.bluecard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pos.bluecard.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README): the POS server stand-in on 127.0.0.1, the app's base_url setting pointed at
 * it, and the app opened under Robolectric at LoginActivity; prints the screen's texts and writes
 * target/start-login.png.
 */
public class Start extends AppTestBase {
    /**
     * Written by show() and read back by StartTest; the target directory must already exist or the
     * stream cannot be opened.
     */
    public static final File SCREEN = new File("target/start-login.png");

    @Test
    public void start() throws IOException {
        System.out.println("POS server stand-in: " + prefs.getStringPref("base_url"));
        show();
    }

    static void show() throws IOException {
        // setup() takes the activity through create, start and resume, so the decor view is laid
        // out and has a size before it is drawn.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        for (String text : texts(screen)) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(SCREEN)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + SCREEN.getAbsolutePath());
    }
}
