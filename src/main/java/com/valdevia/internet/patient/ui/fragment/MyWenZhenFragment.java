/*
 * Hosts three child screens (consultations, prescriptions and MyDoctorFragment) in rl_bottom
 * behind a tab bar and switches between them by hiding and showing them rather than replacing
 * them. initData fills menuFragments, reusing instances that the child fragment manager restored,
 * and then selects tab 0. switchTopMenu maps a tab index to its fragment and underline, and
 * switchFragment performs the transaction, tracking the visible child in curFragment. A
 * ReflashChatListEvent carrying the go-to-chat flag returns to tab 0, and the back button asks
 * MainActivity to show its fragment 0.
 */
package com.valdevia.internet.patient.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.util.Logger;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.eventbus.ReflashChatListEvent;
import com.valdevia.internet.patient.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的问诊
 */
public class MyWenZhenFragment extends BaseFragment implements View.OnClickListener {

    //top
    protected TextView leftTxt;
    protected TextView topTxt;
    protected RelativeLayout topRlayout;
    protected ImageView rightImg;
    protected Button backBtn;

    /**
     * References to the header and tab bar views, all filled in initView.
     */
    protected LinearLayout llTitle;
    protected View rootView;
    protected RelativeLayout layoutTuwen;
    protected RelativeLayout layoutChufang;
    protected RelativeLayout layoutYisheng;

    protected TextView tvTuwen;
    /**
     * Each vLine* underline belongs to one tab; after switchTopMenu exactly one is VISIBLE.
     */
    protected View vLineTuwen;
    protected TextView tvChufang;
    protected View vLineChufang;
    protected TextView tvYisheng;
    protected View vLineYisheng;
    protected FrameLayout rlBottom;

    //Fragment
    Fragment curFragment;
    /**
     * Indices 0, 1 and 2 match the tuwen, chufang and yisheng tabs and the cases in switchTopMenu.
     */
    protected final Fragment[] menuFragments = new Fragment[3];

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        backBtn = (Button) rootView.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        leftTxt = (TextView) rootView.findViewById(R.id.left_txt);
        topTxt = (TextView) rootView.findViewById(R.id.top_txt);
        rightImg = (ImageView) rootView.findViewById(R.id.right_img);
        topRlayout = (RelativeLayout) rootView.findViewById(R.id.top_rlayout);

        layoutTuwen = (RelativeLayout) rootView.findViewById(R.id.layout_tuwen);
        layoutTuwen.setOnClickListener(this);
        layoutChufang = (RelativeLayout) rootView.findViewById(R.id.layout_chufang);
        layoutChufang.setOnClickListener(this);
        layoutYisheng = (RelativeLayout) rootView.findViewById(R.id.layout_yisheng);
        layoutYisheng.setOnClickListener(this);

        llTitle = (LinearLayout) rootView.findViewById(R.id.ll_title);
        rlBottom = (FrameLayout) rootView.findViewById(R.id.rl_bottom);

        tvTuwen = (TextView) rootView.findViewById(R.id.tv_tuwen);
        vLineTuwen = rootView.findViewById(R.id.v_line_tuwen);
        tvChufang = (TextView) rootView.findViewById(R.id.tv_chufang);
        vLineChufang = rootView.findViewById(R.id.v_line_chufang);
        tvYisheng = (TextView) rootView.findViewById(R.id.tv_yisheng);
        vLineYisheng = rootView.findViewById(R.id.v_line_yisheng);


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_wenzhen;
    }


    @Override
    public void initData() {
        super.initData();
        //注册
        EventBus.getDefault().register(this);

        // The tags are class names, the same tags switchFragment uses when adding, so after
        // recreation the existing children are found and not added twice.
        Fragment restored0 = getChildFragmentManager().findFragmentByTag(MyConsultationFragment.class.getName());
        Fragment restored1 = getChildFragmentManager().findFragmentByTag(ChufangListFragment.class.getName());
        Fragment restored2 = getChildFragmentManager().findFragmentByTag(MyDoctorFragment.class.getName());
        menuFragments[0] = restored0 != null ? restored0 : new MyConsultationFragment();
        menuFragments[1] = restored1 != null ? restored1 : new ChufangListFragment();
        menuFragments[2] = restored2 != null ? restored2 : new MyDoctorFragment();
        // Restored children may come back visible; hiding them all first leaves tab 0 as the only
        // one shown.
        FragmentTransaction hideRestored = getChildFragmentManager().beginTransaction();
        for (Fragment menuFragment : menuFragments) {
            if (menuFragment.isAdded()) {
                hideRestored.hide(menuFragment);
            }
        }
        hideRestored.commitAllowingStateLoss();
        // With null, switchFragment cannot return early and has no previous child to hide.
        curFragment = null;
        switchTopMenu(0);


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {//返回
            // The back button does nothing when the host is not MainActivity.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).switchFragment(0);
            }
        } else if (v.getId() == R.id.layout_tuwen) {//图文
            switchTopMenu(0);
        } else if (v.getId() == R.id.layout_chufang) {//处方
            switchTopMenu(1);
        } else if (v.getId() == R.id.layout_yisheng) {//医生
            switchTopMenu(2);
        }
    }

    /**
     * Any index outside 0 to 2 reaches the default case and changes nothing.
     */
    private void switchTopMenu(int menuIndex) {
        switch (menuIndex) {
            case 0:

                switchFragment(menuFragments[0]);

                vLineTuwen.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps each underline's space, so the tab layout does
                // not shift.
                vLineChufang.setVisibility(View.INVISIBLE);
                vLineYisheng.setVisibility(View.INVISIBLE);

                break;
            case 1:
                switchFragment(menuFragments[1]);

                vLineTuwen.setVisibility(View.INVISIBLE);
                vLineChufang.setVisibility(View.VISIBLE);
                vLineYisheng.setVisibility(View.INVISIBLE);


                break;
            case 2:
                switchFragment(menuFragments[2]);

                vLineTuwen.setVisibility(View.INVISIBLE);
                vLineChufang.setVisibility(View.INVISIBLE);
                vLineYisheng.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    protected void switchFragment(Fragment to) {
        // Tapping the tab that is already shown returns here, so no empty transaction is built.
        if (curFragment == to)
            return;
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        // The first visit adds the child under its class-name tag; later visits show the same
        // instance, so each child keeps its list across tab switches.
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(R.id.rl_bottom, to, to.getClass().getName());
        }
        if (curFragment != null) {
            transaction.hide(curFragment);
            Logger.d("Test", "transaction.hide");
        }
        // Set before the commit, so a switch that arrives before this transaction has run still
        // compares against the new target.
        curFragment = to;
        // commitAllowingStateLoss does not throw after the state has been saved, but such a change
        // may be lost on restore; initData rehides and reselects in that case.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 收到刷新聊天列表事件时切回图文页。
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(ReflashChatListEvent event) {
        // Only events with the flag set force the consultation tab.
        if (event.getIsgotochatlist()) {
            switchTopMenu(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in initData, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }
}
