/*
 * Lets the patient list drugs and sends them to the doctor as one chat message. The adapter starts
 * with one empty row, and the add button appends more. The title bar's send button runs send(),
 * which builds the text, fills a MessageModel from the stored patient id to the toChatUserid
 * extra, and posts it through MessageTask. Only after the server accepts it is the same model
 * posted on EventBus for the chat to show, and the screen closes.
 */
package com.valdevia.internet.patient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.adapter.DrugPlateAdapter;
import com.valdevia.internet.patient.bean.DrugPlateBean;
import com.valdevia.internet.patient.bean.MessageModel;
import com.valdevia.internet.patient.eventbus.RefreshMessageShowEvent;
import com.valdevia.internet.patient.net.MessageTask;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 用药模版：the drugs the patient asks for (name, spec, maker, amount), sent to the doctor of the chat (extra
 * toChatUserid) as a text message and shown in the chat.
 */
public class DrugPlateActivity extends BaseTitleActivity {
    private DrugPlateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_plate);
    }

    @Override
    public void initView() {
        super.initView();
        setTopTxt("用药模版");
        adapter = new DrugPlateAdapter(this, new ArrayList<DrugPlateBean>());
        // One blank row up front, so the form is never empty when the screen opens.
        adapter.addItem();
        ((ListView) findViewById(R.id.lv_drug)).setAdapter(adapter);
        findViewById(R.id.btn_add_drug).setOnClickListener(this);
        setRightTxt("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_add_drug) {
            adapter.addItem();
        }
    }

    private void send() {
        StringBuilder text = new StringBuilder("用药模版");
        int i = 0;
        for (DrugPlateBean drug : adapter.getAllItem()) {
            // Any row without a drug name stops the whole send with a toast, so no message goes
            // out with only some of the rows.
            if (StringUtils.isBlank(drug.getDrugName())) {
                PopupUtil.toast("请填写药品名称");
                return;
            }
            // Rows are numbered from 1 and joined with <br>; for example, name A, spec 10mg, blank
            // maker and amount 2 give "<br>1. A 10mg ×2".
            text.append("<br>").append(++i).append(". ").append(drug.getDrugName());
            // Spec and maker are each added only when not blank, so a missing one leaves no double
            // space.
            for (String part : new String[]{drug.getSpec(), drug.getCompany()}) {
                if (StringUtils.isNotBlank(part)) {
                    text.append(" ").append(part);
                }
            }
            text.append(" ×").append(drug.getAmount());
        }
        final MessageModel model = new MessageModel();
        model.setFrom(UserDao.getPatientId());
        // The same from and to role codes are used by the hang-up message in VideoChatActivity.
        model.setFromRole("02");
        model.setTo(getIntent().getStringExtra("toChatUserid"));
        model.setToRole("01");
        model.setType("1");
        model.setContent(text.toString());
        model.setDuration("");
        MessageTask.sendMsg(model, new ApiCallBack2<Object>(this) {
            @Override
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
                // The model is posted only on success, so the chat does not show a message the
                // server did not take.
                EventBus.getDefault().post(new RefreshMessageShowEvent(model));
                finish();
            }
        });
    }
}
