/*
 * Screen for entering the user's sex, age and height. Sex is picked from a two-item action sheet
 * and shown in a read-only text view, while age and height are typed in. Save checks that all
 * three are filled, stores them together as one JSON string through ComponentDao, then opens
 * TestWeightActivity and closes this screen. Cancel only closes the screen.
 */
package com.calmelin.component.hdc.ui.weight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmelin.component.hdc.R;
import com.calmelin.component.hdc.model.ComponentDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息编辑
 */
public class PersonalInfoActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * The save and cancel actions each have a wrapper layout and an inner button, and both trigger
     * the same action.
     */
    private RelativeLayout hdc_personal_save_re;
    private Button hdc_personal_save;
    private Button hdc_personal_quxiao;
    private RelativeLayout hdc_personal_quxiao_re;
    private TextView et_xingbie;
    private EditText et_nianling;
    private EditText et_shengao;
    /**
     * Replaced by a new sheet each time the sex row is tapped.
     */
    private MyAlertView alertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info_layout);
        setTopTxt("个人信息设置");
    }

    @Override
    public void initView() {
        super.initView();
        // These lookups only find views after setContentView in onCreate has inflated
        // personal_info_layout.
        hdc_personal_save_re = (RelativeLayout) findViewById(R.id.hdc_personal_save_re);
        hdc_personal_quxiao_re = (RelativeLayout) findViewById(R.id.hdc_personal_quxiao_re);
        LinearLayout layoutOne = (LinearLayout) findViewById(R.id.layout_ones);
        hdc_personal_save = (Button) findViewById(R.id.hdc_personal_save);
        hdc_personal_quxiao = (Button) findViewById(R.id.hdc_personal_quxiao);
        et_xingbie = (TextView) findViewById(R.id.et_xingbie);
        et_nianling = (EditText) findViewById(R.id.et_nianling);
        et_shengao = (EditText) findViewById(R.id.et_shengao);
        hdc_personal_quxiao_re.setOnClickListener(this);
        hdc_personal_save_re.setOnClickListener(this);
        hdc_personal_save.setOnClickListener(this);
        hdc_personal_quxiao.setOnClickListener(this);
        // Only the enclosing layout_ones gets this listener, so a tap on et_xingbie reaches
        // selectSex through its parent row.
        layoutOne.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // R.id values are not constant in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.hdc_personal_save_re || id == R.id.hdc_personal_save) {
            save();
        } else if (id == R.id.hdc_personal_quxiao_re || id == R.id.hdc_personal_quxiao) {
            finish();
        } else if (id == R.id.layout_ones || id == R.id.et_xingbie) {
            selectSex();
        }
    }

    /**
     * 保存个人信息
     */
    private void save() {
        String xinbie = et_xingbie.getText().toString();
        String nianling = et_nianling.getText().toString();
        String shengao = et_shengao.getText().toString();
        // Fields are checked in the order sex, age, height. The first blank one shows its toast
        // and returns, so nothing is saved.
        if (StringUtils.isBlank(et_xingbie.getText().toString())) {
            PopupUtil.toast("性别不能为空！");
            return;
        }
        if (StringUtils.isBlank(et_nianling.getText().toString())) {
            PopupUtil.toast("年龄不能为空！");
            return;
        }
        if (StringUtils.isBlank(et_shengao.getText().toString())) {
            PopupUtil.toast("身高不能为空！");
            return;
        }
        try {
            // All three values are stored as the text shown on screen, for example
            // {"sex":"男","age":"25","height":"170"}, with no numeric parsing.
            JSONObject json = new JSONObject();
            json.put("sex", xinbie);
            json.put("age", nianling);
            json.put("height", shengao);
            ComponentDao.setPersonalInfo(json.toString());
            PopupUtil.toast("保存成功");
            // After a successful save the flow moves on to TestWeightActivity, and finish()
            // removes this screen from the back stack.
            Intent i = new Intent(PersonalInfoActivity.this, TestWeightActivity.class);
            startActivity(i);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void selectSex() {
        // The item order here must match the position checks in sexListener: index 0 is 男 and
        // index 1 is 女.
        alertView = new MyAlertView(null, null, "取消", null,
                new String[]{"男", "女"}, PersonalInfoActivity.this,
                MyAlertView.Style.ActionSheet, sexListener);
        alertView.setCancelable(true);
        alertView.show();
    }

    private final AlertOnItemClickListener sexListener = new AlertOnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // Any position other than 0 or 1 leaves the current sex text unchanged.
            if (position == 0) {
                et_xingbie.setText("男");
            } else if (position == 1) {
                et_xingbie.setText("女");
            }
        }
    };
}
