/*
 * Shows DepartmentModel items as single-text rows. buildViewAndHolder inflates
 * item_department_list and stores its tv_dept_name view in a Holder, and bindView writes
 * getDeptName() into that view.
 */
package com.valdevia.internet.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.DepartmentModel;

public class DepartmentListAdapter extends MyBaseAdapter<DepartmentModel, DepartmentListAdapter.Holder> {
    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        // With a null root the call returns the layout's own root view, unattached to parent.
        View contentView = inflater.inflate(R.layout.item_department_list, null);
        holder.tvDepetName = (TextView) contentView.findViewById(R.id.tv_dept_name);
        return new ViewHolderPair<DepartmentListAdapter.Holder>(contentView, holder);
    }


    @Override
    public void bindView(DepartmentModel t, Holder holder, int position) {
        holder.tvDepetName.setText(t.getDeptName());
    }

    /**
     * Its single field is filled in buildViewAndHolder rather than in a constructor.
     */
    class Holder {
        TextView tvDepetName;
    }

}
