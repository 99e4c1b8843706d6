/*
 * Shows the patient's consultations with doctors as a paged pull-to-refresh list of 20 rows per
 * page, and opens a chat when a row is tapped. initData registers for EventBus events and creates
 * the adapter, which holds both the rows and the current page index. onResume, pull-down and an
 * incoming message event reset the index to 1 before loading, while pull-up loads with the index
 * as it stands. getData's callbacks clear the list when a page-1 response arrives and append rows
 * otherwise, then turn pull-up on or off depending on whether the adapter reports that everything
 * is loaded. Errors replace the list with an error view only when it is empty, and show a toast
 * otherwise.
 */
package com.valdevia.internet.patient.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.easeui.controller.EaseUI;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.ConsultDoctorListAdapter;
import com.valdevia.internet.patient.bean.CustomMyDoctorChat;
import com.valdevia.internet.patient.eventbus.ReceiveMessageEvent;
import com.valdevia.internet.patient.net.DoctorTask;
import com.valdevia.internet.patient.ui.activity.ChatActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述:我的咨询
 */
public class MyConsultationFragment extends BaseFragment {
    private MyPullToRefreshListView ptr_listview;
    /**
     * Created in initData; onResume, the listeners and getData all dereference it, so they depend
     * on initData having run first.
     */
    private ConsultDoctorListAdapter adapter;


    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment always reloads from the first page, so the list shows the
        // current state instead of extending a later page.
        adapter.setPageIndex(1);
        getData();
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        ptr_listview = view.findViewById(R.id.listview);

    }

    @Override
    public void initListener() {
        super.initListener();
        ptr_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter.setPageIndex(1);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the current page index, so loading continues from where the adapter's
                // paging stands.
                getData();
            }
        });
        ptr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id is used as the adapter index to get the tapped conversation.
                CustomMyDoctorChat chat = (CustomMyDoctorChat) adapter.getItem((int) id);

                chatWithDoctor(chat.getDoctorId(), chat.getDoctorName(), chat.getMainUserId());
            }
        });
        ptr_listview.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button clears the adapter before loading again, so the request starts
                // from an empty list.
                adapter.reset();
                getData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Paired with the unregister call in onDestroy; while registered, onEventMainThread
        // reloads the list on each ReceiveMessageEvent.
        EventBus.getDefault().register(this);

        ListView listview = ptr_listview.getRefreshableView();

        adapter = new ConsultDoctorListAdapter();
        // Matches the page size of 20 that getData sends with each request.
        adapter.setPageSize(20);
        listview.setAdapter(adapter);

    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();

        getData();
    }

    private void getData() {


        DoctorTask.getMyDoctorChatList(UserDao.getPatientId(), adapter.getPageIndex(), 20, new ApiCallBack2<List<CustomMyDoctorChat>>(this) {

            @Override
            public void onStart() {
                super.onStart();
                // The loading view appears only for an empty list, so refreshing existing rows
                // leaves them on screen.
                if (adapter.getCount() == 0) {
                    ptr_listview.setIsLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                ptr_listview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<CustomMyDoctorChat> beans) {
                super.onMsgSuccess(beans);
                // Results that arrive after the fragment is destroyed are ignored, so no views are
                // touched.
                if (MyConsultationFragment.this.isDestroy) {
                    return;
                }
                ptr_listview.setShowContent(EmptyModelType.HIDE_LAYOUT, null, 0);
                // A page-1 result replaces the list; results for later pages are appended to it.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(beans);
                // Once the adapter reports all rows loaded, only pull-down stays enabled;
                // otherwise pull-up may fetch the next page.
                if (adapter.isAllLoaded()) {
                    ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    ptr_listview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<CustomMyDoctorChat>> result) {
                super.onResultNullOrEmptyList(result);
                if (MyConsultationFragment.this.isDestroy) {
                    return;
                }
                // An empty result ends paging; the no-data placeholder appears only if no rows
                // remain after the page-1 reset.
                ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    ptr_listview.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_consult), R.drawable.icon_app_nodata);
                }
            }

            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);

                if (MyConsultationFragment.this.isDestroy) {
                    return;
                }
                // With no rows, a full-screen service error view replaces the list and pull-up is
                // turned off; with rows, a toast appears and the rows stay visible.
                if (adapter.getCount() == 0) {
                    ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ptr_listview.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }

            @Override
            public void onError2(MyException error) {
                super.onError2(error);

                if (MyConsultationFragment.this.isDestroy) {
                    return;
                }
                // Follows the same rule as for service failures, but with the network error view
                // and message.
                if (adapter.getCount() == 0) {
                    ptr_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ptr_listview.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
                }
            }
        });
    }

    /**
     * 跟某个医生进行会话
     */
    private void chatWithDoctor(String doctorId, String doctorName, String ixdavex_userId) {

        // The chat SDK is initialized and given the patient id as its current user before
        // ChatActivity is started.
        EaseUI.getInstance().init(getActivity());// 初始化环信SDK
        EaseUI.getInstance().setCurrentUserName(UserDao.getPatientId());//初始化用户
        // 进入聊天页面
        Intent intent = new Intent(getActivity(), ChatActivity.class);

        intent.putExtra("userId", doctorId);//医生账号
        intent.putExtra("ixdavex_userId", ixdavex_userId);
        intent.putExtra("userName", doctorName);//医生姓名
        intent.putExtra("extra_ifchat", false);
        startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(ReceiveMessageEvent messageEvent) {
        // A new message reloads the list from page 1 through the same path as the first load.
        adapter.setPageIndex(1);
        requestDataFromNet();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.common_pullto_refresh_listview;
    }
}
