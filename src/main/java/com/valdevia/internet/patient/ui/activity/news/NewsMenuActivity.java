/*
 * Lets the user reorder, add and remove subscribed news categories in a drag-and-drop tag view,
 * and saves the result when the screen closes. The view is filled from NewsMenuDao's stored tips.
 * Every exit path goes through close: the view's close callback, the title back button and the
 * hardware back key. close stores the new list locally and, for a logged-in user, uploads it
 * before finishing with RESULT_OK.
 */
package com.valdevia.internet.patient.ui.activity.news;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.LoginJumpUtil;
import com.wenhuaijun.easytagdragview.EasyTipDragView;
import com.wenhuaijun.easytagdragview.bean.Tip;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.HealthNewsMenuBean;
import com.valdevia.internet.patient.dao.NewsMenuDao;
import com.valdevia.internet.patient.net.NewsTask;

import java.util.ArrayList;
import java.util.List;

public class NewsMenuActivity extends BaseTitleActivity {

    private EasyTipDragView easyTipDragView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_news_menu);
    }

    public void initView() {
        super.initView();
        easyTipDragView = (EasyTipDragView) findViewById(R.id.easy_tip_drag_view);
        // The add area gets candidates that NewsMenuDao.getDragTips derives from the current
        // subscribed tips. The drag area gets the subscribed tips themselves.
        easyTipDragView.setAddData(NewsMenuDao.getDragTips(NewsMenuDao.getMyTips()));
        easyTipDragView.setDragData(NewsMenuDao.getMyTips());
        easyTipDragView.setClosedCallback(new EasyTipDragView.OnCloseCallback() {
            @Override
            public void onClosed(ArrayList<Tip> dataSet) {
                close();
            }
        });
        easyTipDragView.setDataResultCallback(new EasyTipDragView.OnDataChangeResultCallback() {
            @Override
            public void onDataChangeResult(ArrayList<Tip> dataSet) {

            }
        });
        easyTipDragView.setOnCompleteCallback(new EasyTipDragView.OnCompleteCallback() {
            @Override
            public void onComplete(ArrayList<Tip> dataSet) {
            }
        });
        // Opened only after both data sets and callbacks are in place.
        easyTipDragView.open();
        setBackBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        setTopTxt("栏目订阅");
    }


    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Consuming the back key-down sends it through close, so the menu is saved. Returning true
     * stops the default handling from finishing the activity without saving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the tag view's current list through NewsMenuDao, which returns it as menu beans. For a
     * logged-in user, finish happens only in the upload's success callback, so a failed upload
     * leaves this screen open. RESULT_OK makes NewsMainActivity rebuild its tabs.
     */
    private void close() {
        Logger.i("保存菜单：" + easyTipDragView.getTipsList().toString());
        List<HealthNewsMenuBean> list = NewsMenuDao.saveLastMenu(easyTipDragView.getTipsList());
        if (LoginJumpUtil.isLogin()) {
            NewsTask.saveHealthClassify(list, new ApiCallBack2<Msg>(this) {
                @Override
                public void onMsgSuccess(Msg msg) {
                    super.onMsgSuccess(msg);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }


}
