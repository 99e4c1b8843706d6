/*
 * Shows each BindTypesBean as one item_type_list row whose tv_name text is the bean's type name.
 * buildViewAndHolder caches that single TextView in a Holder, and bindView only resets its text.
 */
package com.valdevia.internet.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.BindTypesBean;

/**
* 类型列表适配器
*/
public class TypeListAdapter extends MyBaseAdapter<BindTypesBean,TypeListAdapter.Holder> {

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        // With a null root, the row's top-level layout_ attributes are not applied.
        View contentView = inflater.inflate(R.layout.item_type_list, null);
        holder.tvDepartName = (TextView) contentView.findViewById(R.id.tv_name);
        return new ViewHolderPair<>(contentView, holder);
    }

    @Override
    public void bindView(BindTypesBean item, Holder holder, int position) {
        holder.tvDepartName.setText(item.getTypeName());
    }

    class Holder {
        TextView tvDepartName;
    }
}
