/*
 * Lists VideoChatHistoryBean entries in adapter_videochathistory rows with a role label and icon,
 * a name, a date and a nested grid of video pictures. bindView picks the role by comparing the
 * patient id from UserDao with the entry's id. It then builds a fresh GridPicAdapter from the
 * entry's picture URLs and sets it on the row's NoScrollGridView.
 */
package com.valdevia.internet.patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.view.NoScrollGridView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.VideoChatHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class VideoChatHistoryAdapter extends MyBaseAdapter<VideoChatHistoryBean,VideoChatHistoryAdapter.Holder> {

    public class Holder{
        public final ImageView ivicon;
        public final TextView tvtype;
        public final TextView tvname;
        public final TextView tvdate;
        public final NoScrollGridView gridview;
        public final View root;

        public Holder(View root){
            ivicon = (ImageView) root.findViewById(R.id.iv_icon);
            tvtype = (TextView) root.findViewById(R.id.tv_type);
            tvname = (TextView) root.findViewById(R.id.tv_name);
            tvdate= (TextView) root.findViewById(R.id.tv_date);
            gridview = (NoScrollGridView) root.findViewById(R.id.gridview);
            this.root = root;
        }
    }

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.adapter_videochathistory,null);
        Holder holder = new Holder(view);
        return new ViewHolderPair<Holder>(view,holder);
    }

    @Override
    public void bindView(VideoChatHistoryBean t, Holder holder, int position) {
        // A matching id labels the entry 患者 (patient) with the patient icon. Any other id,
        // including a null entry id, gets 医生 (doctor) and the doctor icon.
        if(UserDao.getPatientId().equals(t.getId())){
            holder.tvtype.setText("患者");
            holder.ivicon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_video_patienticon));
        }else{
            holder.tvtype.setText("医生");
            holder.ivicon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_video_doctoricon));
        }
        holder.tvname.setText(t.getName());
        holder.tvdate.setText(t.getDate());
        // Picture URLs are collected in list order, and an empty videos list gives an empty grid.
        // Every element is expected to be a VideoRecordPicBean.
        List<String> videoimgs = new ArrayList<String>();
        for(int i=0;t.getVideos().size()>i;i++){
            videoimgs.add(t.getVideos().get(i).getPicUrl());
        }
        // A new grid adapter is created on every bind, so a recycled row never shows the previous
        // entry's pictures.
        GridPicAdapter mGridPicAdapter = new GridPicAdapter(getContext());
        mGridPicAdapter.addAll(videoimgs);
        holder.gridview.setAdapter(mGridPicAdapter);
    }
}
