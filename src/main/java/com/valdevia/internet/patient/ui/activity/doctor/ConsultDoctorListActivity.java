/*
 * Hosts two pages in a ViewPager, a consultation list and a doctor list, with two text tabs above
 * them and a cursor image that slides between the two halves of the screen. Tab clicks in onClick
 * and swipes reported to MyOnPageChangeListener both recolour the tabs and track the current page
 * in currIndex, which the listener uses as the start point of the cursor animation.
 * onActivityResult forwards request codes 1000 and 1 to the doctor page fragment and parses
 * scanned QR codes (request 4005) into a doctor id the same way ConsultDoctorActivityV2 does. A
 * layout tile opens ConsultDoctorActivityV2, and the doctorlist intent extra opens the screen
 * straight on the doctor page.
 */
package com.valdevia.internet.patient.ui.activity.doctor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.umeng.analytics.MobclickAgent;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.MyFragmentPagerAdapter;
import com.valdevia.internet.patient.app.BYConstans;
import com.valdevia.internet.patient.ui.activity.TextViewActivity;
import com.valdevia.internet.patient.ui.fragment.MyConsultationFragment;
import com.valdevia.internet.patient.ui.fragment.MyDoctorFragment;
import com.valdevia.internet.patient.zbar.CaptureActivity;

import java.util.ArrayList;

/**
 * 名医问诊 我的医生 复诊
 */
public class ConsultDoctorListActivity extends BaseTitleActivity {

    private Context mContext;
    private View layoutAppointConsult;
    private TextView tv_my_consultation;
    /**
     * 页卡 Fragment 集合
     */
    private final ArrayList<Fragment> menuFragments = new ArrayList<>();
    private ViewPager mPager;
    /**
     * 导航栏的图标
     */
    private ImageView cursor;
    /**
     * 页卡切换监听器
     */
    private MyOnPageChangeListener myOnPageChangeListener;
    /**
     * 当前页卡编号
     */
    private int currIndex = 0;

    private TextView tv_my_doctor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_doctor_list);
    }

    private void getParams_2() {
        // Sets mContext for the intent built in the layoutAppointConsult click listener; initView
        // calls this before that listener is attached.
        mContext = this;
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("我的医生");
        setRightImg(R.drawable.main_v2_icon_erweima_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4005 selects the QR branch of onActivityResult; the click also logs
                // an analytics event.
                startActivityForResult(new Intent(ConsultDoctorListActivity.this, CaptureActivity.class), 4005);
                /** 点击二维码 **/
                MobclickAgent.onEvent(ConsultDoctorListActivity.this, "yfz_018");
            }
        });
        getParams_2();
        layoutAppointConsult = findViewById(R.id.layout_appoint_consult);
        mPager = (ViewPager) findViewById(R.id.viewPager);

        tv_my_consultation = (TextView) findViewById(R.id.tv_my_consultation);
        tv_my_doctor = (TextView) findViewById(R.id.tv_my_doctor);

        cursor = (ImageView) findViewById(R.id.view_cursor);
    }

    @Override
    public void initListener() {
        super.initListener();
        layoutAppointConsult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ConsultDoctorListActivity.this, "yfz_017");
                Intent intent = new Intent(mContext, ConsultDoctorActivityV2.class);
                startActivity(intent);
            }
        });

        tv_my_consultation.setOnClickListener(this);
        tv_my_doctor.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        //初始化Fragments
        MyConsultationFragment myConsultationFragment = new MyConsultationFragment();
        MyDoctorFragment myDoctorFragment = new MyDoctorFragment();
        menuFragments.add(myConsultationFragment);
        menuFragments.add(myDoctorFragment);
        // A limit equal to the page count, 2, keeps both fragments created while the other page is
        // shown.
        mPager.setOffscreenPageLimit(menuFragments.size());//设置预加载
        //绑定适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), menuFragments));
        // 获取手机屏幕的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Each tab takes half the width, which becomes the cursor step: on a 1080 px wide screen
        // the cursor moves 540 px per page.
        int tabWidth = screenW / 2;
        myOnPageChangeListener = new MyOnPageChangeListener(tabWidth);
        mPager.setOnPageChangeListener(myOnPageChangeListener);

        /** 是否跳转到我的医生 */
        boolean isdoctorlist = getIntent().getBooleanExtra("doctorlist", false);
        if (isdoctorlist) {
            // performClick goes through onClick, so the doctor tab is coloured and the pager moved
            // to page 1 as if the user had tapped it.
            tv_my_doctor.performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 1000, and for request 1, the code openDoctorDetail uses, are handed
        // to the doctor page fragment at index 1.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            menuFragments.get(1).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            menuFragments.get(1).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 4005 && resultCode == Activity.RESULT_OK) {//医生二维码
            String result = data.getStringExtra("result");
            Logger.i("二维码:" + result);
            String doctorid = "";
            // Patient-prefixed codes are refused before any doctor prefix is checked.
            if (!result.startsWith(AppConstants.QRCODEURL_PAT) && !result.startsWith(BYConstans.QRCODEURL_PATOLD)) {
                if (result.startsWith(AppConstants.QRCODEURL_DOC)) {//医生二维码
                    // Every occurrence of the prefix and of &from=app is removed, leaving only the
                    // doctor id.
                    doctorid = result.replace(AppConstants.QRCODEURL_DOC, "").replace("&from=app", "");
                    Logger.i("doctorid:" + doctorid);
                    openDoctorDetail(doctorid);
                } else if (result.startsWith(BYConstans.QRCODEURL_DOCOLD)) {//医生二维码
                    doctorid = result.replace(BYConstans.QRCODEURL_DOCOLD, "").replace("&from=app", "");
                    Logger.i("doctorid:" + doctorid);
                    openDoctorDetail(doctorid);
                } else if (result.startsWith(AppConstants.URL_QRCODE_DOCTOR)) {//医生二维码
                    // This branch strips only the prefix.
                    doctorid = result.replace(AppConstants.URL_QRCODE_DOCTOR, "");
                    Logger.i("doctorid:" + doctorid);
                    openDoctorDetail(doctorid);
                } else {
                    // Unrecognised text is shown raw in TextViewActivity alongside the not-found
                    // toast.
                    TextViewActivity.startActivity(this, result);
                    PopupUtil.toast("未找到相关医生信息");
                }
            } else {
                PopupUtil.toast("未找到相关医生信息");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Colours are read on every click: theme marks the selected tab and text_color the other
        // one.
        int theme = this.getResources().getColor(R.color.theme_color);
        int text_color = this.getResources().getColor(R.color.text_color);
        switch (v.getId()) {
            case R.id.tv_my_consultation:
                // Tabs are recoloured here with int colours, while swipes recolour them in
                // MyOnPageChangeListener with ColorStateList values of the same resources.
                tv_my_consultation.setTextColor(theme);
                tv_my_doctor.setTextColor(text_color);
                currIndex = 0;
                mPager.setCurrentItem(0);
                break;
            case R.id.tv_my_doctor:
                tv_my_consultation.setTextColor(text_color);
                tv_my_doctor.setTextColor(theme);
                currIndex = 1;
                mPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 页卡切换监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Same two colour resources as onClick, read once as ColorStateList when the listener is
         * built.
         */
        private final ColorStateList theme = ConsultDoctorListActivity.this.getResources().getColorStateList(R.color.theme_color);
        private final ColorStateList text_color = ConsultDoctorListActivity.this.getResources().getColorStateList(R.color.text_color);

        /**
         * Pixel width of one tab, which is the distance the cursor travels per page index.
         */
        private final int offset;

        public MyOnPageChangeListener(int offset) {
            this.offset = offset;
        }

        @Override
        public void onPageSelected(int position) {

            if (position == 0) {
                tv_my_consultation.setTextColor(theme);
                tv_my_doctor.setTextColor(text_color);
            } else if (position == 1) {
                tv_my_consultation.setTextColor(text_color);
                tv_my_doctor.setTextColor(theme);
            }

            // Moves the cursor from the old tab to the new one: with offset 540, going from page 0
            // to page 1 translates x from 0 to 540.
            Animation animation = new TranslateAnimation(offset * currIndex, offset * position,
                    0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);

            cursor.startAnimation(animation);
            // Recorded after the animation is built, so the next page change starts from this tab.
            currIndex = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    private void openDoctorDetail(String doctorid) {
        // Request code 1 brings the detail screen's result back to the branch that forwards it to
        // the doctor fragment.
        DoctorDetailActivity.startForResult(ConsultDoctorListActivity.this, doctorid, 1);
    }
}
