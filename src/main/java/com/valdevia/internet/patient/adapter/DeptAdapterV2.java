/*
 * Shows DeptBeanV2 items using the same item_department_list row as the department list.
 * buildViewAndHolder caches the tv_dept_name view in a Holder, and bindView sets it to
 * getDeptName().
 */
package com.valdevia.internet.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.DeptBeanV2;

public class DeptAdapterV2 extends MyBaseAdapter<DeptBeanV2, DeptAdapterV2.Holder> {
    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        // Inflated with no root, so the returned view is the layout's root and is not attached to
        // parent.
        View contentView = inflater.inflate(R.layout.item_department_list, null);
        holder.tvDepetName = (TextView) contentView.findViewById(R.id.tv_dept_name);
        return new ViewHolderPair<>(contentView, holder);
    }


    @Override
    public void bindView(DeptBeanV2 t, Holder holder, int position) {
        holder.tvDepetName.setText(t.getDeptName());
    }

    /**
     * Holds the one text view looked up when the row is built.
     */
    class Holder {
        TextView tvDepetName;
    }

}
