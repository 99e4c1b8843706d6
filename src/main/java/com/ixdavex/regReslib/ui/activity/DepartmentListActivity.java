/*
 * Shows the departments of one hospital for booking. getVlaueToNet loads the full list into
 * dataList, and filterDept rebuilds the adapter from it whenever the search text or the type radio
 * choice changes, so dataList is the unfiltered source and the adapter only holds a filtered copy.
 * Tapping a department writes its id and name into the RegSelectHospialDeptBean received from the
 * caller and opens the doctor list with request code 1235. A popup from the title bar's right icon
 * also launches screens under 1235, and any RESULT_OK returned under that code closes this screen
 * with RESULT_OK too.
 */
package com.ixdavex.regReslib.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.myenum.EmptyModelType;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.MyPullToRefreshListView;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.adapter.DepartmentAdapter;
import com.ixdavex.regReslib.bean.DeptBean;
import com.ixdavex.regReslib.bean.RegSelectHospialDeptBean;
import com.ixdavex.regReslib.net.RegisterTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * <p>
 * 描述:查询科室列表页面
 */

public class DepartmentListActivity extends BaseTitleActivity {
    protected MyPullToRefreshListView listView;
    protected DepartmentAdapter adapter;
    /**
     * Unfiltered list from the last successful request; it is replaced as a whole on success and
     * filterDept only reads it.
     */
    protected List<DeptBean> dataList = new ArrayList<>();
    protected ClearEditText et_search;

    /**
     * Selection carried through the booking flow; hospital fields come from the caller, and
     * department fields are filled in here before the doctor list opens.
     */
    protected RegSelectHospialDeptBean regSelectHospialDeptBean;
    protected RadioGroup rgType;
    protected RadioButton rbAll, rbNormal, rbProfessional;

    /**
     * The bean travels as a Serializable extra under the same key initWidget reads back;
     * startActivity is used, so no result goes back to the activity passed in.
     */
    public static void start(Activity activity, RegSelectHospialDeptBean bean) {
        Intent intent = new Intent(activity,
                DepartmentListActivity.class);
        intent.putExtra("RegSelectHospialDeptBean", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.reg_activity_department);
        setTopTxt("科室列表");
        // initWidget wires the listeners, reads the intent and sends the first request.
        initWidget();
        initView();
    }

    private void initWidget() {
        et_search = (ClearEditText) findViewById(R.id.et_search);
        setRightImg(R.drawable.reg_icon_dot, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ShowPopupwindow();
            }
        });
        listView = (MyPullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Only pull-down is enabled; the list arrives in one request, so onPullUpToRefresh is left
        // empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        rbAll = (RadioButton) findViewById(R.id.rb_all);
        rbNormal = (RadioButton) findViewById(R.id.rb_normal);
        rbProfessional = (RadioButton) findViewById(R.id.rb_professional);
        rgType = (RadioGroup) findViewById(R.id.rg_type);

        // Every text change refilters the already loaded data locally; no request is sent.
        et_search.addTextChangedListener(new watcher());
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                getVlaueToNet();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Retry button on the error views set up by the failure callbacks in getVlaueToNet.
        listView.setBtnAgainFreshListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getVlaueToNet();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                DeptBean item = (DeptBean) adapter.getItem((int) id);
                // This changes the shared bean, so the department tapped last is the one the
                // doctor list and later screens receive.
                regSelectHospialDeptBean.setDeptId(item.getDeptId());
                regSelectHospialDeptBean.setDeptName(item.getDeptName());
                DoctorListActivity.startAct(DepartmentListActivity.this, 1235,
                        item.getDeptName(), regSelectHospialDeptBean);
            }
        });

        // Without the extra a blank bean is used and the title stays 科室列表; with it, the title
        // becomes the hospital name.
        if (getIntent().hasExtra("RegSelectHospialDeptBean")) {
            regSelectHospialDeptBean = (RegSelectHospialDeptBean) getIntent()
                    .getSerializableExtra("RegSelectHospialDeptBean");
            setTopTxt(regSelectHospialDeptBean.getHospName());
        } else {
            regSelectHospialDeptBean = new RegSelectHospialDeptBean();
        }
        adapter = new DepartmentAdapter(this);
        listView.setAdapter(adapter);

        // Maps the radio choice to the deptType value that filterDept compares against:
        // professional is "1", normal is "0", and all is the empty string, meaning no type filter.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                type = "";
                if (i == R.id.rb_professional) {
                    type = "1";
                } else if (i == R.id.rb_normal) {
                    type = "0";
                } else {
                    type = "";
                }
                filterDept();
            }
        });
        // The listener is attached first so this selection goes through it; dataList is still
        // empty here, so any filterDept call it causes returns at once and the list stays blank
        // until the request below succeeds.
        rgType.check(R.id.rb_all);
        getVlaueToNet();
    }

    /**
     * Requests all departments for AppConstants.REGISTERED_HOSPITALID and the selected hospital
     * id. It runs on first load, on pull-down and from the retry button, and each success replaces
     * dataList and reapplies the current filters.
     */
    public void getVlaueToNet() {
        RegisterTask.getDeptList(AppConstants.REGISTERED_HOSPITALID,
                regSelectHospialDeptBean.getHospId(),
                new ApiCallBack2<List<DeptBean>>(this) {

                    @Override
                    public void onMsgSuccess(List<DeptBean> dataList) {
                        super.onMsgSuccess(dataList);
                        // Stored before filtering so that later text or radio changes filter this
                        // new list.
                        DepartmentListActivity.this.dataList = dataList;
                        filterDept();
                    }

                    @Override
                    public void onResultNullOrEmptyList(
                            ApiResult<List<DeptBean>> result) {
                        super.onResultNullOrEmptyList(result);
                        // Clears the visible rows; dataList itself is left unchanged by this
                        // callback.
                        adapter.clear();
                        listView.setShowContent(EmptyModelType.NODATA, "暂无科室",
                                R.drawable.reg_icon_yuyue_nodata);
                    }

                    @Override
                    public void onMsgFailure(String failureMsg) {
                        super.onMsgFailure(failureMsg);
                        adapter.clear();
                        listView.setShowContent(EmptyModelType.SERVICE_ERROR,
                                "暂无科室", R.drawable.reg_icon_doctor_neterror);
                    }

                    @Override
                    public void onError2(MyException e) {
                        super.onError2(e);
                        // Unlike the two callbacks above, this one does not clear the adapter
                        // before showing the network error view.
                        listView.setShowContent(EmptyModelType.NETWORK_ERROR, getResources().getString(R.string.error_view_network_error),
                                R.drawable.reg_icon_doctor_neterror);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after the request ends, so both the wait dialog and the
                        // pull-to-refresh spinner are released.
                        super.onFinish();
                        hideWaitDialog();
                        listView.onRefreshComplete();
                    }
                });
    }

    /**
     * Department type filter, "1", "0" or empty, set only by the radio listener.
     */
    String type;
    /**
     * 弹出的提示界面
     */
    PopupWindow window;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1235 is the code given to the doctor list and to both popup entries; a successful result
        // is passed on as RESULT_OK so the caller can close in turn.
        if (requestCode == 1235 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Rebuilds the adapter from dataList with the search text and type together, so a department
     * must pass both filters to be shown.
     */
    private void filterDept() {
        // With nothing loaded, the adapter is left as it is.
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        String filter = et_search.getText().toString();
        // With neither filter set, the whole list is shown and no pattern is built.
        if (!StringUtils.isNotBlank(type) && !StringUtils.isNotBlank(filter)) {
            adapter.clear();
            adapter.addAll(dataList);
            return;
        }
        // search text is matched literally
        Pattern pt = Pattern.compile(Pattern.quote(filter));
        List<DeptBean> listv = new ArrayList<>();
        // Because the text is quoted, a search of "a.b" matches only names containing "a.b"
        // itself, and an empty search with a type set matches every name, so only the type
        // decides.
        for (DeptBean deptBean : dataList) {
            // find() looks for the text anywhere in the name, not only at its start.
            if (pt.matcher(deptBean.getDeptName()).find()) {
                if (StringUtils.isNotBlank(type)) {
                    // Exact comparison with the chosen type: with type "0", only departments whose
                    // deptType is "0" are kept.
                    if (deptBean.getDeptType().equals(type))
                        listv.add(deptBean);
                } else {
                    listv.add(deptBean);
                }
            }
        }
        adapter.clear();
        adapter.addAll(listv);
    }

    /**
     * Builds a new popup on each tap, anchored under the title bar's right icon, with entries for
     * the visitors screen and the appointment record screen.
     */
    public void ShowPopupwindow() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.reg_popupwindow_main_right, null, false);
        window = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that setOutsideTouchable can dismiss the popup on
        // platform versions that need a background for that.
        window.setBackgroundDrawable(this.getResources().getDrawable(
                R.color.trans));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.update();
        window.setFocusable(true);
        // The showAsDropDown overload with a gravity argument exists from API 19; there it adds a
        // 20 px downward offset, while older devices get the plain drop-down.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // android 4.4逻辑
            window.showAsDropDown(getRightImg(), 0, 20, Gravity.NO_GRAVITY);
        } else {
            window.showAsDropDown(getRightImg());
        }
        TextView tv_jiuzhenren = (TextView) view
                .findViewById(R.id.reg_tv_jiuzhenren);
        TextView tv_yuyuejilu = (TextView) view
                .findViewById(R.id.reg_tv_yuyuejilu);
        tv_jiuzhenren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passed code 1235, the same code onActivityResult forwards.
                VisitorsActivity.startAct(DepartmentListActivity.this, 1235,
                        false);
                window.dismiss();
            }
        });
        tv_yuyuejilu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DepartmentListActivity.this,
                        RegisterRecordActivity.class);
                startActivityForResult(intent, 1235);
                window.dismiss();
            }
        });

    }

    /**
     * Only onTextChanged acts; it reruns filterDept after each edit to the search field.
     */
    class watcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {

        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before,
                                  int count) {
            filterDept();

        }
    }
}
