/*
 * Shows one appointment's details and lets the user cancel it. startAct passes a hospital id and
 * an appointment number. initData reads them back, and requestDataFromNet uses them to fetch the
 * record, fill the views and decide whether the cancel button appears. A confirmed cancel calls
 * cancelRegister, which posts the cancellation using the patient id kept from the fetched record.
 * On success it returns RESULT_OK to the caller and closes.
 */
package com.ixdavex.regReslib.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.BaseTitleActivity;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.util.AlertUtil;
import com.ixdavex.bybaselib.util.DateUtil;
import com.ixdavex.bybaselib.util.DateWeekUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.ixdavex.regReslib.R;
import com.ixdavex.regReslib.bean.RegisterDetailBean;
import com.ixdavex.regReslib.net.RegisterTask;

/**
 * 预约单详情
 */
public class RegisterDetailActivity extends BaseTitleActivity implements View.OnClickListener {

	protected TextView tvHosp;
	protected TextView tvDepartment;
	protected TextView tvDoc;
	protected TextView regTvHospitalname;
	protected TextView regTvDepartment;
	protected TextView regTvDoctorname;
	protected View regView2;
	protected TextView tvMenzhenleixin;
	protected TextView tvYuyueshijian;
	protected TextView regTvMenzhenleixin;
	protected TextView regTvYuyueshijian;
	protected TextView tvJiuzhenren;
	protected TextView tvShenfen;
	protected TextView regTvJiuzhenren;
	protected TextView regTvShenfen;
	protected TextView tvDingdanhao;
	protected TextView tvXiadan;
	protected TextView tvZhifu;
	protected TextView regTvDingdanhao;
	protected TextView regTvXiadan;
	protected TextView regTvZhifu;
	protected TextView regTvCancal;
	protected TextView regTvStatus;
	protected TextView regTvGuahao;
	protected TextView tvGuahao;

	/**
	 * The extra keys here must match the keys initData reads. The caller gets requestCode back in
	 * onActivityResult, with RESULT_OK only after a successful cancel.
	 */
	public static void startAct(Activity activity,int requestCode,String hospitalId, String registerNo){
		Intent intent=new Intent(activity,RegisterDetailActivity.class);
		intent.putExtra("hospid", hospitalId);
		intent.putExtra("registerNo", registerNo);
		activity.startActivityForResult(intent, requestCode);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_activity_yuyue_detail);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel text view is handled here; every click is still passed on to the base
		// class afterwards.
		if (v.getId() == R.id.reg_tv_cancal) {
			// 取消预约
			AlertUtil.showDialogNoTitle(RegisterDetailActivity.this, "确定取消预约？", "取消", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The cancel request is sent only when the dialog reports which == 1; any
                    // other button value just closes the dialog.
                    if (which == 1) {
                        cancelRegister();
                    }
                }
            });
		}
		super.onClick(v);
	}



	// 预约单ID
	String registerNo;
	/**
	 * hospid and registerNo come from the launching Intent. registerDetailBean stays null until
	 * the detail request succeeds.
	 */
	String hospid;
	RegisterDetailBean registerDetailBean;

	@Override
	public void initView() {
		super.initView();
		tvHosp = (TextView) findViewById(R.id.tv_hosp);
		tvDepartment = (TextView) findViewById(R.id.tv_department);
		tvDoc = (TextView) findViewById(R.id.tv_doc);
		regTvHospitalname = (TextView) findViewById(R.id.reg_tv_hospitalname);
		regTvDepartment = (TextView) findViewById(R.id.reg_tv_department);
		regTvDoctorname = (TextView) findViewById(R.id.reg_tv_doctorname);
		regView2 = (View) findViewById(R.id.reg_view2);
		tvMenzhenleixin = (TextView) findViewById(R.id.tv_menzhenleixin);
		tvYuyueshijian = (TextView) findViewById(R.id.tv_yuyueshijian);
		regTvMenzhenleixin = (TextView) findViewById(R.id.reg_tv_menzhenleixin);
		regTvYuyueshijian = (TextView) findViewById(R.id.reg_tv_yuyueshijian);
		tvJiuzhenren = (TextView) findViewById(R.id.tv_jiuzhenren);
		tvShenfen = (TextView) findViewById(R.id.tv_shenfen);
		regTvJiuzhenren = (TextView) findViewById(R.id.reg_tv_jiuzhenren);
		regTvShenfen = (TextView) findViewById(R.id.reg_tv_shenfen);
		tvDingdanhao = (TextView) findViewById(R.id.tv_dingdanhao);
		tvXiadan = (TextView) findViewById(R.id.tv_xiadan);
		tvZhifu = (TextView) findViewById(R.id.tv_zhifu);
		regTvDingdanhao = (TextView) findViewById(R.id.reg_tv_dingdanhao);
		regTvXiadan = (TextView) findViewById(R.id.reg_tv_xiadan);
		regTvZhifu = (TextView) findViewById(R.id.reg_tv_zhifu);
		regTvCancal = (TextView) findViewById(R.id.reg_tv_cancal);
		// Only the cancel view gets this activity as its click listener; the other views found
		// here are display-only.
		regTvCancal.setOnClickListener(this);
		regTvStatus = (TextView) findViewById(R.id.reg_tv_status);
        regTvGuahao = (TextView) findViewById(R.id.reg_tv_guahao);
        tvGuahao = (TextView) findViewById(R.id.tv_guahao);
		setTopTxt("预约单详情");
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void initData() {
		super.initData();
		// Both fields are read only when a registerNo extra is present; otherwise both stay null
		// and are sent to the request as null.
		if (getIntent().hasExtra("registerNo")) {
			registerNo = getIntent().getStringExtra("registerNo");
			hospid = getIntent().getStringExtra("hospid");
		}
	}

	@Override
	public void requestDataFromNet() {
		super.requestDataFromNet();
		// This depends on initData having already filled hospid and registerNo. The wait dialog is
		// shown in onStart and hidden in onFinish.
		RegisterTask.getRegisterDetail(hospid,registerNo, new ApiCallBack2<RegisterDetailBean>(this) {


            @Override
            public void onMsgFailure(String msg) {
                super.onMsgFailure(msg);
            }

            @Override
			public void onMsgSuccess(RegisterDetailBean bean) {
				super.onMsgSuccess(bean);
				// The bean is kept because cancelRegister later needs its patient id.
				registerDetailBean=bean;
				regTvHospitalname.setText(bean.getHospitalName());
				regTvDepartment.setText(bean.getSectionName());
				regTvDoctorname.setText(bean.getDoctorName());
				regTvMenzhenleixin.setText(bean.getNumberSource());
				// The visit time is shown as the schedule date, its weekday from DateWeekUtil, and
				// the time slot, separated by runs of spaces.
				regTvYuyueshijian.setText(bean.getScheduleDate() + "    " + DateWeekUtil.getWeek(bean.getScheduleDate()) + "   " + bean.getTimeslot());
				regTvJiuzhenren.setText(bean.getJiuzhenrenName());
				try {
					// The ID is masked as its first 3 characters, 11 asterisks and its last 4. If
					// the value is null or shorter than 3 characters, substring throws and the
					// catch shows it unmasked.
					regTvShenfen.setText(bean.getCertificateId().substring(0, 3) + "***********" + bean.getCertificateId().substring(bean.getCertificateId().length() - 4));
				} catch (Exception e) {
					regTvShenfen.setText(bean.getCertificateId());
				}
                regTvStatus.setText(bean.getStatus());
                // Only these two statuses get the success icon; every other status string,
                // including null, gets the cancelled icon.
                if("已预约".equals(bean.getStatus()) || "已就诊".equals(bean.getStatus())){
                    Drawable drawable = getResources().getDrawable(R.drawable.reg_icon_chenggong);
                    // setCompoundDrawables draws a drawable at its current bounds, so the bounds
                    // are set to its minimum size first; without this the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    regTvStatus.setCompoundDrawables(drawable, null, null, null);
                }else{
                    Drawable drawable = getResources().getDrawable(R.drawable.reg_icon_quxiao);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    regTvStatus.setCompoundDrawables(drawable, null, null, null);
                }
				regTvDingdanhao.setText(bean.getRegisterNo());
				regTvXiadan.setText(DateUtil.StringToString(bean.getOperateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"));
				regTvZhifu.setText(bean.getPaytype());
                // With no fee, the label and the value are both hidden, so no empty fee row is
                // left.
                if (StringUtils.isBlank((bean.getRegfee()))) {
                    tvGuahao.setVisibility(View.GONE);
                    regTvGuahao.setVisibility(View.GONE);
                } else {
                    regTvGuahao.setText(StringUtils.getMoneyType(bean.getRegfee()));
                    tvGuahao.setVisibility(View.VISIBLE);
                    regTvGuahao.setVisibility(View.VISIBLE);
                }

				// 就诊开始时间，时段缺失时只取日期
				String s = null;
				try {
					// The start time is the normalised date plus the first 5 characters of the
					// slot. For example, "08:30-09:00" gives "08:30", which is then reformatted
					// with seconds. A null or shorter slot throws, and the fallback uses the date
					// alone.
					s = DateUtil.StringToString(DateUtil.StringToString(bean.getScheduleDate(), "yyyy-MM-dd", "yyyy-MM-dd") + " " + bean.getTimeslot().substring(0, 5), "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
				} catch (Exception e) {
					s = DateUtil.StringToString(bean.getScheduleDate(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
				}
				// Cancel is offered only when the status is booked and the start time, compared as
				// numbers from getStringToDate, is not earlier than now. Every other case hides
				// it.
				if("已预约".equals(bean.getStatus()) && DateUtil.getStringToDate(s) >= DateUtil.getStringToDate(DateUtil.getCurrentDate())){
					regTvCancal.setVisibility(View.VISIBLE);
				}else{
					regTvCancal.setVisibility(View.GONE);
				}
			}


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
		});
	}

	//取消预约
	public void cancelRegister(){
		// This reads registerDetailBean, which is set only after a successful detail fetch.
		RegisterTask.appointmentCancel(hospid,registerNo, registerDetailBean.getJiuzhenrenId(), new ApiCallBack2<RegisterDetailBean>(this) {
			@Override
			public void onMsgSuccess(RegisterDetailBean bean) {
				super.onMsgSuccess(bean);
				PopupUtil.toast("取消成功");
				// RESULT_OK tells the list screen to reload, since this appointment's status has
				// changed.
				setResult(Activity.RESULT_OK);
				finish();
			}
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
		});
	}
}
