/*
 * Immutable pair returned when a list item is inflated: the row view and its holder.
 */
package com.ixdavex.bybaselib.base;

import android.view.View;

/**
 * 新建的列表项视图和它的ViewHolder
 */
public class ViewHolderPair<H> {

    public final View view;
    public final H holder;

    public ViewHolderPair(View view, H holder) {
        this.view = view;
        this.holder = holder;
    }
}
