/*
 * Hosts ChufangListFragment in the R.id.fl container under the screen title; the fragment does all
 * the list work.
 */
package com.valdevia.internet.patient.ui.activity.chufang;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.ui.fragment.ChufangListFragment;

/**
 * 处方列表
 */
public class ChuFangListActivity extends BaseTitleActivity {

    private ChufangListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("我的处方");
    }

    @Override
    public void initData() {
        super.initData();
        // A fragment already in the container, as after recreation, is reused so no second copy is
        // added; commitAllowingStateLoss lets the add go through even after state is saved.
        fragment = (ChufangListFragment) getSupportFragmentManager().findFragmentById(R.id.fl);
        if (fragment != null) {
            return;
        }
        fragment = new ChufangListFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fl, fragment);
        ft.commitAllowingStateLoss();
    }

}
