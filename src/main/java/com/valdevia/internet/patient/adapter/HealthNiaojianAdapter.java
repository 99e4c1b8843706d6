/*
 * Renders the rows of one urine test result: a running number, the test item's name and its
 * result. The result turns from black to the chengse colour when it does not match that item's
 * normal value. HealthNiaojianRecordAdapter builds these rows, and its item names are the same
 * literals the switch in bindView matches, so an item renamed there loses its highlighting here.
 * The Context is used only to read colour resources.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.HealthNiaojianItemBean;

public class HealthNiaojianAdapter extends MyBaseAdapter<HealthNiaojianItemBean, HealthNiaojianAdapter.Holder> {

    private final Context context;

    public HealthNiaojianAdapter(Context context) {
        this.context = context;
    }

    public class Holder {

        public final TextView tv_num;
        public final TextView tv_project;
        public final TextView tv_result;
        public final View root;

        public Holder(View root) {
            tv_num = (TextView) root.findViewById(R.id.tv_num);
            tv_project = (TextView) root.findViewById(R.id.tv_project);
            tv_result = (TextView) root.findViewById(R.id.tv_result);
            this.root = root;
        }
    }

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.adapter_health_niaojian_item, parent, false);
        Holder holder = new Holder(itemView);
        return new ViewHolderPair<>(itemView, holder);
    }

    @Override
    public void bindView(HealthNiaojianItemBean data, Holder holder, int position) {
        // Positions start at zero, so the first row shows 1. The empty-string prefix turns the int
        // into text, because setText with a bare int would be read as a string resource id.
        holder.tv_num.setText(""+(position+1));
        holder.tv_project.setText(data.getProject());
        holder.tv_result.setText(data.getResult());
        // Every bind starts from black because rows are recycled; a row that last showed an
        // abnormal result would otherwise keep the highlight colour.
        holder.tv_result.setTextColor(context.getResources().getColor(R.color.black));
        // Results that differ from the normal value are highlighted
        switch (data.getProject()){
            case "蛋白质":
                if(StringUtils.isNotEqual("-",data.getResult())){
                   holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
            case "葡萄糖":
                if(StringUtils.isNotEqual("-",data.getResult())){
                    holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
            case "酮体":
                if(StringUtils.isNotEqual("-",data.getResult())){
                    holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
            case "胆红素":
                if(StringUtils.isNotEqual("-",data.getResult())){
                    holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
            case "亚硝酸盐实验":
                if(StringUtils.isNotEqual("-",data.getResult())){
                    holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
            case "白细胞":
                if(StringUtils.isNotEqual("-",data.getResult())){
                    holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
            case "尿潜血":
                if(StringUtils.isNotEqual("-",data.getResult())){
                    holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
            case "维生素C":
                if(StringUtils.isNotEqual("-",data.getResult())){
                    holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
            case "尿比重":
                // This is an exact text match, so "1.010" is highlighted, and so would be
                // "1.0050".
                if(StringUtils.isNotEqual("1.005",data.getResult())){
                    holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
            case "URO尿胆原":
                if(StringUtils.isNotEqual("Norm",data.getResult())){
                    holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
            case "酸碱度":
                // Both spellings count as normal because the comparison is textual: a result of
                // "5.0" stays black, while "6.5" or "5.5" is highlighted.
                if(StringUtils.isNotEqual("5",data.getResult())&&StringUtils.isNotEqual("5.0",data.getResult())){
                    holder.tv_result.setTextColor(context.getResources().getColor(R.color.chengse));
                }
                break;
        }
    }

}
