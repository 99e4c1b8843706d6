/*
 * Runs the patient app's main screen. A RadioGroup picks one of four tab fragments, and each
 * fragment is added once to a single container and then shown or hidden. When the user is logged
 * in, it uploads the JPush registration ID, refreshes the unread badge, fetches an IM user
 * signature and logs into the Tencent IM SDK. The IM message listener decodes incoming text
 * elements into ChatMessage objects, reposts them on EventBus and drives the call flow through the
 * shared IsChatingDao flags. Push payloads arrive as an Intent extra (read in onResume) or as a
 * JpushEvent, and are routed to native screens or web pages. Startup also checks for a newer app
 * version and requests runtime permissions.
 */
package com.valdevia.internet.patient.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.base.BaseActivity;
import com.ixdavex.bybaselib.dialog.MustUpdataDialog;
import com.ixdavex.bybaselib.dialog.UpdataDialog;
import com.ixdavex.bybaselib.event.LoginEvent;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.FileUtil;
import com.ixdavex.bybaselib.util.GsonUtil;
import com.ixdavex.bybaselib.util.Logger;
import com.ixdavex.bybaselib.util.LoginJumpUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.model.ChatMessage;
import com.hyphenate.easeui.model.ChatMessageContent;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.AppVersionBean;
import com.valdevia.internet.patient.bean.JpushBean;
import com.valdevia.internet.patient.bean.MessageChatBean;
import com.valdevia.internet.patient.bean.MessageElemBean;
import com.valdevia.internet.patient.bean.MessageModel;
import com.valdevia.internet.patient.bean.NewMessageInfo;
import com.valdevia.internet.patient.dao.IsChatingDao;
import com.valdevia.internet.patient.eventbus.JpushEvent;
import com.valdevia.internet.patient.eventbus.ReceiveMessageEvent;
import com.valdevia.internet.patient.eventbus.ReflashChatListEvent;
import com.valdevia.internet.patient.eventbus.RefreshMessageShowEvent;
import com.valdevia.internet.patient.eventbus.VideoCallEvent;
import com.valdevia.internet.patient.net.LoginTask;
import com.valdevia.internet.patient.net.MessageTask;
import com.valdevia.internet.patient.net.SettingTask;
import com.valdevia.internet.patient.net.UserTask;
import com.valdevia.internet.patient.ui.activity.doctor.ConsultDoctorListActivity;
import com.valdevia.internet.patient.ui.fragment.DossierWebViewFragment;
import com.valdevia.internet.patient.ui.fragment.MainFragmentV3;
import com.valdevia.internet.patient.ui.fragment.MyWenZhenFragment;
import com.valdevia.internet.patient.ui.fragment.PersonalCenterFragment;
import com.valdevia.internet.patient.utils.MessageRemindUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab fragments indexed by position. initFragment fills slots 0 to 3, and switchFragment(int)
     * maps the same indexes to radio buttons.
     */
    private final Fragment[] menuFragments = new Fragment[6];
    /**
     * Time in milliseconds of the last back press that showed the exit toast; onKeyDown compares
     * the next press against it.
     */
    private long exitTime = 0;
    /**
     * Lets the forced-offline branch in onForceOffline (toast, server logout, jump to login) run
     * only once, because it is set to false after the first run.
     */
    private boolean tag_cishu = true;
    /**
     * Fragment now visible. switchFragment hides it when another tab is shown, and onNewIntent
     * sets it to null after removing every tab fragment.
     */
    private Fragment curFragment;
    /**
     * User signature from the last successful getTIMUsersig call, passed to VideoCallActivity
     * whenever a call screen is started; empty until that request succeeds.
     */
    String IMUserSig = "";
    private RadioGroup radioGroup;
    TextView tv_patient_msg;
    /**
     * Static, so it outlives this instance. It holds the most recent message of type 34, 35 or 36
     * seen by the IM listener, which onResume uses to reopen the call screen.
     */
    public static ChatMessage newChatMessageCall;
    IWXAPI iwxapi;//微信的api
    String packageName;
    /**
     * Installed version code, stored by checkVerson so updateDialog can compare it with the
     * server's build number.
     */
    int versionCode;
    private MustUpdataDialog mustUpdataDialog;// 必须更新
    private UpdataDialog dialog;// 自愿更新
    /**
     * Current IM listener, kept so it can be removed before a replacement is added and again in
     * onDestroy.
     */
    private TIMMessageListener timMessageListener;

    /*********获取权限 ***********/
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Push payload last handled from the launching Intent; onResume compares the Intent's extra
     * with it so the same payload is not opened again on every resume.
     */
    private String extrastring;
    // 是否需要检测后台定位权限
    private boolean needCheckBackLocation = false;
    /**
     * Matched by name in findDeniedPermissions, which leaves it out of the request list while
     * needCheckBackLocation is false.
     */
    private static String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    /**
     * Permissions passed to checkPermissions in onCreate. Only those that are not granted, or
     * whose rationale check returns true, are actually requested.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 避免fragment重叠，移除重建时恢复的Fragment */
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            // On recreation the fragment manager brings back the old tab fragments. They are
            // removed here because initFragment always builds new instances, and keeping both sets
            // would stack two copies of a tab in the container.
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    restored.remove(fragment);
                }
            }
            // The synchronous commit finishes the removal before initData adds the new fragments,
            // and the allowing-state-loss variant does not throw if state was already saved.
            restored.commitNowAllowingStateLoss();
        }
        // initView must run before initData, because initData checks the home radio button and
        // only the listener set in initView turns that into a fragment switch.
        setContentView(R.layout.activity_main);
        // Resets the shared IsChatingDao state when the activity starts; onDestroy clears it
        // again, so each run of this activity begins without a leftover call flag.
        IsChatingDao.clear();
        checkPermissions(needPermissions);
        initView();
        initData();
        // Creates the WeChat API instance and registers the app ID from AppConstants; iwxapi keeps
        // the instance.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp(AppConstants.WX_APP_ID);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.e("Test", "onNewINtent执行了");
        // Replaces the stored Intent, so onResume's getIntent() sees the new push extra instead of
        // the one this activity was first launched with.
        setIntent(intent);
        /* 避免fragment重叠，让已加载的Fragment全部隐藏 采用remove */
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // All tab fragments are removed and then rebuilt, so a fragment that embeds user data
        // (such as the archive URL with patient ID and name) reflects the current login.
        for (Fragment fragment : menuFragments) {
            if (fragment != null) {
                mFragmentTransaction.remove(fragment);
            }
        }
        mFragmentTransaction.commitAllowingStateLoss();
        // Without this reset, switchFragment would try to hide a fragment that was just removed,
        // or skip the switch because the references match.
        curFragment = null;
        /* 初始化Fragment的实例等 */
        initFragment();
        /* 控制底部菜单 */
        ((RadioButton) radioGroup.findViewById(R.id.rb_main)).setChecked(true);
        // If rb_main was already checked, setChecked fires no change event, so this explicit call
        // makes sure the new home fragment is added. If the event did fire, this call returns
        // early because curFragment already equals menuFragments[0].
        switchFragment(menuFragments[0]);

        //获取数据
        initLogin();

    }

    /**
     * 初始化Fragment的实例等
     */
    private void initFragment() {
        // Builds the health-archive URL from path segments: patient ID, display name (login ID
        // when the name is blank), head false, type android, and project ID. Example: patient ID
        // 7, blank name, login ID abc gives HOST_BINGLI +
        // /index/login_id/7/user_name/abc/head/false/type/android/project_id/ + projectId.
        String fangan1Url = AppConstants.HOST_BINGLI + "/index/login_id/" + UserDao.getPatientId() + "/user_name/" + (StringUtils.isNotBlank(UserDao.getPatientName()) ? UserDao.getPatientName() : UserDao.getLoginId()) + "/head/" + false + "/type/android" + "/project_id/" + AppConstants.projectId;
        // Every call creates fresh instances, so after onNewIntent the old fragments are dropped
        // rather than reused.
        menuFragments[0] = new MainFragmentV3();
        menuFragments[1] = new MyWenZhenFragment();
        menuFragments[2] = DossierWebViewFragment.newFragment("健康档案", fangan1Url);
        menuFragments[3] = new PersonalCenterFragment();
    }

    /**
     * Only checks the matching radio button; the actual fragment swap happens in the
     * checked-change listener set in initView. An index outside 0 to 3 matches no case and changes
     * nothing.
     */
    public void switchFragment(int index) {
        switch (index) {
            case 0://首页
                radioGroup.check(R.id.rb_main);
                break;
            case 1://消息
                radioGroup.check(R.id.rb_health_circle);
                break;
            case 2://健康档案
                radioGroup.check(R.id.rb_zhenshionline);
                break;
            case 3://我的
                radioGroup.check(R.id.rb_more);
                break;
        }
    }

    @Override
    public void initView() {
        tv_patient_msg = (TextView) findViewById(R.id.tv_patient_msg);
        radioGroup = (RadioGroup) this.findViewById(R.id.rg_main);
        // Each of the four radio IDs maps to one slot of menuFragments; IDs not listed are
        // ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_main:
                        switchFragment(menuFragments[0]);
                        break;
                    case R.id.rb_health_circle:
                        switchFragment(menuFragments[1]);
                        break;
                    case R.id.rb_zhenshionline:
                        switchFragment(menuFragments[2]);
                        break;
                    case R.id.rb_more:
                        switchFragment(menuFragments[3]);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Registration lets the LoginEvent, ReflashChatListEvent and JpushEvent subscribers below
        // receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The fragments must exist before the next line checks rb_main, since that check fires the
        // listener that shows menuFragments[0] as the first tab.
        initFragment();
        ((RadioButton) radioGroup.findViewById(R.id.rb_main)).setChecked(true);
        initLogin();//首先进行登录
        checkVerson(); //检查更新

    }

    private void switchFragment(Fragment fragment) {
        // Returning early for the current fragment stops the transaction from hiding the very
        // fragment it is showing.
        if (curFragment == fragment) {
            return;
        }
        // A fragment is added only on its first display, tagged with its toString(). Later
        // switches just show and hide, so each tab keeps its views and state while hidden.
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 如果此Fragment未被添加，则添加之
        if (fragment.isAdded()) {
            mFragmentTransaction.show(fragment);
        } else {
            mFragmentTransaction.add(R.id.fl_main_content, fragment, fragment.toString());
        }

        // Example: moving from home to tab 1 for the first time adds tab 1, hides home and makes
        // tab 1 current. Coming back to home then only shows home and hides tab 1.
        if (curFragment != null) {
            mFragmentTransaction.hide(curFragment);
            Logger.d("Test", "transaction.hide");
        }
        curFragment = fragment;
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("==================================onResume");
        // JPush resume and pause calls are paired here and in onPause.
        JPushInterface.onResume(this);
        // The unread badge is refreshed on every resume, not only at login.
        getMessageStatusToOneCount();//获取未读消息数量
        Logger.i("oldextrastring:" + extrastring);
        if (getIntent().hasExtra("extrastring")) {
            // In effect this is true when the stored payload is blank or differs from the Intent's
            // extra. Example: stored A and extra A skips; extra B replaces A and opens B.
            if (StringUtils.isBlank(extrastring) || !(StringUtils.isNotBlank(extrastring) && extrastring.equals(getIntent().getStringExtra("extrastring")))) {
                extrastring = getIntent().getStringExtra("extrastring");
                Logger.i("extrastring:" + getIntent().getStringExtra("extrastring"));
                if (StringUtils.isNotBlank(extrastring)) {
                    // The extra is parsed as JSON into a JpushBean, whose URL, params and note go
                    // to MessageRemindUtils.openMenu.
                    JpushBean jpushBean = GsonUtil.fromJson(extrastring, new TypeToken<JpushBean>() {
                    });
                    MessageRemindUtils.openMenu(this, "", jpushBean.getUrl(), jpushBean.getParams(), jpushBean.getNote());
                }
            }
        }
        // When the messages tab is visible, its list is refreshed. Passing false means this
        // activity's own ReflashChatListEvent handler does not switch tabs.
        if (curFragment instanceof MyWenZhenFragment) {
            EventBus.getDefault().post(new ReflashChatListEvent(false, "刷新一下最近聊天列表"));
        }
        // If a call is flagged as running but VideoCallActivity is not on top, the call screen is
        // reopened from the last stored call message, provided one was recorded.
        if (IsChatingDao.getIsCalling() && !(AppManager.getAppManager().currentActivity() instanceof VideoCallActivity)) {// 通话中
            if (newChatMessageCall != null) {
                // Room ID is parsed from the message content; the last argument is "2" when the
                // message text contains 视频 and "3" otherwise.
                ChatMessageContent.VideoVoice bean = GsonUtil.fromJson(newChatMessageCall.content, ChatMessageContent.VideoVoice.class);
                // Stores the other party's ID so the listener's answer and hang-up branches only
                // act on messages from this friend.
                IsChatingDao.setChatUserId(newChatMessageCall.friendId);
                VideoCallActivity.start(MainActivity.this, 1, StringUtils.toInt(bean.getRoomId()), IMUserSig, UserDao.getPatientId(), newChatMessageCall.friendId, bean.getFromName(), bean.getMsg().contains("视频") ? "2" : "3");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("==================================onPause");
        JPushInterface.onPause(this);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded only when the visible tab is the archive web fragment or the home
        // fragment; the other tabs get nothing from here.
        if (curFragment instanceof DossierWebViewFragment) {
            ((DossierWebViewFragment) curFragment).onActivityResult(requestCode, resultCode, intent);
        } else if (curFragment instanceof MainFragmentV3) {
            ((MainFragmentV3) curFragment).onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 通知登陆或者登陆失败 更新界面
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        // Runs after each login-state change; initLogin itself does nothing when the user is not
        // logged in.
        initLogin();//首先进行登录
    }

    private void initLogin() {
        // Every step below needs a patient ID, so nothing runs for a logged-out user.
        if (!LoginJumpUtil.isLogin()) { //用户没登陆或者登录过期
            return;
        }
        getMessageStatusToOneCount();//获取未读消息数量
        // The registration ID can be blank before JPush finishes registering. In that case the ID
        // saved earlier in UserDao is used, and if none was saved the upload is skipped.
        String rid = JPushInterface.getRegistrationID(this);
        Logger.i("Test", "极光推送registid:" + rid);
        if (StringUtils.isNotBlank(rid)) {
            UserDao.setJPush_ID(rid);
        }
        if (StringUtils.isNotBlank(UserDao.getJPush_ID())) {
            // Uploads the ID; the callback only defers to the base class, so the result changes
            // nothing here.
            UserTask.updateJPushId(UserDao.getJPush_ID(), new ApiCallBack2<Msg>(this) {
                @Override
                public void onMsgSuccess(Msg msg) {
                    super.onMsgSuccess(msg);
                }
            });
        }
        // Starts the IM chain: fetch signature, log in, then set the user config and the message
        // listener.
        getTIMUsersig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Logs out of IM, drops the message listener, resets the call flags and deletes the
        // temporary image folder as this activity ends.
        logoutTIM();
        if (timMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(timMessageListener);
        }
        IsChatingDao.clear();
        FileUtil.clearFileWithPath(AppConstants.SDFILE_IMAGE_TEMP_PATH);
    }

    @Subscribe
    public void onEventMainThread(ReflashChatListEvent event) {
        // Only events built with true switch to the messages tab, such as the one posted by the
        // newest_chat push route.
        if (event.getIsgotochatlist()) {
            switchFragment(1);
        }
    }

    @Subscribe
    public void onEventMainThread(JpushEvent event) {
        // Only type 0 is handled; for example, the type 2 event posted below for the doctor list
        // is ignored here.
        if (event.getType_id() == 0) {
            JpushBean jpushBean = GsonUtil.fromJson(event.getMsg(), new TypeToken<JpushBean>() {
            });
            // URLs starting with ixdavex are matched exactly against three native routes. Any
            // other ixdavex URL matches no case and does nothing.
            if (StringUtils.isNotBlank(jpushBean.getUrl()) && jpushBean.getUrl().startsWith("ixdavex")) {// 如果 是自己的原生页面
                switch (jpushBean.getUrl()) {
                    case "ixdavex://jianyanxiangqing"://原生页面 -- 检验报告
                        WebViewActivityToTitle.start(this, "体检报告", AppConstants.HOST_JIANYANFANG + "/prescription/testprelist", true);
                        break;
                    case "ixdavex://zhidingyisheng":// 原生页面 --  指定医生
                        // When the doctor list is already on top, a type 2 JpushEvent is posted
                        // instead of starting a second copy of that activity.
                        if (AppManager.getAppManager().currentActivity() instanceof ConsultDoctorListActivity) {//如果正在展示指定医生的activity
                            EventBus.getDefault().post(new JpushEvent("医生列表", 2));//点击切换到医生列表
                        } else {
                            Intent doctorlistintent = new Intent(this, ConsultDoctorListActivity.class);
                            doctorlistintent.putExtra("doctorlist", true);
                            startActivity(doctorlistintent);
                        }
                        break;
                    case "ixdavex://newest_chat"://原生页面 -- 消息列表
                        switchFragment(1);//切换到消息列表
                        // Posting true also reaches this activity's own handler, which calls
                        // switchFragment(1) again; that second check changes nothing because the
                        // button is already checked.
                        EventBus.getDefault().post(new ReflashChatListEvent(true, "刷新列表"));
                        break;
                }
            } else if (StringUtils.isNotBlank(jpushBean.getUrl()) && jpushBean.getUrl().startsWith("http")) {//如果 是别人的webview页面
                Intent webIntent = new Intent(this, WebViewActivityToTitle.class);
                webIntent.putExtra("web_title", jpushBean.getNote());
                webIntent.putExtra("web_url", jpushBean.getUrl().contains("?") ? jpushBean.getUrl() + "&accountId=" + UserDao.getUserId() + "&patientId=" + UserDao.getPatientId() + "&type=mobile" : jpushBean.getUrl() + "?accountId=" + UserDao.getUserId() + "&patientId=" + UserDao.getPatientId() + "&type=mobile");
                startActivity(webIntent);
            }

        }
    }

    /**
     * 获取 医患未读消息总数
     */
    public void getMessageStatusToOneCount() {
        // The badge shows the server's unread count only when it parses to a positive integer. A
        // null result, a count of 0, unparsable text, a failure or an error all hide it and reset
        // its text to 0.
        MessageTask.getMessageStatusToOneCount(UserDao.getPatientId(), new ApiCallBack2<NewMessageInfo>(this) {
            @Override
            public void onMsgSuccess(NewMessageInfo userDetail) {
                super.onMsgSuccess(userDetail);
                if (userDetail != null && StringUtils.toInt(userDetail.getUnreadUserCount(), 0) > 0) {
                    tv_patient_msg.setVisibility(View.VISIBLE);
                    tv_patient_msg.setText(userDetail.getUnreadUserCount());
                } else {
                    tv_patient_msg.setVisibility(View.GONE);
                    tv_patient_msg.setText("0");
                }
            }

            @Override
            public void onMsgFailure(String message) {
                Logger.e("获取医患未读消息数量onMsgFailure:" + message);
                tv_patient_msg.setVisibility(View.GONE);
                tv_patient_msg.setText("0");
            }

            @Override
            public void onError2(MyException e) {
                Logger.e("获取医患未读消息数量onError2:" + e.toString());
                tv_patient_msg.setVisibility(View.GONE);
                tv_patient_msg.setText("0");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.e("--------------------------------------------------- MainActivity onKeyDown");
        // Example: with exitTime 0, a press at 10000 ms shows the toast and stores 10000. A press
        // at 11500 ms is within 2000 ms, so every activity is finished and the process exits.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                exitTime = 0;
                AppManager.getAppManager().finishAllActivity();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This override only logs, so the default finish-on-back behaviour of the base class never
     * runs through it.
     */
    @Override
    public void onBackPressed() {
        //因为前面监听了 back 按钮，这里不会再继续执行。如果需要监听，不要进行 return true 操作。
        Logger.e("--------------------------------------------------- MainActivity onBackPressed");
    }

    /******************************腾讯云即时通讯*****************************/

    //获取userSig后，使用userSig进行IM登录
    private void getTIMUsersig() {
        // The patient ID is the IM identifier, both for requesting the signature and for logging
        // in.
        String identifier = UserDao.getPatientId();

        MessageTask.getUserSig(identifier, new ApiCallBack2<String>(this) {
            @Override
            public void onMsgSuccess(String userSig) {
                super.onMsgSuccess(userSig);
                // The signature is kept for VideoCallActivity. The user config is set right after
                // login starts, without waiting for the login result.
                IMUserSig = userSig;
                loginTIM(identifier, userSig);
                initTIMListener();
            }
        });
    }

    private void loginTIM(String identifier, String userSig) {
        // The message listener is added only when login succeeds. On failure the error is just
        // logged, so no incoming messages are handled until a later login works.
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.e("***********TIM:腾讯云登录失败！code:" + code + " errmsg:" + desc);
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
            }

            @Override
            public void onSuccess() {
                Logger.i("***********TIM:腾讯云登录成功！");
                //准备好接收消息。
                setTIMMessageListener();
            }
        });
    }

    private void initTIMListener() {
        // The user config bundles the status, connection, group and refresh listeners. Apart from
        // onForceOffline and onUserSigExpired, these listeners only log.
        TIMUserConfig userConfig = new TIMUserConfig()
                //设置用户状态变化的监听器
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        Logger.i("***********TIM:onForceOffline");
                        // With no tracked activity there is nothing to unwind, so the handler
                        // stops here.
                        if (AppManager.getAppManager().currentActivity() == null) {
                            Logger.e("Test", "null==AppManager.getAppManager().currentActivity()");
                            return;
                        }
                        // Finishes the top activity repeatedly until MainActivity is on top, so
                        // the forced-logout flow starts from this screen.
                        while (!(AppManager.getAppManager().currentActivity() instanceof MainActivity)) {
                            AppManager.getAppManager().finishActivity();
                        }
                        // On the first forced-offline event: shows a toast, calls the server
                        // logout if a user ID exists, clears the stored password, then opens
                        // LoginActivity and finishes this activity.
                        if (tag_cishu) {
                            PopupUtil.toast("帐号在其他设备登录");
                            if (StringUtils.isNotBlank(UserDao.getUserId())) {
                                LoginTask.loginOut(UserDao.getUserId(), "2", new ApiCallBack2(MainActivity.this) {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        showWaitDialog();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        hideWaitDialog();
                                    }

                                    @Override
                                    public void onMsgSuccess(Object loginBean) {
                                        super.onMsgSuccess(loginBean);
                                        // When the server confirms the logout, all login info is
                                        // cleared and older activities are finished. LoginActivity
                                        // is started only if this activity is not already
                                        // finishing.
                                        UserDao.cleaAllLogininfo();
                                        AppManager.getAppManager().finishOldActivity();
                                        if (!MainActivity.this.isFinishing()) {
                                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                            MainActivity.this.startActivity(intent);
                                            MainActivity.this.finish();
                                        }
                                    }

                                    @Override
                                    public void onMsgFailure(String message) {
                                        super.onMsgFailure(message);
                                    }
                                });
                                // The password is cleared right away, without waiting for the
                                // logout response.
                                UserDao.setLoginpwd("");
                            }
                            // Set before the jump to login, so a later forced-offline event skips
                            // this whole block.
                            tag_cishu = false;
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            MainActivity.this.startActivity(intent);
                            MainActivity.this.finish();
                        }

                    }

                    @Override
                    public void onUserSigExpired() {
                        Logger.i("***********TIM:onUserSigExpired");
                        // An expired signature re-runs the full chain: a new signature, a new
                        // login and a new user config.
                        getTIMUsersig();
                    }
                })
                //设置连接状态事件监听器
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Logger.i("***********TIM:onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Logger.i("***********TIM:onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Logger.i("***********TIM:onWifiNeedAuth");
                    }
                })
                //设置群组资料变更回调
                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                        Logger.i("***********TIM:onGroupTipsEvent, type: " + elem.getTipsType());
                    }
                })
                //设置会话刷新监听器
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Logger.i("***********TIM:onRefresh");

                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversions) {
                        Logger.i("***********TIM:onRefreshConversation, conversation size: " + conversions.size());
                    }
                });
        // Read receipts are enabled on the wrapper, and the wrapper, not the plain TIMUserConfig,
        // is what setUserConfig receives.
        TIMUserConfigMsgExt msgExt = new TIMUserConfigMsgExt(userConfig);
                //开启已读回执
                msgExt.enableReadReceipt(true);
        //之后的TIMUserConfig都需设置到TIMUserConfigMsgExt里面
        TIMManager.getInstance().setUserConfig(msgExt);
    }

    private void setTIMMessageListener() {
        //设置消息监听器，收到新消息时，通过此监听器回调
        if (timMessageListener != null) {
            // Each successful login calls this method. Removing the old listener first keeps
            // listeners from piling up and handling each message more than once.
            TIMManager.getInstance().removeMessageListener(timMessageListener);
        }
        timMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                Logger.e("****收到新消息：" + GsonUtil.toJson(msgs));
                // Every element of every message is handled on its own, so one IM message with
                // several elements can yield several ChatMessage events.
                for (TIMMessage timMessage : msgs) {
                    for (int i = 0; i < timMessage.getElementCount(); i++) {
                        TIMElem element = timMessage.getElement(i);
                        Logger.e("****消息元素：" + GsonUtil.toJson(element));
                        try {
                            // The element is serialized to JSON and read back as MessageElemBean
                            // to get its text. Elements with no text (null bean or blank text) are
                            // skipped.
                            MessageElemBean messageElemBean = GsonUtil.fromJson(GsonUtil.toJson(element), MessageElemBean.class);
                            if (messageElemBean == null || StringUtils.isBlank(messageElemBean.getText())) {
                                continue;
                            }
                            // The text is URL-encoded JSON; it is decoded as UTF-8 and parsed into
                            // MessageChatBean before being mapped to ChatMessage.
                            MessageChatBean messageChatBean = GsonUtil.fromJson(URLDecoder.decode(messageElemBean.getText(), "utf-8"), MessageChatBean.class);
                            Logger.e("****消息内容解码：" + GsonUtil.toJson(messageChatBean));
                            ChatMessage chatMessage = toChatMessage(messageChatBean);
                            // Every decoded message is posted as a ReceiveMessageEvent first,
                            // before any call handling below.
                            EventBus.getDefault().post(new ReceiveMessageEvent(chatMessage));

                            /**记录最近的通话消息 start***/
                            if (chatMessage.type == 34 || chatMessage.type == 35 || chatMessage.type == 36) {
                                // Types 34, 35 and 36 are the call messages handled below; the
                                // newest one is kept for onResume to reopen the call.
                                newChatMessageCall = chatMessage;
                            }
                            /***记录最近的通话消息 end***/

                            /*****************视频对话功能 start*****************/
                            if (chatMessage.type == 34 && StringUtils.isEqual(chatMessage.userId, UserDao.getPatientId())) {
                                // An incoming call (type 34) addressed to this patient either gets
                                // a busy reply or opens the call screen, depending on the calling
                                // flag.
                                Logger.e("******有新来电！！！");
                                if (IsChatingDao.getIsCalling()) {//正在通话中，回复占线
                                    // The busy reply is a type 35 message to the caller, with
                                    // content built from the VideoVoice pair 对方忙 / 占线 and roles
                                    // "02" from and "01" to. Once sending succeeds, the same model
                                    // is posted locally as a RefreshMessageShowEvent.
                                    MessageModel model = new MessageModel();
                                    model.setFrom(UserDao.getPatientId());
                                    model.setFromRole("02");
                                    model.setTo(chatMessage.friendId);
                                    model.setToRole("01");
                                    model.setType("35");
                                    model.setContent(GsonUtil.toJson(new ChatMessageContent.VideoVoice("对方忙", "占线")));
                                    model.setDuration("");
                                    MessageTask.sendMsg(model, new ApiCallBack2(MainActivity.this) {//发送到对方
                                        @Override
                                        public void onMsgSuccess(Object object) {
                                            super.onMsgSuccess(object);
                                            EventBus.getDefault().post(new RefreshMessageShowEvent(model));//发给自己
                                        }
                                    });
                                } else {
                                    // Sets the calling flag and the partner ID before starting
                                    // VideoCallActivity. A parsing error in the content is caught
                                    // here and shows a toast instead of starting the call.
                                    try {
                                        ChatMessageContent.VideoVoice message_action = GsonUtil.fromJson(chatMessage.content, ChatMessageContent.VideoVoice.class);
                                        int roomid = StringUtils.toInt(message_action.getRoomId());
                                        Logger.e("房间参数 roomId:" + roomid + ",userId:" + UserDao.getPatientId());
                                        IsChatingDao.setChatUserId(chatMessage.friendId);
                                        IsChatingDao.setIsCalling(true);
                                        VideoCallActivity.start(MainActivity.this, 1, roomid, IMUserSig, UserDao.getPatientId(), chatMessage.friendId, message_action.getFromName(), message_action.getMsg().contains("视频") ? "2" : "3");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        PopupUtil.toast("视频参数错误");
                                    }
                                }
                            } else if (chatMessage.type == 35 && StringUtils.isEqual(chatMessage.userId, UserDao.getPatientId())) {//收到应答消息
                                Logger.e("******对方已应答！！！");
                                if (chatMessage.friendId.equals(IsChatingDao.getChatUserId())) {//只处理当前正在通话的人的消息
                                    Logger.e("******处理应答消息！！！");
                                    ChatMessageContent.VideoVoice message_action = GsonUtil.fromJson(chatMessage.content, ChatMessageContent.VideoVoice.class);
                                    if (StringUtils.isEqual("接通", message_action.getType())) {//如果是 接通
                                        EventBus.getDefault().post(new VideoCallEvent(1));
                                    } else {//未接通
                                        EventBus.getDefault().post(new VideoCallEvent(2));
                                    }
                                }
                            } else if (chatMessage.type == 36 && StringUtils.isEqual(chatMessage.userId, UserDao.getPatientId())) {//收到挂断消息
                                Logger.e("******对方已挂断！！！");
                                if (chatMessage.friendId.equals(IsChatingDao.getChatUserId())) {//只处理当前正在通话的人的消息
                                    Logger.e("******处理挂断消息！！！");
                                    EventBus.getDefault().post(new VideoCallEvent(2));
                                    IsChatingDao.setIsCalling(false);
                                }
                            }
                            /**************视频对话功能 end****************/
                        } catch (UnsupportedEncodingException e) {
                            // This catch covers only the UTF-8 decoding exception; the inner try
                            // around the call start handles its own errors.
                            e.printStackTrace();
                        }
                    }
                }
                //消息的内容解析请参考消息收发文档中的消息解析说明
                //此处返回true，SDK会继续执行其他的消息监听器
                //如果此处返回false，SDK会认为这些消息已经被您处理完成，
                //不会再通知其他消息监听器
                return true;
            }
        };
        // Returning true above lets the SDK pass the same messages on to any other registered
        // message listeners.
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }

    /**
     * Maps the server message into the chat UI model: the receiver becomes userId and the sender
     * becomes friendId. For an incoming message, friendId is therefore the other party.
     */
    private ChatMessage toChatMessage(MessageChatBean message) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.msgId = message.getMsgId();
        chatMessage.userId = message.getReceiveUserId();
        chatMessage.friendId = message.getSendUserId();
        chatMessage.head_portrait = message.getSenderHeadPic();
        chatMessage.length = StringUtils.toInt(message.getDuration());
        // Every mapped message starts with status 1.
        chatMessage.status = 1;
        // If parsing the type throws, the message gets type 13 instead, so it matches none of the
        // call branches.
        try {
            chatMessage.type = StringUtils.toInt(message.getType());
        } catch (Exception e) {
            chatMessage.type = 13;//错误的消息类型
        }
        chatMessage.content = message.getContent();
        // Type 3 gets flag 0; every other type gets flag 1.
        if (chatMessage.type == 3) {
            chatMessage.flag = 0;
        } else {
            chatMessage.flag = 1;
        }
        // The datetime text is parsed with the pattern yyyy-MM-dd HH:mm:ss.
        chatMessage.time = DateUtil.getStringToDate(message.getDatetime(), "yyyy-MM-dd HH:mm:ss");
        // The direction is SEND when this patient is the sender and RECEIVE otherwise.
        if (UserDao.getPatientId().equals(message.getSendUserId())) {
            chatMessage.direct = ChatMessage.Direct.SEND;
        } else {
            chatMessage.direct = ChatMessage.Direct.RECEIVE;
        }
        return chatMessage;
    }

    /*****************退出登录 start****************/
    private void logoutTIM() {
        // The logout result is only logged; nothing else waits on it.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.i("***********TIM:腾讯云登出失败！code:" + code + " errmsg:" + desc);
                //错误码code和错误描述desc，可用于定位请求失败原因
                //错误码code含义请参见错误码表
            }

            @Override
            public void onSuccess() {
                Logger.i("***********TIM:腾讯云登出成功！");
            }
        });
    }
    /*****************退出登录 end****************/

    /************************************************版本更新 start***********************************************/
    public void checkVerson() {
        // The installed version code and the update package name are sent to the server, which
        // answers with an AppVersionBean.
        versionCode = TDevice.getVersionCode();
        packageName = AppConstants.PACKAGE_NAME_UPDATE;
        SettingTask.appsUpdate(packageName, versionCode, new ApiCallBack2<AppVersionBean>(this) {
            @Override
            public void onMsgSuccess(AppVersionBean param) {
                super.onMsgSuccess(param);
                updateDialog(param);
            }
        });
    }

    private void updateDialog(final AppVersionBean param) {
        if (param == null) return;
        // A dialog appears only when the server build parses to an integer greater than the
        // installed code. Example: installed 12 and build 13 shows it; build abc parses to 0 and
        // shows nothing.
        if (param.getBuild() != null
                && (versionCode < StringUtils.toInt(param.getBuild(), 0))) {
            // The forced-update dialog's button only opens the download URL and does not dismiss
            // the dialog. In the optional dialog, confirm opens the URL and dismisses, while
            // cancel only dismisses.
            if (param.getMust_update()) {// 强制更新
                mustUpdataDialog = new MustUpdataDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downloadUrl(param.getUrl());
                    }
                });
                mustUpdataDialog.buildDialog("", param.getVersion(),
                        param.getMemo());
            } else {
                dialog = new UpdataDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downloadUrl(param.getUrl());
                        dialog.dismissMydialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissMydialog();
                    }
                });
                dialog.buildDialog("", param.getVersion(),
                        param.getMemo());
            }
        }
    }

    private void downloadUrl(String downloadurl) {
        // The URL is opened with ACTION_VIEW, so whichever installed app handles that URI does the
        // download.
        Uri uri = Uri.parse(downloadurl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /************************************************版本更新 end***********************************************/


    /*********************************动态及时运行权限检测 start**************************************/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are checked only for the request code used by checkPermissions.
        if (requestCode == PERMISSON_REQUESTCODE) {
            verifyPermissions(grantResults);
        }
    }

    /**
     * Returns false at the first result that is not granted; an empty array returns true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        for (int grantResult : grantResults) {
            // Verify that each required permission has been granted, otherwise return false.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs only on API 23 or later with a target SDK of 23 or later, and requests just the denied
     * permissions under PERMISSON_REQUESTCODE.
     */
    private void checkPermissions(String... permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                if (needRequestPermissonList != null && needRequestPermissonList.size() > 0) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // requestPermissions is looked up and called by reflection. Any Throwable is
                    // caught and ignored, so a failed lookup simply means no request is made.
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});

                    method.invoke(this, array, PERMISSON_REQUESTCODE);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // Returns an empty list below API 23. On a Throwable, the permissions collected so far are
        // still returned.
        List<String> needRequestPermissonList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String perm : permissions) {
                    // Both reflective methods are looked up once per permission inside the loop.
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", String.class);
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
                            String.class);
                    // A permission is added when it is not granted or when
                    // shouldShowRequestPermissionRationale returns true, so a permission the user
                    // denied before is asked for again.
                    if ((Integer) checkSelfMethod.invoke(this, perm) != PackageManager.PERMISSION_GRANTED
                            || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, perm)) {

                        if (!needCheckBackLocation
                                && BACKGROUND_LOCATION_PERMISSION.equals(perm)) {
                            continue;
                        }
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {
            }
        }
        return needRequestPermissonList;
    }
 /*********************************动态及时运行权限检测 end**************************************/
}
