/*
 * Shows the patient's personal-center screen and sends each tapped row to its destination.
 * initView binds the views and registers this fragment as the click listener for all of them, and
 * onClick branches on the view id. loginStatusData fills the name, avatar, cache size and version
 * from UserDao and the device. onResume always refreshes the name, but runs loginStatusData only
 * while the inherited ifRefreshData flag is set, and loginStatusData clears that flag. Logging out
 * goes through a confirm dialog and a server call, then clears the stored login state and posts a
 * LoginEvent before the login screen replaces the host activity.
 */
package com.valdevia.internet.patient.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.app.AppConstants;
import com.ixdavex.bybaselib.app.AppManager;
import com.ixdavex.bybaselib.app.MyApplication;
import com.ixdavex.bybaselib.base.BaseFragment;
import com.ixdavex.bybaselib.event.LoginEvent;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.LoginJumpUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.bybaselib.util.TDevice;
import com.ixdavex.bybaselib.view.CircularImage;
import com.ixdavex.bybaselib.view.alertView.AlertOnItemClickListener;
import com.ixdavex.bybaselib.view.alertView.MyAlertView;
import com.ixdavex.regReslib.ui.activity.RegisterRecordActivity;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.utils.NetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.app.BYConstans;
import com.valdevia.internet.patient.dialog.CallPhoneDialog;
import com.valdevia.internet.patient.dialog.DisablePatientDialog;
import com.valdevia.internet.patient.dialog.ShareDialog;
import com.valdevia.internet.patient.net.LoginTask;
import com.valdevia.internet.patient.ui.activity.LoginActivity;
import com.valdevia.internet.patient.ui.activity.MainActivity;
import com.valdevia.internet.patient.ui.activity.WebViewActivity;
import com.valdevia.internet.patient.ui.activity.chufang.ChuFangListActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.ChangePhoneActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.FeedBackActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.RetrieveGetCodeActivity;
import com.valdevia.internet.patient.ui.activity.persioncenter.UserInfoActivity;
import com.valdevia.internet.patient.utils.CacheDataUtil;
import com.valdevia.internet.patient.utils.ImageLoaderUtil;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心
 */

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Host activity captured in initView and used as the context for dialogs and explicit intents,
     * so it is null until initView has run.
     */
    private Context mContext;
    private TextView tvNickName;
    private ImageView ivIcon;
    /**
     * Request code for UserInfoActivity; onActivityResult matches it to refresh both the name and
     * the avatar.
     */
    private static final int REQ_USER_INFO = 0x12d;
    /**
     * Request code that onActivityResult handles by redisplaying only the avatar.
     */
    private static final int REQ_HEAD_ICON = 0x12e;
    protected TextView tvKefuPhone;
    protected LinearLayout layoutKefu;
    protected TextView tvVersion;
    protected LinearLayout layoutVersion;
    /**
     * Assigned in loginStatusData; the clear-cache confirmation uses it to wipe the image loader's
     * memory and disk caches.
     */
    ImageLoader imageLoader;
    protected TextView tvCatchNum;
    protected LinearLayout layoutCatch;
    protected TextView tvLoginOut;
    protected LinearLayout layoutYuyue;
    protected LinearLayout layoutHealth;
    protected LinearLayout layoutShare;
    protected LinearLayout layoutChangePassword;
    protected LinearLayout layoutChangePhone;
    protected LinearLayout layoutFeedBack;
    protected LinearLayout layoutChufang;
    protected LinearLayout layoutPrivacy;//隐私政策
    protected LinearLayout layoutDisablePatient;//禁用就诊人

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personalcenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A blank patient name falls back to the login id, the same rule loginStatusData applies.
        tvNickName.setText(StringUtils.isNotBlank(UserDao.getPatientName()) ? UserDao.getPatientName() : UserDao.getLoginId());
        // ifRefreshData is declared in BaseFragment; loginStatusData sets it back to false, so the
        // full refresh runs once per setting of the flag rather than on every resume.
        if (ifRefreshData){
            loginStatusData();
        }
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        mContext = getActivity();
        // The avatar view is cast to CircularImage but stored as an ImageView. Every clickable row
        // registered below shares this fragment as its listener, so onClick must have a branch for
        // each id registered here.
        ivIcon = (CircularImage) v.findViewById(R.id.iv_icon);
        ivIcon.setOnClickListener(this);
        tvNickName = (TextView) v.findViewById(R.id.tv_nick_name);
        tvKefuPhone = (TextView) v.findViewById(R.id.tv_kefu_phone);
        layoutKefu = (LinearLayout) v.findViewById(R.id.layout_kefu);
        layoutKefu.setOnClickListener(this);
        tvVersion = (TextView) v.findViewById(R.id.tv_version);
        layoutVersion = (LinearLayout) v.findViewById(R.id.layout_version);
        layoutVersion.setOnClickListener(this);
        tvCatchNum = (TextView) v.findViewById(R.id.tv_catch_num);
        layoutCatch = (LinearLayout) v.findViewById(R.id.layout_catch);
        layoutCatch.setOnClickListener(this);
        layoutYuyue = (LinearLayout) v.findViewById(R.id.layout_yuyue);
        layoutYuyue.setOnClickListener(this);
        layoutShare = (LinearLayout) v.findViewById(R.id.layout_share);
        layoutShare.setOnClickListener(this);
        layoutChangePassword = (LinearLayout) v.findViewById(R.id.layout_change_password);
        layoutChangePassword.setOnClickListener(this);
        layoutChangePhone = (LinearLayout) v.findViewById(R.id.layout_change_phone);
        layoutChangePhone.setOnClickListener(this);
        layoutFeedBack = (LinearLayout) v.findViewById(R.id.layout_feedback);
        layoutFeedBack.setOnClickListener(this);
        layoutChufang = (LinearLayout) v.findViewById(R.id.layout_chufang);
        layoutChufang.setOnClickListener(this);
        layoutHealth = (LinearLayout) v.findViewById(R.id.layout_health);
        layoutHealth.setOnClickListener(this);
        tvLoginOut = (TextView) v.findViewById(R.id.tv_login_out);
        tvLoginOut.setOnClickListener(this);
        layoutPrivacy = (LinearLayout) v.findViewById(R.id.layout_privacy);
        layoutPrivacy.setOnClickListener(this);
        layoutDisablePatient = (LinearLayout) v.findViewById(R.id.layout_disablePatient);
        layoutDisablePatient.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids without a branch fall through and do nothing here. The version row casts the host to
        // MainActivity, so this fragment must be hosted by MainActivity or that tap throws
        // ClassCastException.
        super.onClick(v);
        if(v.getId() == R.id.layout_health){
            WebViewActivity.start(getActivity(), "体检数据", AppConstants.HEALTH_PHYSICAL_URL, true);
        }else if(v.getId() == R.id.layout_chufang){
            startActivity(new Intent(getContext(), ChuFangListActivity.class));
        }else if(v.getId() == R.id.layout_yuyue){
            startActivity(new Intent(getContext(), RegisterRecordActivity.class));
        }else if(v.getId() == R.id.layout_share){
            new ShareDialog(mContext).buildDialog("发现一款好用的医疗APP", "线上诊疗，电子处方轻松取药", BYConstans.FENXIAN_URL, BYConstans.FENXIAN_ICON_LOGO);
        }else if(v.getId() == R.id.layout_kefu){
            // Dials whatever text tvKefuPhone currently shows, so the row and the label must stay
            // in step.
            CallPhoneDialog.callService(getActivity(),tvKefuPhone.getText().toString());
        }else if(v.getId() == R.id.layout_change_phone){
            startActivity(new Intent(mContext, ChangePhoneActivity.class));
        }else if(v.getId() == R.id.layout_change_password){
            // The password change opens the code-retrieval screen with type 1 and a
            // change-password title. It passes the login id as the phone number, together with the
            // stored area code.
            Intent intent = new Intent(mContext, RetrieveGetCodeActivity.class);
            intent.putExtra("phone_number", UserDao.getLoginId());
            intent.putExtra("type", 1);
            intent.putExtra("title", "修改密码");
            intent.putExtra(RetrieveGetCodeActivity.EXTRA_AREA_CODE, UserDao.getAreaCode());
            startActivity(intent);
        }else if(v.getId() == R.id.layout_feedback){
            startActivity(new Intent(mContext, FeedBackActivity.class));
        }else if(v.getId() == R.id.tv_login_out){
            loginOut();
        }else if(v.getId() == R.id.layout_version){
            ((MainActivity)getActivity()).checkVerson();
        }else if(v.getId() == R.id.layout_catch){
            new MyAlertView("提示", "确定清除本地缓存？", "取消",
                    new String[]{"确定"}, null, mContext, MyAlertView.Style.Alert, new AlertOnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Position 0 is the confirm entry, the first and only item of the button
                    // array; cancel is a separate argument.
                    if (position == 0) {
                        CacheDataUtil.clearAllCache();

                        imageLoader.clearMemoryCache();
                        imageLoader.clearDiskCache();

                        // The label is recomputed after the app cache and both image loader caches
                        // are cleared. If computing the size throws, the trace is printed and the
                        // old text stays.
                        try {
                            tvCatchNum.setText(CacheDataUtil.getTotalCacheSize());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).setCancelable(true).show();
        }else if(v.getId() == R.id.iv_icon){
            // Profile editing opens only for a logged-in user; its result comes back in
            // onActivityResult under REQ_USER_INFO.
            if (LoginJumpUtil.isLogin()){
                startActivityForResult(new Intent(mContext, UserInfoActivity.class),REQ_USER_INFO);
            }
        }else if(v.getId() == R.id.layout_privacy){
            WebViewActivity.start(getActivity(),"隐私政策", AppConstants.PRIVACYAGREEMENT);
        }else if(v.getId() == R.id.layout_disablePatient){
            new DisablePatientDialog(getActivity()).show();
        }
    }

    /**
     * Runs when the permission library reports request 102 as granted, and places a direct call to
     * a fixed tel: number. ACTION_CALL needs the call permission, which is why the call waits for
     * this grant.
     */
    @PermissionSuccess(requestCode = 102)
    public void doSomething() {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567")));
    }

    /**
     * Runs when request 102 is denied and tells the user to enable call permission in settings.
     */
    @PermissionFail(requestCode = 102)
    public void doFailSomething() {
        PopupUtil.toast("您还没有开启通话权限，请到「设置」中开启权限");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. In both cases the avatar is redisplayed only
        // when a non-blank head picture URL is stored; otherwise the current image is kept.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQ_HEAD_ICON:
                    if (!StringUtils.isBlank(UserDao.getPatientHeadPic())){
                        ImageLoader.getInstance().displayImage(UserDao.getPatientHeadPic(), ivIcon, ImageLoaderUtil.getUserIconConfig());
                    }
                    break;
                case REQ_USER_INFO:
                    // Unlike onResume, the name is set here without the login-id fallback.
                    tvNickName.setText(UserDao.getPatientName());
                    if (!StringUtils.isBlank(UserDao.getPatientHeadPic())){
                        ImageLoader.getInstance().displayImage(UserDao.getPatientHeadPic(), ivIcon, ImageLoaderUtil.getUserIconConfig());
                    }
                    break;
            }
        }
    }

    private void loginOut() {
        AlertUtil.showDialog(getActivity(), "退出登录", "确定退出当前用户？", "取消", "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only which == 1 triggers the server logout; any other value closes the dialog
                // without action.
                if (which == 1) {
                    loginOutReq();
                }
            }
        });
    }

    private void loginOutReq() {
        // Sends the logout for the current user id with the fixed argument "1". The callback is
        // constructed with this fragment.
        LoginTask.loginOut(UserDao.getUserId(), "1", new ApiCallBack2<Object>(this) {
            @Override
            public void onMsgSuccess(Object result) {
                super.onMsgSuccess(result);
                // The IMChatManager session is quit only when MyApplication.isKFSDK marks it
                // active, and the flag is then cleared.
                if (MyApplication.isKFSDK) {
                    IMChatManager.getInstance().quit();
                    MyApplication.isKFSDK = false;
                }
                // Order matters here. Login info is cleared before LoginEvent(false) is posted and
                // before loginStatusData runs, so listeners and this screen read logged-out
                // values. Then AppManager finishes older activities, the login screen starts from
                // the application context, and the host activity finishes last.
                UserDao.cleaAllLogininfo();
                EventBus.getDefault().post(new LoginEvent(false));
                loginStatusData();
                AppManager.getAppManager().finishOldActivity();
                Intent intent= new Intent(MyApplication.CONTEXT,LoginActivity.class);
                startActivity(intent);
                getActivity().finish();

            }

            @Override
            public void onStart() {
                super.onStart();
                // The wait dialog spans the request: it is shown on start and hidden on finish.
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideWaitDialog();
            }
        });
    }

    private void loginStatusData() {
        // Clearing the flag first means later onResume calls skip this full refresh until the flag
        // is set again.
        ifRefreshData = false;
        if (StringUtils.isNotBlank(UserDao.getPatientName())) {
            tvNickName.setText(UserDao.getPatientName());
        }else{
            tvNickName.setText(UserDao.getLoginId());
        }


        // A blank stored avatar URL shows the default head image, so after logout the previous
        // picture is replaced rather than left showing.
        if (!StringUtils.isBlank(UserDao.getPatientHeadPic())){
            ImageLoader.getInstance().displayImage(UserDao.getPatientHeadPic(), ivIcon, ImageLoaderUtil.getUserIconConfig());
        }else{
            ivIcon.setImageResource(R.drawable.default_patient_head_men);
        }

        imageLoader = ImageLoader.getInstance();

        // The cache size lookup may throw; on failure the trace is printed and the label keeps its
        // previous text.
        try {
            tvCatchNum.setText(CacheDataUtil.getTotalCacheSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The version label is "v" plus the version name TDevice reports, so version 2.3.1 shows
        // as v2.3.1.
        tvVersion.setText("v"+ TDevice.getVersionName());
    }

    /**
     * Called only from onRequestPermissionsResult, after request 0x1111 is granted.
     */
    private void init() {
        // 未连接网络时，弹出提示并不进行后续操作
        if (!NetUtils.hasDataConnection(getContext())) {
            Toast.makeText(getContext(), "当前没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        showWaitDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 0x1111 counts as granted only if the result array is non-empty and its first
        // entry is PERMISSION_GRANTED. An empty array, which Android delivers when the request is
        // interrupted, does nothing.
        if (requestCode == 0x1111){
            if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                init();
            }
        }
    }
}
