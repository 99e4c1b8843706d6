/*
 * Pages through a list of fragments that the adapter manages with its FragmentManager.
 * instantiateItem adds a fragment to the pager's container the first time its page is needed, and
 * after that only shows it. destroyItem hides the fragment, so it is not torn down when its page
 * leaves. remove and clear take fragments out of the manager as well as out of the list.
 * getItemPosition returns POSITION_NONE, which makes the pager rebuild every page after each
 * notifyDataSetChanged.
 */
package com.ixdavex.regReslib.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    /**
     * Holds the adapter's own list of fragment references. The constructor and addAll copy
     * elements in, so the caller's list is not kept.
     */
    private final List<Fragment> fragmentList = new ArrayList<Fragment>();

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentPagerAdapter(FragmentManager manager, List<Fragment> list) {
        this.manager = manager;
        fragmentList.addAll(list);
    }

    public void add(Fragment fragment) {
        fragmentList.add(fragment);
        notifyDataSetChanged();
    }

    public void addAll(List<Fragment> list) {
        fragmentList.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // The fragment is read before its list entry is removed so that it can be detached from
        // the manager first. A position outside the list throws.
        Fragment fragment = fragmentList.get(position);
        if (fragment.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
        fragmentList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page's view is the fragment's root view, so this matches only after the fragment has
        // created its view.
        return view == ((Fragment) o).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragmentList.get(position);

        FragmentTransaction transaction = manager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(container.getId(), fragment);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets the transaction run even after the host's state has been
        // saved, at the cost that this change may be lost when that state is restored.
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Hides the fragment instead of removing it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After remove or clear the pager can ask to destroy a fragment that is no longer in the
        // list.
        if (!fragmentList.contains(object)) {
            return;
        }

        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.hide(fragment);

        transaction.commitAllowingStateLoss();
    }

    public void clear() {
        FragmentTransaction transaction = manager.beginTransaction();
        // All removals go into one transaction, committed once, before the list is emptied.
        for (final Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        fragmentList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
