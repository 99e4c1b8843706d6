/*
 * Shows a heart-rate history line chart for three ranges (week, month, year) selected by three
 * text tabs. Each load stores the query pair in type and count, increments requestId, and calls
 * HdcEletrocridoTask.queryHeartRateByHistory. A callback whose captured id no longer equals
 * requestId does nothing, so only the newest request can draw. On success a set*DataGraph method
 * builds a fixed-length series into mAxisXValues and mPointValues1, and the matching
 * initLineChart* method renders that series. An empty result hides the chart and shows the notice
 * text instead.
 */
package com.calmelin.component.hdc.ui.electrocardio;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryHeartRateByHistory;
import com.calmelin.component.hdc.net.HdcEletrocridoTask;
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

public class ElectrocardioGraphFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Shown when a request returns data and hidden when it returns none. The notice view below is
     * always toggled the opposite way in the same callback.
     */
    private LineChartView hdc_linechar_electrocardio_graph;
    private TextView hdc_linechar_electrocardio_notice;

    /**
     * Rebuilt from scratch by each set*DataGraph call and then read by the matching initLineChart*
     * call. Both calls therefore have to run in that order, on the same series.
     */
    private List<PointValue> mPointValues1;
    private List<PointValue> mPointValues2;
    /**
     * Holds one x-axis label per point, with the same x index as the matching entry in
     * mPointValues1.
     */
    private List<AxisValue> mAxisXValues;

    private TextView hdc_electrocardio_week;
    private TextView hdc_electrocardio_month;
    private TextView hdc_electrocardio_year;

    String[] date = new String[30];


    /**
     * Sent unchanged as the query parameters. The pairs used are "day"/"7" for week, "day"/"30"
     * for month and "month"/"12" for year. Every assignment is followed by a load, so type still
     * describes the newest request when its response arrives.
     */
    private String type;
    private String count;
    /**
     * Incremented by each request; a response whose number no longer matches is ignored.
     */
    private int requestId;

    @Override
    public void onStart() {
        super.onStart();
        // Every start resets the view to the week range, so the tab styling set in loadWeek
        // matches the data being loaded.
        initData();
        // initData has already started a week request, so this second call bumps requestId and the
        // first response is dropped by the id check.
        requestDataFromNet();
    }

    @Override
    public int getLayoutId() {
        return R.layout.electrocardio_graph_fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        hdc_linechar_electrocardio_graph = (LineChartView) rootView.findViewById(R.id.hdc_linechar_electrocardio_graph);
        hdc_linechar_electrocardio_notice = (TextView) rootView.findViewById(R.id.hdc_linechar_electrocardio_notice);

        hdc_electrocardio_week =(TextView) rootView.findViewById(R.id.hdc_electrocardio_week);
        hdc_electrocardio_month=(TextView) rootView.findViewById(R.id.hdc_electrocardio_month);
        hdc_electrocardio_year=(TextView) rootView.findViewById(R.id.hdc_electrocardio_year);

        // Week starts out highlighted because onStart always loads the week range first.
        hdc_electrocardio_week.setPaintFlags(hdc_electrocardio_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);   //下划线
        hdc_electrocardio_week.setTextColor(Color.parseColor("#0cc7b4"));
        hdc_electrocardio_week.setOnClickListener(this);
        hdc_electrocardio_month.setOnClickListener(this);
        hdc_electrocardio_year.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The same week pair is set again in requestDataFromNet, so whichever of the two runs
        // last, the query is identical.
        count = "7";
        type = "day";
        loadWeek();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Styling runs before the request, so the tab changes at once even if the response is
        // empty or slow.
        setHdcBloodpressureTv(id);//控制按钮 点击时候 文本的样式
        if(id == R.id.hdc_electrocardio_week){
                count = "7";
                type = "day";
                loadWeek();
        }else if(id == R.id.hdc_electrocardio_month){
                count = "30";
                type = "day";
                // Month and year go through loadMonthOrYear, which picks the chart by type. Week
                // uses loadWeek, which always draws the week chart.
                loadMonthOrYear();
        }else if(id == R.id.hdc_electrocardio_year){
            // Year asks for 12 entries of type "month". The response handler reads type to pick
            // the 12-month chart.
            type = "month";
            count="12";
            loadMonthOrYear();
        }
    }

    //展示数据
    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Forces the week range whatever tab was selected before, matching the week styling that
        // loadWeek's callbacks apply.
        count ="7";
        type="day";
        loadWeek();
    }

    //控制按钮点击时文本的样式
    private void setHdcBloodpressureTv(int id) {
        // Exactly one tab ends up with the highlight color and underline, and the other two get
        // the plain color with the underline bit cleared through & ~flag. An id outside these
        // three leaves all styles unchanged.
        if(id == R.id.hdc_electrocardio_week){
            hdc_electrocardio_week.setPaintFlags(hdc_electrocardio_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
            hdc_electrocardio_week.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_electrocardio_month.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_month.setPaintFlags(hdc_electrocardio_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_electrocardio_year.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_year.setPaintFlags(hdc_electrocardio_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }else if(id == R.id.hdc_electrocardio_month){
            hdc_electrocardio_week.setPaintFlags(hdc_electrocardio_week.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_electrocardio_week.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_month.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_electrocardio_month.setPaintFlags(hdc_electrocardio_month.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            hdc_electrocardio_year.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_year.setPaintFlags(hdc_electrocardio_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }else if(id == R.id.hdc_electrocardio_year){
            hdc_electrocardio_week.setPaintFlags(hdc_electrocardio_week.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_electrocardio_week.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_month.setTextColor(Color.parseColor("#323232"));
            hdc_electrocardio_month.setPaintFlags(hdc_electrocardio_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            hdc_electrocardio_year.setTextColor(Color.parseColor("#0cc7b4"));
            hdc_electrocardio_year.setPaintFlags(hdc_electrocardio_year.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }


    //下载数据
    private void loadWeek() {
        // Capturing the incremented counter lets each callback tell whether a newer request has
        // started since this one.
        final int id = ++requestId;
        //请求数据
        HdcEletrocridoTask.queryHeartRateByHistory(type, count, new ApiCallBack2<List<QueryHeartRateByHistory>>(this) {
            //开始请求
            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog is shown and hidden for every request, including requests whose
                // results the id check later discards.
                showWaitDialog();
            }

            //请求结束
            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            //请求成功，数据为空
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryHeartRateByHistory>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                // A stale response is ignored, so a slow week reply cannot overwrite a month or
                // year chart requested later.
                if (id != requestId) {
                    return;
                }
                // The week tab is restyled here because this path also runs from onStart and
                // requestDataFromNet, where no click has set the styles.
                hdc_linechar_electrocardio_notice.setVisibility(View.VISIBLE);
                hdc_linechar_electrocardio_graph.setVisibility(View.GONE);
                //前面点击的是 本周 这些样式保持不变
                hdc_electrocardio_week.setPaintFlags(hdc_electrocardio_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
                hdc_electrocardio_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_electrocardio_month.setTextColor(Color.parseColor("#323232"));
                hdc_electrocardio_month.setPaintFlags(hdc_electrocardio_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                hdc_electrocardio_year.setTextColor(Color.parseColor("#323232"));
                hdc_electrocardio_year.setPaintFlags(hdc_electrocardio_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }

            //请求成功
            @Override
            public void onMsgSuccess(List<QueryHeartRateByHistory> queryHeartRateByHistorieList) {
                super.onMsgSuccess(queryHeartRateByHistorieList);
                if (id != requestId) {
                    return;
                }
                // Same week restyling as the empty case, applied before the chart is drawn.
                hdc_linechar_electrocardio_notice.setVisibility(View.GONE);
                hdc_linechar_electrocardio_graph.setVisibility(View.VISIBLE);
                //前面点击的是 本周 这些样式保持不变
                hdc_electrocardio_week.setPaintFlags(hdc_electrocardio_week.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
                hdc_electrocardio_week.setTextColor(Color.parseColor("#0cc7b4"));
                hdc_electrocardio_month.setTextColor(Color.parseColor("#323232"));
                hdc_electrocardio_month.setPaintFlags(hdc_electrocardio_month.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                hdc_electrocardio_year.setTextColor(Color.parseColor("#323232"));
                hdc_electrocardio_year.setPaintFlags(hdc_electrocardio_year.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

                //设置展示数据
                setWeekDataGraph(queryHeartRateByHistorieList);

            }
        });
    }


    //月、年的数据
    private void loadMonthOrYear() {
        // Shares requestId with loadWeek, so a month or year request also invalidates any pending
        // week response.
        final int id = ++requestId;
        //请求数据
        HdcEletrocridoTask.queryHeartRateByHistory(type, count,new ApiCallBack2<List<QueryHeartRateByHistory>>(this) {

            //请求开始
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            //请求结束
            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }

            //请求成功，请求数据为空
            @Override
            public void onResultNullOrEmptyList(ApiResult<List<QueryHeartRateByHistory>> apiResult) {
                super.onResultNullOrEmptyList(apiResult);
                if (id != requestId) {
                    return;
                }
                // Unlike loadWeek, the tab styles are left as onClick set them.
                hdc_linechar_electrocardio_notice.setVisibility(View.VISIBLE);
                hdc_linechar_electrocardio_graph.setVisibility(View.GONE);
            }

            //请求成功，请求数据不为空
            @Override
            public void onMsgSuccess(List<QueryHeartRateByHistory> queryHeartRateByHistorieList) {
                super.onMsgSuccess(queryHeartRateByHistorieList);
                if (id != requestId) {
                    return;
                }
                hdc_linechar_electrocardio_notice.setVisibility(View.GONE);
                hdc_linechar_electrocardio_graph.setVisibility(View.VISIBLE);

                // Type "day" only reaches this method from the month tab, because the week tab
                // also sends "day" but goes through loadWeek. Here "day" therefore means the
                // 30-day chart, and "month" means the 12-month chart.
                switch (type) {
                    case "day":
                        //按月显示
                        setMonthDataGraph(queryHeartRateByHistorieList);
                        break;
                    case "month":
                        //按年显示
                        setYearDataGraph(queryHeartRateByHistorieList);
                        break;
                    // Every assignment of type in this class is "day" or "month", so this branch
                    // runs only if type gets another value.
                    default:
                        //按周显示
                        setWeekDataGraph(queryHeartRateByHistorieList);
                        break;
                }
            }
        });
    }


    //周显示数据
    private void setWeekDataGraph(List<QueryHeartRateByHistory> queryHeartRateByHistorieList) {
        if (!"".equals(queryHeartRateByHistorieList) && !"null".equals(queryHeartRateByHistorieList)) {
            // Builds one JSON object per day, each holding the "date" and a clamped "high" string.
            // Index 0 is the newest date.
            JSONArray resultArray = new JSONArray();
            try {
                // Eight entries are built, for offsets 0 through -7, although the request asks for
                // count "7".
                for (int i = 0; i < 8; i++) {
                    JSONObject temp = new JSONObject();
                    String tempDate = DateUtil.getStrDate(-i);
                    temp.put("date", tempDate);
                    boolean state = false;
                    // Every record is compared with the date, so if two records share one date,
                    // the later one in the list overwrites "high".
                    for (QueryHeartRateByHistory queryHeartRateByHistory : queryHeartRateByHistorieList) {
                        String date = queryHeartRateByHistory.getDate();
                        if (tempDate.equals(date)) {
                            // Values are clamped to the 30 to 200 range of the chart's y axis. For
                            // example, "25" becomes "30.0", "210" becomes "200.0", and "72" is
                            // kept as "72".
                            if (Double.parseDouble(queryHeartRateByHistory.getHeart_rate()) < Double.parseDouble("30.0")) {
                                temp.put("high", "30.0");
                            } else if (Double.parseDouble(queryHeartRateByHistory.getHeart_rate()) > Double.parseDouble("200.0")) {
                                temp.put("high", "200.0");
                            } else {
                                temp.put("high", queryHeartRateByHistory.getHeart_rate());
                            }
                            state = true;
                        }
                    }
                    // A day with no record is plotted at the floor value 30.0 rather than left as
                    // a gap.
                    if (!state) {
                        temp.put("high", "30.0");
                    }
                    resultArray.put(temp);
                }
            } catch (JSONException e) {

            }

            // New lists replace the old ones, so points from the previous range never mix into
            // this chart.
            mAxisXValues = new ArrayList<>();
            mPointValues1 = new ArrayList<>();
            for (int i = 0; i < resultArray.length(); i++) {
                try {
                    // Reads the array from its end, so the oldest day lands at x = 0. With 8
                    // entries, i = 7 reads index 0, the offset-0 date, at the right edge.
                    JSONObject tempObj = resultArray.getJSONObject(resultArray.length() - 1 - i);
                    String tempDate = (String) tempObj.get("date");
                    String high = (String) tempObj.get("high");
                    // Parses the yyyy-MM-dd date and labels the point with the weekday's Chinese
                    // name.
                    mAxisXValues.add(new AxisValue(i).setLabel(DateUtil.getWeek(DateUtil.StringToDate(tempDate, DateStyle.YYYY_MM_DD)).getChineseName()));
                    mPointValues1.add(new PointValue(i, Float.parseFloat(high)));
                } catch (Exception e) {

                }

            }

            // Drawn only after both lists are filled.
            initLineChartWeek();
        }
    }

    //周显示 折线图
    private void initLineChartWeek() {
        // A single unfilled, straight-segment line with small circle markers. Value labels appear
        // only for a selected point.
        Line line = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        int points = 2;    //拐角 大小
        line.setPointRadius(points);
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);  //x轴字符是否斜着
        axisX.setTextColor(Color.parseColor("#777777"));//x文字颜色
        axisX.setTextSize(11); //x轴字符大小
        axisX.setMaxLabelChars(0); //x轴字符最大数目
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);
        data.setAxisXBottom(axisX);

        Axis axisY = new Axis().setHasLines(true);//y轴属性
        axisY.setTextColor(Color.parseColor("#777777"));//y文字颜色
        axisY.setMaxLabelChars(4);
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        // Six fixed y labels: 30, 64, 98, 132, 166 and 200, so the step of 34 lands exactly on
        // both ends of the clamp range.
        for (int i = 30; i <= 200; i += 34) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(i + "");
            axisValues.add(axisValue);
        }
        axisY.setValues(axisValues);
        data.setAxisYLeft(axisY);

        // Touch handling is turned off and scrolling disabled, so the chart is static.
        hdc_linechar_electrocardio_graph.setInteractive(false);
        hdc_linechar_electrocardio_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_electrocardio_graph.setMaxZoom((float) 0.0);//最大放大比例
        hdc_linechar_electrocardio_graph.setScrollEnabled(false); //水平
        hdc_linechar_electrocardio_graph.setLineChartData(data);
        hdc_linechar_electrocardio_graph.setVisibility(View.VISIBLE);
        // The maximum viewport is read after setLineChartData, so its left and right follow the
        // new points. Only top and bottom are then fixed to 200 and 30, so clamped values sit
        // exactly on the chart edges.
        Viewport v = hdc_linechar_electrocardio_graph.getMaximumViewport();
        v.set(v.left, 200, v.right, 30);   // Y轴上下限
        hdc_linechar_electrocardio_graph.setMaximumViewport(v);
        // Setting the current viewport to the same rectangle makes the whole fixed range visible
        // at once.
        hdc_linechar_electrocardio_graph.setCurrentViewport(v);
    }

    //月折线图显示 数据
    private void setMonthDataGraph(List<QueryHeartRateByHistory> queryHeartRateByHistorieList) {
        // Same construction as the week series, but with one entry per day across a longer span
        // and day-of-month labels.
        if (!"".equals(queryHeartRateByHistorieList) && !"null".equals(queryHeartRateByHistorieList)) {
            JSONArray resultArray = new JSONArray();
            try {
                // Thirty-two days are built (offsets 0 through -31), although the request asks for
                // count "30".
                for (int i = 0; i < 32; i++) {
                    JSONObject temp = new JSONObject();
                    String tempDate = DateUtil.getStrDate(-i);  //i天前的日期
                    temp.put("date", tempDate);
                    boolean state = false;
                    // The same rules as the week chart apply: the last matching record wins,
                    // values are clamped to 30 to 200, and a missing day is plotted at 30.0.
                    for (QueryHeartRateByHistory queryHeartRateByHistory : queryHeartRateByHistorieList) {
                        String date = queryHeartRateByHistory.getDate();
                        if (tempDate.equals(date)) {
                            if (Double.parseDouble(queryHeartRateByHistory.getHeart_rate()) < Double.parseDouble("30.0")) {
                                temp.put("high", "30.0");
                            } else if (Double.parseDouble(queryHeartRateByHistory.getHeart_rate()) > Double.parseDouble("200.0")) {
                                temp.put("high", "200.0");
                            } else {
                                temp.put("high", queryHeartRateByHistory.getHeart_rate());
                            }
                            state = true;
                        }
                    }
                    if (!state) {
                        temp.put("high", "30.0");
                    }
                    resultArray.put(temp);
                }
            } catch (JSONException e) {

            }

            mAxisXValues = new ArrayList<>();
            mPointValues1 = new ArrayList<>();
            for (int i = 0; i < resultArray.length(); i++) {
                try {
                    // Reversed in the same way, so the oldest day is leftmost and the offset-0 day
                    // is at x = 31.
                    JSONObject tempObj = resultArray.getJSONObject(resultArray.length() - 1 - i);
                    String tempDate = (String) tempObj.get("date");
                    String high = (String) tempObj.get("high");
                    // substring(8) keeps only the characters after "yyyy-MM-", that is the
                    // two-digit day.
                    mAxisXValues.add(new AxisValue(i).setLabel(tempDate.substring(8, tempDate.length())+"日"));  //去日期前缀 2017-06-04  只显示04
                    mPointValues1.add(new PointValue(i, Float.parseFloat(high)));  //有多少天，显示多少个点
                } catch (Exception e) {

                }
            }
            // Renders the series that was just built.
            initLineChartMonth();
        }
    }

    //月折线图显示  折线图
    private void initLineChartMonth() {
        // Identical to initLineChartWeek except that x-axis labels may use up to 5 characters,
        // fitting the two-digit day plus the 日 suffix.
        Line line = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        int points = 2;   //拐角 大小
        line.setPointRadius(points);
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);  //x轴字符是否斜着
        axisX.setTextColor(Color.parseColor("#777777"));//x文字颜色
        axisX.setTextSize(11); //x轴字符大小
        axisX.setMaxLabelChars(5); //x轴字符最大数目
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);
        data.setAxisXBottom(axisX);

        Axis axisY = new Axis().setHasLines(true);//y轴属性
        axisY.setTextColor(Color.parseColor("#777777"));//y文字颜色
        axisY.setMaxLabelChars(4);
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        // Same six y labels as the week chart, from 30 to 200 in steps of 34.
        for (int i = 30; i <= 200; i += 34) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(i + "");
            axisValues.add(axisValue);
        }
        axisY.setValues(axisValues);
        data.setAxisYLeft(axisY);


        hdc_linechar_electrocardio_graph.setInteractive(false);
        hdc_linechar_electrocardio_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_electrocardio_graph.setMaxZoom((float) 0.0);//最大放大比例
        hdc_linechar_electrocardio_graph.setScrollEnabled(false); //水平
        hdc_linechar_electrocardio_graph.setLineChartData(data);
        hdc_linechar_electrocardio_graph.setVisibility(View.VISIBLE);
        Viewport v = hdc_linechar_electrocardio_graph.getMaximumViewport();
        // Same fixed vertical range as the other charts, so a switch between ranges keeps the y
        // scale.
        v.set(v.left, 200, v.right, 30);   // Y轴上下限
        hdc_linechar_electrocardio_graph.setMaximumViewport(v);
        hdc_linechar_electrocardio_graph.setCurrentViewport(v);
    }


    /*年度的折线图显示*/
    private void setYearDataGraph(List<QueryHeartRateByHistory> queryHeartRateByHistorieList) {
        // Builds one entry per month instead of per day, using DateUtil.mgetStrDate for the date
        // keys.
        if (!"".equals(queryHeartRateByHistorieList) && !"null".equals(queryHeartRateByHistorieList)) {
            JSONArray resultArray = new JSONArray();
            try {
                // Fourteen months are built (offsets 0 through -13), although the request asks for
                // count "12".
                for (int i = 0; i < 14; i++) {

                    JSONObject temp = new JSONObject();
                    String tempDate = DateUtil.mgetStrDate(-i);  //i个月前的日期
                    temp.put("date", tempDate);
                    boolean state = false;
                    // Monthly records are matched against the month string in the same way: the
                    // last match wins, values are clamped, and a missing month is plotted at 30.0.
                    for (QueryHeartRateByHistory queryHeartRateByHistory : queryHeartRateByHistorieList) {
                        String date = queryHeartRateByHistory.getDate();
                        if (tempDate.equals(date)) {
                            if (Double.parseDouble(queryHeartRateByHistory.getHeart_rate()) < Double.parseDouble("30.0")) {
                                temp.put("high", "30.0");
                            } else if (Double.parseDouble(queryHeartRateByHistory.getHeart_rate()) > Double.parseDouble("200.0")) {
                                temp.put("high", "200.0");
                            } else {
                                temp.put("high", queryHeartRateByHistory.getHeart_rate());
                            }
                            state = true;
                        }
                    }
                    if (!state) {
                        temp.put("high", "30.0");
                    }
                    resultArray.put(temp);
                }
            } catch (JSONException e) {

            }


            mAxisXValues = new ArrayList<>();
            mPointValues1 = new ArrayList<>();
            for (int i = 0; i < resultArray.length(); i++) {
                try {
                    // The oldest month is leftmost. With 14 entries, the offset-0 month lands at x
                    // = 13.
                    JSONObject tempObj = resultArray.getJSONObject(resultArray.length() - 1 - i);
                    String tempDate = (String) tempObj.get("date");
                    String high = (String) tempObj.get("high");
                    // substring(4) drops the first four characters of the month string before the
                    // 月 suffix is appended.
                    mAxisXValues.add(new AxisValue(i).setLabel(tempDate.substring(4, tempDate.length())+"月"));  //去掉前4位的年份，只显示月份
                    mPointValues1.add(new PointValue(i, Float.parseFloat(high)));

                } catch (Exception e) {

                }

            }

            // Called only after the month series replaces the previous lists.
            initLineChartYear();
        }
    }


    //年度的折线图显示   折线图
    private void initLineChartYear() {
        // Same line style and y ticks as the other two charts. The x labels are limited to 3
        // characters and the y labels allow 7.
        Line line = new Line(mPointValues1).setColor(Color.parseColor("#81c368"));
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        int points = 2;     //拐角 大小
        line.setPointRadius(points);
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);  //x轴字符是否斜着
        axisX.setTextColor(Color.parseColor("#777777"));//x文字颜色
        axisX.setTextSize(11); //x轴字符大小
        axisX.setMaxLabelChars(3); //x轴字符最大数目
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);
        data.setAxisXBottom(axisX);

        Axis axisY = new Axis().setHasLines(true);//y轴属性
        axisY.setTextColor(Color.parseColor("#777777"));//y文字颜色
        // A wider label allowance than the week and month charts (4), though the tick labels are
        // the same numbers.
        axisY.setMaxLabelChars(7);
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        for (int i = 30; i <= 200; i += 34) {
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(i + "");
            axisValues.add(axisValue);
        }
        axisY.setValues(axisValues);
        data.setAxisYLeft(axisY);


        hdc_linechar_electrocardio_graph.setInteractive(false);
        hdc_linechar_electrocardio_graph.setZoomType(ZoomType.HORIZONTAL);
        hdc_linechar_electrocardio_graph.setMaxZoom((float) 0.0);//最大放大比例
        hdc_linechar_electrocardio_graph.setScrollEnabled(false); //水平
        hdc_linechar_electrocardio_graph.setLineChartData(data);
        hdc_linechar_electrocardio_graph.setVisibility(View.VISIBLE);
        Viewport v = hdc_linechar_electrocardio_graph.getMaximumViewport();
        // Fixing 200 as top and 30 as bottom overrides whatever y range the data alone would
        // produce.
        v.set(v.left, 200, v.right, 30);   // Y轴上下限
        hdc_linechar_electrocardio_graph.setMaximumViewport(v);
        hdc_linechar_electrocardio_graph.setCurrentViewport(v);
    }


}
