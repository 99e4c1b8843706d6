/*
 * Runs the appointment registration entry screen. It shows a list of hospitals inside a
 * pull-to-refresh scroll view and, above it, an optional pager of registration records.
 * requestDataFromNet fills the hospital adapter with two fixed entries and ends the refresh
 * spinner, and a pull-down calls it again. Tapping a hospital opens the department list with a
 * bean that holds only the hospital id and name. showpagerview shows the record pager or hides it.
 * The top-right icon opens a popup whose two items start the visitor and record screens for
 * result.
 */
package com.ixdavex.regReslib.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.listener.AdapterListener;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.adapter.HospitalListAdapter;
import com.ixdavex.regReslib.adapter.MainVisitViewPagerAdapter;
import com.ixdavex.regReslib.bean.RegSelectHospialDeptBean;
import com.ixdavex.regReslib.bean.mesHospitalDetailResponsesBean;
import com.ixdavex.regReslib.bean.mesRegisterRecordResponsesBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class MainVisitActivity extends BaseTitleActivity {
    /**
     * A new popup is built on every ShowPopupwindow call. The item handlers dismiss whichever
     * instance this field holds last.
     */
    PopupWindow window;
    HospitalListAdapter hospitalListAdapter;
    protected NoScrollListView regLv;
    protected ViewPager viewPager;
    protected PullToRefreshScrollView regPullsv;
    protected RelativeLayout pagerLayout;
    private List<mesHospitalDetailResponsesBean> mesHospitalDetailResponsesBeanList;
    private List<mesRegisterRecordResponsesBean> mesRegisterRecordResponsesBeanList;
    MainVisitViewPagerAdapter mainVisitViewPagerAdapter;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.reg_activity_main_visit_pager);
    }

    //view初始化
    @Override
    public void initView() {
        viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        pagerLayout = (RelativeLayout) this.findViewById(R.id.pager_layout);
        regLv = (NoScrollListView) this.findViewById(R.id.reg_lv);
        regPullsv = (PullToRefreshScrollView) this.findViewById(R.id.reg_pullsv);
        // Only pulling from the start is enabled, so onPullUpToRefresh below has no work to do.
        regPullsv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        hospitalListAdapter = new HospitalListAdapter(this);
        regLv.setAdapter(hospitalListAdapter);
        setRightImg(R.drawable.reg_icon_dot, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPopupwindow();

            }
        });
        setTopTxt("预约挂号");
    }

    //点击事件监听
    @Override
    public void initListener() {
        super.initListener();
        regLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                RegSelectHospialDeptBean regSelectHospialDeptBean;
                // The tapped item is looked up by its row id l. Only the hospital id and name are
                // set; the two remaining constructor arguments are null.
                regSelectHospialDeptBean = new RegSelectHospialDeptBean(hospitalListAdapter.getItemAt(l).getHospitalId(),
                        hospitalListAdapter.getItemAt(l).getHospitalName(), null, null);

                DepartmentListActivity.start(MainVisitActivity.this,regSelectHospialDeptBean);

            }
        });
        //添加下拉刷新事件
        regPullsv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestDataFromNet();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    //加载医院列表数据
    @Override
    public void requestDataFromNet() {
        super.requestDataFromNet();
        // Each call replaces the list with two fixed hospitals, ids "0" and "1". It then ends the
        // refresh so a pull-down does not stay spinning.
        mesHospitalDetailResponsesBeanList = new ArrayList<mesHospitalDetailResponsesBean>();
        mesHospitalDetailResponsesBean objc = new mesHospitalDetailResponsesBean();
        objc.setHospitalId("0");
        objc.setHospitalName("张家口市第一医院（西院区）");
        objc.setAddress("张家口市桥西区西坝岗路52号");
        mesHospitalDetailResponsesBeanList.add(objc);
        objc = new mesHospitalDetailResponsesBean();
        objc.setHospitalId("1");
        objc.setHospitalName("张家口市第一医院（东院区）");
        objc.setAddress("张家口市桥东区建国路6号");
        mesHospitalDetailResponsesBeanList.add(objc);
        hospitalListAdapter.syncWithList(mesHospitalDetailResponsesBeanList);
        regPullsv.onRefreshComplete();
    }

    /**
     * Shows the pager only for a non-empty list; null or empty hides the whole layout. Each call
     * builds a new adapter and new listeners.
     */
    public  void showpagerview(final  List<mesRegisterRecordResponsesBean > m){
        if (m != null && m.size() > 0) {
            pagerLayout.setVisibility(View.VISIBLE);
            mainVisitViewPagerAdapter = new MainVisitViewPagerAdapter(this,m);
            viewPager.setAdapter(mainVisitViewPagerAdapter);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin_actionsheet_left_right));
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            // Touches on the surrounding layout, such as the margins beside pages, are passed to
            // the pager so swipes there still turn pages.
            pagerLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return viewPager.dispatchTouchEvent(motionEvent);
                }
            });
            mainVisitViewPagerAdapter.setOnclick(new AdapterListener() {
                @Override
                public void onClick(int i) {
                    Logger.d(i+"reg_viewPageritem:"+viewPager.getCurrentItem());
                    // The record opened is the pager's current page, not the index i given to the
                    // callback. Its id and register number are passed with request code 1235.
                    RegisterDetailActivity.startAct(MainVisitActivity.this,1235,
                            m.get(viewPager.getCurrentItem()).getHospitalId(),
                            m.get(viewPager.getCurrentItem()).getRegisterNo());

                }
            });
        } else {
            pagerLayout.setVisibility(View.GONE);
        }
    }

    //viewpager页面变化监听
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    public void ShowPopupwindow() {

        View popContentView = LayoutInflater.from(this).inflate(R.layout.reg_popupwindow_main_right, null, false);
        window = new PopupWindow(popContentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside can dismiss the popup on older
        // platform versions.
        window.setBackgroundDrawable(getResources().getDrawable(R.color.trans));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.update();
        window.setFocusable(true);
        TextView tv_jiuzhenren = (TextView) popContentView.findViewById(R.id.reg_tv_jiuzhenren);
        TextView tv_yuyuejilu = (TextView) popContentView.findViewById(R.id.reg_tv_yuyuejilu);
        // The showAsDropDown overload that takes a gravity exists only from API 19. Below that,
        // the popup opens without the 20-pixel downward offset.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            window.showAsDropDown(getRightImg(), 0, 20, 0);
        } else {
            window.showAsDropDown(getRightImg());
        }
        tv_jiuzhenren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu item starts its screen for result with request code 1235 and then
                // closes the popup.
                VisitorsActivity.startAct(MainVisitActivity.this, 1235, false);
                window.dismiss();
            }
        });
        tv_yuyuejilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(MainVisitActivity.this, RegisterRecordActivity.class), 1235);
                window.dismiss();
            }
        });
    }

}
