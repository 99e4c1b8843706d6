/*
 * Lists visitors with masked contact data and an edit action. buildViewAndHolder inflates a row
 * and its ViewHolder. bindView writes the name, a masked phone number and a masked certificate id,
 * then attaches a listener that passes the row's position to the AdapterListener when the edit
 * text is tapped. That listener is set through setAdapterListener and read at tap time.
 */
package com.ixdavex.regReslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.listener.AdapterListener;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.VisitorBean;

public class VisitorlistAdapter extends MyBaseAdapter<VisitorBean, VisitorlistAdapter.ViewHolder> {
    protected Context context;

    protected String data;
    protected AdapterListener adapterListener;

    public AdapterListener getAdapterListener() {
        return adapterListener;
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public VisitorlistAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<VisitorlistAdapter.ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.reg_adapter_visitor, null);
        VisitorlistAdapter.ViewHolder viewHolder = new VisitorlistAdapter.ViewHolder(rootView);
        return new ViewHolderPair<>(rootView, viewHolder);
    }

    @Override
    public void bindView(final VisitorBean item, VisitorlistAdapter.ViewHolder viewHolder, int position) {

        viewHolder.regtvname.setText(item.getJiuzhenrenName());
        try {
            // Keeps the first three and last four characters around four stars, so 12345678901
            // becomes 123****8901. A null value, or one shorter than four characters, throws, and
            // the catch sets the raw value instead.
            viewHolder.regtvphone.setText(item.getPhoneNo().substring(0, 3) + "****" + item.getPhoneNo().substring(item.getPhoneNo().length() - 4));
        } catch (Exception e) {
            viewHolder.regtvphone.setText(item.getPhoneNo());
        }
        try {
            // Masks the same way with eleven stars: the first three and last four characters
            // remain, so an 18-character id is still shown 18 characters long. Ids that are null
            // or under four characters fall back to the raw value in the same way.
            viewHolder.regtvshenfen.setText(item.getCertificateId().substring(0, 3) + "***********" + item.getCertificateId().substring(item.getCertificateId().length() - 4));
        } catch (Exception e) {
            viewHolder.regtvshenfen.setText(item.getCertificateId());
        }

        // A new listener is created on each bind and carries this row's position, so a reused view
        // reports the row it is currently bound to.
        viewHolder.regtvedit.setOnClickListener(new BtnOnclickListener(position));

    }



    public class ViewHolder {
        public final TextView regtvname;
        public final TextView regtvphone;
        public final TextView tvshenfen;
        public final TextView regtvshenfen;
        public final TextView regtvedit;
        public final View regview;

        public final View root;

        public ViewHolder(View root) {
            this.regtvname = (TextView) root.findViewById(R.id.reg_tv_name);
            this.regtvphone = (TextView) root.findViewById(R.id.reg_tv_phone);
            this.tvshenfen = (TextView) root.findViewById(R.id.tv_shenfen);
            this.regtvshenfen = (TextView) root.findViewById(R.id.reg_tv_shenfen);
            this.regtvedit = (TextView) root.findViewById(R.id.reg_tv_edit);
            this.regview = root.findViewById(R.id.reg_view);
            this.root = root;
        }
    }

    class BtnOnclickListener implements View.OnClickListener {
        int position;

        public BtnOnclickListener(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the tap does nothing.
            if (adapterListener != null) {
                adapterListener.onClick(position);
            }
        }
    }
}
