/*
 * Pages a list of fragments in a ViewPager by running fragment transactions itself. A page's
 * fragment is added into the pager's container the first time it is instantiated, and afterwards
 * it is only shown or hidden, so its view and state survive leaving the screen. Only remove and
 * clear take fragments out of the FragmentManager. Every list change calls notifyDataSetChanged,
 * and getItemPosition answers POSITION_NONE so the pager re-instantiates all pages.
 */
package com.valdevia.internet.patient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager manager;

    private final List<Fragment> fragmentList = new ArrayList<>();

    public MyFragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public MyFragmentPagerAdapter(FragmentManager manager, List<Fragment> fragmentList) {
        this.manager = manager;
        this.fragmentList.addAll(fragmentList);
    }

    /**
     * 添加
     */
    public void add(Fragment fragment) {
        fragmentList.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * 添加全部
     */
    public void addAll(List<Fragment> list) {
        fragmentList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 移除某一项
     *
     * @param position 要移除的项position
     */
    public void remove(int position) {
        Fragment fragment = fragmentList.get(position);
        // Fragments that were never added are only dropped from the list. The fragment is read
        // before the list removal because its position is the only handle on it.
        if (fragment.isAdded()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
        fragmentList.remove(position);
        notifyDataSetChanged();
    }

    private final String[] titles = new String[]{"药品处方", "营养处方", "检验处方", "续方记录","减重处方"};

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Fragment f = (Fragment) object;
        View v = f.getView();
        return view == v;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment f = fragmentList.get(position);

        FragmentTransaction ft = manager.beginTransaction();
        if (!f.isAdded()) {
            ft.add(container.getId(), f);
        } else {
            ft.show(f);
        }
        // commitAllowingStateLoss lets this run after the activity has saved its state without
        // throwing, at the price that the change is lost if that saved state is restored.
        ft.commitAllowingStateLoss();
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After remove or clear shrinks the list, the pager can still ask to destroy an old
        // position. For example, with three pages and remove(2), a later destroy call for position
        // 2 returns here instead of throwing.
        if (position >= getCount()) {
            return;
        }
        Fragment fragment = fragmentList.get(position);
        FragmentTransaction ft = manager.beginTransaction();
        ft.hide(fragment);
        ft.commitAllowingStateLoss();
    }

    public void clear() {
        FragmentTransaction ft = manager.beginTransaction();
        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                ft.remove(fragment);
            }
        }
        ft.commitAllowingStateLoss();
        fragmentList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
