package com.valdevia.internet.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.app.AppManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Store;
import support.Net;
import support.Session;
import support.Ui;

/** Test helper for the start-chain screens: accounts and a user's moves (the shared ones are in support.Ui). */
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

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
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
        return Ui.started(from, type);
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

    /** A finger drags a picker wheel of the popup up by some rows, then the popup's OK is pressed. */
    static void pick(int wheel, int rows) {
        Ui.dragWheel(Ui.popup().findViewById(wheel), rows);
        Ui.popup().findViewById(R.id.btn_ok).performClick();
    }

    /** Closes the screens, forgets the settings an earlier test left (both are kept in static fields) and counts the network tasks. */
    static void reset() {
        AppManager.getAppManager().finishAllActivity();
        Session.clearSettings();
        Net.countNetworkTasks();
    }
}
