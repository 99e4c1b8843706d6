/*
 * Shows a blood-oxygen history line chart with three tabs: week, month and year. Each tab sets the
 * count and type fields and asks HdcBloodOxygenTask.queryOxygenByHistory for history. The week tab
 * goes through loadWeek and the other two through loadMonthOrYear, while onStart and
 * requestDataFromNet always restart on the week view. A successful response becomes one point per
 * date slot, with missing slots and out-of-range readings pinned into 80–100, and the matching
 * initLineChart method draws the points on a chart fixed to that range. The requestId counter lets
 * only the latest request's response touch the views.
 */
package com.calmelin.component.hdc.ui.bloodoxygen;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryOxygenByHistory;
import com.calmelin.component.hdc.net.HdcBloodOxygenTask;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateStyle;
import com.ixdavex.bybaselib.util.DateUtil;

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
 * Listens for clicks on the three tab TextViews registered in initView; the chart fields below are
 * rebuilt on every successful response.
 */
public class BloodOxygenGraphFragment extends BaseFragment implements View.OnClickListener {
    private LineChartView hdc_linechar_bloodoxygen_graph;   //折线图表
    private TextView hdc_linechar_bloodoxygen_notice;       //提示信息
    /**
     * A new list is created by each set*DataGraph call rather than clearing the old one, and the
     * initLineChart method called right after reads it as the X labels.
     */
    private List<AxisValue> mAxisXValues;                   //X轴的值
    /**
     * Points for the single plotted line, x being the slot index from oldest to newest; a
     * set*DataGraph method fills it and then calls its initLineChart method, which reads it, so
     * those two must run in that order.
     */
    private List<PointValue> mPointValues1;
    private List<PointValue> mPointValues2;
    private TextView hdc_bloodoxygen_week;
    private TextView hdc_bloodoxygen_month;
    private TextView hdc_bloodoxygen_year;
    /**
     * Number of periods sent with type: "7" for the week tab, "30" for month and "12" for year. It
     * is set together with type before every load call, because the request reads both fields.
     */
    private String count;
    /**
     * Period unit sent with count. It also decides which chart loadMonthOrYear draws.
     */
    private String type;
    /**
     * Incremented by each request; a response whose number no longer matches is ignored.
     */
    private int requestId;
    String[] date = new String[30];


    /**
     * Runs initData on every start, so coming back to the fragment always refetches and redraws
     * the week view, whatever tab was selected before.
     */
    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bloodoxygen_graph_fragment;
    }

    @Override
    public void initView(View mView) {
        super.initView(mView);
        hdc_linechar_bloodoxygen_graph = mView.findViewById(R.id.hdc_linechar_bloodoxygen_graph);
        hdc_linechar_bloodoxygen_notice = mView.findViewById(R.id.hdc_linechar_bloodoxygen_notice);
        hdc_bloodoxygen_week = mView.findViewById(R.id.hdc_bloodoxygen_week);
        hdc_bloodoxygen_month = mView.findViewById(R.id.hdc_bloodoxygen_month);
        hdc_bloodoxygen_year = mView.findViewById(R.id.hdc_bloodoxygen_year);
        // The week tab starts highlighted to match the week load that initData issues.
        hdc_bloodoxygen_week.setPaintFlags(hdc_bloodoxygen_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        hdc_bloodoxygen_week.setTextColor(Color.parseColor("#0cc7b4"));
        hdc_bloodoxygen_week.setOnClickListener(this);
        hdc_bloodoxygen_month.setOnClickListener(this);
        hdc_bloodoxygen_year.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // type and count must be set before loadWeek, because the request reads the fields rather
        // than taking arguments.
        count = "7";
        type = "day";
        loadWeek();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // The highlight changes at once, before any response arrives; an id that matches no tab
        // changes nothing here or in the branches below.
        setHdcbloodoxygenTv(id);
        if (id == R.id.hdc_bloodoxygen_week) {
            count = "7";
            type = "day";
            loadWeek();
        } else if (id == R.id.hdc_bloodoxygen_month) {
            count = "30";
            type = "day";
            loadMonthOrYear();
        } else if (id == R.id.hdc_bloodoxygen_year) {
            // Year is the only tab that sets type to "month", which is what makes loadMonthOrYear
            // draw the year chart.
            type = "month";
            count = "12";
            loadMonthOrYear();

        }
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Same reset as initData: the week tab is reloaded with count "7" and type "day".
        count = "7";
        type = "day";
        loadWeek();
    }

    /**
     * Gives the tab whose view id is passed the accent color and an underline, and turns the other
     * two gray with the underline bit cleared.
     */
    private void setHdcbloodoxygenTv(int id) {
        if (id == R.id.hdc_bloodoxygen_week) {

            hdc_bloodoxygen_week.setPaintFlags(hdc_bloodoxygen_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            hdc_bloodoxygen_week.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodoxygen_month.setTextColor(Color.parseColor("#323232"));
            // Only the underline bit is toggled; the other paint flags, such as anti-aliasing,
            // are kept.
            hdc_bloodoxygen_month.setPaintFlags(hdc_bloodoxygen_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_bloodoxygen_year.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_year.setPaintFlags(hdc_bloodoxygen_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        } else if (id == R.id.hdc_bloodoxygen_month) {

            hdc_bloodoxygen_week.setPaintFlags(hdc_bloodoxygen_week.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_bloodoxygen_week.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_month.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodoxygen_month.setPaintFlags(hdc_bloodoxygen_month.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            hdc_bloodoxygen_year.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_year.setPaintFlags(hdc_bloodoxygen_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        } else if (id == R.id.hdc_bloodoxygen_year) {
            hdc_bloodoxygen_week.setPaintFlags(hdc_bloodoxygen_week.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_bloodoxygen_week.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_month.setTextColor(Color.parseColor("#323232"));
            hdc_bloodoxygen_month.setPaintFlags(hdc_bloodoxygen_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_bloodoxygen_year.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_bloodoxygen_year.setPaintFlags(hdc_bloodoxygen_year.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }


    private void loadWeek() {
        // Fetches the week history and draws it with setWeekDataGraph. Both result callbacks
        // compare this captured id with requestId, so a week response that arrives after the user
        // picked month or year is dropped instead of replacing that chart.
        final int id = ++requestId;
        HdcBloodOxygenTask.queryOxygenByHistory(type, count, new ApiCallBack2<List<QueryOxygenByHistory>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog is shown and hidden for every request, stale or not, because
                // onStart and onFinish do not check the id.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryOxygenByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                if (id != requestId) {
                    return;
                }
                hdc_linechar_bloodoxygen_notice.setVisibility(View.VISIBLE);
                hdc_linechar_bloodoxygen_graph.setVisibility(View.GONE);
                // The week highlight is set again here and on success because onStart and
                // requestDataFromNet reload the week without calling setHdcbloodoxygenTv. Without
                // this, a month or year tab could stay highlighted above the week result.
                hdc_bloodoxygen_week.setPaintFlags(hdc_bloodoxygen_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                hdc_bloodoxygen_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_bloodoxygen_month.setTextColor(Color.parseColor("#323232"));
                hdc_bloodoxygen_month.setPaintFlags(hdc_bloodoxygen_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                hdc_bloodoxygen_year.setTextColor(Color.parseColor("#323232"));
                hdc_bloodoxygen_year.setPaintFlags(hdc_bloodoxygen_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }

            @Override
            public void onMsgSuccess(List<QueryOxygenByHistory> data) {
                super.onMsgSuccess(data);
                if (id != requestId) {
                    return;
                }
                hdc_linechar_bloodoxygen_notice.setVisibility(View.GONE);
                hdc_linechar_bloodoxygen_graph.setVisibility(View.VISIBLE);
                hdc_bloodoxygen_week.setPaintFlags(hdc_bloodoxygen_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                hdc_bloodoxygen_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_bloodoxygen_month.setTextColor(Color.parseColor("#323232"));
                hdc_bloodoxygen_month.setPaintFlags(hdc_bloodoxygen_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                hdc_bloodoxygen_year.setTextColor(Color.parseColor("#323232"));
                hdc_bloodoxygen_year.setPaintFlags(hdc_bloodoxygen_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                setWeekDataGraph(data);


            }
        });
    }


    /**
     * Fetch for the month and year tabs. The chart is picked by type, and "day" here means the
     * 30-day view because the week tab goes through loadWeek.
     */
    private void loadMonthOrYear() {
        // Because each click sets type just before calling here and any newer request bumps
        // requestId, a response that passes the id check reads the same type it was sent with.
        final int id = ++requestId;

        HdcBloodOxygenTask.queryOxygenByHistory(type, count, new ApiCallBack2<List<QueryOxygenByHistory>>(this) {
            @Override
            public void onStart() {
                super.onStart();

                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryOxygenByHistory>> result) {
                super.onResultNullOrEmptyList(result);
                if (id != requestId) {
                    return;
                }
                // No tab styling here: onClick already highlighted the month or year tab before
                // the request.
                hdc_linechar_bloodoxygen_notice.setVisibility(View.VISIBLE);
                hdc_linechar_bloodoxygen_graph.setVisibility(View.GONE);
            }

            @Override
            public void onMsgSuccess(List<QueryOxygenByHistory> records) {
                super.onMsgSuccess(records);
                if (id != requestId) {
                    return;
                }
                hdc_linechar_bloodoxygen_notice.setVisibility(View.GONE);
                hdc_linechar_bloodoxygen_graph.setVisibility(View.VISIBLE);
                // For example, the year tab sets type "month", so its records go to
                // setYearDataGraph, and the month tab's "day" sends them to setMonthDataGraph. The
                // default branch is reached only if type holds some other value.
                switch (type) {
                    case "day":
                        setMonthDataGraph(records);
                        break;
                    case "month":
                        setYearDataGraph(records);
                        break;
                    default:
                        setWeekDataGraph(records);
                        break;


                }
            }
        });

    }


    /**
     * Builds eight slots at offsets 0 to -7 from DateUtil.getStrDate, so the chart covers that
     * date and the seven before it. Each slot is a JSONObject holding the date and a "high"
     * string, and these are read back oldest-first into mAxisXValues and mPointValues1 before
     * initLineChartWeek draws them.
     */
    private void setWeekDataGraph(List<QueryOxygenByHistory> data) {

        if (!"".equals(data) && !"null".equals(data)) {

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < 8; i++) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    String date = DateUtil.getStrDate(-i);
                    jsonObject.put("date", date);
                    boolean found = false;
                    // Every record is scanned and none stops the loop, so when two records share a
                    // date the later one in the list sets the value.
                    for (QueryOxygenByHistory dataBean : data) {
                        if (date.equals(dataBean.getDate())) {

                            // Readings are pinned into the fixed axis range: 76.5 is stored as
                            // "80.0", 103 as "100.0", and 97.2 keeps its own string from
                            // getOxygen.
                            found = true;
                            //判断数值大小
                            if (Double.parseDouble(dataBean.getOxygen()) < Double.parseDouble("80.0")) {
                                //如果小于80则按80的刻度显示
                                jsonObject.put("high", "80.0");

                            } else if (Double.parseDouble(dataBean.getOxygen()) > Double.parseDouble("100.0")) {
                                //如果大于100则按100的刻度显示
                                jsonObject.put("high", "100.0");

                            } else {
                                //如果区间正确则从实际数据中获取
                                jsonObject.put("high", dataBean.getOxygen());
                            }

                        }

                    }
                    // Because an empty slot is also plotted at 80, a day with no record looks the
                    // same as a reading at or below 80.
                    if (!found) {
                        //无数据时按80显示
                        jsonObject.put("high", "80.0");
                    }
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    // A JSON failure stops adding slots, so the chart gets only the slots built
                    // before it.
                    break;
                }

            }

            //X轴显示等相关信息
            mAxisXValues = new ArrayList<>();

            mPointValues1 = new ArrayList<>();


            // Reads the array back to front: with eight slots, x=0 takes entry 7 (offset -7) and
            // x=7 takes entry 0 (offset 0), so time runs left to right.
            for (int i = 0; i < jsonArray.length(); i++) {
                // Any failure inside a slot skips it silently; the other slots keep their x index,
                // and the line lacks that point.
                try {
                    //向x轴坐标及对应的刻度上填入值
                    JSONObject json = jsonArray.getJSONObject(jsonArray.length() - 1 - i);
                    String date = (String) json.get("date");
                    String high = (String) json.get("high");
                    AxisValue value = new AxisValue(i);
                    // The label is the weekday name of the slot's date, so the strings from
                    // DateUtil.getStrDate must parse in the YYYY_MM_DD style, or the slot is
                    // dropped by the catch.
                    value.setLabel(DateUtil.getWeek(DateUtil.StringToDate(date, DateStyle.YYYY_MM_DD)).getChineseName());
                    mAxisXValues.add(value);
                    mPointValues1.add(new PointValue(i, Float.parseFloat(high)));

                } catch (Exception ex) {

                }
            }
            initLineChartWeek();
        }

    }

    /**
     * Draws mPointValues1 against mAxisXValues as one straight-segment line with circle points, on
     * a Y axis fixed at 80–100.
     */
    private void initLineChartWeek() {

        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();

        line1.setShape(ValueShape.CIRCLE);   //折线图上每个点的形状
        line1.setCubic(false);                //曲线是否平滑，即是曲线还是折线
        line1.setFilled(false);               //是否填充曲线的面积
        line1.setHasLabelsOnlyForSelected(true); //隐藏数据，触摸可以显示
        line1.setHasLines(true);              //是否用直线显示。如果false则没有曲线只有点显示
        line1.setHasPoints(true);             //是否显示圆点

        line1.setPointRadius(2);              //圆点的半径大小
        lines.add(line1);


        LineChartData data = new LineChartData();   //生成最终的数据
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();

        axisX.setHasTiltedLabels(false);  //x坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#777777"));   //设置灰色

        //设置字体大小
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(0);  //标注最多字符数
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);

        //坐标轴
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);

        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();

        // Steps by 20 from 80 while below 101, so exactly two Y labels are made: 80 and 100.
        for (int i = 80; i < 101; i += 20) {
            //设置血氧的坐标轴
            AxisValue value2 = new AxisValue(i);
            value2.setLabel(i + "");
            yAxisValues.add(value2);
        }

        axisY.setValues(yAxisValues);

        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY);  //Y轴设置在左边
        // Touch and scrolling are turned off, so the chart stays on the window set at the end of
        // this method.
        hdc_linechar_bloodoxygen_graph.setInteractive(false);
        hdc_linechar_bloodoxygen_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodoxygen_graph.setMaxZoom(0f);
        hdc_linechar_bloodoxygen_graph.setScrollEnabled(false);
        // The data is set before the maximum viewport is read, so its horizontal range comes from
        // the new points, and only its bottom and top are overwritten below.
        hdc_linechar_bloodoxygen_graph.setLineChartData(data);
        hdc_linechar_bloodoxygen_graph.setVisibility(View.VISIBLE);

        //设置最大值
        Viewport v = hdc_linechar_bloodoxygen_graph.getMaximumViewport();

        //纵轴固定在80到100之间
        v.bottom = 80;
        v.top = 100;

        // The maximum and current viewports get the same 80–100 window, and every stored value was
        // clamped into that range, so no point falls outside it.
        hdc_linechar_bloodoxygen_graph.setMaximumViewport(v);
        //设置图表最大显示值和原始最大值高相同
        hdc_linechar_bloodoxygen_graph.setCurrentViewport(v);
    }


    /**
     * Same slot building as setWeekDataGraph, but with 32 slots at offsets 0 to -31 and
     * day-of-month labels; the result feeds initLineChartMonth.
     */
    private void setMonthDataGraph(List<QueryOxygenByHistory> data) {
        if (!"".equals(data) && !"null".equals(data)) {

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < 32; i++) {

                try {

                    JSONObject jsonObject = new JSONObject();
                    String date = DateUtil.getStrDate(-i);
                    jsonObject.put("date", date);
                    boolean found = false;
                    for (QueryOxygenByHistory dataBean : data) {
                        if (date.equals(dataBean.getDate())) {
                            // As in the week chart, values under 80 become "80.0" and values over
                            // 100 become "100.0", and a later matching record overwrites an
                            // earlier one.
                            found = true;
                            //判断数值大小
                            if (Double.parseDouble(dataBean.getOxygen()) < Double.parseDouble("80.0")) {
                                //如果小于80则按80的刻度显示
                                jsonObject.put("high", "80.0");

                            } else if (Double.parseDouble(dataBean.getOxygen()) > Double.parseDouble("100.0")) {
                                //如果大于100则按100的刻度显示
                                jsonObject.put("high", "100.0");

                            } else {
                                //如果区间正确则从实际数据中获取
                                jsonObject.put("high", dataBean.getOxygen());
                            }
                        }

                    }
                    if (!found) {
                        //无数据时按80显示
                        jsonObject.put("high", "80.0");
                    }
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    break;
                }

            }

            //X轴显示等相关信息
            mAxisXValues = new ArrayList<AxisValue>();

            mPointValues1 = new ArrayList<PointValue>();


            // Reverse read again: with 32 slots, x=0 is offset -31 and x=31 is offset 0.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject json = null;
                    //向x轴坐标及对应的刻度上填入值
                    json = jsonArray.getJSONObject(jsonArray.length() - 1 - i);
                    String date = (String) json.get("date");
                    String high = (String) json.get("high");
                    AxisValue value = new AxisValue(i);
                    // substring(8) keeps the characters from the ninth onward, which in the
                    // YYYY_MM_DD layout parsed by the week chart is the two-digit day. A string
                    // shorter than eight characters throws, and the catch below drops the slot.
                    value.setLabel(date.substring(8, date.length()) + "日");
                    mAxisXValues.add(value);
                    mPointValues1.add(new PointValue(i, Float.parseFloat(high)));

                } catch (Exception ex) {

                }
            }
            initLineChartMonth();
        }
    }

    /**
     * Differs from initLineChartWeek only in a stroke width of 2 and in label widths of five
     * characters on X and four on Y; the 80–100 window and disabled interaction are the same.
     */
    private void initLineChartMonth() {


        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();

        line1.setShape(ValueShape.CIRCLE);   //折线图上每个点的形状
        line1.setCubic(false);                //曲线是否平滑，即是曲线还是折线
        line1.setFilled(false);               //是否填充曲线的面积
        line1.setHasLabelsOnlyForSelected(true); //隐藏数据，触摸可以显示
        line1.setHasLines(true);              //是否用直线显示。如果false则没有曲线只有点显示
        line1.setHasPoints(true);             //是否显示圆点
        line1.setPointRadius(2);              //圆点的半径大小
        line1.setStrokeWidth(2);
        lines.add(line1);

        LineChartData data = new LineChartData();   //生成最终的数据
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();

        axisX.setHasTiltedLabels(false);  //x坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#777777"));   //设置灰色

        //设置字体大小
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(5);  //标注最多字符数
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);

        //坐标轴
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(4);

        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();

        // Yields the same two Y labels, 80 and 100.
        for (int i = 80; i < 101; i += 20) {
            //设置血氧的坐标轴
            AxisValue value2 = new AxisValue(i);
            value2.setLabel(i + "");
            yAxisValues.add(value2);
        }

        axisY.setValues(yAxisValues);

        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY);  //Y轴设置在左边
        hdc_linechar_bloodoxygen_graph.setInteractive(false);
        hdc_linechar_bloodoxygen_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodoxygen_graph.setMaxZoom(0f);
        hdc_linechar_bloodoxygen_graph.setScrollEnabled(false);
        // As in the week chart, the data goes in before the maximum viewport is read, so the
        // horizontal range follows the 32 new slots.
        hdc_linechar_bloodoxygen_graph.setLineChartData(data);
        hdc_linechar_bloodoxygen_graph.setVisibility(View.VISIBLE);

        //设置最大值
        Viewport v = hdc_linechar_bloodoxygen_graph.getMaximumViewport();

        //纵轴固定在80到100之间
        v.bottom = 80;
        v.top = 100;

        // Every plotted value lies inside this window because setMonthDataGraph clamped the
        // readings to 80–100 and set empty slots to 80.
        hdc_linechar_bloodoxygen_graph.setMaximumViewport(v);
        //设置图表最大显示值和原始最大值高相同
        hdc_linechar_bloodoxygen_graph.setCurrentViewport(v);

    }

    /**
     * Builds 14 slots from DateUtil.mgetStrDate at offsets 0 to -13 and matches each against
     * record dates the same way as the daily charts, then hands the points to initLineChartYear.
     */
    private void setYearDataGraph(List<QueryOxygenByHistory> data) {
        if (!"".equals(data) && !"null".equals(data)) {

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < 14; i++) {

                try {

                    JSONObject jsonObject = new JSONObject();
                    String date = DateUtil.mgetStrDate(-i);
                    jsonObject.put("date", date);
                    boolean found = false;
                    for (QueryOxygenByHistory dataBean : data) {
                        if (date.equals(dataBean.getDate())) {
                            found = true;
                            //判断数值大小
                            if (Double.parseDouble(dataBean.getOxygen()) < Double.parseDouble("80.0")) {
                                //如果小于80则按80的刻度显示
                                jsonObject.put("high", "80.0");

                            } else if (Double.parseDouble(dataBean.getOxygen()) > Double.parseDouble("100.0")) {
                                //如果大于100则按100的刻度显示
                                jsonObject.put("high", "100.0");

                            } else {
                                //如果区间正确则从实际数据中获取
                                jsonObject.put("high", dataBean.getOxygen());
                            }
                        }

                    }
                    // An empty slot is plotted at 80 here as well.
                    if (!found) {
                        //无数据时按80显示
                        jsonObject.put("high", "80.0");
                    }
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    // As in the other charts, a JSON failure ends slot building early and keeps
                    // only the slots already made.
                    break;
                }

            }

            //X轴显示等相关信息
            mAxisXValues = new ArrayList<AxisValue>();

            mPointValues1 = new ArrayList<PointValue>();


            // With 14 slots, x=0 is offset -13 and x=13 is offset 0.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject json = null;
                    //向x轴坐标及对应的刻度上填入值
                    json = jsonArray.getJSONObject(jsonArray.length() - 1 - i);
                    String date = (String) json.get("date");
                    String high = (String) json.get("high");
                    AxisValue value = new AxisValue(i);
                    // The label is everything after the first four characters followed by 月; a
                    // string of four characters or fewer leaves an empty or failing label, and the
                    // catch below drops that slot.
                    value.setLabel(date.substring(4, date.length()) + "月");
                    mAxisXValues.add(value);
                    mPointValues1.add(new PointValue(i, Float.parseFloat(high)));

                } catch (Exception ex) {

                }
            }
            initLineChartYear();
        }
    }

    /**
     * Like initLineChartWeek, with the default stroke width and seven Y label characters, but with
     * X labels limited to three characters.
     */
    private void initLineChartYear() {

        Line line1 = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();

        line1.setShape(ValueShape.CIRCLE);   //折线图上每个点的形状
        line1.setCubic(false);                //曲线是否平滑，即是曲线还是折线
        line1.setFilled(false);               //是否填充曲线的面积
        line1.setHasLabelsOnlyForSelected(true); //隐藏数据，触摸可以显示
        line1.setHasLines(true);              //是否用直线显示。如果false则没有曲线只有点显示
        line1.setHasPoints(true);             //是否显示圆点
        line1.setPointRadius(2);              //圆点的半径大小
        lines.add(line1);

        LineChartData data = new LineChartData();   //生成最终的数据
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();

        axisX.setHasTiltedLabels(false);  //x坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(Color.parseColor("#777777"));   //设置灰色

        //设置字体大小
        axisX.setTextSize(11);
        axisX.setMaxLabelChars(3);  //标注最多字符数
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);

        //坐标轴
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.parseColor("#777777"));
        axisY.setMaxLabelChars(7);

        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();

        // Again 80 and 100 are the only Y labels.
        for (int i = 80; i < 101; i += 20) {
            //设置血氧的坐标轴
            AxisValue value2 = new AxisValue(i);
            value2.setLabel(i + "");
            yAxisValues.add(value2);
        }

        axisY.setValues(yAxisValues);

        data.setAxisXBottom(axisX); //x 轴在底部
        data.setAxisYLeft(axisY);  //Y轴设置在左边
        hdc_linechar_bloodoxygen_graph.setInteractive(false);
        hdc_linechar_bloodoxygen_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_bloodoxygen_graph.setMaxZoom(0f);
        hdc_linechar_bloodoxygen_graph.setScrollEnabled(false);
        // The data is set before the viewport is read, so the horizontal range follows the year
        // slots.
        hdc_linechar_bloodoxygen_graph.setLineChartData(data);
        hdc_linechar_bloodoxygen_graph.setVisibility(View.VISIBLE);

        //设置最大值
        Viewport v = hdc_linechar_bloodoxygen_graph.getMaximumViewport();

        //纵轴固定在80到100之间
        v.bottom = 80;
        v.top = 100;


        // The visible window is set equal to the maximum window, so the year chart opens unzoomed
        // with Y held at 80–100.
        hdc_linechar_bloodoxygen_graph.setMaximumViewport(v);
        //设置图表最大显示值和原始最大值高相同
        hdc_linechar_bloodoxygen_graph.setCurrentViewport(v);

    }

}
