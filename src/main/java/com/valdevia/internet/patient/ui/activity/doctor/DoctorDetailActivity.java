/*
 * Shows one doctor's profile, loaded by the doctor id passed in the launching intent, and lets the
 * patient open a chat with that doctor. initData registers for EventBus events, reads the intent
 * extras and calls getData, whose success callback stores the returned bean and hands it to
 * setInfo to fill the views and decide whether the consult button works. A LoginEvent only sets
 * the refresh flag, so the reload happens in the next onResume rather than inside the event
 * handler. Going back posts a ChatFinishEvent when needRefresh is set, and onDestroy unregisters
 * from EventBus.
 */
package com.valdevia.internet.patient.ui.activity.doctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.Sharepre.UserDao;
import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.event.LoginEvent;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.HeadImageUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.hyphenate.easeui.controller.EaseUI;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.VideoDoctorInfoBean;
import com.valdevia.internet.patient.eventbus.ChatFinishEvent;
import com.valdevia.internet.patient.net.DoctorTask;
import com.valdevia.internet.patient.ui.activity.ChatActivity;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 医生详情
 */

public class DoctorDetailActivity extends BaseTitleActivity {



    /**
     * Decides whether going back posts a ChatFinishEvent; initData sets it to false.
     */
    private boolean needRefresh;

    private ImageView imgHeadPicture;
    private TextView tvDoctorName;
    private TextView tvDoctorTitle;
    private TextView tvDoctorHospital;
    private TextView tvMome;
    private Button btnConsult;

    /**
     * Last profile returned by the server; null until the first request succeeds, which is why the
     * consult listener is only attached in setInfo.
     */
    private VideoDoctorInfoBean videoDoctorInfoBean;
    private String doctorId;
    private View layoutBottom;
    protected LinearLayout llTuwen;
    protected TextView tvPatientNum;
    protected TextView tvFuwurenci;
    protected TextView tvFuwudefen;
    protected TextView tvFuwupingjia;
    protected TextView tvTuwenMoney;

    /***
     * 跳转本页面收启动器
     * @param activity 源activity
     * @param doctorId 选传的医生id
     */
    public static void start(Activity activity, String doctorId) {
        Intent intent = new Intent(activity, DoctorDetailActivity.class);
        intent.putExtra("doctorId",doctorId);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, String doctorId,int reqCode) {
        Intent intent = new Intent(activity, DoctorDetailActivity.class);
        intent.putExtra("doctorId",doctorId);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Like the other starters, but also passes hide_bottom; passing true makes initData hide the
     * bottom bar that holds the consult button.
     */
    public static void startForResult(Activity activity, String doctorId,boolean hideBottom,int reqCode) {
        Intent intent = new Intent(activity, DoctorDetailActivity.class);
        intent.putExtra("doctorId",doctorId);
        intent.putExtra("hide_bottom", hideBottom);
        activity.startActivityForResult(intent, reqCode);
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctor_detail);
    }



    @Override
    public void onResume() {
        super.onResume();

        // Set by a LoginEvent received while this screen is in the background, so the profile is
        // fetched again once it returns to the front.
        if ( ifRefreshData ) {
            getData(  );
        }
    }

    @Override
    public void initView(){


        imgHeadPicture = (ImageView) findViewById(R.id.img_head_picture);
        tvDoctorName = (TextView) findViewById(R.id.tv_doctorName);
        tvDoctorTitle = (TextView) findViewById(R.id.tv_doctorTitle);
        tvDoctorHospital = (TextView) findViewById(R.id.tv_doctorHospital);
        tvMome = (TextView) findViewById(R.id.tv_mome);
        btnConsult = (Button) findViewById(R.id.btn_consult);
        layoutBottom = findViewById(R.id.layout_bottom);
        tvPatientNum = (TextView) findViewById(R.id.tv_patientNum);
        tvFuwurenci = (TextView) findViewById(R.id.tv_fuwurenci);
        tvFuwudefen = (TextView) findViewById(R.id.tv_fuwudefen);
        tvFuwupingjia = (TextView) findViewById(R.id.tv_fuwupingjia);
        llTuwen = (LinearLayout) findViewById(R.id.ll_tuwen);
        tvTuwenMoney = (TextView) findViewById(R.id.tv_tuwen_money);
    }


    @Override
    public void initListener(){
        backBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.btn_consult:
                // Reached only after setInfo has attached this listener, so videoDoctorInfoBean is
                // already loaded here.
                chatWithDoctor(videoDoctorInfoBean.getDoctorId(),  videoDoctorInfoBean.getDoctorName(),videoDoctorInfoBean.getMainUserId());
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Paired with the unregister in onDestroy; without this registration the LoginEvent
        // subscriber would never be called.
        EventBus.getDefault().register( this );

        setTopTxt( "医生详情" );

        needRefresh = false;

        // Uses layoutBottom, so initView must already have run; the bar is hidden only when the
        // extra exists and is true.
        if ( getIntent().hasExtra( "hide_bottom" ) && getIntent().getBooleanExtra( "hide_bottom", false )) {
            layoutBottom.setVisibility( View.GONE );
        }

        doctorId = getIntent().getStringExtra( "doctorId" );

        getData(  );
    }


    private void getData() {

        // Cleared before the request so that a LoginEvent arriving afterwards arms a fresh reload.
        ifRefreshData = false;
        // A wait dialog covers the screen from the start to the finish of the request; only a
        // successful response updates the views.
        DoctorTask.getViewDoctorDetail(doctorId, new ApiCallBack2<VideoDoctorInfoBean>(this) {

            @Override
            public void onStart() {
                super.onStart();
                DoctorDetailActivity.this.showWaitDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                DoctorDetailActivity.this.hideWaitDialog();
            }

            @Override
            public void onMsgSuccess(VideoDoctorInfoBean videoDoctorInfoBean) {
                super.onMsgSuccess(videoDoctorInfoBean);
                DoctorDetailActivity.this.videoDoctorInfoBean = videoDoctorInfoBean;
                setInfo();
            }
        });
    }

    private void setInfo() {
        HeadImageUtil.showDoctor(imgHeadPicture,videoDoctorInfoBean.getHeadPic(),"男");

        tvDoctorName.setText(videoDoctorInfoBean.getDoctorName());
        tvDoctorTitle.setText(videoDoctorInfoBean.getTitleName());
        // Hospital and department are joined by a full-width space.
        tvDoctorHospital.setText(videoDoctorInfoBean.getHospName() + "　" + videoDoctorInfoBean.getDeptName());

        if (StringUtils.isNotBlank(videoDoctorInfoBean.getMemo())) {
            tvMome.setText(videoDoctorInfoBean.getMemo());
        } else {
            tvMome.setText("无");
        }
        // This first enable or disable is overridden by the block at the end of setInfo, which has
        // the final say on the button.
        if ("1".equals(videoDoctorInfoBean.getIsCommunicate())) {
            btnConsult.setEnabled(true);
        } else {
            btnConsult.setEnabled(false);
        }

        if (videoDoctorInfoBean != null) {
            // The fee is parsed as a float after nullStrTo0; for example "30" shows "30元/次", while
            // "0" shows the free-consultation label. A fee that is not a number makes
            // Float.valueOf throw.
            if (Float.valueOf(StringUtils.nullStrTo0(videoDoctorInfoBean.getChargeFee())) > 0) {
                tvTuwenMoney.setText(videoDoctorInfoBean.getChargeFee() + "元/次");
            } else {
                tvTuwenMoney.setText("在线咨询(免费)");
            }

        } else {
            tvTuwenMoney.setText("在线咨询(免费)");
        }

        // A blank flag is normalised to "0" so the final block treats the doctor as not open for
        // consultation.
        if (StringUtils.isBlank(videoDoctorInfoBean.getIsCommunicate())) {
            videoDoctorInfoBean.setIsCommunicate("0");
        }
        tvFuwurenci.setText("服务人次" + videoDoctorInfoBean.getServePerson() + "次");

        // The score is shown with one decimal, e.g. "4" becomes "4.0" and "4.83" becomes "4.8"; a
        // blank score is shown as "0.0".
        DecimalFormat df = new DecimalFormat("0.0");
        tvFuwudefen.setText("服务得分" + df.format(Double.parseDouble(StringUtils.isNotBlank(videoDoctorInfoBean.getServeDegree()) ?
                videoDoctorInfoBean.getServeDegree() : "0")) + "分");
        tvFuwupingjia.setText("服务评价" + videoDoctorInfoBean.getEvaluateCount() + "条");


        // Example: a null flag disables the button above, becomes "0" at the normalising step,
        // replaces the fee text with the not-open label and keeps the button disabled; any other
        // value, such as "1", enables the button and attaches this activity as its click handler.
        if ("0".equals(videoDoctorInfoBean.getIsCommunicate())) {
            tvTuwenMoney.setText("暂未开通");
            btnConsult.setEnabled(false);
        } else {
            btnConsult.setEnabled(true);
            btnConsult.setOnClickListener(this);
        }

    }



    private void chatWithDoctor(String doctorId,String doctorName,String mainUserId) {




        // EaseUI is initialised with this activity and given the patient id as the current user
        // before the chat screen opens.
        EaseUI.getInstance().init( this );


        EaseUI.getInstance().setCurrentUserName( UserDao.getPatientId());

        //进入聊天
        Intent intent = new Intent( this, ChatActivity.class );

        // ChatActivity receives the doctor id, the doctor's main user id and the display name
        // under these extra keys.
        intent.putExtra( "userId", doctorId);
        intent.putExtra( "ixdavex_userId", mainUserId);
        intent.putExtra( "userName",doctorName);
        startActivity( intent );
    }

    @Override
    public void onBackPressed() {

        // Runs before super.onBackPressed finishes the activity, so the event is posted first.
        setBackResult();

        super.onBackPressed();
    }

    private void setBackResult() {

        if ( needRefresh ) {
            ChatFinishEvent event = new ChatFinishEvent(null);
            EventBus.getDefault().post( event );
        }
    }


    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        // Only sets the flag; onResume performs the reload.
        ifRefreshData = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister( this );
    }
}
