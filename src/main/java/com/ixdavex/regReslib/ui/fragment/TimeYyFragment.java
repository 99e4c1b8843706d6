/*
 * Lists a department's doctor schedules day by day: a grid of week days from DateWeekUtil selects
 * a day, and the list below shows the doctors scheduled for it. getDoctorListFromNet fetches all
 * schedules in one request. Its success handler rebuilds weekmap, which maps a day string to that
 * day's doctors. Both the response handler and grid clicks read weekmap to fill the list, so
 * changing the day needs no new request. Each row has morning and afternoon buttons whose
 * listeners pick the matching schedule entry and open AddYYActivity. initData must run before any
 * request or click, because it creates the adapters, the week list and weekmap.
 */
package com.ixdavex.regReslib.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.bean.CalanderWeekBean;
import com.ixdavex.bybaselib.listener.AdapterListener;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.DateWeekUtil;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.adapter.DoctorYyTimeAdapter;
import com.ixdavex.regReslib.adapter.WeeksAdapter;
import com.ixdavex.regReslib.bean.MesScheduleResponseBean;
import com.ixdavex.regReslib.bean.RegDoctorBean;
import com.ixdavex.regReslib.bean.RegSelectHospialDeptBean;
import com.ixdavex.regReslib.net.RegisterTask;
import com.ixdavex.regReslib.ui.activity.AddYYActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * @describe Reason: 直接指定预约（时间）
 */
public class TimeYyFragment extends BaseFragment {

    protected GridView regGridview;
    protected MyPullToRefreshListView regMypulllistview;

    protected WeeksAdapter weeksAdapter;
    /**
     * The week days shown in the grid. A grid item's id is used as an index into this list, so the
     * list must stay in the same order as the items added to weeksAdapter.
     */
    protected List<CalanderWeekBean> calanderWeekBeans;
    private RegSelectHospialDeptBean regSelectHospialDeptBean;
    /**
     * Keys come from CalanderWeekBean.getData on the grid side and from getAppointmentDay on the
     * response side. A day's doctors appear only when both strings are written the same way. The
     * whole map is replaced on each successful response.
     */
    Map<String, List<RegDoctorBean>> weekmap;
    private DoctorYyTimeAdapter doctorYyTimeAdapter;

    public static TimeYyFragment newInstance(RegSelectHospialDeptBean regSelectHospialDeptBean) {
        TimeYyFragment doctorYyFragment = new TimeYyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RegSelectHospialDeptBean", regSelectHospialDeptBean);
        doctorYyFragment.setArguments(bundle);
        return doctorYyFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.reg_fragment_doctoryy;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        regMypulllistview = (MyPullToRefreshListView) view.findViewById(R.id.reg_mypulllistview);
        regGridview = (GridView) view.findViewById(R.id.reg_gridview);
        // The grid stays visible here because it is the day selector.
        regMypulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("RegSelectHospialDeptBean")) {
            regSelectHospialDeptBean = (RegSelectHospialDeptBean) bundle.getSerializable("RegSelectHospialDeptBean");
        }
        try {
            calanderWeekBeans = DateWeekUtil.getWeekDate();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        weeksAdapter = new WeeksAdapter(getContext());
        weeksAdapter.addAll(calanderWeekBeans);
        // The first week day starts selected, so the first response fills the list for that day.
        weeksAdapter.selectData(calanderWeekBeans.get(0).getData());
        regGridview.setAdapter(weeksAdapter);

        doctorYyTimeAdapter = new DoctorYyTimeAdapter(getContext());
        regMypulllistview.setAdapter(doctorYyTimeAdapter);

        // Starts empty, so a grid click before the first response shows the no-data view instead
        // of finding no map.
        weekmap = new HashMap<>();
        doctorYyTimeAdapter.setAmlistener(new AdapterListener() {
            @Override
            public void onClick(int position) {
                MesScheduleResponseBean schedule = new MesScheduleResponseBean();
                // Scans every schedule entry of the row's doctor. If several entries have the
                // session name 上午, the last one wins; if none does, a new empty
                // MesScheduleResponseBean is passed on.
                for (MesScheduleResponseBean mesScheduleResponseBean : doctorYyTimeAdapter.getItemAt(position).getMesScheduleResponse()) {
                    if ("上午".equals(mesScheduleResponseBean.getSessionName())) {
                        schedule = mesScheduleResponseBean;
                    }
                }
                // Hands the tapped doctor, the department and the chosen session to AddYYActivity
                // with the fixed 1254.
                AddYYActivity.startAct(getActivity(),
                        1254,
                        regSelectHospialDeptBean,
                        doctorYyTimeAdapter.getItemAt(position),
                        schedule);
            }
        });
        doctorYyTimeAdapter.setPmlistener(new AdapterListener() {
            @Override
            public void onClick(int position) {
                MesScheduleResponseBean schedule = new MesScheduleResponseBean();
                // Same lookup as the morning listener, but matching the 下午 session.
                for (MesScheduleResponseBean mesScheduleResponseBean : doctorYyTimeAdapter.getItemAt(position).getMesScheduleResponse()) {
                    if ("下午".equals(mesScheduleResponseBean.getSessionName())) {
                        schedule = mesScheduleResponseBean;
                    }
                }
                AddYYActivity.startAct(getActivity(),
                        1254,
                        regSelectHospialDeptBean,
                        doctorYyTimeAdapter.getItemAt(position),
                        schedule);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        getDoctorListFromNet();
    }

    @Override
    public void initListener() {
        super.initListener();
        regGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid id doubles as the index into calanderWeekBeans. Selecting a day here
                // also makes it the day the next response displays.
                weeksAdapter.selectData(calanderWeekBeans.get((int) id).getData());
                if (!weekmap.containsKey(calanderWeekBeans.get((int) id).getData())) {
                    // Registering an empty list for a missing day means the following get always
                    // returns a list. A day absent from the response therefore shows zero rows and
                    // then the no-data view.
                    weekmap.put(calanderWeekBeans.get((int) id).getData(), new ArrayList<RegDoctorBean>());
                }
                doctorYyTimeAdapter.clear();
                doctorYyTimeAdapter.addAll(weekmap.get(calanderWeekBeans.get((int) id).getData()));
                if (doctorYyTimeAdapter.getCount() == 0) {
                    regMypulllistview.setShowContent(EmptyModelType.NODATA, "暂无医生排班~", R.drawable.reg_icon_doctor_nodata);
                }
            }
        });

        regMypulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        //下拉刷新列表全部医生信息
        regMypulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Calls the fetch directly, without the super.requestDataFromNet step that
                // requestDataFromNet runs first.
                getDoctorListFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * 请求医生信息
     */
    public void getDoctorListFromNet() {
        // One request covers every day; the grouping into days happens on the client in
        // onMsgSuccess.
        RegisterTask.getDoctorScheduleList(AppConstants.REGISTERED_HOSPITALID, regSelectHospialDeptBean.getDeptId(), "", new ApiCallBack2<List<RegDoctorBean>>(this) {

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<RegDoctorBean>> result) {
                super.onResultNullOrEmptyList(result);
                doctorYyTimeAdapter.clear();
                regMypulllistview.setShowContent(EmptyModelType.NODATA, "暂无医生排班~", R.drawable.reg_icon_doctor_nodata);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                doctorYyTimeAdapter.clear();
                if (regMypulllistview == null || getActivity() == null) {
                    return;
                }
                regMypulllistview.setShowContent(EmptyModelType.SERVICE_ERROR, getResources().getString(R.string.error_view_no_data), R.drawable.reg_icon_doctor_neterror);
            }

            @Override
            public void onMsgSuccess(List<RegDoctorBean> result) {
                super.onMsgSuccess(result);
                // Rebuilt from scratch so doctors from an earlier response, or days it no longer
                // returns, do not linger.
                weekmap = new HashMap<>();
                for (RegDoctorBean regDoctorBean : result) {
                    // Each doctor is filed under the appointment day of its first schedule entry;
                    // doctors with an empty schedule list are skipped.
                    if (regDoctorBean.getMesScheduleResponse().isEmpty()) {
                        continue;
                    }
                    // Because only get(0) is used, a doctor with entries on several days is listed
                    // under its first entry's day alone.
                    if (weekmap.containsKey(regDoctorBean.getMesScheduleResponse().get(0).getAppointmentDay())) {
                        List<RegDoctorBean> value = weekmap.get(regDoctorBean.getMesScheduleResponse().get(0).getAppointmentDay());
                        value.add(regDoctorBean);
                        weekmap.put(regDoctorBean.getMesScheduleResponse().get(0).getAppointmentDay(), value);
                    } else {
                        List<RegDoctorBean> value = new ArrayList<>();
                        value.add(regDoctorBean);
                        weekmap.put(regDoctorBean.getMesScheduleResponse().get(0).getAppointmentDay(), value);
                    }

                }

                // within each day, group doctors by number source
                for (Map.Entry<String, List<RegDoctorBean>> entry : weekmap.entrySet()) {
                    // bySource is a HashMap, so each source's doctors stay together but the groups
                    // come out in no defined order. For example, sources X, Y, X may yield X, X, Y
                    // or Y, X, X.
                    List<RegDoctorBean> value = new ArrayList<>();
                    Map<String, List<RegDoctorBean>> bySource = new HashMap<>();
                    for (RegDoctorBean regDoctorBean : entry.getValue()) {
                        if (bySource.containsKey(regDoctorBean.getNumberSource())) {
                            List<RegDoctorBean> v = bySource.get(regDoctorBean.getNumberSource());
                            v.add(regDoctorBean);
                            bySource.put(regDoctorBean.getNumberSource(), v);
                        } else {
                            List<RegDoctorBean> v = new ArrayList<>();
                            v.add(regDoctorBean);
                            bySource.put(regDoctorBean.getNumberSource(), v);
                        }

                    }
                    for (Map.Entry<String, List<RegDoctorBean>> group : bySource.entrySet()) {
                        value.addAll(group.getValue());
                    }
                    // Replacing the value of an existing key is not a structural change to the
                    // HashMap, so this put inside the entrySet loop does not raise
                    // ConcurrentModificationException.
                    weekmap.put(entry.getKey(), value);
                }
                // Guarantees the selected day has an entry, so a day the response did not mention
                // shows an empty list.
                if (!weekmap.containsKey(weeksAdapter.getSelectData())) {
                    weekmap.put(weeksAdapter.getSelectData(), new ArrayList<RegDoctorBean>());
                }
                doctorYyTimeAdapter.clear();
                if (weekmap.containsKey(weeksAdapter.getSelectData())) {
                    doctorYyTimeAdapter.addAll(weekmap.get(weeksAdapter.getSelectData()));
                } else {
                    doctorYyTimeAdapter.addAll(new HashSet<RegDoctorBean>());
                }
                // The placeholder appears when no doctor's first schedule entry falls on the
                // selected day.
                if (doctorYyTimeAdapter.getCount() == 0) {
                    regMypulllistview.setShowContent(EmptyModelType.NODATA, "暂无医生排班~", R.drawable.reg_icon_doctor_nodata);
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (regMypulllistview == null || getActivity() == null) {
                    return;
                }
                // The list rows are left in place; only the placeholder changes.
                regMypulllistview.setShowContent(EmptyModelType.NETWORK_ERROR, getResources().getString(R.string.error_view_network_error), R.drawable.reg_icon_doctor_neterror);
            }

            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Closes the wait dialog opened in onStart and ends the pull-down indicator,
                // whichever result handler ran before.
                regMypulllistview.onRefreshComplete();
            }
        });
    }
}
