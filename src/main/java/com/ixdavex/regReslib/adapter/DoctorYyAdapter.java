/*
 * Binds doctors to rows of a doctor list. buildViewAndHolder inflates the row and collects its
 * views in a ViewHolder, and bindView fills them from a DoctorListBean. Each row gets the doctor's
 * name and title, an optional expertise memo, and an avatar loaded through the shared ImageLoader
 * or a default drawable. It also gets a status badge and a group header taken from the number
 * source. The header choice reads the previous item through getItemAt, so it depends on the order
 * of the items.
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
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.DoctorListBean;
import com.ixdavex.regReslib.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorYyAdapter extends MyBaseAdapter<DoctorListBean,DoctorYyAdapter.ViewHolder> {

    protected Context context;
    protected String data;

    public DoctorYyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderPair<DoctorYyAdapter.ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        final View view = inflater.inflate(R.layout.reg_adapter_doctoryy_doctor, null);
        final ViewHolder holder = new ViewHolder(view);
        return new ViewHolderPair<>(view, holder);
    }

    @Override
    public void bindView(DoctorListBean item, ViewHolder holder, final int position) {
        holder.regtvdoctorname.setText(item.getDoctorName());
        holder.regtvzhicheng.setText(item.getTitleName());
        // A blank memo sets empty text, so a doctor without a memo shows no label at all. A
        // non-blank memo gets the 擅长： prefix.
        if(StringUtils.isBlank(item.getMemo())){
            holder.regtvmemo.setText("");
        }else{
            holder.regtvmemo.setText("擅长：" + item.getMemo());
        }


        // A non-blank picture URL is loaded asynchronously with the doctor icon options. Otherwise
        // the default head drawable is set directly.
        if (StringUtils.isNotBlank(item.getDoctorPic())) {
            ImageLoader.getInstance().displayImage(item.getDoctorPic(),holder.regcirimagehead, ImageLoaderUtils.getDoctorIconConfig());

        }else{
            holder.regcirimagehead.setImageDrawable(context.getResources().getDrawable(R.drawable.default_head_doctor_men));
        }
        // The status text is set before the visibility check, so it is filled even when
        // isShowStatus hides the badge. INVISIBLE keeps the badge's space so rows line up.
        holder.regtvstatus.setText(item.getStatus());
        if (item.isShowStatus()) {
            holder.regtvstatus.setVisibility(View.VISIBLE);
            // Only the exact status 可预约 gets the blue style. Any other value, including null, gets
            // the gray style.
            if ("可预约".equals(item.getStatus())) {
                holder.regtvstatus.setBackground(context.getResources().getDrawable(R.drawable.reg_btn_blue_s));
                holder.regtvstatus.setTextColor(context.getResources().getColor(R.color.reg_visit_blue_dan));
            } else {
                holder.regtvstatus.setBackground(context.getResources().getDrawable(R.drawable.reg_btn_gray_s));
                holder.regtvstatus.setTextColor(context.getResources().getColor(R.color.text_color1));
            }
        } else {
            holder.regtvstatus.setVisibility(View.INVISIBLE);
        }
        // Show the number-source header only when it differs from the previous item's
        if (StringUtils.isNotBlank(item.getNumberSource())) {
            // The first row always shows its source as a header but hides the background strip.
            // The strip appears only on rows that start a later group.
            if(position == 0){
                holder.regtvname.setText(item.getNumberSource());
                holder.regtvname.setVisibility(View.VISIBLE);
                holder.regviewbgtitle.setVisibility(View.GONE);
            }else{
                // Rows with equal sources must be adjacent for this to group them. Example:
                // sources A, A, B show headers on rows 0 and 2 only. The current item's source is
                // dereferenced, and it is non-blank here; the previous one may be null.
                if(item.getNumberSource().equals(getItemAt(position - 1).getNumberSource())){
                    holder.regtvname.setVisibility(View.GONE);
                    holder.regviewbgtitle.setVisibility(View.GONE);
                }else{
                    holder.regviewbgtitle.setVisibility(View.VISIBLE);
                    holder.regtvname.setText(item.getNumberSource());
                    holder.regtvname.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A row with a blank source shows no header or strip. It also does not continue a
            // group: the next row compares its non-blank source with this blank one and so shows
            // its own header.
            holder.regtvname.setVisibility(View.GONE);
            holder.regviewbgtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's child views, each looked up once by id in the constructor, so bindView does
     * no lookups.
     */
    public class ViewHolder {

        public final View root;
        public final TextView regtvstatus;
        public final TextView regtvdoctorname;
        public final TextView regtvzhicheng;
        public final TextView regtvmemo;
        public final TextView regtvname;
        public final CircularImage regcirimagehead;
        public final View regviewbgtitle;
        public final View regview;

        public ViewHolder(View rootView) {
            this.regviewbgtitle = rootView.findViewById(R.id.reg_view_bg_title);
            this.regtvname = (TextView) rootView.findViewById(R.id.reg_tv_name);
            this.regview = rootView.findViewById(R.id.reg_view);
            this.regcirimagehead = (CircularImage) rootView.findViewById(R.id.reg_cirimage_head);
            this.regtvdoctorname = (TextView) rootView.findViewById(R.id.reg_tv_doctorname);
            this.regtvzhicheng = (TextView) rootView.findViewById(R.id.reg_tv_zhicheng);
            this.regtvstatus = (TextView) rootView.findViewById(R.id.reg_tv_status);
            this.regtvmemo = (TextView) rootView.findViewById(R.id.reg_tv_memo);
            root = rootView;
        }
    }
}
