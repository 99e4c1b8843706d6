/*
 * Builds and sends two kinds of encrypted requests to the SDK server: an app-key check, and the
 * submission of one health measurement. Each method wraps its work in an AsyncTaskWrapper built
 * around the caller's callback. In that wrapper, onGetData fills a JSONObject, AES-encrypts it
 * with the shared key and posts it synchronously, and onParseJson decrypts the reply and turns it
 * into an ApiResult through createBySimpleMsgStr. The measurement submission also adds phone, user
 * and examination-device fields through initParams, then gzips the ciphertext and Base64-encodes
 * it before posting.
 */
package com.jalneno.health.net;

import android.content.Context;
import android.util.Base64;

import com.jalneno.health.db.HealthDataDB;
import com.jalneno.health.model.HealthDataBean;
import com.jalneno.health.net.callback.ApiCallBack2;
import com.jalneno.health.net.parambean.Msg;
import com.jalneno.health.net.utils.ApiResult;
import com.jalneno.health.net.utils.AsyncTaskWrapper;
import com.jalneno.health.net.utils.OkHttpUtil;
import com.jalneno.health.params.MyException;
import com.jalneno.health.params.SDKParams;
import com.jalneno.health.utils.AESUtil;
import com.jalneno.health.utils.GzipUtil;
import com.jalneno.health.utils.SharePreUtil;
import com.jalneno.health.utils.SystemUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExaminationDataTask {
	/**
	 * Reassigned to a new HealthDataDB on every initParams call, and read only there.
	 */
	private static HealthDataDB healthDataDB;

	private static final String ENDPOINT = "http://ip.taobao.com";
	/**
	 * The same key encrypts every request body and decrypts every response in both methods.
	 */
	private static final String AES_KEY = "YOUR_AES_KEY_16B";

	public static void checkAppkey(final String pckName, final String appkey,
			ApiCallBack2<Msg> callBack2) {

		AsyncTaskWrapper<String, ApiResult<Msg>> httpRequest = new AsyncTaskWrapper<String, ApiResult<Msg>>(
				callBack2) {

			@Override
			public String onGetData() throws MyException {
				JSONObject jo = new JSONObject();
				try {
					jo.put("appkey", appkey);
					jo.put("app_packageName", pckName);
					jo.put("sdk_version", "1.0.2");
					jo.put("api_version", "1.0");
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSON failure is rethrown as MyException, so the post never runs with a
					// partly built object.
					throw MyException.json(e);
				}
				
				// The body is the bare AES ciphertext of the JSON, with no gzip or Base64 step,
				// unlike the measurement submission.
				return OkHttpUtil.postSync(SDKParams.HOST + "/index.php?m=check&a=checkdata",
						AESUtil.encrypt(jo.toString(), AES_KEY));
			}

			@Override
			public ApiResult<Msg> onParseJson(String json) throws Exception {
				// The reply comes back encrypted with the same key, so it must be decrypted before
				// Gson can parse it.
				json = AESUtil.decrypt(json, AES_KEY);
				return ApiResult.createBySimpleMsgStr(json);
			}

		};
		// Nothing runs until execute is called; the wrapper then drives onGetData and onParseJson.
		httpRequest.execute();

	}

	public static void SendCheckData(final Context context, final String time,
			final int type, final String value, final String grade,
			ApiCallBack2<Msg> callBack2) {

		AsyncTaskWrapper<String, ApiResult<Msg>> httpRequest = new AsyncTaskWrapper<String, ApiResult<Msg>>(
				callBack2) {

			@Override
			public String onGetData() throws MyException {

				JSONObject jo = new JSONObject();
				String result = null;
				try {
					jo.put("health_time", time);
					// The type is sent as its decimal string, so 3 becomes "3".
					jo.put("health_name", type + "");
					jo.put("health_value", value);
					jo.put("health_result", grade);
					jo.put("sdk_version", "1.0.2");
					jo.put("api_version", "1.0");
					jo.put("app_packageName", SystemUtil.getPackageName(context));
				    jo.put("app_versionCode", SystemUtil.getVersion(context));
					jo.put("ismi", SystemUtil.getimsiId(context));
					jo.put("devid", SystemUtil.getDeviceId(context));
                    // The user profile values come from shared preferences under fixed keys and
                    // are sent as strings.
                    jo.put("userId", SharePreUtil.getString(context, "user_id"));
                    jo.put("birth", SharePreUtil.getString(context, "user_birth"));
                    jo.put("gender", SharePreUtil.getString(context, "user_gender"));
                    jo.put("height", SharePreUtil.getString(context, "user_height"));
                    
                    // This must run before the encryption below, because jo is serialized right
                    // after it.
                    initParams(jo, time, context);

					// The order matters: the JSON is encrypted first, then the ciphertext string
					// is gzipped and the bytes are Base64-encoded. The receiver has to undo these
					// steps in reverse: decode Base64, gunzip, then decrypt.
					result = AESUtil.encrypt(jo.toString(), AES_KEY);
					result = Base64.encodeToString(GzipUtil.compress(result), Base64.DEFAULT);
				} catch (JSONException e) {
					e.printStackTrace();
					throw MyException.json(e);
				} catch (IOException e) {
					e.printStackTrace();
				}

				return OkHttpUtil.postSync(SDKParams.HOST + "/index.php?m=data&a=datasubmit", result);
			}

			@Override
			public ApiResult<Msg> onParseJson(String json) throws Exception {
				json = AESUtil.decrypt(json, AES_KEY);
				return ApiResult.createBySimpleMsgStr(json);
			}

		};
		httpRequest.execute();

	}

    /**
     * Adds brand, model and platform, then the four exam_device fields, chosen in priority order.
     * First comes the stored not-yet-uploaded record for this time, then the SDKParams device
     * values, then empty strings. A JSONException is only printed, so jo keeps whatever fields
     * were added before it.
     */
    private static void initParams(JSONObject jo, String time, Context context){
    	try {
			jo.put("man", SystemUtil.getBrand());
			jo.put("model", SystemUtil.getPhoneModel());
			jo.put("platform", SystemUtil.getPlatform());
			
			healthDataDB = new HealthDataDB(context);
			// The lookup uses the same time string that is sent as health_time.
			HealthDataBean healthData = healthDataDB.selectNoUpload(time);
			
			// A missing record, or a record with a null device name, falls through to the
			// fallbacks.
			if(healthData != null && healthData.getHealthDeviceName() != null){
				jo.put("exam_device_Name", healthData.getHealthDeviceName());
				jo.put("exam_device_btName", healthData.getHealthDeviceBtName());
				jo.put("exam_device_btMacAdd", healthData.getHealthDeviceMacAdd());
				jo.put("exam_device_version", healthData.getHealthDeviceVersion());				
			}else{
				if(SDKParams.DEVICE_NAME != null){
					jo.put("exam_device_Name", SDKParams.DEVICE_NAME);
					jo.put("exam_device_btName", SDKParams.DEVICE_BT_NAME);
					jo.put("exam_device_btMacAdd", SDKParams.DEVICE_BT_MAC_ADD);
					jo.put("exam_device_version", SDKParams.DEVICE_VERSION);
				}else{
					// Empty strings keep all four keys present even when no device is known.
					jo.put("exam_device_Name", "");
					jo.put("exam_device_btName", "");
					jo.put("exam_device_btMacAdd", "");
					jo.put("exam_device_version", "");
				}				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

}
