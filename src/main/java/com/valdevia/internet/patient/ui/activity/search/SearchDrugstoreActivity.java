/*
 * Searches drugstores near the user's stored coordinates and returns the one the user confirms to
 * the calling Activity. A search from the keyboard, a pull gesture or the retry button all go to
 * getDrugStoreList. It sends the keyword, drug id, store type and the adapter's current page index
 * to PrescriptionTask. The callbacks then fill or clear the adapter and switch the list between
 * its content, empty and error states. Tapping a row asks for confirmation, puts the DrugStoreInfo
 * into the result intent under RESULTCODE and finishes.
 */
package com.valdevia.internet.patient.ui.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.ChooseDrugstoreAdapter;
import com.valdevia.internet.patient.bean.DrugStoreInfo;
import com.valdevia.internet.patient.net.PrescriptionTask;

import java.util.List;

//搜索药店
public class SearchDrugstoreActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUESCODE=1117;
    /**
     * Result code set only when a store is confirmed; callers match it together with the request
     * code they passed to startForResult.
     */
    public static final int RESULTCODE=1116;
    private MyPullToRefreshListView plv;
    private ChooseDrugstoreAdapter adapter;

    private EditText editview;
    private TextView tvCancel;
    /**
     * One value is given to the adapter and sent as the page size of every request, so the
     * adapter's paging and the server's paging use the same size.
     */
    private final int pagesize = 20;
    private String drugsid;
    private String drugstoretype;

    /**
     * The extra keys must match the ones onCreate reads; the caller chooses the request code.
     */
    public static void startForResult(Activity context, int requeskeycode, String drugsId,String drugstoretype){
        Intent intent=new Intent(context, SearchDrugstoreActivity.class);
        intent.putExtra("drugsid",drugsId);
        intent.putExtra("drugstoretype",drugstoretype);
        context.startActivityForResult(intent, requeskeycode);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_search_drugstore);
        if(getIntent().hasExtra("drugsid")) {
            drugsid = getIntent().getStringExtra("drugsid");
        }
        if(getIntent().hasExtra("drugstoretype")) {
            drugstoretype = getIntent().getStringExtra("drugstoretype");
        }
        // A missing or blank drug id becomes "" so the query never sends null for it, while
        // drugstoretype may still stay null.
        if (StringUtils.isBlank(drugsid)){
            drugsid = "";
        }
        initView();
        initListener();
        initData();
        requestDataFromNet();
    }

    @Override
    public void initView() {
        super.initView();
        editview = (EditText) findViewById(R.id.edt_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        plv = (MyPullToRefreshListView) findViewById(R.id.plv);
        plv.setShowEmptyContent("");
    }

    @Override
    public void initListener() {
        super.initListener();

        editview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) editview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Resets the adapter before querying the new keyword, so the list for the new
                    // search does not start from an old page.
                    adapter.reset();
                    getDrugStoreList();
                    return true;
                }
                return false;
            }
        });

        //下拉和上拉的监听
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes onMsgSuccess reset the adapter, so a pull-down replaces the list
                // instead of appending to it.
                adapter.setPageIndex(1);
                getDrugStoreList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up sends whatever page index the adapter holds at that moment.
                getDrugStoreList();
            }
        });
        plv.setBtnAgainFreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reset();
                getDrugStoreList();
            }
        });
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative id marks a row that is not backed by the adapter's data, such as a
                // list header, so it is ignored.
                if (id<0) return;
                final DrugStoreInfo info = adapter.getItemAt(id);
                AlertUtil.showDialog(SearchDrugstoreActivity.this, "提示", "确定选择该药店？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only which equal to 1 sets the result and finishes; any other button
                        // value does nothing here.
                        if(which==1){
                            Intent i=new Intent();
                            i.putExtra("DrugStoreInfo",info);
                            setResult(RESULTCODE,i);
                            finish();
                        }
                    }
                });
            }
        });
        // Replaces the click listener set on tvCancel in initView, so cancel hides the keyboard
        // and then finishes without setting a result.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) editview.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new ChooseDrugstoreAdapter(this);
        adapter.setPageSize(pagesize);
        plv.setAdapter(adapter);
        //设置Mode的属性值为Both  ,这样支持上拉和下拉刷新
        plv.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void getDrugStoreList(){
        // Page index and page size are sent as strings, for example "1" and "20" on the first
        // page.
        PrescriptionTask.queryDrugStoreListByCoordinate(UserDao.getLng(),UserDao.getLat(),drugsid,editview.getText().toString(),drugstoretype,adapter.getPageIndex()+"",pagesize+"", new ApiCallBack2<List<DrugStoreInfo>>(this) {
            @Override
            public void onMsgSuccess(List<DrugStoreInfo> drugStoreInfos) {
                super.onMsgSuccess(drugStoreInfos);
                plv.setShowContent(EmptyModelType.HIDE_LAYOUT,null,0);
                // A first-page response resets the adapter before adding rows, so a refresh does
                // not duplicate earlier rows.
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                adapter.addPageSync(drugStoreInfos);
                // Once the adapter reports every item loaded, pull-up is turned off and only
                // pull-down refresh remains.
                if (adapter.isAllLoaded()) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading state is shown only on an empty list, so rows already shown stay
                // visible while more load. Mode goes back to BOTH for each request, so a new
                // search can page again after an earlier one ran out.
                if (adapter.getCount() == 0) {
                    plv.setIsLoading();
                }
                plv.setMode(PullToRefreshBase.Mode.BOTH);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the wait dialog and the pull spinner whatever the response was.
                hideWaitDialog();
                plv.onRefreshComplete();
            }

            @Override
            public void onResultNullOrEmptyList(ApiResult<List<DrugStoreInfo>> result) {
                super.onResultNullOrEmptyList(result);
                // An empty response ends paging. It shows the no-data view only if nothing is
                // listed, so an empty page 3 keeps pages 1 and 2 on screen.
                plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (1 == adapter.getPageIndex()) {
                    adapter.reset();
                }
                if (adapter.getCount() == 0) {
                    plv.setShowContent(EmptyModelType.NODATA, getResources().getString(R.string.empty_view_search), R.drawable.icon_app_searchnodata);
                }
            }

            @Override
            public void onMsgFailure(String result) {
                super.onMsgFailure(result);
                // A server failure replaces the list with an error view only when nothing is
                // loaded; otherwise a toast keeps the existing rows.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.SERVICE_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_service_error));
                }
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                // Network errors follow the same rule: a full error view on an empty list,
                // otherwise a toast.
                if (adapter.getCount() == 0) {
                    plv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    plv.setShowContent(EmptyModelType.NETWORK_ERROR, null, 0);
                } else {
                    showToast(getResources().getString(R.string.error_view_network_error));
                }
            }
        });
    }

}
