/*
 * Shows a menu of weight-control entries, and each row opens a different page when tapped.
 * initView finds the eight rows and initListener routes all of them to onClick, so initView must
 * run first. onClick tells the rows apart by view id. Most rows open a web page through
 * WebViewNoTolenActivity built from the user's stored identity, while one row hands off to the HDC
 * component instead.
 */
package com.valdevia.internet.patient.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.calmelin.component.hdc.ComponentHdcApi;
import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.valdevia.internet.patient.R;

public class TiZhiKongZhiActivity extends BaseTitleActivity implements View.OnClickListener {

    private LinearLayout llYinshi;
    private LinearLayout llYundong;
    private LinearLayout llTizhongceliang;
    private LinearLayout llTizhongriji;
    private LinearLayout llJianzhongganshou;
    private LinearLayout llYiwangriji;
    private LinearLayout llWeidu;
    private LinearLayout llQidai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tizhikongzhi);
    }

    /**
     * Looks up the eight clickable rows; initListener uses these fields, so this must run before
     * it.
     */
    @Override
    public void initView() {
        super.initView();
        setTopTxt("体质控制");
        llYinshi = findViewById(R.id.ll_yinshi);
        llYundong = findViewById(R.id.ll_yundong);
        llTizhongceliang = findViewById(R.id.ll_tizhongceliang);
        llTizhongriji = findViewById(R.id.ll_tizhongriji);
        llJianzhongganshou = findViewById(R.id.ll_jianzhongganshou);
        llYiwangriji = findViewById(R.id.ll_yiwangriji);
        llWeidu = findViewById(R.id.ll_weidu);
        llQidai = findViewById(R.id.ll_qidai);
    }

    /**
     * Every row shares this activity as listener, so onClick is the single place that decides what
     * each one opens.
     */
    @Override
    public void initListener() {
        super.initListener();
        llYinshi.setOnClickListener(this);
        llYundong.setOnClickListener(this);
        llTizhongceliang.setOnClickListener(this);
        llTizhongriji.setOnClickListener(this);
        llJianzhongganshou.setOnClickListener(this);
        llYiwangriji.setOnClickListener(this);
        llWeidu.setOnClickListener(this);
        llQidai.setOnClickListener(this);
    }

    /**
     * Each diary row opens WebViewNoTolenActivity with its title and a path under
     * AppConstants.HOST_JIANYANFANG, plus the same four query parameters read from UserDao at
     * click time: uid, mobile, name and accountId.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_yinshi){
            // For example, the food diary row builds HOST_JIANYANFANG +
            // "/jianfei/yinshi/type/mobile?uid=...&mobile=...&name=...&accountId=...", with each
            // value concatenated exactly as UserDao returns it.
            WebViewNoTolenActivity.start(this, "饮食日记", AppConstants.HOST_JIANYANFANG + "/jianfei/yinshi/type/mobile" +
                    "?uid=" + UserDao.getIxdavexID() +
                    "&mobile=" + UserDao.getLoginId() +
                    "&name=" + UserDao.getPatientName() +
                    "&accountId=" + UserDao.getUserId());
        }else if(v.getId() == R.id.ll_yundong){
            WebViewNoTolenActivity.start(this, "运动日记", AppConstants.HOST_JIANYANFANG + "/jianfei/yundong/type/mobile" +
                    "?uid=" + UserDao.getIxdavexID() +
                    "&mobile=" + UserDao.getLoginId() +
                    "&name=" + UserDao.getPatientName() +
                    "&accountId=" + UserDao.getUserId());
        }else if(v.getId() == R.id.ll_tizhongceliang){
            // The weight measurement row opens no web page; it hands off to the HDC component with
            // the code 13.
            ComponentHdcApi.LoadUIAssembly(this, 13);
        }else if(v.getId() == R.id.ll_tizhongriji){
            WebViewNoTolenActivity.start(this, "体重日记", AppConstants.HOST_JIANYANFANG + "/jianfei/tizhong/type/mobile" +
                    "?uid=" + UserDao.getIxdavexID() +
                    "&mobile=" + UserDao.getLoginId() +
                    "&name=" + UserDao.getPatientName() +
                    "&accountId=" + UserDao.getUserId());
        }else if(v.getId() == R.id.ll_jianzhongganshou){
            WebViewNoTolenActivity.start(this, "减重感受", AppConstants.HOST_JIANYANFANG + "/jianfei/ganshou/type/mobile" +
                    "?uid=" + UserDao.getIxdavexID() +
                    "&mobile=" + UserDao.getLoginId() +
                    "&name=" + UserDao.getPatientName() +
                    "&accountId=" + UserDao.getUserId());
        }else if(v.getId() == R.id.ll_yiwangriji){
            WebViewNoTolenActivity.start(this, "以往日记", AppConstants.HOST_JIANYANFANG + "/jianfei/calendars/type/mobile" +
                    "?uid=" + UserDao.getIxdavexID() +
                    "&mobile=" + UserDao.getLoginId() +
                    "&name=" + UserDao.getPatientName() +
                    "&accountId=" + UserDao.getUserId());
        }else if(v.getId() == R.id.ll_weidu){
            WebViewNoTolenActivity.start(this, "围度日记", AppConstants.HOST_JIANYANFANG + "/jianfei/weidu/type/mobile" +
                    "?uid=" + UserDao.getIxdavexID() +
                    "&mobile=" + UserDao.getLoginId() +
                    "&name=" + UserDao.getPatientName() +
                    "&accountId=" + UserDao.getUserId());
        }else if(v.getId() == R.id.ll_qidai){
        }
        // Runs after the branch, so every click also reaches the base class handler once any page
        // has been started.
        super.onClick(v);
    }
}
