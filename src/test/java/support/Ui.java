package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixdavex.bybaselib.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper: a user's moves on the screens, and what the screens show. */
public final class Ui {
    private Ui() {
    }

    /** Opens the screen and waits for its requests (see Net.settle). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Net.settle();
        return activity;
    }

    /** The intent the activity started last, which must be for the given screen. */
    public static Intent started(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen the activity started last, opened. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Clicks the view and waits for the requests that the click makes. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Net.settle();
    }

    /** Taps a row of a list or grid as a finger does, and waits for the requests that the tap makes. */
    public static void tap(AdapterView<?> view, int position) {
        view.performItemClick(view.getAdapter().getView(position, null, view), position, view.getAdapter().getItemId(position));
        Net.settle();
    }

    /** Presses the confirm button of the dialog opened last, and waits for the requests that it makes. */
    public static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Net.settle();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first text view under root that shows exactly the text; fails when none does. */
    public static TextView findText(View root, String text) {
        TextView found = firstShowing(root, text);
        if (found == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return found;
    }

    /** Clicks the first view under root showing the text, then runs the main looper; false when none does or nothing listens. */
    public static boolean clickText(View root, String text) {
        TextView found = firstShowing(root, text);
        boolean clicked = found != null && found.performClick();
        Net.until(() -> true);
        return clicked;
    }

    private static TextView firstShowing(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        TextView found = null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = firstShowing(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /** The list of a pull-to-refresh list, or the list itself. */
    public static ListView list(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    public static ListView list(Activity a, int id) {
        return list(a.getWindow().getDecorView(), id);
    }

    /**
     * Scrolls the list to its last row and drags it up past the refresh distance, then waits for the next page. The list's
     * own requests are answered first: a late answer for page 1 (the news tabs ask again when they are rebuilt) would move the
     * list back to its top between the scroll and the drag.
     */
    public static void pullUp(PullToRefreshListView list) {
        Net.settle();
        ListView rows = list.getRefreshableView();
        Net.until(() -> {
            rows.setSelection(rows.getCount() - 1);
            return rows.getLastVisiblePosition() == rows.getCount() - 1;
        });
        float y = list.getHeight() - 10, distance = 150 * list.getResources().getDisplayMetrics().density;
        touch(list, MotionEvent.ACTION_DOWN, y);
        touch(list, MotionEvent.ACTION_MOVE, y - distance / 5);
        touch(list, MotionEvent.ACTION_MOVE, y - distance);
        touch(list, MotionEvent.ACTION_UP, y - distance);
        Net.settle();
    }

    /** A finger's touch at the view's middle, at the height y. */
    public static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drags a picker wheel up by the given number of rows (5 rows show). */
    public static void dragWheel(View wheel, int rows) {
        float middle = wheel.getHeight() / 2f, to = middle - rows * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, middle, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, to, 0));
    }

    /** Lays the view out on a phone-sized screen (a popup that is not shown gets no layout of its own). */
    public static View layOutPhoneSized(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The popup the screen opened last, laid out on a phone-sized screen. */
    public static View popup() {
        return layOutPhoneSized(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }
}
