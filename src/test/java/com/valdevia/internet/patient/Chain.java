package com.valdevia.internet.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.Sharepre.SharePreUtil;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.valdevia.internet.patient.bean.LoginResult;
import com.valdevia.internet.patient.net.LoginTask;
import com.valdevia.internet.patient.utils.UserDaoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import backend.Store;
import support.Net;

/** Test helper for the start-chain screens: accounts, sign-in as the app does it, and a user's moves. */
final class Chain {
    static final Store STORE = Net.BACKEND.store;
    private static int phones;

    private Chain() {
    }

    /** A new account of the backend (as a finished sign-up leaves it), password 123456, with the given fields. */
    static JsonObject account(String... fields) {
        JsonObject a = new JsonObject();
        a.addProperty("phoneNo", String.format("139%08d", (System.nanoTime() / 1000 + ++phones) % 100000000));
        a.addProperty("areaCode", "+86");
        a.addProperty("userPwd", "e10adc3949ba59abbe56e057f20f883e");
        a.addProperty("patientId", STORE.newId());
        a.addProperty("mainUserId", STORE.newId());
        for (int i = 0; i < fields.length; i += 2) {
            a.addProperty(fields[i], fields[i + 1]);
        }
        return STORE.insert("accounts", "accountId", a);
    }

    /** The row's fields, joined by spaces. */
    static String text(JsonObject row, String... fields) {
        StringBuilder b = new StringBuilder();
        for (String f : fields) {
            b.append(b.length() > 0 ? " " : "").append(Store.text(row, f));
        }
        return b.toString();
    }

    /** Signs in as LoginActivity does (the account is kept as the signed-in user). */
    static void signIn(String phone) {
        LoginResult[] result = new LoginResult[1];
        LoginTask.login(phone, "123456", "+86", null, new ApiCallBack2<LoginResult>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onMsgSuccess(LoginResult r) {
                result[0] = r;
            }
        });
        Net.until(() -> result[0] != null);
        UserDaoUtil.saveData(result[0]);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The screen the activity started last, opened. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    /** The intent the activity started last, which must be for the given screen. */
    static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The system picker's answer: a small picture file. */
    static Intent picked(String name) throws IOException {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        return new Intent().setData(Uri.fromFile(picture));
    }

    /** Waits until the screen starts another, which must be the given one. */
    static Intent awaited(Activity from, Class<?> type) {
        Net.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return started(from, type);
    }

    /** Lets the screen's requests answer: the app's requests run one after another on the tasks' serial executor. */
    static void settle() {
        for (int round = 0; round < 4; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            Net.until(() -> done.getCount() == 0);
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String shown(Activity a, int... ids) {
        return shown(a.getWindow().getDecorView(), ids);
    }

    /** The texts the views show, joined by spaces. */
    static String shown(View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return b.toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first view under root showing the text; false when none does. */
    static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The window of the dialog opened last. */
    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits for a toast and gives back its text. */
    static String toast() {
        Net.until(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The popup the screen opened last, laid out on a phone-sized screen. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View root = popup.getContentView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** A finger drags a picker wheel of the popup up by some rows, then the popup's OK is pressed. */
    static void pick(int wheel, int rows) {
        View w = popup().findViewById(wheel);
        float mid = w.getHeight() / 2f, to = mid - rows * w.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, mid, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, to, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, to, 0));
        popup().findViewById(R.id.btn_ok).performClick();
    }

    /** Closes the screens and forgets the settings an earlier test left (both are kept in static fields). */
    static void reset() {
        AppManager.getAppManager().finishAllActivity();
        SharePreUtil.preferences.edit().clear().commit();
    }
}
