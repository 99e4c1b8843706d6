package com.valdevia.internet.patient.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;

import org.robolectric.Robolectric;

import java.util.List;

import backend.Store;
import support.Net;

/** Test helper: a user's moves on the doctor and chat screens (the shared ones are in support.Ui). */
final class Patient {
    static {
        Net.BACKEND.url();
    }

    private Patient() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Net.until(() -> true);
        return activity;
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

    /** The messages the backend holds from the seed patient with a type. */
    static List<JsonObject> sent(String type) {
        return Net.BACKEND.store.where("chatMessages", m -> "101".equals(Store.text(m, "senderId")) && type.equals(Store.text(m, "msgType")));
    }
}
