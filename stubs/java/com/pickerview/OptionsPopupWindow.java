// Stand-in for the old pickerview OptionsPopupWindow: one wheel of options and a confirm button in a popup at the
// bottom of the screen; confirming reports the selected index.
package com.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final WheelView wheel;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Button ok = new Button(context);
        ok.setText("确定");
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        root.addView(ok, okParams);
        wheel = new WheelView(context);
        root.addView(wheel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always passes 0 for the second and third options, which the library fills from
                // its other wheels.
                if (listener != null) listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0);
                dismiss();
            }
        });
    }

    /**
     * Only the single-list form is here; the library also takes second and third lists that can be
     * linked to the first.
     */
    public void setPicker(ArrayList<String> options) {
        wheel.setAdapter(new ArrayWheelAdapter<>(options));
    }

    public void setSelectOptions(int option1) {
        wheel.setCurrentItem(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }
}
