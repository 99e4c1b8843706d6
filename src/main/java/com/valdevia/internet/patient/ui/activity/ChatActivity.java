/*
 * Opens the patient's chat with one doctor. onCreate asks the server for the conversation of the
 * stored patient id and the doctor id from the userId extra, and records that conversation as
 * EaseUI's current one. Only then does it add the chat fragment, with all the extras as its
 * arguments, so the fragment is added only once a conversation id is known. A failure message or
 * an error closes the screen instead.
 */
package com.valdevia.internet.patient.ui.activity;

import android.os.Bundle;

import com.hyphenate.easeui.controller.EaseUI;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.ReviewGetConId;
import com.valdevia.internet.patient.net.ReviewTask;
import com.valdevia.internet.patient.ui.fragment.ChatFragment;

/**
 * 与医生聊天：extras userId (doctor id), userName (doctor name), ixdavex_userId, and whatever the caller forwards.
 * The conversation of the patient and the doctor is looked up first; the chat fragment then gets the extras as its
 * arguments.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ReviewTask.getConversationIdByDocIdAndPatId(UserDao.getPatientId(), getIntent().getStringExtra("userId"),
                new ApiCallBack2<ReviewGetConId>(this) {
                    @Override
                    public void onMsgSuccess(ReviewGetConId conversation) {
                        super.onMsgSuccess(conversation);
                        EaseUI.getInstance().setCurrentConversationId(conversation.getConversationId());
                        // After recreation the restored fragment is already in the container, so
                        // this check keeps a second one from being added over it.
                        if (getSupportFragmentManager().findFragmentById(R.id.fl_chat) == null) {
                            ChatFragment fragment = new ChatFragment();
                            // The fragment gets a copy of the extras, not the intent's own bundle.
                            fragment.setArguments(new Bundle(getIntent().getExtras()));
                            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat, fragment).commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onMsgFailure(String msg) {
                        super.onMsgFailure(msg);
                        finish();
                    }

                    @Override
                    public void onError2(MyException err) {
                        super.onError2(err);
                        finish();
                    }
                });
    }
}
