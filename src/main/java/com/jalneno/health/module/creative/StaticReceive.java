/*
 * Bridges the vendor's spot-check and ECG SDK to the app. startReceive picks a SpotCheck or ECG
 * driver by Bluetooth name, and that driver's callbacks (SpotCallBack or ECGCallBack) pack each
 * reading into a Message posted to the static mHandler. The handler builds health models, gates
 * each kind on CONNECTED_DEVICED and reports through rsCheckDataCallback. It uploads finished
 * results with ExaminationDataTask and writes them to the local database when the upload fails.
 * All state is static and shared: startReceive must run first so mContext is set, wave lists and
 * ecgData build up across messages, and StopReceive releases the driver.
 */
package com.jalneno.health.module.creative;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.creative.SpotCheck.ISpotCheckCallBack;
import com.creative.SpotCheck.SpotCheck;
import com.creative.base.BaseDate;
import com.creative.base.Ireader;
import com.creative.base.Isender;
import com.creative.ecg.ECG;
import com.creative.ecg.IECGCallBack;
import com.jalneno.health.R;
import com.jalneno.health.db.HealthDataDB;
import com.jalneno.health.interfaces.RSCheckDataCallback;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.model.HealthBloodOxygenModel;
import com.jalneno.health.model.HealthBloodPressureModel;
import com.jalneno.health.model.HealthBloodSugarModel;
import com.jalneno.health.model.HealthECGModel;
import com.jalneno.health.model.HealthTemperatureModel;
import com.jalneno.health.net.ExaminationDataTask;
import com.jalneno.health.net.callback.ApiCallBack2;
import com.jalneno.health.net.parambean.Msg;
import com.jalneno.health.params.MyException;
import com.jalneno.health.params.SDKParams;
import com.jalneno.health.utils.CheckDataRange;
import com.jalneno.health.utils.DateUtil;
import com.jalneno.health.utils.JsonUtil;
import com.jalneno.health.utils.RsLog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class StaticReceive {
	/**
	 * Latest blood-oxygen reading, kept across MSG_DATA_SPO2_PARA messages; it is rebuilt on every
	 * probe-on message and consumed and set back to null when the probe reports off.
	 */
	static HealthBloodOxygenModel oxygenModel;
	/**
	 * Receives start, progress and finish events; every result branch of the handler does nothing
	 * while this is null.
	 */
	public static RSCheckDataCallback rsCheckDataCallback;
	public static RSCnnectDeviceCallback rsConnDeviceCallback;
	protected static Context mContext;
	/**
	 * Blood-pressure error texts indexed by the device error code; 14 entries, so code 15 is
	 * redirected to the last one (index 13) before lookup.
	 */
	static String[] bp_Err_Result = {"气袋没绑好", "气袋没绑好", "进入超压保护", "测量不到有效的脉搏",
			"干预过多", "测量结果数值有误", "漏气", "自检失败", "气压错误", "信号饱和 ",
			"系统气路漏气 ", "压力传感器出错", "测量超时",
			"电量过低,血压测量停止"};
	/**
	 * ECG analysis texts indexed by the result code; 18 entries, with index 0 the only one
	 * reported as normal by EcgTestFinishData.
	 */
	private static String[] ecg_Err_Result = {"波形未见异常",
			"波形疑似心跳稍快,请注意休息", "波形疑似心跳过快,请注意休息",
			"波形疑似阵发性心跳过快,请咨询医生", "波形疑似心跳稍缓,请注意休息",
			"波形疑似心跳过缓,请注意休息",
			"波形疑似偶发心跳间期缩短,请咨询医生", "波形疑似心跳间期不规则,请咨询医生",
			"波形疑似心跳稍快伴有偶发心跳间期缩短,请咨询医生",
			"波形疑似心跳稍缓伴有偶发心跳间期缩短,请咨询医生",
			"波形疑似心跳稍缓伴有心跳间期不规则,请咨询医生",
			"波形有漂移,请重新测量",
			"波形疑似心跳过快伴有波形漂移,请咨询医生",
			"波形疑似心跳过缓伴有波形漂移,请咨询医生",
			"波形疑似偶发心跳间期缩短伴有波形漂移,请咨询医生",
			"波形疑似心跳间期不规则伴有波形漂移,请咨询医生", "信号较差请重新测量",
			"分析结果出现错误"};
	/**
	 * Firmware version parts filled by OnGetDeviceVer and zeroed by StopReceive; SPO holds the
	 * last SpO2 value posted.
	 */
	public static int ALMinor, ALMajor, SWMinor, SWMajor, HWMinor, HWMajor,
			SPO;
	/**
	 * Gate for the handler: each result kind is reported only when this equals its exam type (0,
	 * 16, 32, 48 or 64) or 96, which every gated branch accepts. It is also the device type stored
	 * by insertDataToDB.
	 */
	public static int CONNECTED_DEVICED;
	private static SpotCheck spotCheck;
	private static ECG ecg;
	public static HealthDataDB healthDataDB;
	private static String blName;
	public static boolean pause = false, start = false;
	/**
	 * Samples for drawing, appended by both callbacks, so ECG and SpO2 samples share this list;
	 * isECGData tells which kind arrived last.
	 */
	public static List<BaseDate.Wave> DRAWDATA = new ArrayList<BaseDate.Wave>();
	public static List<BaseDate.Wave> SPOWAVE = new ArrayList<BaseDate.Wave>();
	public static boolean isECGData = false;
	public static boolean is128 = false;
	/**
	 * JSON array of the current ECG samples, overwritten by each ECG wave message and attached to
	 * the model by EcgTestFinishData.
	 */
	static String ecgData;

	/**
	 * Values of Message.what that the callbacks post and mHandler switches on.
	 */
	public static final int MSG_DATA_DEVICE_ID = 0x201;
	public static final int MSG_DATA_DEVICE_VS = 0x202;
	public static final int MSG_DATA_SPO2_PARA = 0x203;
	public static final int MSG_DATA_SPO2_WAVE = 0x204;
	public static final int MSG_DATA_TEMP = 0x205;
	public static final int MSG_DATA_GLU = 0x206;
	public static final int MSG_DATA_DEVICE_SHUT = 0x207;
	public static final int MSG_DATA_DISCON = 0x208;
	public static final int MSG_DATA_ECG_STATUS_CH = 0x209;
	public static final int MSG_DATA_NIBP_STATUS_CH = 0x20A;
	public static final int MSG_DATA_NIBP_REALTIME = 0x20B;
	public static final int MSG_DATA_NIBP_END = 0x20C;
	public static final int MSG_DATA_ECG_WAVE = 0x20D;
	public static final int MSG_DATA_BATTERY = 0x20E;
	public static final int MSG_DATA_PULSE = 0x20F;
	public static final int MSG_DATA_ECG_STATUS_CH_PC80B = 0x211;
	public static final int MSG_DATA_ECG_GAIN = 0x210;
	public static final int MSG_DATA_TIMEOUT = 0x210;
	static boolean isStarted = false;
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * loads this class; SDK callbacks reach the app only through messages posted here.
	 */
	public static Handler mHandler = new Handler() {


		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DATA_DEVICE_ID:
				break;
			case MSG_DATA_DEVICE_VS:
				break;
			case MSG_DATA_SPO2_WAVE:
				break;
			// A probe-on message starts a check (once, via isStarted), replaces oxygenModel and
			// reports it as progress; a probe-off message with a pending model finishes and
			// uploads it. For example SpO2 98 and PR 72 are shown as "98/72".
			case MSG_DATA_SPO2_PARA:
				Bundle datab = msg.getData();
				boolean bProbe = datab.getBoolean("bProbe");
				int nSpO2 = datab.getInt("nSpO2");
				int nPR = datab.getInt("nPR");
				if (rsCheckDataCallback != null
						&& (CONNECTED_DEVICED == 16 || CONNECTED_DEVICED == 96)) {
					if (bProbe) {
						if (!isStarted) {
							isStarted = true;
							rsCheckDataCallback.onStartCheck();
						}
						oxygenModel = new HealthBloodOxygenModel();
						oxygenModel.setSpo(nSpO2 + "");
						oxygenModel.setExam_type("16");
						oxygenModel.setPulse(nPR + "");
						oxygenModel.setReference(CheckDataRange
								.CheckBloodOxygen_Reference(nSpO2) + "");
						oxygenModel.setGrade(CheckDataRange
								.CheckBloodOxygen_Grade(nSpO2) + "");
					}

					// Probe-off with no pending model falls to the else branch, which does nothing
					// because oxygenModel is null.
					if (!bProbe && oxygenModel != null) {
						isStarted = false;
						rsCheckDataCallback.onCheckFinish(oxygenModel, 16);
						// Record, grade and time are captured now because oxygenModel is cleared
						// below, before the upload callback can run.
						final String record = oxygenModel.toString();
						final String grade = oxygenModel.getGrade() ;
						final String time = DateUtil.getCurrentDate();
						ExaminationDataTask.SendCheckData(mContext, time,
								16,
								oxygenModel.toString(), grade,
								new ApiCallBack2<Msg>() {

									@Override
									public void onMsgFailure(String msg) {
										insertDataToDB(record, grade, time) ;

									}

									@Override
									public void onError2(MyException error) {
										insertDataToDB(record, grade, time) ;
									}
								});
						// Clearing the model keeps repeated probe-off messages from reporting the
						// same reading twice.
						oxygenModel = null;

					}else {
						if (oxygenModel != null) {
							rsCheckDataCallback.onChecking(oxygenModel.getSpo()+"/"+oxygenModel.getPulse(), 16);
						}

					}
				}
				break;
			case MSG_DATA_TEMP: {
				Bundle data = msg.getData();
				float nTmp = data.getFloat("nTmp");
				int nResultStatus = data.getInt("nResultStatus");
				HealthTemperatureModel model = new HealthTemperatureModel();
				model.setExam_type("48");
				// Status 0 is a measured value graded by CheckDataRange; 1 and 2 store "L" or "H"
				// with fixed grades 5 and 6. Any other status leaves grade, reference and value
				// unset.
				if (nResultStatus == 0) {
					model.setGrade(CheckDataRange.CheckTem_Grade(nTmp) + "");
					model.setReference(CheckDataRange.CheckTem_Reference(nTmp)
							+ "");
					model.setTem(nTmp + "");
				} else if (nResultStatus == 1) {
					model.setGrade(5 + "");
					model.setReference(1 + "");
					model.setTem("L");
				} else if (nResultStatus == 2) {
					model.setGrade(6 + "");
					model.setReference(1 + "");
					model.setTem("H");
				}
				// The model is built before this check, so a temperature reading while another
				// device type is connected is dropped here.
				if (rsCheckDataCallback != null
						&& (CONNECTED_DEVICED == 48 || CONNECTED_DEVICED == 96)) {

					rsCheckDataCallback
							.onCheckFinish(model, 48);
					final String record = model.toString();
					final String grade = model.getGrade() ;
					final String time = DateUtil.getCurrentDate();
					ExaminationDataTask.SendCheckData(mContext, time, 48,
							model.toString(),
							 grade, new ApiCallBack2<Msg>() {

								@Override
								public void onMsgFailure(String msg) {
									
									insertDataToDB(record, grade, time) ;

								}

								@Override
								public void onError2(MyException error) {
									insertDataToDB(record, grade, time) ;
								}

								
							});

				}
			}
				break;
			case MSG_DATA_GLU: {
				Bundle gluData = msg.getData();
				int nGluStatus = gluData.getInt("nGluStatus");
				// The unit is read and discarded; the glucose value is stored without conversion.
				gluData.getInt("unit");
				float nGlu = gluData.getFloat("nGlu");

				HealthBloodSugarModel model = new HealthBloodSugarModel();
				model.setExam_type("32");
				// Status 0 grades the measured value; 1 and 2 store "L" or "H" with grades 1 and
				// 2, the reverse of the temperature grades.
				if (nGluStatus == 0) {
					model.setGrade(CheckDataRange.CheckBloodSugar_Grade(nGlu)
							+ "");
					model.setReference(CheckDataRange
							.CheckBloodSugar_Reference(nGlu) + "");
					model.setBloodSugar(nGlu + "");
				} else if (nGluStatus == 1) {
					model.setGrade(1 + "");
					model.setReference(1 + "");
					model.setBloodSugar("L");
				} else if (nGluStatus == 2) {
					model.setGrade(2 + "");
					model.setReference(1 + "");
					model.setBloodSugar("H");
				}
				if (rsCheckDataCallback != null
						&& (CONNECTED_DEVICED == 32 || CONNECTED_DEVICED == 96)) {

					rsCheckDataCallback.onCheckFinish(model, 32);
					final String record = model.toString();
					final String grade = model.getGrade() ;
					final String time = DateUtil.getCurrentDate();
					
					ExaminationDataTask.SendCheckData(mContext, time, 32, model.toString(),
							grade, new ApiCallBack2<Msg>() {

								@Override
								public void onMsgFailure(String msg) {
									insertDataToDB(record, grade, time) ;
								}

								@Override
								public void onError2(MyException error) {
									insertDataToDB(record, grade, time) ;
								}
							});

				}
			}
				break;
			case MSG_DATA_DEVICE_SHUT:
				if (rsConnDeviceCallback != null) {
					rsConnDeviceCallback.onDisconnect();
				}
				break;
			case MSG_DATA_DISCON:
				break;
			case MSG_DATA_ECG_STATUS_CH:
				// arg1 is the ECG action from OnGetECGAction; OnGetECGResult posts arg1 2 with the
				// result code in arg2 and the heart rate boxed in obj, so a non-null obj means a
				// finished analysis and a null obj a plain stop.
				if (msg.arg1 == 1) {

					if(rsCheckDataCallback != null && (CONNECTED_DEVICED == 64 || CONNECTED_DEVICED == 96)){
						rsCheckDataCallback.onStartCheck();
					}

				} else if (msg.arg1 == 2) {
					if (rsCheckDataCallback != null && (CONNECTED_DEVICED == 64 || CONNECTED_DEVICED == 96)) {
						if (msg.obj != null && !"".equals(msg.obj)) {
							// obj is turned into its text and parsed back, so a boxed 75 becomes
							// heart rate 75.
							EcgTestFinishData(msg.arg2,
									Integer.parseInt("" + msg.obj));
						} else {

							rsCheckDataCallback
									.onStopCheck(64);
						}
					}
				}
				break;
			case MSG_DATA_NIBP_STATUS_CH:
				// Unlike start, the stop event (arg1 2) is reported for any CONNECTED_DEVICED
				// value.
				if (rsCheckDataCallback != null) {
					if (msg.arg1 == 1) {
						if (CONNECTED_DEVICED == 0 || CONNECTED_DEVICED == 96)
						{
							rsCheckDataCallback.onStartCheck();
						}

					} else if (msg.arg1 == 2) {
						rsCheckDataCallback.onStopCheck(0);
					}
				}
				break;
			case MSG_DATA_NIBP_REALTIME:
				if (rsCheckDataCallback != null && (CONNECTED_DEVICED == 0 || CONNECTED_DEVICED == 96)) {
					// arg2 carries the cuff pressure; arg1, which marks the value valid (0) or not
					// (1), is not checked, so invalid pressures are shown too.
					rsCheckDataCallback.onChecking(msg.arg2 + "", 0);
				}
				break;
			case MSG_DATA_NIBP_END:
				if (rsCheckDataCallback != null
						&& (CONNECTED_DEVICED == 0 || CONNECTED_DEVICED == 96)) {
					Bundle data = msg.getData();
					HealthBloodPressureModel model = new HealthBloodPressureModel();

					model.setDia(data.getInt("nDIA") + "");
					model.setSys(data.getInt("nSYS") + "");
					model.setPulse(data.getInt("nPulse") + "");

					int error = data.getInt("nBPErr");// 错误信息
					RsLog.d("TAG", "error===" + error);
					// Code 10 means no error and uses the string resource; every other code
					// indexes bp_Err_Result directly, so code 2 gives the third entry.
					if (error == 10) {
						model.setErrorStatus((mContext.getResources()
								.getString(R.string.bp_no_error)));// 血压计算结果
					} else {
						if (error == 15) {
							error = bp_Err_Result.length - 1;
						}
						RsLog.d("TAG", "bp_Err_Result.length===" + bp_Err_Result.length);
						RsLog.d("TAG", "error222===" + error);
						RsLog.d("TAG", "bp_Err_Result[error]===" + bp_Err_Result[error]);
						model.setErrorStatus((bp_Err_Result[error]));// 血压计算结果
					}

					model.setDia_reference(CheckDataRange.CheckBloodPressure_Dia_Reference(data.getInt("nDIA")) + "");
					model.setSys_reference(CheckDataRange.CheckBloodPressure_Sys_Reference(data.getInt("nSYS")) + "");
					// The overall reference and grade use both pressures, while the per-value
					// references use one each.
					model.setReference(CheckDataRange.CheckBloodPressure_Reference(data.getInt("nSYS"),data.getInt("nDIA")) + "");

					model.setGrade(CheckDataRange.CheckBloodPressure_Grade(data.getInt("nSYS") ,
							data.getInt("nDIA")) + "");
					model.setExam_type("0");
					rsCheckDataCallback.onCheckFinish(model, 0);
					final String record = model.toString();
					final String grade = model.getGrade() ;
					final String time = DateUtil.getCurrentDate();
					ExaminationDataTask.SendCheckData(mContext, time, 0,
							model.toString(), grade, new ApiCallBack2<Msg>() {
								
								@Override
								public void onMsgFailure(String msg) {

									insertDataToDB(record, grade, time); 
								}
								
								@Override
								public void onError2(MyException error) {
									insertDataToDB(record, grade, time);
								}
							});
				}
				break;
			case MSG_DATA_ECG_WAVE:

				Bundle ecg = msg.getData();
				// The Bundle list is a copy made by the callback, turned into a JSON array of the
				// sample texts and kept in ecgData for the final result.
				ecgData = JsonUtil.objectToJson(((List<String>) ecg
					.getSerializable("ecgData")).toArray());
				if (rsCheckDataCallback != null && (CONNECTED_DEVICED == 64 || CONNECTED_DEVICED == 96)) {

					rsCheckDataCallback.onChecking(ecgData, 64);
				}

				break;
			case MSG_DATA_PULSE:
				break;
			case MSG_DATA_ECG_STATUS_CH_PC80B:
				// arg1 is the PC80B phase: 4 prepare (drawn only), 5 live wave and 6 result.
				// Requests (7), file transfers and timeouts fall to default.
				switch (msg.arg1) {

				case 4:

					break;
				case 5:
					ecgData = JsonUtil.objectToJson(((List<String>) msg.getData()
							.getSerializable("ecgData")).toArray());
					if (rsCheckDataCallback != null && (CONNECTED_DEVICED == 64 || CONNECTED_DEVICED == 96) ) {
						rsCheckDataCallback
								.onChecking(ecgData, 64);
					}
					break;
				case 6:
					Bundle data = msg.getData();
					int nResult = data.getInt("nResult");
					int nHR = data.getInt("nHR");
					RsLog.d("","ecgResult===" + nResult);
					RsLog.d("","ecgPulse===" + nHR);
					// Only the callback is checked here, not CONNECTED_DEVICED, unlike the other
					// ECG branches.
					if (rsCheckDataCallback != null) {
						EcgTestFinishData(nResult, nHR);
					}
					break;

				default:
					break;
				}

				break;
			// MSG_DATA_ECG_GAIN shares 0x210 with MSG_DATA_TIMEOUT, so gain and timeout messages
			// are both dropped here; MSG_DATA_BATTERY falls through to default.
			case MSG_DATA_ECG_GAIN:
				break;
			case MSG_DATA_BATTERY:

			default:
				break;
			}

		};

	};

	/**
	 * An empty or null name returns before any state changes; a name outside the four listed sets
	 * the context and start flag but creates no driver.
	 */
	public static void startReceive(Context context, String blName, Ireader r,
			Isender s, Handler mHandler) {
		if (blName == null || blName.equals("")) {
			return;
		}
		StaticReceive.blName = blName;
		start = true;
		mContext = context;
		if (blName.equals("PC_300SNT") || blName.equals("PC-200")
				|| blName.equals("PC-100")) {
			// The driver is started before the version query so that OnGetDeviceVer can fill the
			// version fields and SDKParams.DEVICE_VERSION.
			spotCheck = new SpotCheck(r, s, new SpotCallBack());
			spotCheck.Start();
			spotCheck.QueryDeviceVer();
		} else if (blName.equals("PC80B")) {
			ecg = new ECG(r, s, new ECGCallBack());
			ecg.Start();
			ecg.QueryDeviceVer();
		}
	}

	/**
	 * Stops and releases whichever driver exists and zeroes the version parts; CONNECTED_DEVICED,
	 * SPO, the wave lists and ecgData keep their values.
	 */
	public static void StopReceive() {
		start = false;
		if (spotCheck != null) {
			spotCheck.Stop();
			spotCheck = null;
		}
		if (ecg != null) {
			ecg.Stop();
			ecg = null;
		}
		ALMinor = 0;
		ALMajor = 0;
		SWMinor = 0;
		SWMajor = 0;
		HWMinor = 0;
		HWMajor = 0;
	}

	public static void setmHandler(Handler mHandler) {
	}

	/**
	 * Forwards to whichever driver exists; the flag is set even when neither does.
	 */
	public static void Pause() {
		pause = true;
		if (spotCheck != null) {
			spotCheck.Pause();
		}
		if (ecg != null) {
			ecg.Pause();
		}
	}

	public static void Continue() {
		pause = false;
		if (spotCheck != null) {
			spotCheck.Continue();
		}
		if (ecg != null) {
			ecg.Continue();
		}
	}

	/**
	 * Turns SpotCheck SDK callbacks into handler messages; wave samples are also appended straight
	 * to the shared lists on the SDK's calling thread.
	 */
	private static class SpotCallBack implements ISpotCheckCallBack {
		/**
		 * Shown code only ever appends to this list, so each wave message carries every sample
		 * of the current measurement so far; a result starts a new list.
		 */
		List<String> list = new ArrayList<String>();
		/**
		 * Midpoint used when rescaling ECG samples whose amplitude range is not 255.
		 */
		private final int baseNum = 128;

		@Override
		public void OnGetDeviceVer(int nHWMajor, int nHWMinor, int nSWMajor,
				int nSWMinor, int nALMajor, int nALMinor) {

			// Only hardware and software parts are set here; the algorithm parts keep their
			// previous value. Hardware 2 and minor 1 give version "2.1".
			HWMajor = nHWMajor;
			HWMinor = nHWMinor;
			SWMajor = nSWMajor;
			SWMinor = nSWMinor;

			SDKParams.DEVICE_VERSION =HWMajor +"." + HWMinor  ;
		}

		@Override
		public void OnGetSpO2Action(int nAction) {
			// For the PC-200, action 2 sends a zero reading with probe off, which makes the
			// handler finish and upload the pending oxygen reading.
			if (nAction == 2) {
				if (blName.equals("PC-200")) {
					Message msg = mHandler.obtainMessage(MSG_DATA_SPO2_PARA);
					Bundle data = new Bundle();
					SPO = 0;
					data.putInt("nSpO2", 0);
					data.putInt("nPR", 0);
					data.putFloat("nPI", 0);
					data.putBoolean("bProbe", false);
					data.putInt("nMode", 2);
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void OnGetSpO2Status(int nStatus, int nSPO2, int nPR,
				int nPower, int nResolving) {

		}

		@Override
		public void OnGetSpO2Param(int nSpO2, int nPR, float nPI,
				boolean bProbe, int nMode) {

			Message msg = mHandler.obtainMessage(MSG_DATA_SPO2_PARA);// 血氧饱和度
			Bundle data = new Bundle();
			// SPO is updated on the SDK thread before the message is handled.
			SPO = nSpO2;
			data.putInt("nSpO2", nSpO2);
			data.putInt("nPR", nPR);
			data.putFloat("nPI", nPI);
			data.putBoolean("bProbe", bProbe);
			data.putInt("nMode", nMode);
			msg.setData(data);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnGetSpO2Wave(List<BaseDate.Wave> wave) {
			
					DRAWDATA.addAll(wave);
					SPOWAVE.addAll(wave);
					isECGData = false;
		}

		@Override
		public void OnGetNIBPAction(int nAction) {
			// nAction goes in arg1; the handler treats 1 as start and 2 as stop.
			mHandler.obtainMessage(MSG_DATA_NIBP_STATUS_CH, nAction, 0)
					.sendToTarget();
		}

		@Override
		public void OnGetNIBPStatus(int nStatus, int nPressure, int nPower,
				int nInterval, int nError) {

		}

		@Override
		public void OnGetNIBPMode(int nMode) {

		}

		@Override
		public void OnGetNIBPRealTime(boolean bValid, int nPressure) {
			if (bValid) {
				mHandler.obtainMessage(MSG_DATA_NIBP_REALTIME, 0, nPressure)
						.sendToTarget();
			} else {
				mHandler.obtainMessage(MSG_DATA_NIBP_REALTIME, 1, nPressure)
						.sendToTarget();
			}
		}

		@Override
		public void OnGetNIBPResult(boolean bHR, int nPulse, int nUnused, int nSYS,
				int nDIA, int nGrade, int nBPErr) {
			Message msg = mHandler.obtainMessage(MSG_DATA_NIBP_END);
			Bundle data = new Bundle();
			data.putBoolean("bHR", bHR);
			data.putInt("nPulse", nPulse);// 脉率
			data.putInt("nSYS", nSYS);// 收缩压
			data.putInt("nDIA", nDIA);// 舒张压
			data.putInt("nGrade", nGrade);
			data.putInt("nBPErr", nBPErr);
			msg.setData(data);
			mHandler.sendMessage(msg);
		}

		@Override
		public void NIBP_StartStaticAdjusting() {

		}

		@Override
		public void OnConnectLose() {
		}

		@Override
		public void OnGetECGRealTime(BaseDate.ECGData ecgData, int nHR,
				boolean bLeadoff, int pAmplitude) {
			isECGData = true;
			// Amplitude 255 keeps samples unchanged; any other amplitude rescales them.
			if (pAmplitude == 255) {
				is128 = true;
			} else {
				is128 = false;
			}
			for (int i = 0; i < ecgData.data.size(); i++) {
				int data = ecgData.data.get(i).data;
				// Samples above pAmplitude are left out of the list and left unscaled, but still
				// reach DRAWDATA below with their raw value.
				if (data < pAmplitude + 1) {
					// 非 255 量程时换算波形值
					if (!is128) {
						// The value is divided by 16, then its distance from 128 is multiplied by
						// four: raw 2560 gives 160, then 160 + 32 * 3 = 256, while raw 2048 stays
						// 128.
						data = data / 16;
						data = data + (data - baseNum) * 3;
					}

					list.add(data + "");
					// The scaled value is written back so DRAWDATA and the message object get the
					// same number as the list.
					ecgData.data.get(i).data = data;
				}
			}
			
			 StaticReceive.DRAWDATA.addAll(ecgData.data);

			Message msg = mHandler.obtainMessage(MSG_DATA_ECG_WAVE, ecgData);
			Bundle data = new Bundle();
			data.putBoolean("bLeadoff", bLeadoff);
			data.putInt("nHR", nHR);
			// A copy is sent because list keeps growing on the SDK thread while the handler reads
			// the message later.
			data.putSerializable("ecgData", new ArrayList<String>(list));
			msg.setData(data);
			mHandler.sendMessage(msg);
		}

		@Override
		public void onGetECGGain(int nStatus, int nGain) {
			// Sent as MSG_DATA_TIMEOUT, which has the value of MSG_DATA_ECG_GAIN, so the handler
			// drops it.
			mHandler.obtainMessage(MSG_DATA_TIMEOUT, nStatus, nGain)
					.sendToTarget();
		}

		@Override
		public void OnGetECGVer(int nHWMajor, int nHWMinor, int nSWMajor, int nSWMinor) {

		}

		@Override
		public void OnGetECGAction(int nAction) {
			mHandler.obtainMessage(MSG_DATA_ECG_STATUS_CH, nAction, 0)
					.sendToTarget();
		}

		@Override
		public void OnGetECGResult(int nResult, int nHR) {
			// A new list starts the next measurement; the sample JSON already in ecgData is what
			// the result uses.
			list = new ArrayList<String>();
			// The four-argument form puts the result code in arg2 and the boxed heart rate in obj,
			// matching what the MSG_DATA_ECG_STATUS_CH case expects.
			mHandler.obtainMessage(MSG_DATA_ECG_STATUS_CH, 2, nResult, nHR)
					.sendToTarget();
		}

		@Override
		public void OnGetTMPAction(int nAction) {
		}

		@Override
		public void OnGetTmp(boolean bManualStart, boolean bProbeOff,
				float nTmp, int nTmpStatus, int nResultStatus) {
			// Every temperature reading is posted, including probe-off ones; the handler reads
			// only the value and the result status.
			Message msg = mHandler.obtainMessage(MSG_DATA_TEMP);
			Bundle data = new Bundle();
			data.putBoolean("bManualStart", bManualStart);
			data.putBoolean("bProbeOff", bProbeOff);
			data.putFloat("nTmp", nTmp);// 温度
			data.putInt("nTmpStatus", nTmpStatus);
			data.putInt("nResultStatus", nResultStatus);
			msg.setData(data);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnGetTmpStatus(int value1, int value2, int value3, int value4,
				int value5) {
		}

		@Override
		public void OnGetDeviceID(String deviceId) {
		}

		@Override
		public void OnGetGluStatus(int value1, int value2, int value3, int value4,
				int value5) {

		}

		@Override
		public void OnGetGlu(float nGlu, int nStatus, int unit) {

			Message msg = mHandler.obtainMessage(MSG_DATA_GLU);// 血糖
			Bundle data = new Bundle();
			data.putInt("nGluStatus", nStatus);
			data.putInt("unit", unit);
			data.putFloat("nGlu", nGlu);// 血糖
			msg.setData(data);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnGetGLUAction(int nAction) {

		}

		

	}

	/**
	 * Turns PC80B ECG SDK callbacks into MSG_DATA_ECG_STATUS_CH_PC80B messages, with the phase in
	 * arg1.
	 */
	private static class ECGCallBack implements IECGCallBack {

		/**
		 * As in SpotCallBack, this list is only appended to, so each wave message carries all
		 * samples of the current measurement so far; a result starts a new list.
		 */
		List<String> list = new ArrayList<String>();

		@Override
		public void OnConnectLose() {

		}

		@Override
		public void OnGetDeviceVer(int nHWMajor, int nHWMinor, int nSWMajor,
				int nSWMinor, int nALGMajor, int nALGMinor) {

			// Unlike SpotCallBack, all six version parts are set, including the algorithm ones.
			HWMajor = nHWMajor;
			HWMinor = nHWMinor;
			SWMajor = nSWMajor;
			SWMinor = nSWMinor;
			ALMajor = nALGMajor;
			ALMinor = nALGMinor;

			SDKParams.DEVICE_VERSION = HWMajor + "." + HWMinor;
		}

		@Override
		public void OnGetPower(int battery) {
			// The handler has no branch for battery messages, so this reaches default.
			mHandler.obtainMessage(MSG_DATA_BATTERY, battery, 0).sendToTarget();
		}

		@Override
		public void OnGetRealTimeResult(String time, int nTransMode,
				int nResult, int nHR) {
			RsLog.d("", "测量结果");
			// The list is reset before posting so the next measurement starts empty; the result
			// message carries only codes, and the samples come from ecgData.
			list = new ArrayList<String>();
			Message msg = mHandler.obtainMessage(MSG_DATA_ECG_STATUS_CH_PC80B);
			msg.arg1 = 6;
			Bundle data = new Bundle();
			data.putInt("nTransMode", nTransMode);
			data.putInt("nResult", nResult);
			data.putInt("nHR", nHR);
			data.putString("time", time);
			msg.setData(data);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnGetRealTimeMeasure(boolean bLeadoff, BaseDate.ECGData data,
				int nTransMode, int nHR, int nPower, int nGain) {
			RsLog.d("", "实时测量波形");
			Message msg = mHandler.obtainMessage(MSG_DATA_ECG_STATUS_CH_PC80B);
			Bundle bundle = new Bundle();
			msg.arg1 = 5;

			// Values are kept raw here, with no rescaling as in SpotCallBack.
			for (int i = 0; i < data.data.size(); i++) {

				int value = data.data.get(i).data;
				list.add(value + "");
			}
			// Copied for the same reason as in SpotCallBack: later appends must not change a
			// queued message.
			bundle.putSerializable("ecgData", new ArrayList<String>(list));
			bundle.putBoolean("bLeadoff", bLeadoff);
			bundle.putInt("nTransMode", nTransMode);
			bundle.putInt("nHR", nHR);
			bundle.putInt("nPower", nPower);
			bundle.putInt("nGain", nGain);

			msg.setData(bundle);
			mHandler.sendMessage(msg);
			
					StaticReceive.DRAWDATA.addAll(data.data);
		}

		@Override
		public void OnGetRealTimePrepare(boolean bLeadoff, BaseDate.ECGData data,
				int nGain) {
			RsLog.d("", "准备阶段波形");
			Message msg = mHandler.obtainMessage(MSG_DATA_ECG_STATUS_CH_PC80B);
			msg.arg1 = 4;
			Bundle bundle = new Bundle();

			bundle.putBoolean("bLeadoff", bLeadoff);
			bundle.putInt("nGain", nGain);
					// Prepare-phase samples are drawn but never added to list, so they do not
					// appear in the stored ECG data.
					StaticReceive.DRAWDATA.addAll(data.data);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}

		@Override
		public void OnGetRequest(String nAction, String nState, int nSN,
				int length) {
			// arg1 7 has no case in the handler's inner switch.
			mHandler.obtainMessage(MSG_DATA_ECG_STATUS_CH_PC80B, 7, nSN, length)
					.sendToTarget();
		}

		@Override
		public void OnGetFileTransmit(int state, Vector<Integer> fileData) {
			// arg1 carries the SDK transfer state, so it shares the inner switch with the phase
			// codes 4 to 7.
			mHandler.obtainMessage(MSG_DATA_ECG_STATUS_CH_PC80B, state, 0, fileData)
					.sendToTarget();
		}

		@Override
		public void OnReceiveTimeOut(int code) {
			RsLog.d("", "OnReceiveTimeOut");
			// arg1 is MSG_DATA_TIMEOUT (0x210), which the inner switch does not match.
			mHandler.obtainMessage(MSG_DATA_ECG_STATUS_CH_PC80B, MSG_DATA_TIMEOUT,
					0, 0).sendToTarget();
		}

	}
	
	/**
	 * 得到浮点型保留一位小数（四舍五入）
	 */
	public static float getFloatHALF_UP(float f) {
		// US symbols make the decimal separator a dot whatever the default locale, so
		// Float.valueOf can parse the text; 2.25 becomes 2.3 and 2.24 becomes 2.2.
		DecimalFormat df = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US));
		df.setMaximumFractionDigits(1);
		df.setGroupingSize(0);
		df.setRoundingMode(RoundingMode.HALF_UP);
		return Float.valueOf(df.format(f));
	}

	/**
	 * Callers check rsCheckDataCallback first, since it is used here without a null check. The
	 * grade is set to the result text itself rather than a number.
	 */
	static void EcgTestFinishData(int nResult, int nHR) {
		HealthECGModel model = new HealthECGModel();
		model.setExam_type("64");
		
		// Code 255 or any code past the table maps to index 16, the second-to-last entry, so an
		// out-of-range 30 gives the same text as 255.
		if (nResult == 255 || nResult >= ecg_Err_Result.length) {
			nResult = ecg_Err_Result.length - 2;
		}
		model.setEcg_result(ecg_Err_Result[nResult]);
		
		if (nResult == 0) {
			model.setReference("0");// 正常
		} else {
			model.setReference("1");// 不正常

		}
		// ecgData is not cleared after use, so a later result with no new wave data reuses the
		// previous samples.
		if(ecgData != null){
			model.setEcg_data(ecgData);
		}
		model.setPulse(nHR + "");
		model.setGrade(ecg_Err_Result[nResult]);
		
		rsCheckDataCallback.onCheckFinish(model, 64);

		final String record = model.toString();
		final String grade = model.getGrade() ;
		final String time = DateUtil.getCurrentDate();
		
		ExaminationDataTask.SendCheckData(mContext, time, 64,
				model.toString(),  grade, new ApiCallBack2<Msg>() {
			
			@Override
			public void onMsgFailure(String msg) {

				insertDataToDB(record, grade, time);
			}
			
			@Override
			public void onError2(MyException error) {
				insertDataToDB(record, grade, time);
			}
		});
	}

	/**
	 * Opens a new HealthDataDB each call and stores the CONNECTED_DEVICED value current at failure
	 * time, which can differ from the exam type of the record if the device changed.
	 */
	public static void insertDataToDB(String data, String ex_result, String time) {

		healthDataDB = new HealthDataDB(mContext);
		healthDataDB.insertHealthData(CONNECTED_DEVICED+"", data, time, ex_result, SDKParams.DEVICE_NAME, 
				SDKParams.DEVICE_BT_NAME, SDKParams.DEVICE_BT_MAC_ADD, SDKParams.DEVICE_VERSION );

	}

	public static final String DATATYPEKEY_ECG_WAVE = "ecgwave";
	public static final String DATATYPEKEY_ECG_FILE = "ecgFile";
}
