/*
 * Shows one row per urine test record, each with its data source, its test time and an embedded
 * list of that record's eleven item results. bindView maps the record's fields to named
 * HealthNiaojianItemBean rows in a fixed order. It hands them to a fresh HealthNiaojianAdapter on
 * the row's own list view, and that adapter numbers and colours them.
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
import com.ixdavex.bybaselib.view.NoScrollListView;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.HealthNiaojianItemBean;
import com.valdevia.internet.patient.bean.HealthNiaojianRecordBean;

import java.util.ArrayList;
import java.util.List;

public class HealthNiaojianRecordAdapter extends MyBaseAdapter<HealthNiaojianRecordBean, HealthNiaojianRecordAdapter.Holder> {

    private final Context context;

    public HealthNiaojianRecordAdapter(Context context) {
        this.context = context;
    }

    public class Holder {

        public final TextView tv_source;
        public final TextView tv_date;
        public final NoScrollListView listview;
        public final View root;

        public Holder(View root) {
            tv_source = (TextView) root.findViewById(R.id.tv_source);
            tv_date = (TextView) root.findViewById(R.id.tv_date);
            listview = (NoScrollListView) root.findViewById(R.id.listview);
            this.root = root;
        }
    }

    @Override
    public ViewHolderPair<Holder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.adapter_health_niaojian_record, parent, false);
        Holder holder = new Holder(itemView);
        return new ViewHolderPair<>(itemView, holder);
    }

    @Override
    public void bindView(HealthNiaojianRecordBean data, Holder holder, int position) {
        // Only input type "3" is shown as coming from the testing device; every other value,
        // including a missing one, keeps this other-source label.
        String source="其他来源";
        if(StringUtils.isEqual("3",data.getInputType())){
            source="海利赢检测设备";
        }
        holder.tv_source.setText("数据来源："+source);
        holder.tv_date.setText("检测时间："+data.getUpdateDate());
        // A new child adapter is created on every bind, so a recycled row does not carry over the
        // previous record's items; the cost is one adapter allocation per bind.
        HealthNiaojianAdapter healthNiaojianAdapter=new HealthNiaojianAdapter(context);
        holder.listview.setAdapter(healthNiaojianAdapter);
        // These names must stay identical to the case labels in HealthNiaojianAdapter.bindView,
        // which decide the highlight. The list order is the display order, so 尿比重 appears as row 8
        // and 酸碱度 as row 11.
        List<HealthNiaojianItemBean> list=new ArrayList<>();
        list.add(new HealthNiaojianItemBean("蛋白质", data.getPro()));
        list.add(new HealthNiaojianItemBean("葡萄糖", data.getGlu()));
        list.add(new HealthNiaojianItemBean("酮体", data.getKet()));
        list.add(new HealthNiaojianItemBean("胆红素", data.getBil()));
        list.add(new HealthNiaojianItemBean("亚硝酸盐实验", data.getNit()));
        list.add(new HealthNiaojianItemBean("白细胞", data.getLeu()));
        list.add(new HealthNiaojianItemBean("尿潜血", data.getBlo()));
        list.add(new HealthNiaojianItemBean("尿比重", data.getSg()));
        list.add(new HealthNiaojianItemBean("URO尿胆原", data.getUro()));
        list.add(new HealthNiaojianItemBean("维生素C", data.getVc()));
        list.add(new HealthNiaojianItemBean("酸碱度", data.getPh()));
        healthNiaojianAdapter.addAll(list);
    }

}
