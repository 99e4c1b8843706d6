/*
 * Shows the patient's name and masked ID above a pull-to-refresh list of doctors, loaded with
 * ReviewTask.getRevisDoctorList for the stored patient ID and deptId, and opens a chat with a
 * doctor who is online. initData picks how to start: with isRight true it loads the list directly;
 * otherwise it first calls saveIdCardNo with the stored name and ID and loads only if an
 * outpatient number comes back, else it shows the no-data panel. The edit icon opens
 * ReviewBindActivity with request code 111, and a matching 111 result refreshes the header and
 * reloads. Each successful load is also cached as JSON in UserDao.
 */
package com.valdevia.internet.patient.ui.activity.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.easeui.controller.EaseUI;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.ReviewDoctorListAdapter;
import com.valdevia.internet.patient.bean.ReviewDoctorListBaen;
import com.valdevia.internet.patient.bean.ReviewSaveIdcard;
import com.valdevia.internet.patient.net.ReviewTask;
import com.valdevia.internet.patient.ui.activity.ChatActivity;

public class ReviewDoctorListActivity extends BaseTitleActivity implements View.OnClickListener {

    //列表显示区域
    protected MyPullToRefreshListView listview;
    //内容区域
    protected LinearLayout layout;
    //数据页面
    protected LinearLayout llData;
    //姓名
    protected TextView tvName;
    //身份证
    protected TextView tvIdcard;
    //编辑
    protected ImageView ivEdit;
    //说明
    protected ImageView ivNotice;
    //无数据页面
    protected LinearLayout llNodata;
    private ReviewDoctorListAdapter adapter;
    /**
     * Set by ReviewBindActivity once the card is verified; when false, initData verifies through
     * saveIdCardNo before loading.
     */
    private boolean isRight = false;
    private String deptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_doctor_list);
        setTopTxt("健康咨询");
    }

    @Override
    public void initView() {
        super.initView();
        listview = (MyPullToRefreshListView) findViewById(R.id.listview);
        layout = (LinearLayout) findViewById(R.id.layout);
        llData = (LinearLayout) findViewById(R.id.llData);
        llNodata = (LinearLayout) findViewById(R.id.llNodata);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdcard = (TextView) findViewById(R.id.tv_idcard);
        ivEdit = (ImageView) findViewById(R.id.iv_edit);
        ivEdit.setOnClickListener(this);
        ivNotice = (ImageView) findViewById(R.id.iv_notice);
        ivNotice.setOnClickListener(this);
        // The content stays hidden until a load succeeds or saveIdCardNo finds no card, so an
        // empty header never flashes first.
        layout.setVisibility(View.GONE);
        // Only pull-down is enabled, and the pull-up callback is empty, so the list is a single
        // page reloaded from the top.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initListener() {
        super.initListener();
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting page index 1 makes onMsgSuccess reset the adapter before adding rows, so
                // a refresh replaces the list instead of adding to it.
                adapter.setPageIndex(1);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button in the empty or error view clears the adapter first, so the
                // reload starts from an empty list.
                adapter.reset();
                getData();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReviewDoctorListBaen.DoctorList data = adapter.getItemAt(id);
                // Only an isOnline value of "1" opens a chat; any other value shows the offline
                // toast.
                if (StringUtils.isEqual("1", data.getIsOnline()))
                    toChat(data.getDoctorId(), data.getDoctorName(), data.getMainUserId());
                else
                    PopupUtil.toast("医生离线，暂不可发起咨询");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        tvName.setText(UserDao.getPatientName());
        String idCardNumber = UserDao.getCertificateId();
        try {
            // Keeps the first and last three of 18 digits, e.g. 123456789012345678 becomes
            // 123************678; a number with an X check digit doesn't match and stays unmasked,
            // and a null ID throws inside the try, leaving the text unchanged.
            tvIdcard.setText(idCardNumber.replaceAll("(\\d{3})\\d{12}(\\d{3})", "$1************$2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is created before either load path runs, because getData's callbacks read
        // and reset it.
        adapter = new ReviewDoctorListAdapter(this);
        listview.setAdapter(adapter);
        isRight = getIntent().getBooleanExtra("isRight", false);
        deptId = getIntent().getStringExtra("deptId");
        if (isRight)
            getData();
        else
            saveIdCardNo();
    }

    private void toChat(String doctorId, String doctorName, String mainUserId) {
        // EaseUI is initialised and given the patient ID as its current user each time before the
        // chat opens; the incoming extras are copied and the doctor's IDs and name are added.
        EaseUI.getInstance().init(ReviewDoctorListActivity.this);
        EaseUI.getInstance().setCurrentUserName(UserDao.getPatientId());
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("userId", doctorId);
        intent.putExtra("ixdavex_userId", mainUserId);
        intent.putExtra("userName", doctorName);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 111: the request code set by the edit icon and the result
        // ReviewBindActivity sends for type 1. The header is refilled from UserDao, which the bind
        // screen has just updated.
        if (requestCode == 111 && resultCode == 111) {
            tvName.setText(UserDao.getPatientName());
            tvIdcard.setText(UserDao.getCertificateId());
            // The data panel is shown again in case saveIdCardNo had switched to the no-data
            // panel.
            llData.setVisibility(View.VISIBLE);
            llNodata.setVisibility(View.GONE);
            adapter.reset();
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_edit) {
            ReviewBindActivity.startForResult(this, 111, 1);
        } else if (v.getId() == R.id.iv_notice) {
            ReviewNoticeActivity.startToFinish(this, false);
        }
    }

    private void getData() {
        // Uses the stored patient ID and deptId, which is null when the intent didn't carry one.
        ReviewTask.getRevisDoctorList(UserDao.getPatientId(), deptId,new ApiCallBack2<ReviewDoctorListBaen>(this) {
            @Override
            public void onMsgSuccess(ReviewDoctorListBaen data) {
                super.onMsgSuccess(data);
                UserDao.setReviewDoctorListBaen(GsonUtil.toJson(data));
                layout.setVisibility(View.VISIBLE);
                llData.setVisibility(View.VISIBLE);
                llNodata.setVisibility(View.GONE);
                listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // On page 1 the old rows are dropped before the new page is added.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(data.getDoctorList());
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<ReviewDoctorListBaen> result) {
                super.onResultNullOrEmptyList(result);
                // With an empty reply, the no-data view appears only if nothing is left in the
                // adapter after the optional page-1 reset.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getCount() == 0) {
                    listview.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_default), R.drawable.icon_app_nodata);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                // With no rows on screen, a full error view with a retry button replaces the list;
                // otherwise a toast is shown and the existing rows stay.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listview.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // A network error follows the same rule as a service error, but with the network
                // error view and message.
                if (adapter.getCount() == 0) {
                    listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    listview.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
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
                // The pull-to-refresh indicator is closed together with the wait dialog, so
                // neither stays open after the request ends.
                listview.onRefreshComplete();
                hideWaitDialog();
            }
        });
    }

    /**
     * Runs only when isRight is false: it re-checks the stored name and ID against the clinic card
     * and saves the returned outpatient number before loading.
     */
    private void saveIdCardNo() {
        ReviewTask.saveIdCardNo(UserDao.getPatientName(), UserDao.getCertificateId(), new ApiCallBack2<ReviewSaveIdcard>(this) {

            @Override
            public void onMsgSuccess(ReviewSaveIdcard data) {
                super.onMsgSuccess(data);
                if (StringUtils.isNotBlank(data.getOutpatientNumber())) {
                    UserDao.setOutpatientNumber(data.getOutpatientNumber());
                    getData();
                } else {
                    // No card was found, so the content shows the no-data panel instead of the
                    // list, and the doctor list is not requested.
                    layout.setVisibility(View.VISIBLE);
                    llData.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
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
            }
        });
    }
}
