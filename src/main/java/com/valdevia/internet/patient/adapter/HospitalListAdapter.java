/*
 * Lists hospitals by name and address. buildViewAndHolder inflates the row and fills the holder's
 * two text views directly, and bindView copies the HospitalModel's name and address into them.
 */
package com.valdevia.internet.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.HospitalModel;

public class HospitalListAdapter extends MyBaseAdapter<HospitalModel, HospitalListAdapter.Holder> {

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        Holder holder = new Holder();
        View view = inflater.inflate(R.layout.item_hospital_list,null);
        holder.tvHospitalName = (TextView) view.findViewById(R.id.tv_hospital_name);
        holder.tvHosptialAddress = (TextView)view.findViewById(R.id.tv_hospital_address);
        return new ViewHolderPair<>(view,holder);

    }

    @Override
    public void bindView(HospitalModel data, Holder holder, int position) {
        holder.tvHospitalName.setText(data.getHospName());
        holder.tvHosptialAddress.setText(data.getAddress());
    }

    /**
     * A plain field holder rather than one built in a constructor, so its fields stay null until
     * buildViewAndHolder assigns them.
     */
    class Holder {
        TextView tvHospitalName;
        TextView tvHosptialAddress;
    }

}
