/*
 * Fetches body temperature history through HdcTemperatureTask and draws it as a line chart for a
 * week, month or year period, chosen by three clickable tabs. onStart, initData,
 * requestDataFromNet and onClick set the count and type fields and then start a request through
 * loadWeek or loadMonthOrYear. Each request takes a new requestId, so only the latest response
 * changes the views. On success a set*DataGraph method turns the list into dated values clamped to
 * 35–42 and fills the shared mAxisXValues and mPointValues1 lists, which the matching
 * initLineChart* method then draws. An empty result hides the chart and shows the notice view
 * instead.
 */
package com.calmelin.component.hdc.ui.temperature;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryTemperatureByHistory;
import com.calmelin.component.hdc.net.HdcTemperatureTask;
import com.calmelin.component.hdc.util.DateUtil;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateStyle;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体温-曲线
 *
 */
public class TemperatureGraphFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The chart view. It is shown on success and hidden on an empty result, always opposite to the
     * notice view below.
     */
    private LineChartView hdc_linechar_temperature_graph;
    private TextView hdc_linechar_temperature_notice;
    String[] date = new String[30];
    /**
     * Points of the single drawn line. Each set*DataGraph call rebuilds it and the initLineChart*
     * call that follows reads it; x is the slot index and y the clamped value.
     */
    private List<PointValue> mPointValues1;
    /**
     * X-axis labels, one per point with the same index. They are rebuilt together with
     * mPointValues1.
     */
    private List<AxisValue> mAxisXValues;
    private TextView hdc_temperature_week;
    private TextView hdc_temperature_month;
    private TextView hdc_temperature_year;
    /**
     * Period count sent with the request as a string: 7 or 30 with type day, or 12 with type
     * month.
     */
    private String count;
    /**
     * Period unit sent with the request. loadMonthOrYear also reads it when the response arrives,
     * to choose the graph builder.
     */
    private String type;
    /**
     * Incremented by each request; a response whose number no longer matches is ignored.
     */
    private int requestId;

    @Override
    public void onStart() {
        super.onStart();
        // initData starts a week request and requestDataFromNet starts another right after it. The
        // first takes requestId n and the second n+1, so the first response fails its id check and
        // only the second one draws.
        initData();
        requestDataFromNet();
    }

    @Override
    public int getLayoutId() {
        return R.layout.temperature_graph_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        hdc_linechar_temperature_graph = (LineChartView) view.findViewById(R.id.hdc_linechar_temperature_graph);
        hdc_linechar_temperature_notice = (TextView) view.findViewById(R.id.hdc_linechar_temperature_notice);
        hdc_temperature_week = (TextView) view.findViewById(R.id.hdc_temperature_week);
        hdc_temperature_month = (TextView) view.findViewById(R.id.hdc_temperature_month);
        hdc_temperature_year = (TextView) view.findViewById(R.id.hdc_temperature_year);
        // The week tab starts styled as selected, matching the week data that onStart loads;
        // setHdctemperatureTv restyles the tabs on later clicks.
        hdc_temperature_week.setPaintFlags(hdc_temperature_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        hdc_temperature_week.setTextColor(Color.parseColor("#0cc7b4"));
        hdc_temperature_week.setOnClickListener(this);
        hdc_temperature_month.setOnClickListener(this);
        hdc_temperature_year.setOnClickListener(this);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Seven periods of type "day" is the week request that loadWeek draws. count and type are
        // read when the request is made, so they must be set before it.
        count = "7";
        type = "day";
        loadWeek();
    }

    @Override
    public void initData() {
        super.initData();
        count = "7";
        type = "day";
        loadWeek();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // The tab style is updated before the request, so it changes at once even when the
        // response is slow or empty. An id that matches no tab changes neither the style nor the
        // data.
        setHdctemperatureTv(i);
        if (i == R.id.hdc_temperature_week) {
            count = "7";
            type = "day";
            loadWeek();
        } else if (i == R.id.hdc_temperature_month) {
            // Thirty day periods for the month view. setMonthDataGraph builds 32 dated slots, so
            // days the server does not return are drawn at the 35.0 floor.
            count = "30";
            type = "day";
            loadMonthOrYear();
        } else if (i == R.id.hdc_temperature_year) {
            // Twelve month periods for the year view, which setYearDataGraph draws over 14 slots.
            count = "12";
            type = "month";
            loadMonthOrYear();
        }
    }

    /**
     * 设置选中的时间段标签样式
     *
     * @param i 被点击的标签 id
     */
    private void setHdctemperatureTv(int i) {
        // Each branch ORs the underline bit into the chosen tab's paint flags and clears it with
        // AND NOT on the other two. Repeated clicks on the same tab therefore leave the flags
        // unchanged.
        if (i == R.id.hdc_temperature_week) {
            hdc_temperature_week.setPaintFlags(hdc_temperature_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            hdc_temperature_week.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_temperature_month.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_month.setPaintFlags(hdc_temperature_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_temperature_year.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_year.setPaintFlags(hdc_temperature_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        } else if (i == R.id.hdc_temperature_month) {
            hdc_temperature_week.setPaintFlags(hdc_temperature_week.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_temperature_week.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_month.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_temperature_month.setPaintFlags(hdc_temperature_month.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            hdc_temperature_year.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_year.setPaintFlags(hdc_temperature_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        } else if (i == R.id.hdc_temperature_year) {
            hdc_temperature_week.setPaintFlags(hdc_temperature_week.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_temperature_week.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_month.setTextColor(Color.parseColor("#323232"));
            hdc_temperature_month.setPaintFlags(hdc_temperature_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_temperature_year.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_temperature_year.setPaintFlags(hdc_temperature_year.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * 请求数据
     */
    private void loadWeek() {
        // The id is taken before the call so each callback can compare it with the field later. A
        // newer request from any tab makes this request's results stale.
        final int id = ++requestId;
        HdcTemperatureTask.queryTemperatureByHistory(type, count, new ApiCallBack2<List<QueryTemperatureByHistory>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // onStart and onFinish are not checked against the id, so every request, stale or
                // not, shows and then hides the wait dialog.
                TemperatureGraphFragment.this.showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                TemperatureGraphFragment.this.hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryTemperatureByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                // A stale response returns here, after the super call, so the base class still
                // handles it but the views keep the newer request's state.
                if (id != requestId) {
                    return;
                }
                hdc_linechar_temperature_notice.setVisibility(View.VISIBLE);
                hdc_linechar_temperature_graph.setVisibility(View.GONE);
                // This callback always highlights the week tab, which fits because only week
                // requests go through loadWeek.
                hdc_temperature_week.setPaintFlags(hdc_temperature_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                hdc_temperature_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_temperature_month.setTextColor(Color.parseColor("#323232"));
                hdc_temperature_month.setPaintFlags(hdc_temperature_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                hdc_temperature_year.setTextColor(Color.parseColor("#323232"));
                hdc_temperature_year.setPaintFlags(hdc_temperature_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

            }

            @Override
            public void onMsgSuccess(List<QueryTemperatureByHistory> temperatureByHistoryList) {
                super.onMsgSuccess(temperatureByHistoryList);
                if (id != requestId) {
                    return;
                }
                // The notice is hidden and the chart shown before drawing; initLineChartWeek sets
                // the chart visible again as well.
                hdc_linechar_temperature_notice.setVisibility(View.GONE);
                hdc_linechar_temperature_graph.setVisibility(View.VISIBLE);
                hdc_temperature_week.setPaintFlags(hdc_temperature_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                hdc_temperature_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_temperature_month.setTextColor(Color.parseColor("#323232"));
                hdc_temperature_month.setPaintFlags(hdc_temperature_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                hdc_temperature_year.setTextColor(Color.parseColor("#323232"));
                hdc_temperature_year.setPaintFlags(hdc_temperature_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                // The week builder runs here whatever the type is, because loadWeek is only
                // reached with type day and count 7.
                setWeekDataGraph(temperatureByHistoryList);
            }
        });
    }

    /**
     * 请求数据
     */
    private void loadMonthOrYear() {
        // Uses the same requestId counter as loadWeek, so a week request and a month or year
        // request also make each other's results stale.
        final int id = ++requestId;
        HdcTemperatureTask.queryTemperatureByHistory(type, count, new ApiCallBack2<List<QueryTemperatureByHistory>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                TemperatureGraphFragment.this.showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                TemperatureGraphFragment.this.hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryTemperatureByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                if (id != requestId) {
                    return;
                }
                // Unlike loadWeek, the tab style is left alone here, as onClick has already set
                // it for the month or year tab.
                hdc_linechar_temperature_notice.setVisibility(View.VISIBLE);
                hdc_linechar_temperature_graph.setVisibility(View.GONE);
            }

            @Override
            public void onMsgSuccess(List<QueryTemperatureByHistory> temperatureByHistoryList) {
                super.onMsgSuccess(temperatureByHistoryList);
                if (id != requestId) {
                    return;
                }
                hdc_linechar_temperature_notice.setVisibility(View.GONE);
                hdc_linechar_temperature_graph.setVisibility(View.VISIBLE);
                // Only month and year clicks reach this switch, so "day" here means the 30-day
                // month view and "month" the 12-month view. The week view is drawn by loadWeek,
                // which is why week clicks must not be routed through this method.
                switch (type) {
                    case "day":
                        setMonthDataGraph(temperatureByHistoryList);
                        break;
                    case "month":
                        setYearDataGraph(temperatureByHistoryList);
                        break;
                    default:
                        setWeekDataGraph(temperatureByHistoryList);
                        break;
                }
            }
        });
    }

    /**
     * 一个星期体温折线图
     */
    private void setWeekDataGraph(List<QueryTemperatureByHistory> temperatureByHistoryList) {

        boolean found;
        JSONArray jsonArray = new JSONArray();
        // Builds 8 slots for the offsets 0, -1, ... -7 passed to DateUtil.getStrDate. Each slot is
        // a JSON object with a date string and a high string.
        for (int i = 0; i < 8; i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                String strDate = DateUtil.getStrDate(-i);
                jsonObject.put("date", strDate);
                found = false;
                // Every record is scanned for each slot. When two records share a date, the later
                // one in the list overwrites high.
                for (QueryTemperatureByHistory temperatureByHistory : temperatureByHistoryList) {
                    if (strDate.equals(temperatureByHistory.getDate())) {
                        // Readings are clamped into the chart's 35–42 range: 34.2 is stored as
                        // 35.0, 43.1 as 42.0, and 36.8 keeps its original string. A temperature
                        // string that is not a number makes parseDouble throw
                        // NumberFormatException, which the JSONException catch below does not
                        // handle.
                        if (Double.parseDouble(temperatureByHistory.getTemperature()) < Double.parseDouble("35.0")) {

                            jsonObject.put("high", "35.0");
                        } else if (Double.parseDouble(temperatureByHistory.getTemperature()) > Double.parseDouble("42.0")) {
                            jsonObject.put("high", "42.0");
                        } else {
                            jsonObject.put("high", temperatureByHistory.getTemperature());
                        }
                        found = true;
                    }
                }
                // Dates without a record are drawn at 35.0, the bottom of the axis, rather than
                // left out.
                if (!found) {
                    jsonObject.put("high", "35.0");
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                // A JSON failure ends slot building, so the chart gets only the slots made so far.
                break;
            }
        }
        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<>();
        // Reads the array back to front. With 8 slots, the slot for offset -7 becomes x 0 and the
        // slot for offset 0 becomes x 7.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1 - i);
                String date = (String) jsonObject.get("date");
                String high = (String) jsonObject.get("high");
                // The label is the weekday name of the slot date, parsed with the YYYY_MM_DD
                // style.
                mAxisXValues.add(new AxisValue(i).setLabel(DateUtil.getWeek(DateUtil.StringToDate(date, DateStyle.YYYY_MM_DD)).getChineseName()));
                mPointValues1.add(new PointValue(i, Float.parseFloat(high)));
            } catch (Exception e) {
                // A slot that fails to read is skipped, but its index i is still used up, which
                // leaves a gap on the x axis.
                continue;
            }
        }
        // Must run after the loops, because it reads mPointValues1 and mAxisXValues.
        initLineChartWeek();

    }

    /**
     * 设置横纵轴
     */
    private void initLineChartWeek() {
        // Draws one straight, unfilled line with small circle points. A value label appears only
        // for a selected point.
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<>();
        line1.setShape(ValueShape.CIRCLE);
        line1.setCubic(false);
        line1.setFilled(false);
        line1.setHasLabelsOnlyForSelected(true);
        line1.setHasLines(true);
        line1.setHasPoints(true);
        line1.setPointRadius(2);
        lines.add(line1);
        LineChartData lineChartData = new LineChartData();
        lineChartData.setLines(lines);

        //设置X轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false); // 横坐标是否为倾斜
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(0);
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);

        //设置Y轴
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);
        List<AxisValue> values2 = new ArrayList<>();
        // Y ticks at 35.0, 36.0 and so on up to 42.0, eight values in all. Each label comes from
        // float-to-string concatenation, so 35f gives "35.0".
        for (float i = Float.parseFloat("35.0"); i <= 42.0; i++) {
            AxisValue value = new AxisValue(i);
            value.setLabel(i + "");
            values2.add(value);
        }
        axisY.setValues(values2);
        lineChartData.setAxisXBottom(axisX);
        lineChartData.setAxisYLeft(axisY);
        //是否允许交互
        hdc_linechar_temperature_graph.setInteractive(false);
        //设置缩放类型
        hdc_linechar_temperature_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_temperature_graph.setMaxZoom(0);
        // Interaction and scrolling are off, so the user sees the viewport set below.
        hdc_linechar_temperature_graph.setScrollEnabled(false);
        hdc_linechar_temperature_graph.setLineChartData(lineChartData);
        hdc_linechar_temperature_graph.setVisibility(View.VISIBLE);

        // Y轴固定显示 35~42
        Viewport v = hdc_linechar_temperature_graph.getMaximumViewport();
        // The maximum viewport is read after setLineChartData, so left and right come from the new
        // points. Only top and bottom are overwritten with 42 and 35, which puts clamped values
        // exactly on the edges.
        v.set(v.left, Float.parseFloat("42.0"), v.right, Float.parseFloat("35.0"));
        hdc_linechar_temperature_graph.setMaximumViewport(v);
        // Setting the current viewport to the same rectangle shows the whole fixed range at once.
        hdc_linechar_temperature_graph.setCurrentViewport(v);
    }

    /**
     * 一个月的图
     */
    private void setMonthDataGraph(List<QueryTemperatureByHistory> temperatureByHistoryList) {

        boolean found;
        JSONArray jsonArray = new JSONArray();
        // Builds 32 slots for the day offsets 0 to -31, matched, clamped and filled exactly as in
        // setWeekDataGraph.
        for (int i = 0; i < 32; i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                String strDate = DateUtil.getStrDate(-i);
                jsonObject.put("date", strDate);
                found = false;
                for (QueryTemperatureByHistory temperatureByHistory : temperatureByHistoryList) {
                    if (strDate.equals(temperatureByHistory.getDate())) {
                        if (Double.parseDouble(temperatureByHistory.getTemperature()) < Double.parseDouble("35.0")) {
                            jsonObject.put("high", "35.0");
                        } else if (Double.parseDouble(temperatureByHistory.getTemperature()) > Double.parseDouble("42.0")) {
                            jsonObject.put("high", "42.0");
                        } else {
                            jsonObject.put("high", temperatureByHistory.getTemperature());
                        }
                        found = true;
                    }
                }
                if (!found) {
                    jsonObject.put("high", "35.0");
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                // As in the week builder, a JSON failure stops at the slots built so far.
                break;
            }
        }
        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Back-to-front read, so with 32 slots the offset -31 slot is x 0 and today's slot
                // is x 31.
                JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1 - i);
                String date = (String) jsonObject.get("date");
                String high = (String) jsonObject.get("high");
                // For a date string of the form yyyy-MM-dd, substring(8) keeps the two-digit day,
                // so the label is that day followed by 日.
                mAxisXValues.add(new AxisValue(i).setLabel(date.substring(8, date.length()) + "日"));
                mPointValues1.add(new PointValue(i, Float.parseFloat(high)));
            } catch (Exception e) {
                continue;
            }
        }
        initLineChartMonth();

    }

    /**
     * 设置横纵轴
     */
    private void initLineChartMonth() {
        // Same chart setup as initLineChartWeek, except for stroke width 2 and x labels reserved
        // up to 5 characters.
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<>();
        line1.setShape(ValueShape.CIRCLE);
        line1.setCubic(false);
        line1.setFilled(false);
        line1.setHasLabelsOnlyForSelected(true);
        line1.setHasLines(true);
        line1.setHasPoints(true);
        line1.setPointRadius(2);
        line1.setStrokeWidth(2);
        lines.add(line1);
        LineChartData lineChartData = new LineChartData();
        lineChartData.setLines(lines);

        //设置X轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false); // 横坐标是否为倾斜
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(5);
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);

        //设置Y轴
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);
        List<AxisValue> values2 = new ArrayList<>();
        for (float i = Float.parseFloat("35.0"); i <= 42.0; i++) {
            AxisValue value = new AxisValue(i);
            value.setLabel(i + "");
            values2.add(value);
        }
        axisY.setValues(values2);
        lineChartData.setAxisXBottom(axisX);
        lineChartData.setAxisYLeft(axisY);
        //是否允许交互
        hdc_linechar_temperature_graph.setInteractive(false);
        //设置缩放类型
        hdc_linechar_temperature_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_temperature_graph.setMaxZoom(0);
        hdc_linechar_temperature_graph.setScrollEnabled(false);
        hdc_linechar_temperature_graph.setLineChartData(lineChartData);
        hdc_linechar_temperature_graph.setVisibility(View.VISIBLE);

        // Y轴固定显示 35~42
        Viewport v = hdc_linechar_temperature_graph.getMaximumViewport();
        v.set(v.left, Float.parseFloat("42.0"), v.right, Float.parseFloat("35.0"));
        hdc_linechar_temperature_graph.setMaximumViewport(v);
        hdc_linechar_temperature_graph.setCurrentViewport(v);
    }

    /**
     * 一年的图
     */
    private void setYearDataGraph(List<QueryTemperatureByHistory> temperatureByHistoryList) {

        boolean found;
        JSONArray jsonArray = new JSONArray();
        // Builds 14 slots from DateUtil.mgetStrDate(-i) for i from 0 to 13, matched against the
        // record dates and clamped as in the other builders.
        for (int i = 0; i < 14; i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                String strDate = DateUtil.mgetStrDate(-i);
                jsonObject.put("date", strDate);
                found = false;
                for (QueryTemperatureByHistory temperatureByHistory : temperatureByHistoryList) {
                    if (strDate.equals(temperatureByHistory.getDate())) {
                        if (Double.parseDouble(temperatureByHistory.getTemperature()) < Double.parseDouble("35.0")) {
                            jsonObject.put("high", "35.0");
                        } else if (Double.parseDouble(temperatureByHistory.getTemperature()) > Double.parseDouble("42.0")) {
                            jsonObject.put("high", "42.0");
                        } else {
                            jsonObject.put("high", temperatureByHistory.getTemperature());
                        }
                        found = true;
                    }
                }
                if (!found) {
                    jsonObject.put("high", "35.0");
                }
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                break;
            }
        }
        mAxisXValues = new ArrayList<>();
        mPointValues1 = new ArrayList<>();
        List<PointValue> mPointValues2 = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Back-to-front read again, so the slot for i 13 is x 0 and the slot for i 0 is x
                // 13.
                JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.length() - 1 - i);
                String date = (String) jsonObject.get("date");
                String high = (String) jsonObject.get("high");
                // Drops the first four characters of the slot string and appends 月 to make the
                // point's label.
                mAxisXValues.add(new AxisValue(i).setLabel(date.substring(4, date.length()) + "月"));
                mPointValues1.add(new PointValue(i, Float.parseFloat(high)));
            } catch (Exception e) {
                continue;
            }
        }
        initLineChartYear();

    }

    /**
     * 设置横纵轴
     */
    private void initLineChartYear() {
        // Same as initLineChartMonth apart from x labels, which are reserved up to 3 characters.
        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<>();
        line1.setShape(ValueShape.CIRCLE);
        line1.setCubic(false);
        line1.setFilled(false);
        line1.setHasLabelsOnlyForSelected(true);
        line1.setHasLines(true);
        line1.setHasPoints(true);
        line1.setPointRadius(2);
        line1.setStrokeWidth(2);
        lines.add(line1);
        LineChartData lineChartData = new LineChartData();
        lineChartData.setLines(lines);

        //设置X轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false); // 横坐标是否为倾斜
        axisX.setTextColor(Color.parseColor("#777777"));
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(3);
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);

        //设置Y轴
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);
        List<AxisValue> values2 = new ArrayList<>();
        // The bound is the int 42 here rather than 42.0, which still yields the same eight ticks
        // from 35.0 to 42.0.
        for (float i = Float.parseFloat("35.0"); i <= 42; i++) {
            AxisValue value = new AxisValue(i);
            value.setLabel(i + "");
            values2.add(value);
        }
        axisY.setValues(values2);
        lineChartData.setAxisXBottom(axisX);
        lineChartData.setAxisYLeft(axisY);
        //是否允许交互
        hdc_linechar_temperature_graph.setInteractive(false);
        //设置缩放类型
        hdc_linechar_temperature_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_temperature_graph.setMaxZoom(0);
        hdc_linechar_temperature_graph.setScrollEnabled(false);
        hdc_linechar_temperature_graph.setLineChartData(lineChartData);
        hdc_linechar_temperature_graph.setVisibility(View.VISIBLE);

        // Y轴固定显示 35~42
        Viewport v = hdc_linechar_temperature_graph.getMaximumViewport();
        // Fixes the vertical range to 35–42 while keeping the data's horizontal extent, as in the
        // week and month charts.
        v.set(v.left, Float.parseFloat("42.0"), v.right, Float.parseFloat("35.0"));
        hdc_linechar_temperature_graph.setMaximumViewport(v);
        hdc_linechar_temperature_graph.setCurrentViewport(v);
    }

}
