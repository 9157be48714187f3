package com.pos.bluecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pos.bluecard.common.BlueCardPosPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import posserver.PosServer;

/**
 * Starts the POS server stand-in on 127.0.0.1 and points the app's base_url setting at it, as the
 * start does; helpers wait for the app's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PosServer server;
    protected BlueCardPosPrefManager prefs;

    @Before
    public void startServer() throws Exception {
        // Clearing the static mInstance makes getInstance below build a manager for this test's
        // application, not hand back one an earlier test built.
        Field instance = BlueCardPosPrefManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        prefs = BlueCardPosPrefManager.getInstance(RuntimeEnvironment.getApplication());
        server = new PosServer();
        // The address server.start() returns becomes base_url before any activity is built, so
        // every request in the test reaches this server.
        prefs.saveStringPref(BlueCardPosPrefManager.KEY_BASE_URL, server.start());
        // The app reads ANDROID_ID through Settings.System, where a device forwards it and
        // Robolectric has none; multipart requests send it as a part.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
    }

    /**
     * Also forgets the process-wide state a test leaves behind: the shared progress dialog,
     * LocalBroadcastManager's receivers and FileProvider's cached roots (every test gets new folders).
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        BlueCardPos.dismissProgressDialog();
        // Clearing the static instance drops the receivers that a finished test's activities
        // registered, so they never get a later test's broadcasts.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // FileProvider caches the resolved roots per authority; clearing the cache makes the next
        // test resolve against its own new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time. idleFor only moves the looper's own clock, which would
        // reach ten seconds long before the server threads answer.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // This runs the main-looper tasks due within 50 ms of looper time. The real sleep
            // after it gives the network and server threads time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of the alert shown last, once one other than the progress dialog shows. */
    public static String alertText() {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The progress dialog is a Dialog too and is often the latest one while a request
            // runs. Skipping it makes the wait end only at the answer's alert.
            return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog);
        });
        return String.join("\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** The texts of the visible TextViews (and buttons) under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is GONE or INVISIBLE adds nothing, and neither does anything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out, so the lists compare without blanks.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The row of a list at that position, once it is laid out. */
    public static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity the given one started last for a result (taken off both lists of started ones). */
    public static Intent startedForResult(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // The shadow keeps separate queues for started and started-for-result activities. Taking
        // from both stops a later getNextStartedActivity from returning this same intent, and the
        // identity check proves the queues were in step.
        assertTrue(intent == shadowOf(from).getNextStartedActivity());
        return intent;
    }

    /** Plays the camera: writes a small JPEG where the capture request asked, and answers RESULT_OK. */
    public static void takePhoto(Activity activity, int trigger) throws IOException {
        click(activity, trigger);
        Intent capture = startedForResult(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The URI is the one the app put in EXTRA_OUTPUT, so the file lands where the app will
        // look for the photo.
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            // This is a small but valid 64x40 JPEG at quality 90, so the app's decoding and upload
            // get real image data.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result has no data, as with a camera given EXTRA_OUTPUT; the photo is only at the
        // URI.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Presses Ok on the alert shown last. */
    public static void clickOk() {
        View ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ok");
        assertNotNull(ok);
        ok.performClick();
    }

    /** The button under a view with exactly that text, or null. */
    public static View find(View view, String text) {
        // The text must match exactly. The first match in depth-first order is returned.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
