/*
 * Runs the app from its launcher screen through splash, privacy consent, a second splash, sign-in
 * and on to the main screen, as a single test. next idles the main looper for the given time so
 * that delayed starts fire, then builds the activity the previous screen started. reach prints the
 * screen, lets its requests answer and saves a numbered PNG of it. The steps must run in this
 * order, because each one expects the dialog or screen that the one before it led to.
 */
package com.valdevia.internet.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valdevia.internet.patient.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import support.Net;

/**
 * The start command: the backend stand-in runs, the launcher screen starts and the app goes on by its own code
 * (splash, privacy consent, sign-in with the seed account, main screen). Each screen reached is printed and saved as
 * target/screens/NN-Name.png. Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Incremented before use, so the first image is numbered 01.
     */
    private int shot;

    @Test
    public void launch() throws Exception {
        System.out.println("Backend stand-in at " + Net.BACKEND.url());
        Net.countNetworkTasks();
        Activity screen = reach(Robolectric.buildActivity(StartActivity.class).setup().get());
        // Idling 1600 ms of looper time lets the splash's delayed start run before the next intent
        // is read.
        screen = reach(next(screen, 1600));                       // splash -> privacy consent (first run)
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        screen = reach(next(screen, 0));                          // agreed -> splash again
        screen = reach(next(screen, 1600));                       // -> sign-in
        // The update offer may not appear, so it is declined only when it is showing and has a
        // "later" button.
        Dialog update = ShadowDialog.getLatestDialog();
        if (update != null && update.isShowing() && update.findViewById(R.id.btn_no) != null) {
            update.findViewById(R.id.btn_no).performClick();       // "later" on the update offer
        }
        ((TextView) screen.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) screen.findViewById(R.id.et_password)).setText("123456");
        screen.findViewById(R.id.layout_check_box).performClick();
        screen.findViewById(R.id.btn_login).performClick();
        // A final copy is needed for the lambda below.
        Activity login = screen;
        // The sign-in answer comes over the network, so the test waits until the login screen has
        // started its next activity.
        Net.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        reach(next(login, 0));                                    // -> main screen
    }

    private Activity next(Activity from, long waitMs) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
        // Something must have been started by now; a null intent would fail in intentClass.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(intentClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) throws RuntimeException {
        try {
            // The target class is loaded from the intent's explicit component; a missing class is
            // rethrown unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private Activity reach(Activity screen) throws Exception {
        System.out.println("Reached " + screen.getClass().getSimpleName());
        Net.settle();                                             // let the screen's requests answer
        save(screen);
        return screen;
    }

    /** Draws the screen, and the dialog open over it, into target/screens. */
    private void save(Activity screen) throws Exception {
        // Runs pending main-thread work so the views are current before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        int w = 1080, h = 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The screen is measured to fill exactly 1080 by 1920; a showing dialog is measured at
        // most that size, so it keeps its own size and is drawn centred over a translucent dark
        // layer.
        draw(screen.getWindow().getDecorView(), canvas, w, h, View.MeasureSpec.EXACTLY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            canvas.drawColor(0x99000000);
            draw(dialog.getWindow().getDecorView(), canvas, w, h, View.MeasureSpec.AT_MOST);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, a third shot of StartActivity is saved as 03-StartActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
    }

    /** Lays the view out at most w x h and draws it centred. */
    private static void draw(View root, Canvas canvas, int w, int h, int mode) {
        root.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Saving and restoring the canvas keeps the centring shift from carrying into the next
        // drawing.
        canvas.save();
        // A 900 by 600 view is shifted by (1080-900)/2 = 90 and (1920-600)/2 = 660.
        canvas.translate((w - root.getMeasuredWidth()) / 2f, (h - root.getMeasuredHeight()) / 2f);
        root.draw(canvas);
        canvas.restore();
    }
}
