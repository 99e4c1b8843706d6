/*
 * Shows short toast messages and a bottom action sheet built in a PopupWindow. toast keeps one
 * Toast in a static field, so a new message replaces the text of the current one instead of
 * stacking another. showActionSheet inflates the sheet and slides its content panel in. It then
 * wires the list, the cancel button and taps on the root view to loadActionSheetSlideOutAnimation,
 * which hides the panel and dismisses the window once the slide-out ends. Each of these ways of
 * closing runs the same animation before the caller's dismiss listener fires.
 */
package com.ixdavex.bybaselib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavex.bybaselib.R;
import com.ixdavex.bybaselib.adapter.ActionSheetAdapter;
import com.ixdavex.bybaselib.app.MyApplication;

import java.util.List;

public class PopupUtil {
    /**
     * Created on the first call with the application context and kept for later calls; after that
     * only its text and duration change.
     */
    private static Toast mToast;

    public static void toast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(MyApplication.CONTEXT, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    static Animation loadActionSheetSlideOutAnimation(final View contentView, Context context, final PopupWindow window) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the panel keeps it from showing again between the end of the animation
                // and the window going away.
                contentView.setVisibility(View.INVISIBLE);
                // Posting the dismiss defers it until this animation callback has returned; new
                // Handler() binds to the calling thread's looper.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        window.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    /**
     * 从底部弹出ActionSheet
     */
    public static void showActionSheet(Activity activity, List<String> data, final AdapterView.OnItemClickListener itemClickListener, PopupWindow.OnDismissListener dismiss) {
        final Context context = activity;
        final PopupWindow window = new PopupWindow(activity);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // PopupWindow needs a background for the outside-touch and focus settings to close it on
        // outside taps and the back key on older platform releases.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(dismiss);
        final View view = LayoutInflater.from(activity).inflate(R.layout.popup_action_sheet, null, false);
        final View contentView = view.findViewById(R.id.ll_content);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.bottom_in);
        // Keeps the panel at its slid-in position after the 200 ms entry animation ends.
        animation.setFillAfter(true);
        animation.setDuration(200);
        contentView.startAnimation(animation);
        ListView listView = (ListView) view.findViewById(R.id.lv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs before the slide-out starts, while the window is
                // still shown.
                itemClickListener.onItemClick(parent, view, position, id);
                contentView.startAnimation(loadActionSheetSlideOutAnimation(contentView, context, window));
            }
        });
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        btnCancel.setBackgroundResource(R.drawable.selector_action_sheet);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.startAnimation(loadActionSheetSlideOutAnimation(contentView, v.getContext(), window));
            }
        });

        // Taps on the root view that the content panel does not take also close the sheet through
        // the same slide-out.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentView.startAnimation(loadActionSheetSlideOutAnimation(contentView, v.getContext(), window));
            }
        });
        ActionSheetAdapter adapter = new ActionSheetAdapter();
        adapter.addAll(data);
        listView.setAdapter(adapter);
        // Full screen width with wrap-content height, anchored at the bottom of the activity's
        // decor view, so the sheet spans the bottom edge.
        window.setWidth(DeviceUtil.getScreenWidth());
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(view);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

}
