/*
 * Keeps one fragment from the array visible in a container. switchTo hides the current one and
 * shows or adds the target in a single transaction. It records the index, so asking again for the
 * visible fragment does nothing.
 */
package com.ixdavex.bybaselib.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 在同一个容器中切换一组Fragment：只显示一个，其余隐藏
 */
public class FragmentUtil {

    private final Fragment[] fragments;
    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * -1 until the first switch, so there is nothing to hide yet.
     */
    private int current = -1;

    public FragmentUtil(Fragment[] fragments, FragmentManager fragmentManager, int containerId) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void switchTo(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        Fragment target = fragments[index];
        // Each fragment is added only once and afterwards toggled with show and hide, so its view
        // and state survive switches.
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(containerId, target);
        }
        // Allows a commit after the activity state is saved; such a change can be lost if the
        // activity is later restored.
        transaction.commitAllowingStateLoss();
        current = index;
    }
}
