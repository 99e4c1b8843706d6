/*
 * Turns each VideoRecordBean into one appointment row: schedule date and slot, hospital,
 * department, doctor, title and fee, plus a status label and up to two action buttons chosen from
 * the bean's appointDate, payStatus, appointStatus and evaluateStatus codes. bindView first resets
 * the secondary button, the status label and both click listeners, and then exactly one branch of
 * its if/else chain styles the row, with several fallbacks sharing showExpired. Each button gets a
 * small OnClickListener that holds the bean and position and forwards the click to the
 * VideoRecordListener given at construction.
 */
package com.valdevia.internet.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavex.bybaselib.base.MyBaseAdapter;
import com.ixdavex.bybaselib.base.ViewHolderPair;
import com.ixdavex.bybaselib.util.StringUtils;
import com.valdevia.internet.patient.R;
import com.valdevia.internet.patient.bean.VideoRecordBean;
import com.valdevia.internet.patient.listener.VideoRecordListener;
import com.valdevia.internet.patient.utils.DatesUtils;

public class VideoRecordAdapter  extends MyBaseAdapter<VideoRecordBean, VideoRecordAdapter.ViewHolder> {
	private final Context context;
	/**
	 * May be null; every click class checks it before forwarding, so a null listener leaves the
	 * buttons inert.
	 */
	private final VideoRecordListener listener;

	public VideoRecordAdapter(Context context, VideoRecordListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public ViewHolderPair<ViewHolder> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.adapter_video_record, null);
		ViewHolder h = new ViewHolder(v);
		return new ViewHolderPair<ViewHolder>(v, h);
	}

	@Override
	public void bindView(final VideoRecordBean obj, final ViewHolder h, final int position) {
		h.tvdate.setText(DatesUtils.getWeekXingQi(obj.getScheduleDateS()) + "  " + obj.getScheduleDateS());
		h.tvtime.setText(obj.getSlotBeginDate()+"-"+obj.getSlotEndDate());
		h.tvhosp.setText(obj.getHospName());
		h.tvdept.setText(obj.getDeptName());
		h.tvdoctorname.setText(obj.getDoctorName());
		h.tvtitle.setText(obj.getTitleName());
		h.tvmoney.setText(StringUtils.getMoneyType(obj.getDiagnoseFee()));
		// These four resets matter because not every branch touches tvbtncomein, tvstatus
		// visibility or both listeners; without them, a holder bound earlier as an unstarted row
		// would keep its visible enter-room button and its old click target.
		h.tvbtncomein.setVisibility(View.GONE);
		h.tvstatus.setVisibility(View.VISIBLE);
		h.tvbtncomein.setOnClickListener(null);
		h.tvbtn.setOnClickListener(null);

		// Branch order decides overlapping codes: appointDate "2" with payStatus "3" or "4" is
		// tested first, then appointDate "3" regardless of payment. For example, appointDate "3"
		// with payStatus "1" shows the expired style, not the pay button, because the second test
		// matches before payStatus is read.
		if ("2".equals(obj.getAppointDate()) && ("3".equals(obj.getPayStatus()) || "4".equals(obj.getPayStatus()))) { // 已退诊
			h.lltitleb.setBackground(context.getResources().getDrawable(R.drawable.video_title_gray_bg));
			h.tvstatus.setText("已退号");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.bg_video_gray));
			h.tvbtn.setText("再次预约");
			h.tvbtn.setOnClickListener(new ReAppointmentListener(obj,h,position));
		}else if("3".equals(obj.getAppointDate())){ //已过期
			showExpired(obj, h, position);
		} else if ("1".equals(obj.getPayStatus())) { // 未付款
			h.lltitleb.setBackground(context.getResources().getDrawable(R.drawable.video_title_bg));
			h.tvstatus.setText("待付款");
			h.tvstatus.setTextColor(context.getResources().getColor(R.color.text_video_blue));
			h.tvbtn.setText("去支付");
			h.tvbtn.setOnClickListener(new PayListener(obj,h,position));
		} else if ("2".equals(obj.getPayStatus())) { // 已付款
			// Within payStatus "2", appointStatus picks the state, and any value other than "1",
			// "2" or "3" falls to showExpired.
			if ("3".equals(obj.getAppointStatus())) { //已完成
				h.lltitleb.setBackground(context.getResources().getDrawable(R.drawable.video_title_gray_bg));
				h.tvstatus.setText("已结束");
				h.tvstatus.setTextColor(context.getResources().getColor(R.color.bg_video_gray));
				h.tvbtn.setText("再次预约");
				h.tvbtn.setOnClickListener(new ReAppointmentListener(obj,h,position));
				// Only here, on a finished and paid row with evaluateStatus "1", does the
				// secondary button replace the status label.
				if ("1".equals(obj.getEvaluateStatus())) { //待评价
					h.tvbtncomein.setText("就诊评价");
					h.tvbtncomein.setVisibility(View.VISIBLE);
					h.tvbtncomein.setOnClickListener(new VisitingEvaluationListener(obj,h,position));
					h.tvstatus.setVisibility(View.GONE);
				}
			} else if ("1".equals(obj.getAppointStatus())){ //未开始
				h.lltitleb.setBackground(context.getResources().getDrawable(R.drawable.video_title_bg));
				h.tvstatus.setText("未开始");
				h.tvstatus.setTextColor(context.getResources().getColor(R.color.text_video_blue));
				h.tvbtn.setText("申请退号");
				h.tvbtn.setOnClickListener(new BackNumberListener(obj,h,position));
				h.tvbtncomein.setText("进入诊室");
				h.tvbtncomein.setOnClickListener(new EnterConsultingRoomListener(obj,h,position));
				h.tvbtncomein.setVisibility(View.VISIBLE);
				h.tvstatus.setVisibility(View.GONE);
			} else if ("2".equals(obj.getAppointStatus())){ //已开始
				h.lltitleb.setBackground(context.getResources().getDrawable(R.drawable.video_title_bg));
				h.tvstatus.setText("进行中");
				h.tvstatus.setTextColor(context.getResources().getColor(R.color.text_video_blue));
				// Started rows reuse the main button for entering the room, while the secondary
				// button stays hidden from the reset above.
				h.tvbtn.setText("进入诊室");
				h.tvbtn.setOnClickListener(new EnterConsultingRoomListener(obj,h,position));
			} else {
				showExpired(obj, h, position);
			}

		} else if("5".equals(obj.getPayStatus())){
			showExpired(obj, h, position);
		}else {
			showExpired(obj, h, position);
		}

	}

	/**
	 * Grey title, "已过期" and a re-book action.
	 */
	private void showExpired(VideoRecordBean obj, ViewHolder h, int position) {
		// Leaves tvbtncomein hidden and tvstatus visible as bindView reset them, so the row shows
		// only the label and the re-book button.
		h.lltitleb.setBackground(context.getResources().getDrawable(R.drawable.video_title_gray_bg));
		h.tvstatus.setText("已过期");
		h.tvstatus.setTextColor(context.getResources().getColor(R.color.bg_video_gray));
		h.tvbtn.setText("再次预约");
		h.tvbtn.setOnClickListener(new ReAppointmentListener(obj,h,position));
	}

	/**
	 * Holds the row's child views, each looked up once by id when the row is inflated; each cast
	 * throws ClassCastException if the layout declares that id on a different view type.
	 */
	public class ViewHolder {
		public final View root;
		public final TextView tvdate;
		public final TextView tvtime;
		public final LinearLayout lltitleb;
		public final TextView tvtitle;
		public final TextView tvdoctorname;
		public final TextView tvhosp;
		public final TextView tvdept;
		public final TextView tvmoney;
		public final TextView tvstatus;
		public final TextView tvbtncomein;
		public final TextView tvbtn;

		public ViewHolder(View v) {
			tvdate = (TextView) v.findViewById(R.id.tv_date);
			tvtime = (TextView) v.findViewById(R.id.tv_time);
			lltitleb = (LinearLayout) v.findViewById(R.id.ll_title_b);
			tvtitle = (TextView) v.findViewById(R.id.tv_title);
			tvdoctorname = (TextView) v.findViewById(R.id.tv_doctorname);
			tvhosp = (TextView) v.findViewById(R.id.tv_hosp);
			tvdept = (TextView) v.findViewById(R.id.tv_dept);
			tvmoney = (TextView) v.findViewById(R.id.tv_money);
			tvstatus = (TextView) v.findViewById(R.id.tv_status);
			tvbtncomein = (TextView) v.findViewById(R.id.tv_btn_comein);
			tvbtn = (TextView) v.findViewById(R.id.tv_btn);
			root = v;
		}
	}

	/**
	 * Each of the five click classes captures the bean and position at bind time, so a click
	 * reports the row bound when the listener was set; a rebind replaces it with a fresh instance.
	 */
	class EnterConsultingRoomListener implements View.OnClickListener { //进入诊室
		final VideoRecordBean bean;
		final ViewHolder holder;
		final int position;

		public EnterConsultingRoomListener(VideoRecordBean bean, ViewHolder holder, int position) {
			this.bean = bean;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.EnterConsultingRoom(bean,position);
			}
		}
	}

	/**
	 * Forwards the captured row to listener.BackNumber; attached only to paid rows whose
	 * appointStatus is "1".
	 */
	class BackNumberListener implements View.OnClickListener { //申请退号
		final VideoRecordBean bean;
		final ViewHolder holder;
		final int position;

		public BackNumberListener(VideoRecordBean bean, ViewHolder holder, int position) {
			this.bean = bean;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.BackNumber(bean,position);
			}
		}
	}

	/**
	 * Forwards to listener.VisitingEvaluation; attached only to finished, paid rows with
	 * evaluateStatus "1".
	 */
	class VisitingEvaluationListener implements View.OnClickListener {//就诊评价
		final VideoRecordBean bean;
		final ViewHolder holder;
		final int position;

		public VisitingEvaluationListener(VideoRecordBean bean, ViewHolder holder, int position) {
			this.bean = bean;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.VisitingEvaluation(bean,position);
			}
		}
	}

	/**
	 * Set by the first branch, the finished branch and showExpired; forwards to
	 * listener.ReAppointment.
	 */
	class ReAppointmentListener implements View.OnClickListener {//再次预约
		final VideoRecordBean bean;
		final ViewHolder holder;
		final int position;

		public ReAppointmentListener(VideoRecordBean bean, ViewHolder holder, int position) {
			this.bean = bean;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.ReAppointment(bean,position);
			}
		}
	}

	/**
	 * Attached only when payStatus is "1" and neither appointDate test above matched; forwards to
	 * listener.pay.
	 */
	class PayListener implements View.OnClickListener { // 去支付
		final VideoRecordBean bean;
		final ViewHolder holder;
		final int position;

		public PayListener(VideoRecordBean bean, ViewHolder holder, int position) {
			this.bean = bean;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.pay(bean, position);
			}
		}
	}
}
