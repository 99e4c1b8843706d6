/*
 * Lets the user pick a country and returns its area code as RESULT_OK under EXTRA_AREA_CODE.
 * initData loads every country from AreaDao into areaList. Typing in the search box refilters from
 * that full list, and the letter bar scrolls to the first entry for a letter. A tap returns the
 * code of the item the adapter holds at that position, so it matches the filtered list on screen.
 */
package com.valdevia.internet.patient.ui.activity.persioncenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.view.ClearEditText;
import com.ixdavex.bybaselib.view.SlideBar;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.SelectedAreaAdapter;
import com.valdevia.internet.patient.bean.Country;
import com.valdevia.internet.patient.dao.AreaDao;

import java.util.ArrayList;
import java.util.List;

public class SelectedAreaActivity extends BaseTitleActivity {

    /**
     * RetrieveGetCodeActivity reads the result through this constant.
     */
    public static final String EXTRA_AREA_CODE = "area_code";

    private Context mContext;

    private ClearEditText etSearchKey;
    private ListView listview;
    private SlideBar slideBar;

    /**
     * Full unfiltered list; each filter pass starts from it again.
     */
    private List<Country> areaList;
    private SelectedAreaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
    }

    @Override
    public void initView() {
        super.initView();
        mContext = this;
        setTopTxt("选择国家");

        etSearchKey = (ClearEditText) findViewById(R.id.et_search_key);
        listview = (ListView) findViewById(R.id.listview);
        slideBar = (SlideBar) findViewById(R.id.slide_bar);
        TextView tvTip = (TextView) findViewById(R.id.tv_dialog);
        // The letter bar shows the touched letter in this view.
        slideBar.setTextView(tvTip);
    }

    @Override
    public void initListener() {
        super.initListener();
        // 根据输入框输入值的改变来过滤搜索
        etSearchKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // Fires after every edit, so the list follows the box on each keystroke and after
                // the box is cleared.
                filterData(etSearchKey.getText().toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });

        slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no entry starts with that letter, so the list is not moved.
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from the adapter, not areaList, so the position matches the filtered list
                // shown.
                Country country = adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_AREA_CODE, country.getArea_code());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();

        // The full list is built once here; filterData never changes it.
        areaList = AreaDao.getAllCountriesList(mContext);
        adapter = new SelectedAreaAdapter(mContext, areaList);
        listview.setAdapter(adapter);
    }

    /**
     * 根据输入框中的值来过滤数据
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Filters by Chinese name. A non-empty key keeps each country whose name_cn contains it as
        // a substring, in list order. An empty key shows the whole list again.
        List<Country> filterList = new ArrayList<>();

        if (!TextUtils.isEmpty(filterStr)) {
            filterList.clear();
            for (Country sortModel : areaList) {
                String name = sortModel.getName_cn();
                // Plain contains match, so the key can appear anywhere in the name.
                if (name.contains(filterStr)) {
                    filterList.add(sortModel);
                }
            }
        }
        // Passes areaList itself when the key is empty, otherwise the new filtered list.
        adapter.updateListView(TextUtils.isEmpty(filterStr) ? areaList : filterList);
    }

}
