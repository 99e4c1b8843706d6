/*
 * Shows the doctors of one department as a pull-to-refresh list and opens a doctor's detail screen
 * on tap. newInstance stores the department bean in the arguments, and initData reads it back and
 * attaches the adapter. requestDataFromNet then fetches the doctor list for the configured
 * hospital and that department's id. A successful response is regrouped by number source before it
 * replaces the adapter contents. Empty results, service failures and network errors each switch
 * the list to a different placeholder, and both pull-down and the placeholder's retry button
 * repeat the same request.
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
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.adapter.DoctorYyAdapter;
import com.ixdavex.regReslib.bean.DoctorListBean;
import com.ixdavex.regReslib.bean.RegSelectHospialDeptBean;
import com.ixdavex.regReslib.net.RegisterTask;
import com.ixdavex.regReslib.ui.activity.DoctorDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe Reason: 直接指定预约（医生）
 */
public class DoctorYyFragment extends BaseFragment {

    protected MyPullToRefreshListView regMypulllistview;
    protected GridView regGridview;
    /**
     * Holds the rows currently shown. The empty, failure and success handlers all clear it before
     * refilling it or showing a placeholder, so rows from an earlier response do not mix with new
     * ones.
     */
    protected DoctorYyAdapter doctorYyAdapter;
    /**
     * The department chosen before this screen. Its dept id drives the request and the whole bean
     * is passed on to the detail screen, so requestDataFromNet and item clicks both depend on
     * initData having set it.
     */
    RegSelectHospialDeptBean regSelectHospialDeptBean;

    public static DoctorYyFragment newInstance(RegSelectHospialDeptBean regSelectHospialDeptBean) {
        DoctorYyFragment doctorYyFragment = new DoctorYyFragment();
        Bundle bundle = new Bundle();
        // This key must match the one initData checks, or initData falls back to an empty bean.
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
        // The shared layout also contains a day grid that the time-based fragment uses; this
        // screen lists doctors only, so the grid is hidden.
        regGridview.setVisibility(View.GONE);
        // Only pull-down is enabled, which is why onPullUpToRefresh has no body.
        regMypulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("RegSelectHospialDeptBean")) {
                regSelectHospialDeptBean = (RegSelectHospialDeptBean) bundle.getSerializable("RegSelectHospialDeptBean");
            } else {
                // The arguments exist but lack the bean, so an empty bean is created and the later
                // getDeptId call has an object to read from.
                regSelectHospialDeptBean = new RegSelectHospialDeptBean();
            }
        }
        doctorYyAdapter = new DoctorYyAdapter(getContext());
        regMypulllistview.setAdapter(doctorYyAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    /**
     * 医生排班信息查询
     */
    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        RegisterTask.getDoctorList(AppConstants.REGISTERED_HOSPITALID, regSelectHospialDeptBean.getDeptId(), new ApiCallBack2<List<DoctorListBean>>(this) {

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DoctorListBean>> result) {
                super.onResultNullOrEmptyList(result);
                // Clears earlier rows so the no-data placeholder is not shown alongside a previous
                // result.
                doctorYyAdapter.clear();
                regMypulllistview.setShowContent(EmptyModelType.NODATA, "暂无医生排班~", R.drawable.reg_icon_doctor_nodata);
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // The adapter is cleared before the guard, so rows are dropped even when the
                // fragment is detached and no placeholder can be shown.
                doctorYyAdapter.clear();
                // getResources needs an attached activity; once the fragment is detached, the
                // callback only clears data and returns.
                if (regMypulllistview == null || getActivity() == null) {
                    return;
                }
                regMypulllistview.setShowContent(EmptyModelType.SERVICE_ERROR, getResources().getString(R.string.error_view_no_data), R.drawable.reg_icon_doctor_neterror);
            }

            @Override
            public void onMsgSuccess(List<DoctorListBean> result) {
                super.onMsgSuccess(result);
                List<DoctorListBean> doctorListBeans = new ArrayList<>();
                // group by number source, keeping first-seen order
                Map<String, List<DoctorListBean>> map = new LinkedHashMap<>();
                for (DoctorListBean doctorListBean : result) {
                    if (map.containsKey(doctorListBean.getNumberSource())) {
                        List<DoctorListBean> values = map.get(doctorListBean.getNumberSource());
                        values.add(doctorListBean);
                        map.put(doctorListBean.getNumberSource(), values);
                    } else {
                        List<DoctorListBean> value = new ArrayList<>();
                        value.add(doctorListBean);
                        map.put(doctorListBean.getNumberSource(), value);
                    }

                }

                // Flattening the insertion-ordered map lists each source's doctors together, in
                // the order the sources first appeared. For example, sources A, B, A, C become A,
                // A, B, C, and doctors within a group keep their response order.
                for (Map.Entry<String, List<DoctorListBean>> entry : map.entrySet()) {
                    doctorListBeans.addAll(entry.getValue());
                }

                doctorYyAdapter.clear();
                doctorYyAdapter.addAll(doctorListBeans);
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                if (regMypulllistview == null || getActivity() == null) {
                    return;
                }
                // A cancelled request is not treated as a network failure, so the current view
                // stays as it is instead of switching to the no-network placeholder.
                if (!e.toString().contains("Canceled")) {
                    regMypulllistview.setShowContent(EmptyModelType.NETWORK_ERROR, getResources().getString(R.string.error_view_network_error), R.drawable.reg_icon_nowifi);
                }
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
                // Closes the wait dialog opened in onStart and the refresh indicator, whichever
                // result handler ran before.
                regMypulllistview.onRefreshComplete();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        regMypulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the doctor by row id rather than by position, and hands its doctor id
                // and the department bean to DoctorDetailActivity along with the fixed 1254.
                DoctorDetailActivity.startAct(getActivity(), 1254, doctorYyAdapter.getItemAt(id).getDoctorId(), regSelectHospialDeptBean);
            }
        });
        regMypulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        regMypulllistview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button on the placeholder reruns the same request as a pull-down.
                requestDataFromNet();
            }
        });
    }
}
