/*
 * Splash screen that picks the first screen after launch. On a first start it opens the privacy
 * dialog after 1.5 seconds. Otherwise it redirects once both the 1.5-second delay and any token
 * refresh have ended, using isDelayFinished and isRefreshing so whichever finishes second calls
 * redirectTo. A successful refresh leads to the main screen, or to the profile screen if the name,
 * sex or birthday is missing. A failed refresh, or no saved token, leads to login. Refresh results
 * are also broadcast as a LoginEvent over EventBus.
 */
package com.valdevia.internet.patient.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.event.LoginEvent;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.app.BYConstans;
import com.valdevia.internet.patient.bean.LoginResult;
import com.valdevia.internet.patient.net.LoginTask;
import com.valdevia.internet.patient.ui.activity.persioncenter.UserInfoActivity;
import com.valdevia.internet.patient.utils.UserDaoUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动页
 */
public class StartActivity extends InstrumentedActivity {
    private static final String TAG = StartActivity.class.getName();
    private final boolean isAppUpdate = false;
    /**
     * Stays false when no access token is saved, because no refresh runs, so redirectTo then goes
     * to the login screen.
     */
    private boolean isReflashTokenSuccess = false;   //刷新token结果
    private boolean isRefreshing = false;   //token是否正在刷新
    private boolean isDelayFinished = false;   //启动延迟是否结束


    private Timer timer = null;

    private int recLen = 4;
    private final TimerTask task = new TimerTask() {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {       // UI thread
                @Override
                public void run() {
                    recLen--;
                    if (recLen <= 0) {
                        //跳转到下一页
                        redirectTo();
                    }
                }
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with AppManager here and removed in onDestroy.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.start_layout);
        new BYConstans();
        initData();
        // refreshToken sets isRefreshing synchronously, before the delayed runnable can run on the
        // main thread, so the delay path sees the refresh as in flight.
        requestDataFromNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initData() {
        //判断是否首次启动
        if (UserDao.getFirstStart() < 1) {
            //延迟执行
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(StartActivity.this, PrivacyDialogActivity.class);
                    startActivity(intent);
                    StartActivity.this.finish();
                }
            }, 1500);
        } else {
            //延迟执行
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDelayFinished = true;
                    // If a refresh is still running, the redirect is left to the refresh's
                    // onFinish, which sees isDelayFinished already true.
                    if (!isRefreshing) {
                        redirectTo();
                    }
                }
            }, 1500);
        }
    }


    private void requestDataFromNet() {
        // Only a non-blank registration id is stored, so an empty id does not overwrite one saved
        // earlier.
        String jpushId = JPushInterface.getRegistrationID(this);
        Logger.i("极光regedit::"+jpushId);
        if (StringUtils.isNotBlank(jpushId)) {
            UserDao.setJPush_ID(jpushId);
        }
        String accesstoken = UserDao.getAccessToken();
        if (StringUtils.isNotBlank(accesstoken)) {
            //本地已经保存了accesstoken，则直接刷新一次
            refreshToken();
        }


    }

    private void redirectTo() {
        if (timer != null) {
            timer.cancel();
        }
        // The refresh outcome chooses the destination. Without a successful refresh, the user
        // always goes to login.
        if (isReflashTokenSuccess) {
            String name = UserDao.getPatientName();
            String sex = UserDao.getPatientSex();
            String bir = UserDao.getPatientBirthday();

            // A profile missing any of name, sex or birthday is sent to UserInfoActivity with type
            // 0 instead of the main screen.
            if (StringUtils.isBlank(name) || StringUtils.isBlank(sex) || StringUtils.isBlank(bir)) {
                Intent it = new Intent(this, UserInfoActivity.class);
                it.putExtra("type",0);
                startActivity(it);
                finish();
                return;
            }
            Logger.i("Start_extrastring:" + getIntent().getStringExtra("extrastring"));
            Intent it = new Intent(this, MainActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The "extrastring" extra of the launching intent is forwarded unchanged to the main
            // or login screen.
            it.putExtra("extrastring", getIntent().getStringExtra("extrastring"));
            startActivity(it);
            finish();
        } else {
            Logger.i("Start_extrastring:" + getIntent().getStringExtra("extrastring"));
            Intent it = new Intent(this, LoginActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("extrastring", getIntent().getStringExtra("extrastring"));
            startActivity(it);
            finish();
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVersion() {

        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 刷新token
     */
    private void refreshToken() {
        // Marked before the request starts, so the delay runnable defers its redirect to onFinish.
        isRefreshing = true;
        LoginTask.refresh(TAG, new ApiCallBack2<LoginResult>(this) {
            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
                isReflashTokenSuccess = false;
                // On a failure response or a transport error, the stored login data is cleared and
                // LoginEvent(false) is broadcast, and redirectTo then goes to login.
                UserDao.cleaAllLogininfo();
                EventBus.getDefault().post(new LoginEvent(false));
            }

            @Override
            public void onError2(MyException e) {
                super.onError2(e);
                isReflashTokenSuccess = false;
                UserDao.cleaAllLogininfo();
                EventBus.getDefault().post(new LoginEvent(false));
            }

            @Override
            public void onMsgSuccess(LoginResult data) {
                super.onMsgSuccess(data);
                // Success records the outcome for redirectTo, broadcasts LoginEvent(true) and
                // saves the returned session.
                isReflashTokenSuccess = true;
                EventBus.getDefault().post(new LoginEvent(true));
                UserDaoUtil.saveData(data);
                setUserInfoData(data);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // redirectTo reads isReflashTokenSuccess, so the outcome callbacks must have run
                // before this point. The redirect happens here only if the 1.5-second delay has
                // already passed.
                isRefreshing = false;
                if (isDelayFinished) {
                    redirectTo();
                }
            }
        });
    }

    private void setUserInfoData(LoginResult info) {
        if (info.getBirthday() != null && !"".equals(info.getBirthday())) {
            if (info.getBirthday().contains("-")) {
                DateUtil.StringToString(info.getBirthday(), "yyyyMMdd");
            } else {
                info.getBirthday();
            }
        }
    }

}
