/*
 * Shows DoctorTitleBean items in the same item_department_list row used for departments.
 * buildViewAndHolder inflates the row and caches its tv_dept_name view in a Holder, and bindView
 * writes getTitleName() into it.
 */
package com.valdevia.internet.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.DoctorTitleBean;

/**
 * 医生职称列表
 */
public class DoctorTitleAdapter extends MyBaseAdapter<DoctorTitleBean, DoctorTitleAdapter.Holder> {
    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        // Inflated with a null root, so the row is returned unattached to parent.
        View contentView = inflater.inflate(R.layout.item_department_list, null);
        holder.tvDepetName = (TextView) contentView.findViewById(R.id.tv_dept_name);
        return new ViewHolderPair<DoctorTitleAdapter.Holder>(contentView, holder);
    }


    @Override
    public void bindView(DoctorTitleBean t, Holder holder, int position) {
        holder.tvDepetName.setText(t.getTitleName());
    }

    /**
     * Its field tvDepetName holds the title name here, reusing the department row's text view.
     */
    class Holder {
        TextView tvDepetName;
    }

}
