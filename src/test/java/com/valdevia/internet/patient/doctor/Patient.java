package com.valdevia.internet.patient.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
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

    /** The rows a pull-to-refresh list shows, once its request has been answered. */
    static int rows(MyPullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    /** A tap on a row of a pull-to-refresh list. */
    static void pick(MyPullToRefreshListView list, int index) {
        ListView view = list.getRefreshableView();
        int at = index + view.getHeaderViewsCount();
        view.performItemClick(view.getAdapter().getView(at, null, view), at, view.getItemIdAtPosition(at));
    }

    /** The text a row of a list shows in a text view. */
    static String text(MyPullToRefreshListView list, int index, int id) {
        ListView view = list.getRefreshableView();
        return ((TextView) view.getAdapter().getView(index + view.getHeaderViewsCount(), null, view).findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Whether a shown text view under root has the text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView) {
            return root.isShown() && ((TextView) root).getText().toString().contains(text);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The first view of a type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types a search word and presses the keyboard's search key. */
    static void search(EditText box, String word) {
        box.requestFocus();
        shadowOf((Activity) box.getContext()).setCurrentFocus(box);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A picker screen started for a result answers it. */
    static void answer(Activity from, Intent data) {
        Intent started = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(started, Activity.RESULT_OK, data);
    }

    /** A finger drags a wheel up by the given number of rows (5 rows show). */
    static void drag(View wheel, int rows) {
        float mid = wheel.getHeight() / 2f, to = mid - rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, mid, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** The messages the backend holds from the seed patient with a type. */
    static List<JsonObject> sent(String type) {
        return Net.BACKEND.store.where("chatMessages", m -> "101".equals(m.get("senderId").getAsString())
                && type.equals(m.get("msgType").getAsString()));
    }
}
