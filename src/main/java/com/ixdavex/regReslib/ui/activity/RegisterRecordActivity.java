/*
 * Shows the current patient's appointments as a paged pull-to-refresh list. Tapping a row opens
 * the detail screen with request code 524. When that screen reports a cancel, the list reloads
 * from the first page and the result is passed on to this screen's own caller. Pulling down
 * reloads from page 1 and pulling up fetches the next page. The list's pull mode is switched to
 * pull-down only once everything is loaded, an empty page arrives, or the server fails.
 */
package com.ixdavex.regReslib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.adapter.RegisterRecordAdapter;
import com.ixdavex.regReslib.bean.RegisterRecordBean;
import com.ixdavex.regReslib.net.RegisterTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * 功能：电子预约单页面
 *
 */
public class RegisterRecordActivity extends BaseTitleActivity {

	protected MyPullToRefreshListView regMypulllistview;
	RegisterRecordAdapter adapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 524 must match the request code passed to startAct in the item click listener.
		if (requestCode == 524
				&& resultCode == Activity.RESULT_OK) {
			// The result is passed upward so that this screen's caller also knows an appointment
			// was cancelled.
			setResult(Activity.RESULT_OK);
			getRegisterRecordPageList(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_activity_pulllistview);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void initView() {
		super.initView();
		regMypulllistview = (MyPullToRefreshListView) findViewById(R.id.reg_mypulllistview);
		regMypulllistview.setMode(PullToRefreshBase.Mode.BOTH);

		setTopTxt("预约单");

	}

	@Override
	public void initListener() {
		super.initListener();
		regMypulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The record is looked up by the row id, not by position, and its hospital id and
				// appointment number are passed to the detail screen.
				RegisterRecordBean bean = adapter.getItemAt(id);
				RegisterDetailActivity.startAct(RegisterRecordActivity.this, 524,bean.getHospitalId(),bean.getRegisterNo());
			}
		});
		regMypulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getRegisterRecordPageList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getRegisterRecordPageList(false);
			}
		});
		regMypulllistview.setBtnAgainFreshListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getRegisterRecordPageList(true);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		adapter = new RegisterRecordAdapter(this);
		regMypulllistview.setAdapter(adapter);
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		getRegisterRecordPageList(true);
	}

	/**
	 * 获取预约记录分页列表
	 * @param isRefresh
	 */
	public void getRegisterRecordPageList(final boolean isRefresh) {
		// A refresh restarts at page 1 and re-enables loading more. The adapter is emptied only
		// when the response arrives, so the old rows stay visible until then.
		if (isRefresh) {
			adapter.setPageIndex(1);
			regMypulllistview.setMode(PullToRefreshBase.Mode.BOTH);
		}
		RegisterTask.getRegisterRecordPageList(UserDao.getPatientId(), adapter.getPageSize(), adapter.getPageIndex(), new ApiCallBack2<List<RegisterRecordBean>>(this) {
			@Override
			public void onMsgSuccess(List<RegisterRecordBean> beans) {
				super.onMsgSuccess(beans);
				if (isRefresh) {
					adapter.reset();
				}
				adapter.addPageSync(beans);
				// Once the adapter reports that all pages are loaded, only pull-down is allowed,
				// so no further page requests are made.
				if (adapter.isAllLoaded()) {
					regMypulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					regMypulllistview.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}

			@Override
			public void onResultNullOrEmptyList(ApiResult<List<RegisterRecordBean>> result) {
				super.onResultNullOrEmptyList(result);
				if (isRefresh) {
					adapter.reset();
				}
				// The no-data view is shown only when no rows remain. An empty later page keeps
				// the rows already loaded and only stops further paging.
				if (adapter.getCount() <= 0) {
					regMypulllistview.setShowContent(EmptyModelType.NODATA, "暂无预约单~", R.drawable.reg_icon_yuyue_nodata);
				}
				regMypulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

			@Override
			public void onMsgFailure(String msg) {
				super.onMsgFailure(msg);
				// A server failure replaces the list with an error view only when it is empty;
				// otherwise the loaded rows stay and only paging is switched off.
				if (adapter.getCount() <= 0) {
					regMypulllistview.setShowContent(EmptyModelType.SERVICE_ERROR, getResources().getString(R.string.error_view_service_error), R.drawable.reg_icon_doctor_neterror);
				}
				regMypulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

			@Override
			public void onError2(MyException exception) {
				// Unlike the failure case, a network error leaves the pull mode unchanged, so
				// paging can be retried.
				super.onError2(exception);
				if (adapter.getCount() <= 0) {
					regMypulllistview.setShowContent(EmptyModelType.SERVICE_ERROR, getResources().getString(R.string.error_view_network_error), R.drawable.reg_icon_nowifi);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				// Only full refreshes show the wait dialog; page loads rely on the list's own pull
				// indicator.
				if (isRefresh) {
					showWaitDialog();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideWaitDialog();
				// This ends the pull indicator that began the request, whichever way the request
				// finished.
				regMypulllistview.onRefreshComplete();
			}
		});
	}

}
