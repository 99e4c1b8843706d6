/*
 * Shows a full-screen popup with one wheel for picking a height, weight or sex, and hands the
 * choice back to the context that opened it. Callers run initData with a type code to fill the
 * wheel and set its default, and may then call setCurrentValue to preselect a saved string. The OK
 * button passes the shown string and its index to the context's OnItemSelectedListener before
 * dismissing. The values list is shared by initData, setCurrentValue and the dismiss-listener
 * override.
 */
package com.valdevia.internet.patient.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixdavex.bybaselib.util.StringUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.valdevia.internet.patient.R;

import java.util.ArrayList;

public class PopupPickValue extends PopupWindow {
    /**
     * Type codes for initData; any other value leaves values empty and sets no new adapter on the
     * wheel.
     */
    public static final int TYPE_HEIGH = 0;
    public static final int TYPE_WEIGHT = 1;
    public static final int TYPE_SEX = 2;

    private View layoutMain, layoutView;
    private WheelView pick1;
    private Button btnOk;
    private ArrayList<String> values;
    private final OnItemSelectedListener listener;
    /**
     * Inclusive bounds for the generated ranges: heights 50 to 250 give 201 entries, and weights 2
     * to 250 give 249.
     */
    private static final int MIN_HEIGHT = 50;
    private static final int MAX_HEIGHT = 250;
    private static final int MAX_WEIGHT = 250;
    private static final int MIN_WEIGHT = 2;
    //默认身高
    private static final int CURRENT_HEIGHT = 170;
    //默认体重
    private static final int CURRENT_WEIGHT = 75;
    /**
     * The tinted background covers the whole screen, and the context itself is cast to
     * OnItemSelectedListener, so it must implement that interface to receive the result.
     */
    public PopupPickValue(Context context) {
        super();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#40555555")));
        setOutsideTouchable(true);
        View rooView = LayoutInflater.from(context).inflate(R.layout.popup_pick_value, null);
        listener = (OnItemSelectedListener) context;
        setContentView(rooView);
        initView(rooView);
    }

    private void initView(View rooView) {
        layoutMain = rooView.findViewById(R.id.layout_main);
        layoutView = rooView.findViewById(R.id.layout_view);
        pick1 = (WheelView) rooView.findViewById(R.id.pick1);
        btnOk = (Button) rooView.findViewById(R.id.btn_ok);

        initListener();
    }

    /**
     * @param type 0:身高  1：体重 2：性别
     */
    public void initData(int type) {
        values = new ArrayList<>();
        switch (type) {
            case TYPE_HEIGH:
                values = setData(MIN_HEIGHT, MAX_HEIGHT);
                this.pick1.setAdapter(new ArrayWheelAdapter(values));
                // The default index is the offset from the minimum: 170 - 50 = 120, which is the
                // position of "170".
                this.pick1.setCurrentItem(CURRENT_HEIGHT - MIN_HEIGHT);
                break;
            case TYPE_WEIGHT:
                values = setData(MIN_WEIGHT, MAX_WEIGHT);
                this.pick1.setAdapter(new ArrayWheelAdapter(values));
                // Same offset rule: 75 - 2 = 73 is the position of "75".
                this.pick1.setCurrentItem(CURRENT_WEIGHT - MIN_WEIGHT);
                break;
            case TYPE_SEX:
                values.add("男");
                values.add("女");
                this.pick1.setAdapter(new ArrayWheelAdapter(values));
                this.pick1.setCurrentItem(0);
                break;
        }

    }


    /**
     * 初始化回调监听
     */
    private void initListener() {
        layoutMain.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lift above the top edge of the content panel dismisses, so taps
                // inside the panel do nothing here; returning true consumes every touch on the
                // backdrop.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() < layoutView.getTop()) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets both the displayed string and its index, for example "170" and
                // 120 for the default height.
                String value1 = pick1.getCurrentValue();
                listener.onItemSelected(value1,pick1.getCurrentItem());
                dismiss();
            }
        });
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Registering a dismiss listener also empties values, so a later setCurrentValue finds no
        // match until initData fills the list again.
        super.setOnDismissListener(onDismissListener);
        if (values != null) {
            values.clear();
        }
    }

    /**
     * @param min 最小值
     * @param max 最大值
     */
    private ArrayList<String> setData(int min, int max) {
        ArrayList<String> selectList = new ArrayList<>();
        // Both ends are inclusive, so index i holds the text of min + i.
        for (int position = min; position <= max; position++) {
            selectList.add(position + "");
        }
        return selectList;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String value, int position);
    }

    public void setCurrentValue(String value) {
        // Blank input is ignored; otherwise the first exact string match moves the wheel, and no
        // match leaves it where it is. initData must have run first so that values is not null.
        if (StringUtils.isBlank(value))
            return;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equals(value)) {
                pick1.setCurrentItem(i);
                break;
            }
        }

    }
}
