/*
 * Lists the bands of one indicator from the stored component configuration as coloured text rows.
 * onCreate walks the config items and keeps those whose sort equals indicator()[0]. Within them it
 * keeps the sub-items named indicator()[1], and adds one inflated row per band showing the band's
 * name and low-high range in the band's own colour.
 */
package com.calmelin.component.hdc.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.bean.QueryAppConfigBean;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;

/**
 * 指标标准：一项指标在组件配置里的各个分段（名称、范围），用分段的颜色显示
 */
public abstract class IndicatorStandardActivity extends BaseTitleActivity {

    protected abstract String title();

    /** The config sort code and sub-item name of the indicator. */
    protected abstract String[] indicator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indicator_standard_activity);
        setTopTxt(title());
        LinearLayout list = (LinearLayout) findViewById(R.id.hdc_indicator_list);
        // indicator() is called again for every item and every sub-item, so it must return the
        // same two elements each time.
        for (QueryAppConfigBean.ItemsBean item : ComponentDao.getAppConfigInfo().getItems()) {
            if (indicator()[0].equals(item.getSort())) {
                for (QueryAppConfigBean.ItemsBean.SubItemsBean sub : item.getSubItems()) {
                    if (indicator()[1].equals(sub.getName())) {
                        for (QueryAppConfigBean.ItemsBean.SubItemsBean.ValuesBean value : sub.getValues()) {
                            TextView row = (TextView) getLayoutInflater().inflate(R.layout.hdc_indicator_item, list, false);
                            // A band named 正常 with low 3.9 and high 6.1 reads "正常  3.9 - 6.1".
                            row.setText(value.getName() + "  " + value.getLow_value() + " - " + value.getHigh_value());
                            // The band colour goes straight to Color.parseColor, so each band
                            // needs a colour string it accepts.
                            row.setTextColor(Color.parseColor(value.getColor()));
                            list.addView(row);
                        }
                    }
                }
            }
        }
    }
}
