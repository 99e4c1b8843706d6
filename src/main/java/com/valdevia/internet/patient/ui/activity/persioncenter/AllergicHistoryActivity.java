/*
 * Lets the current patient view, add and delete their allergy history entries. The patient id and
 * name come from UserDao in initView. getAllergicList loads the whole list into a pull-to-refresh
 * swipe list. A successful add inserts the entry locally with the server's id and date, and
 * swiping a row offers a delete that must be confirmed in a dialog first. needRefresh records
 * whether any add or delete succeeded, and leaving through onBackPressed then returns RESULT_OK.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipemenuListView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.AllergicHistoryAdapter;
import com.valdevia.internet.patient.bean.AddAllergicResult;
import com.valdevia.internet.patient.bean.UserAllergicBean;
import com.valdevia.internet.patient.net.UserTask;

import java.util.List;

/**
 * 过敏史
 */

public class AllergicHistoryActivity extends BaseTitleActivity {

    public static final String EXTRA_LIST = "list";
    /**
     * Null until getParams_2 runs in initView; the swipe menu and the adapter built in initData
     * both depend on it.
     */
    private Context mContext;
    /**
     * Pull-to-refresh wrapper; its inner SwipeMenuListView is kept separately in
     * swipeMenuListView.
     */
    private PullToRefreshSwipemenuListView listview;
    private EditText etAllergic;
    private View layoutAdd;

    private AllergicHistoryAdapter adapter;
    private String patientId;
    private String patientName;
    private SwipeMenuListView swipeMenuListView;
    /**
     * Position of the row waiting for delete confirmation; the delete success handler removes this
     * position from the adapter.
     */
    private int location;

    /**
     * Set after a successful add or delete, so the result tells the caller whether the list
     * changed.
     */
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_allergic_history);
    }


    /**
     * Must run before the views are built, because the swipe menu creator and the add and load
     * requests use these values.
     */
    private void getParams_2() {
        mContext = this;
        patientId = UserDao.getPatientId();
        patientName = UserDao.getPatientName();
    }

    @Override
    public void initView() {
        super.initView();
        getParams_2();
        setTopTxt("过敏史");
        listview = (PullToRefreshSwipemenuListView) findViewById(R.id.listview);
        // Pull-down only, because the whole list is loaded in one request.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        etAllergic = (EditText) findViewById(R.id.et_allergic);
        layoutAdd = findViewById(R.id.layout_add);

        // Each row gets exactly one menu item, a "删除" button, so index 0 in the click listener is
        // always delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                deleteItem.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.item_close_button_width));
                deleteItem.setTitleSize(16);
                deleteItem.setTitle("删除");
                deleteItem.setBackground(new ColorDrawable(mContext.getResources().getColor(R.color.item_delete_button_bg)));
                deleteItem.setTitleColor(mContext.getResources().getColor(R.color.txt_white));
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        swipeMenuListView = (SwipeMenuListView) listview.getRefreshableView();
        swipeMenuListView.setMenuCreator(creator);
    }

    @Override
    public void initListener() {
        super.initListener();
        layoutAdd.setOnClickListener(this);
        // Routing the title back button through onClick makes it call onBackPressed, so it also
        // reports needRefresh.
        backBtn.setOnClickListener(this);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAllergicList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row and its position are captured now; nothing is deleted until the dialog
                // is confirmed.
                if (index == 0) {
                    UserAllergicBean data = (UserAllergicBean) adapter.getItem(position);
                    location = position;
                    confirmDelete(data.getAllergicId());
                }
                return true;
            }
        });
    }

    private void confirmDelete(final String id) {
        AlertUtil.showDialog(this, "提示", "确定要删除该过敏史？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Only a position of 1 deletes the entry; any other value leaves it in place.
                if (position == 1) {
                    deleteAllergic(id);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new AllergicHistoryAdapter(mContext);
        listview.setAdapter(adapter);
    }

    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Each data request reloads the full list from the server.
        getAllergicList();
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first, then handles the back and add buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.layout_add:
                // Sent untrimmed as typed; blank input shows a toast instead of making a request.
                final String allergic = etAllergic.getText().toString();
                if (!StringUtils.isBlank(allergic)) {
                    addAllergic(allergic);
                } else {
                    showToast("请输入过敏史");
                }
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when something changed; otherwise the result is left unset.
        if(needRefresh)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void addAllergic(final String allergic) {
        UserTask.addPatientAllertic(patientId, allergic, patientId, patientName, new ApiCallBack2<AddAllergicResult>(this) {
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
            public void onMsgSuccess(AddAllergicResult data) {
                super.onMsgSuccess(data);
                PopupUtil.toast("提交成功");
                // Clears the input so the same text is not submitted twice by accident.
                etAllergic.setText(null);
                // Builds the new row from the submitted text, the patient name, and the id and
                // date returned by the server, marked with isPatient "1", so no reload is needed.
                UserAllergicBean bean = new UserAllergicBean();
                bean.setAllergic(allergic);
                bean.setIsPatient("1");
                bean.setCreateManName(patientName);
                bean.setAllergicId(data.getAllergicId());
                bean.setCreateDatetime(data.getCreateDate());
                adapter.addReserveOrder(bean);
                needRefresh = true;
            }
        });
    }

    private void deleteAllergic(String id) {
        UserTask.deletePatientAllergic(id, new ApiCallBack2(this) {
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
            public void onMsgSuccess(Object o) {
                super.onMsgSuccess(o);
                // The flag and the row removal happen only after the server reports success.
                needRefresh = true;
                adapter.removeItem(location);
                PopupUtil.toast("删除成功");
            }
        });
    }

    private void getAllergicList() {
        UserTask.queryPatientAllergic(patientId, new ApiCallBack2<List<UserAllergicBean>>(this) {
            @Override
            public void onStart() {
                super.onStart();
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
                // Ends the pull-down spinner whether the load succeeded or failed.
                listview.onRefreshComplete();
            }

            @Override
            public void onMsgSuccess(List<UserAllergicBean> list) {
                super.onMsgSuccess(list);
                // Replaces the whole list, since the server returns every entry at once.
                adapter.clear();
                adapter.addAll(list);
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<UserAllergicBean>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty or null reply clears the rows shown before.
                adapter.clear();
            }
        });
    }
}
