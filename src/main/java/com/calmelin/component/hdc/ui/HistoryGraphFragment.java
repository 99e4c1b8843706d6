/*
 * Draws a line chart of the history records for the last 7 days, 30 days or 12 months. A subclass
 * supplies the query, how to read a record's date key and values, and the fixed y range. initView
 * wires the three tabs, and both onStart and each tab click call load. load's callback hides the
 * chart when the result is empty and otherwise passes the records to draw. onClick sets the shared
 * type and count, which load and draw then read, and requestId makes answers from older requests
 * drop out. draw builds one x slot per period and one line per value index, and clamps every point
 * into the y range.
 */
package com.calmelin.component.hdc.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.util.DateUtil;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateStyle;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 记录图表（血压、血糖、体重），与 TemperatureGraphFragment 相同：周（7天）、月（30天）、年（12个月）的
 * 折线，每天或每月一个点，从旧到新。Each kind gives the history query, the values of a record (one
 * line per value) and the fixed y range.
 */
public abstract class HistoryGraphFragment<H> extends BaseFragment implements View.OnClickListener {
    /**
     * Line colours by value index; the index wraps modulo two, so a third value would reuse the
     * first colour.
     */
    private static final String[] COLORS = {"#81c368", "#f5a623"};
    private LineChartView chart;
    private TextView notice;
    private TextView[] tabs;
    /**
     * type and count are both the query parameters and the chart shape: "day"/"7" is the week tab,
     * "day"/"30" the month tab and "month"/"12" the year tab. draw parses count as the number of x
     * slots.
     */
    private String type = "day";
    private String count = "7";
    /**
     * Incremented by each request; a response whose number no longer matches is ignored.
     */
    private int requestId;

    /**
     * Receives the fragment's current type and count and must answer through the given callback.
     */
    protected abstract void query(String type, String count, ApiCallBack2<List<H>> callBack);

    /** "yyyy-MM-dd" for a day, "yyyyMM" for a month. */
    protected abstract String date(H record);

    /**
     * One float per line, in the same order for every record, because index l of each matched
     * record feeds line l.
     */
    protected abstract float[] values(H record);

    /**
     * min must be below max, since draw splits the range into seven y steps and clamps every value
     * into it.
     */
    protected abstract float min();

    protected abstract float max();

    @Override
    public int getLayoutId() {
        return R.layout.history_graph_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        chart = (LineChartView) view.findViewById(R.id.hdc_linechar_graph);
        notice = (TextView) view.findViewById(R.id.hdc_linechar_notice);
        tabs = new TextView[]{(TextView) view.findViewById(R.id.hdc_graph_week),
                (TextView) view.findViewById(R.id.hdc_graph_month), (TextView) view.findViewById(R.id.hdc_graph_year)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The week tab starts selected, matching the initial "day"/"7".
        select(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading on every start refreshes the chart each time the fragment comes back into view.
        load();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any id other than the week or month tab is treated as the year tab.
        int i = v.getId() == R.id.hdc_graph_week ? 0 : v.getId() == R.id.hdc_graph_month ? 1 : 2;
        select(i);
        type = i == 2 ? "month" : "day";
        count = i == 0 ? "7" : i == 1 ? "30" : "12";
        load();
    }

    private void select(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // The underline is set or cleared with bit operations, so the tab's other paint flags
            // are kept.
            tabs[i].setPaintFlags(i == index ? tabs[i].getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
                    : tabs[i].getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            tabs[i].setTextColor(Color.parseColor(i == index ? "#0cc7b4" : "#323232"));
        }
    }

    private void load() {
        // Takes this request's number. A later load increments requestId, so this request's
        // callbacks then see a mismatch and leave the views alone.
        final int id = ++requestId;
        query(type, count, new ApiCallBack2<List<H>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                HistoryGraphFragment.this.showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                HistoryGraphFragment.this.hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<H>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty answer shows the notice and hides the chart, unless a newer request has
                // already started.
                if (id != requestId) {
                    return;
                }
                notice.setVisibility(View.VISIBLE);
                chart.setVisibility(View.GONE);
            }

            @Override
            public void onMsgSuccess(List<H> records) {
                super.onMsgSuccess(records);
                if (id != requestId) {
                    return;
                }
                // The chart itself is made visible inside draw, after its data is set.
                notice.setVisibility(View.GONE);
                draw(records);
            }
        });
    }

    private void draw(List<H> records) {
        // x - slots + 1 runs from 1 - slots up to 0. With 7 slots, x = 0 asks for offset -6 and x
        // = 6 for offset 0, so the offsets rise from left to right.
        boolean byMonth = "month".equals(type);
        int slots = Integer.parseInt(count);
        List<AxisValue> axisValues = new ArrayList<>();
        List<List<PointValue>> points = new ArrayList<>();
        for (int x = 0; x < slots; x++) {
            String date = byMonth ? DateUtil.mgetStrDate(x - slots + 1) : DateUtil.getStrDate(x - slots + 1);
            // For a yyyyMM key the label keeps the MM part plus 月. For the 7-day view it uses the
            // weekday name. For the 30-day view it keeps the dd part of yyyy-MM-dd plus 日.
            String label = byMonth ? date.substring(4) + "月" : "7".equals(count)
                    ? DateUtil.getWeek(DateUtil.StringToDate(date, DateStyle.YYYY_MM_DD)).getChineseName()
                    : date.substring(8) + "日";
            axisValues.add(new AxisValue(x).setLabel(label));
            // Every record whose date key equals this slot's string adds a point, so two records
            // for one day add two points at the same x. A slot with no record gets no point, and
            // the line joins its neighbouring points across the gap.
            for (H record : records) {
                if (date.equals(date(record))) {
                    float[] values = values(record);
                    for (int l = 0; l < values.length; l++) {
                        // Lines are created as value indexes appear, so the number of lines equals
                        // the longest values array among the matched records. If no record
                        // matches, no line is drawn.
                        if (points.size() <= l) {
                            points.add(new ArrayList<PointValue>());
                        }
                        // Values are clamped into [min, max]; with min 30 and max 100, a value of
                        // 120 is plotted at 100 and a value of 10 at 30.
                        points.get(l).add(new PointValue(x, Math.max(min(), Math.min(max(), values[l]))));
                    }
                }
            }
        }
        List<Line> lines = new ArrayList<>();
        for (int l = 0; l < points.size(); l++) {
            lines.add(new Line(points.get(l)).setColor(Color.parseColor(COLORS[l % COLORS.length]))
                    .setShape(ValueShape.CIRCLE).setCubic(false).setFilled(false).setHasPoints(true).setPointRadius(2));
        }
        List<AxisValue> yValues = new ArrayList<>();
        // Seven equal steps give eight labels from min to max, and the max + step/2 bound keeps
        // the top label despite float rounding. For example, min 0 and max 14 give a step of 2 and
        // labels 0, 2, 4 and so on up to 14.
        float step = (max() - min()) / 7;
        for (float y = min(); y <= max() + step / 2; y += step) {
            // The label is rounded to one decimal place, so 36.666 becomes "36.7".
            yValues.add(new AxisValue(y).setLabel(String.valueOf(Math.round(y * 10) / 10f)));
        }
        LineChartData data = new LineChartData(lines);
        data.setAxisXBottom(new Axis(axisValues).setHasLines(true).setTextColor(Color.parseColor("#777777")).setTextSize(11));
        data.setAxisYLeft(new Axis(yValues).setHasLines(true).setTextColor(Color.parseColor("#777777")).setMaxLabelChars(7));
        // The chart is non-interactive, so the fixed viewport set below cannot be moved by touch.
        chart.setInteractive(false);
        chart.setLineChartData(data);
        chart.setVisibility(View.VISIBLE);
        // The viewport runs left 0, top max, right slots-1, bottom min. It is set as both the
        // maximum and the current viewport, so exactly the full range is shown.
        Viewport v = new Viewport(0, max(), slots - 1, min());
        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
    }
}
