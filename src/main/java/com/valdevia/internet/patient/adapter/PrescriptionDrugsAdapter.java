/*
 * Lists the drugs of a prescription, each with its generic name, dosage method, specification and
 * prescribed amount. The dispensed amount is added when the adapter was created with bool_quyao
 * set. Only the constructor sets that flag, so whether the dispensed amount shows is fixed per
 * adapter.
 */
package com.valdevia.internet.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.PrescriptionDrugBean;

public class PrescriptionDrugsAdapter extends MyBaseAdapter<PrescriptionDrugBean, PrescriptionDrugsAdapter.ViewHolder> {

    public PrescriptionDrugsAdapter() {
    }

    public PrescriptionDrugsAdapter(boolean bool_quyao) {
        this.bool_quyao = bool_quyao;
    }

    /**
     * Field initialisers run before the constructor body, so this false is the default only for
     * the no-argument constructor, and the other constructor's value wins.
     */
    private boolean bool_quyao = false;

    public class ViewHolder {

        public final TextView tvdrugname;
        public final TextView tvguige;
        public final TextView tvfangfa;
        public final TextView tvnum;
        public final TextView tv_quyaonum;
        public final View root;

        public ViewHolder(View root) {
            tvdrugname = (TextView) root.findViewById(R.id.tv_drugname);
            tvguige = (TextView) root.findViewById(R.id.tv_guige);
            tvfangfa = (TextView) root.findViewById(R.id.tv_fangfa);
            tvnum = (TextView) root.findViewById(R.id.tv_num);
            tv_quyaonum = (TextView) root.findViewById(R.id.tv_quyaonum);
            this.root = root;
        }
    }

    @Override
    public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.adapter_prescriptiondrug, parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        return new ViewHolderPair<>(itemView, vh);
    }

    @Override
    public void bindView(PrescriptionDrugBean data, ViewHolder holder, int position) {
        // Hidden at the start of every bind and shown again only when bool_quyao is true, so a
        // recycled row does not keep a stale dispensed amount.
        holder.tv_quyaonum.setVisibility(View.GONE);
        holder.tvdrugname.setText(data.getGeneric_drug_name());
        // When the dosage is blank, only the label is shown, so the row keeps its heading instead
        // of an empty value; the specification below follows the same rule.
        if (StringUtils.isNotBlank(data.getUs_dosage())) {
            holder.tvfangfa.setText(StringUtils.getConvertEnter("服用方法  " + data.getUs_dosage()));
        } else {
            holder.tvfangfa.setText("服用方法");
        }
        if (StringUtils.isNotBlank(data.getSpec())) {
            holder.tvguige.setText(StringUtils.getConvertEnter("药品规格  " + data.getSpec()));
        } else {
            holder.tvguige.setText("药品规格");
        }
        holder.tvnum.setText("处方量:" + data.getAmount());
        if(bool_quyao){
            holder.tv_quyaonum.setText("取药量:" + data.getTrade_amount());
            holder.tv_quyaonum.setVisibility(View.VISIBLE);
        }
    }

}
