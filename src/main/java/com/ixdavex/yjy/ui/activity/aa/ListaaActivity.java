/*
 * Shows an editable list backed by the static mDataList and hands that list to a ListaaAdapter.
 * The add button appends a blank row through the adapter. The other button logs every row as JSON.
 * The adapter keeps the same list object, so row edits and removals change mDataList directly.
 */
package com.ixdavex.yjy.ui.activity.aa;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.yjy.R;

import java.util.ArrayList;
import java.util.List;

public class ListaaActivity extends BaseTitleActivity {

    protected ListView    listview;
    protected Button      add;
    protected Button      btn_get;
    private ListaaAdapter mAdapter;

    /**
     * Static, so the list outlives this activity; a fresh start clears it, and the seed row is only
     * added when the list is empty.
     */
    public static List<ListDataBean> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liataa_act);
        listview = (ListView) findViewById(R.id.listview);
        add = (Button) findViewById(R.id.add);
        btn_get = (Button) findViewById(R.id.btn_get);

        if (savedInstanceState == null) {
            mDataList.clear();
        }
        if (mDataList.isEmpty()) {
            ListDataBean mListDataBean = new ListDataBean();
            mListDataBean.setJian("");
            mListDataBean.setMan("");
            mListDataBean.setName("集合");
            mDataList.add(mListDataBean);
        }
        // The adapter receives the list reference itself rather than a copy, so its addItem,
        // removals and text watchers all write into mDataList.
        mAdapter = new ListaaAdapter(mDataList, this);
        listview.setAdapter(mAdapter);
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAdapter.addItem();
            }
        });

        btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAllItem returns the adapter's backing list, which is mDataList, so the JSON
                // holds every value typed into the rows so far.
                Logger.e(GsonUtil.toJson(mAdapter.getAllItem()));
            }
        });
    }

}
