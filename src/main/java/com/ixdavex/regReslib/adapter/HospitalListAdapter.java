/*
 * Shows hospitals in a list. buildViewAndHolder inflates one row and wraps its four views in a
 * ViewHolder. bindView fills that holder from a hospital bean with the name, address, grade and a
 * header picture. The picture is loaded from the bean's URL through the shared ImageLoader when
 * one is given; otherwise the bundled hospital icon is shown.
 */
package com.ixdavex.regReslib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.RoundImageView;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.mesHospitalDetailResponsesBean;
import com.ixdavex.regReslib.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HospitalListAdapter extends MyBaseAdapter<mesHospitalDetailResponsesBean, HospitalListAdapter.ViewHolder> {

    Context context;

    public HospitalListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<HospitalListAdapter.ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.reg_adapter_hosptial, null);
        HospitalListAdapter.ViewHolder viewHolder = new HospitalListAdapter.ViewHolder(rootView);
        return new ViewHolderPair<>(rootView, viewHolder);
    }

    @Override
    public void bindView(final mesHospitalDetailResponsesBean item, HospitalListAdapter.ViewHolder viewHolder, int position) {
        // Puts the default icon in first, so a holder reused from another row does not show that
        // row's picture while the URL below is still loading.
        viewHolder.regivheader.setImageDrawable(context.getResources().getDrawable(R.drawable.reg_icon_hosp));
        viewHolder.regtvhospitalname.setText(item.getHospitalName());
        viewHolder.regtvhospitaladdress.setText(item.getAddress());
        viewHolder.regtvhospitallevel.setText(item.getHospitalGrade());

        // When StringUtils.isNotBlank rejects the picture URL, the bundled icon is set directly
        // and no image load is started.
        if (StringUtils.isNotBlank(item.getHospitalPic())) {
            ImageLoader.getInstance().displayImage(item.getHospitalPic(), viewHolder.regivheader,
                    ImageLoaderUtils.getHospIconConfig());
        } else {
            viewHolder.regivheader.setImageDrawable(context.getResources().getDrawable(R.drawable.reg_icon_hosp));
        }
    }

    /**
     * Looks up the row's views once per inflated row, so bindView can set them without calling
     * findViewById again; root keeps the inflated row itself.
     */
    public class ViewHolder {
        public final RoundImageView regivheader;
        public final TextView regtvhospitalname;
        public final TextView regtvhospitaladdress;
        public final TextView regtvhospitallevel;

        public final View root;

        public ViewHolder(View root) {
            this.regivheader = (RoundImageView) root.findViewById(R.id.reg_iv_header);
            this.regtvhospitalname = (TextView) root.findViewById(R.id.reg_tv_hospitalname);
            this.regtvhospitaladdress = (TextView) root.findViewById(R.id.reg_tv_hospitaladdress);
            this.regtvhospitallevel = (TextView) root.findViewById(R.id.reg_tv_hospitallevel);
            this.root = root;
        }
    }
}
