package com.valdevia.internet.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.valdevia.internet.patient.bean.LoginResult;
import com.valdevia.internet.patient.net.LoginTask;
import com.valdevia.internet.patient.utils.UserDaoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.Net;

/** Test helper: the seed patient signed in as the app's sign-in does, and a user's moves on the screens. */
final class Patient {
    static {
        Net.BACKEND.url();
    }

    private Patient() {
    }

    static void signIn() {
        LoginResult[] result = new LoginResult[1];
        LoginTask.login("13800000001", "123456", "+86", null, new ApiCallBack2<LoginResult>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onMsgSuccess(LoginResult r) {
                result[0] = r;
            }
        });
        Net.until(() -> result[0] != null);
        UserDaoUtil.saveData(result[0]);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Net.until(() -> true);
        return activity;
    }

    /** The screen the activity started last, opened. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Clicks the first view under root showing the text; false when none does. */
    static boolean click(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root.performClick();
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

    /** The messages the backend holds from the seed patient with a type. */
    static List<JsonObject> sent(String type) {
        return Net.BACKEND.store.where("chatMessages", m -> "101".equals(m.get("senderId").getAsString())
                && type.equals(m.get("msgType").getAsString()));
    }
}
