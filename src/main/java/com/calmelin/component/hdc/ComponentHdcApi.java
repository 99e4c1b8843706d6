/*
 * Gives host code static entry points into this component: start and stop run a background receive
 * service and set up the agent, the three LoadUI methods turn an integer type code into one screen
 * and launch it, and setUserInfoData checks the user's sex, age and height and stores them as JSON
 * through ComponentDao. Codes 2 to 7 open the record screen for a measurement, and codes 8 to 13
 * open the matching test screen. Code 1 opens the main screen. stop only acts after start has run,
 * because the service intent is kept in a static field.
 */
package com.calmelin.component.hdc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calmelin.component.hdc.interfaces.AskDoctorListener;
import com.calmelin.component.hdc.model.ComponentDao;
import com.calmelin.component.hdc.ui.HealthDataCollectionMainActivity;
import com.calmelin.component.hdc.ui.bloodglucose.BloodglucoseMainActivity;
import com.calmelin.component.hdc.ui.bloodglucose.TestBloodGlucoseActivity;
import com.calmelin.component.hdc.ui.bloodoxygen.BloodOxygenMainActivity;
import com.calmelin.component.hdc.ui.bloodoxygen.TestBloodOxygenActivity;
import com.calmelin.component.hdc.ui.bloodpressure.BloodPressureMainActivity;
import com.calmelin.component.hdc.ui.bloodpressure.TestBloodPressureActivity;
import com.calmelin.component.hdc.ui.electrocardio.ElectrocardioMainActivity;
import com.calmelin.component.hdc.ui.electrocardio.TestEcgActivity;
import com.calmelin.component.hdc.ui.temperature.TemperatureMainActivity;
import com.calmelin.component.hdc.ui.temperature.TestTemperatureActivity;
import com.calmelin.component.hdc.ui.weight.PersonalInfoActivity;
import com.calmelin.component.hdc.ui.weight.TestWeightActivity;
import com.calmelin.component.hdc.ui.weight.WeightMainActivity;
import com.ixdavex.bybaselib.util.ActivityUtil;
import com.ixdavex.bybaselib.util.PopupUtil;
import com.ixdavex.bybaselib.util.StringUtils;
import com.jalneno.health.controller.JalneNoAgent;
import com.jalneno.health.module.creative.service.ReceiveService;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentHdcApi {

    //UI组件
    private static final int MAIN_TYPE = 1;
    /**
     * Codes 8 to 13 pick a test screen in LoadUIAssembly and LoadUIAssemblyListener.
     * LoadUIAndIsInput has no case for them and ignores them.
     */
    public static final int BP_TYPE = 8;//血压
    public static final int BS_TYPE = 9;//血糖
    public static final int TEM_TYPE = 10;//体温
    public static final int BO_TYPE = 11;//血氧
    public static final int ECG_TYPE = 12;//心电
    public static final int W_TYPE = 13;//体重

    /**
     * Each record code is six below the test code for the same measurement, e.g. BP_RECORD_TYPE 2
     * pairs with BP_TYPE 8.
     */
    public static final int BP_RECORD_TYPE = 2;//血压
    public static final int BS_RECORD_TYPE = 3;//血糖
    public static final int TEM_RECORD_TYPE = 4;//体温
    public static final int BO_RECORD_TYPE = 5;//血氧
    public static final int ECG_RECORD_TYPE = 6;//心电
    public static final int W_RECORD_TYPE = 7;//体重

    /**
     * No method in this class reads these keys. LoadUIAndIsInput takes its isinput value as a
     * plain String argument instead.
     */
    public static final String BP_RECORD_INPUT_TYPE = "BP_RECORD_INPUT_TYPE";//血压
    public static final String BS_RECORD_INPUT_TYPE = "BS_RECORD_INPUT_TYPE";//血糖
    public static final String TEM_RECORD_INPUT_TYPE = "TEM_RECORD_INPUT_TYPE";//体温
    public static final String BO_RECORD_INPUT_TYPE = "BO_RECORD_INPUT_TYPE";//血氧
    public static final String ECG_RECORD_INPUT_TYPE = "ECG_RECORD_INPUT_TYPE";//心电
    public static final String W_RECORD_INPUT_TYPE = "W_RECORD_INPUT_TYPE";//体重

    /**
     * Holds the intent built by the last start call, so that stop targets the same service
     * component. It stays null until start runs.
     */
    private static Intent intentService;

    /**
     * Each call replaces intentService. If the service is already running, startService delivers
     * another start command rather than creating a second instance.
     */
    public static void start(Activity activity) {
        intentService = new Intent(activity, ReceiveService.class);
        activity.startService(intentService);
        JalneNoAgent.initHealthConfigure(activity, 16);
    }

    /**
     * Does nothing if start was never called. intentService is not cleared here, so a later stop
     * sends the same stop request again.
     */
    public static void stop(Activity activity) {
        if (intentService != null) {
            activity.stopService(intentService);
        }
    }

    /**
     * 设备组件UI
     *
     * @param context
     * @param type
     */
    public static void LoadUIAssembly(Context context, int type) {
        Intent intent = new Intent();
        // Any code not listed, such as 0 or a negative number, falls to default and nothing
        // starts. Only MAIN_TYPE adds an extra, the app id from ComponentDao under the key app_id.
        switch (type) {
            case MAIN_TYPE:
                intent.setClass(context, HealthDataCollectionMainActivity.class);
                intent.putExtra("app_id", ComponentDao.getAppId());
                context.startActivity(intent);
                break;
            case BP_RECORD_TYPE:
                intent.setClass(context, BloodPressureMainActivity.class);
                context.startActivity(intent);
                break;
            case BS_RECORD_TYPE:
                intent.setClass(context, BloodglucoseMainActivity.class);
                context.startActivity(intent);
                break;
            case TEM_RECORD_TYPE:
                intent.setClass(context, TemperatureMainActivity.class);
                context.startActivity(intent);
                break;
            case BO_RECORD_TYPE:
                intent.setClass(context, BloodOxygenMainActivity.class);
                context.startActivity(intent);
                break;
            case ECG_RECORD_TYPE:
                intent.setClass(context, ElectrocardioMainActivity.class);
                context.startActivity(intent);
                break;
            case W_RECORD_TYPE:
                intent.setClass(context, WeightMainActivity.class);
                context.startActivity(intent);
                break;
            case BP_TYPE:
                intent.setClass(context, TestBloodPressureActivity.class);
                context.startActivity(intent);
                break;
            case BS_TYPE:
                intent.setClass(context, TestBloodGlucoseActivity.class);
                context.startActivity(intent);
                break;
            case TEM_TYPE:
                intent.setClass(context, TestTemperatureActivity.class);
                context.startActivity(intent);
                break;
            case BO_TYPE:
                intent.setClass(context, TestBloodOxygenActivity.class);
                context.startActivity(intent);
                break;
            case ECG_TYPE:
                intent.setClass(context, TestEcgActivity.class);
                context.startActivity(intent);
                break;
            case W_TYPE:
                // Uses ActivityUtil.start to open the personal info screen, so the intent built
                // above goes unused for this code. LoadUIAssemblyListener opens the weight test
                // screen for the same code.
                ActivityUtil.start(context, PersonalInfoActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 设备组件UI入口并设置监听器
     *
     * @param context
     * @param type
     * @param listener
     */
    public static void LoadUIAssemblyListener(Context context, int type, AskDoctorListener listener) {
        Intent intent = new Intent();
        // There is no MAIN_TYPE case here, so type 1 starts nothing. Only the record codes 2 to 7
        // attach the listener; the test codes ignore it.
        switch (type) {
            case BP_RECORD_TYPE:
                intent.setClass(context, BloodPressureMainActivity.class);
                context.startActivity(intent);
                // askDoctor is a static field of the activity class. Each call therefore replaces
                // the listener stored by any earlier call for this screen type.
                BloodPressureMainActivity.askDoctor = listener;
                break;
            case BS_RECORD_TYPE:
                intent.setClass(context, BloodglucoseMainActivity.class);
                context.startActivity(intent);
                BloodglucoseMainActivity.askDoctor = listener;
                break;
            case TEM_RECORD_TYPE:
                intent.setClass(context, TemperatureMainActivity.class);
                context.startActivity(intent);
                TemperatureMainActivity.askDoctor = listener;
                break;
            case BO_RECORD_TYPE:
                intent.setClass(context, BloodOxygenMainActivity.class);
                context.startActivity(intent);
                BloodOxygenMainActivity.askDoctor = listener;
                break;
            case ECG_RECORD_TYPE:
                intent.setClass(context, ElectrocardioMainActivity.class);
                context.startActivity(intent);
                ElectrocardioMainActivity.askDoctor = listener;
                break;
            case W_RECORD_TYPE:
                intent.setClass(context, WeightMainActivity.class);
                context.startActivity(intent);
                WeightMainActivity.askDoctor = listener;
                break;
            case BP_TYPE:
                intent.setClass(context, TestBloodPressureActivity.class);
                context.startActivity(intent);
                break;
            case BS_TYPE:
                intent.setClass(context, TestBloodGlucoseActivity.class);
                context.startActivity(intent);
                break;
            case TEM_TYPE:
                intent.setClass(context, TestTemperatureActivity.class);
                context.startActivity(intent);
                break;
            case BO_TYPE:
                intent.setClass(context, TestBloodOxygenActivity.class);
                context.startActivity(intent);
                break;
            case ECG_TYPE:
                intent.setClass(context, TestEcgActivity.class);
                context.startActivity(intent);
                break;
            case W_TYPE:
                intent.setClass(context, TestWeightActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 设备组件UI入口并传入Isinput参数
     *
     * @param context
     * @param type
     * @param isinput
     */
    public static void LoadUIAndIsInput(Context context, int type, String isinput) {
        Intent intent = new Intent();
        // Handles only the main screen and the six record screens; test codes and unknown codes
        // start nothing. Each record screen gets isinput unchanged under the extra key Isinput.
        // The main screen gets app_id instead and ignores isinput.
        switch (type) {
            case MAIN_TYPE:
                intent.setClass(context, HealthDataCollectionMainActivity.class);
                intent.putExtra("app_id", ComponentDao.getAppId());
                context.startActivity(intent);
                break;
            case BP_RECORD_TYPE:
                intent.setClass(context, BloodPressureMainActivity.class);
                intent.putExtra("Isinput", isinput);
                context.startActivity(intent);
                break;
            case BS_RECORD_TYPE:
                intent.setClass(context, BloodglucoseMainActivity.class);
                intent.putExtra("Isinput", isinput);
                context.startActivity(intent);
                break;
            case TEM_RECORD_TYPE:
                intent.setClass(context, TemperatureMainActivity.class);
                intent.putExtra("Isinput", isinput);
                context.startActivity(intent);
                break;
            case BO_RECORD_TYPE:
                intent.setClass(context, BloodOxygenMainActivity.class);
                intent.putExtra("Isinput", isinput);
                context.startActivity(intent);
                break;
            case ECG_RECORD_TYPE:
                intent.setClass(context, ElectrocardioMainActivity.class);
                intent.putExtra("Isinput", isinput);
                context.startActivity(intent);
                break;
            case W_RECORD_TYPE:
                intent.setClass(context, WeightMainActivity.class);
                intent.putExtra("Isinput", isinput);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 设置用户信息（性别、年龄、身高）
     *
     * @param sex
     * @param age
     * @param height
     */
    public static void setUserInfoData(String sex, String age, String height) {
        // Fields are checked in the order sex, age, height. The first blank one shows its toast
        // and the method returns without storing anything, so a call with both sex and age blank
        // reports only the sex message.
        if (StringUtils.isBlank(sex)) {
            PopupUtil.toast("性别不能为空！");
            return;
        }
        if (StringUtils.isBlank(age)) {
            PopupUtil.toast("年龄不能为空！");
            return;
        }
        if (StringUtils.isBlank(height)) {
            PopupUtil.toast("身高不能为空！");
            return;
        }
        // Values are stored as given, without parsing. For example, sex 1, age 30 and height 175
        // become an object whose keys sex, age and height hold the strings 1, 30 and 175. That
        // object's text is what ComponentDao saves.
        JSONObject info = new JSONObject();
        try {
            info.put("sex", sex);
            info.put("age", age);
            info.put("height", height);
            ComponentDao.setPersonalInfo(info.toString());
        } catch (JSONException e) {
            // The error is only printed, so the caller gets no sign that saving failed.
            e.printStackTrace();
        }
    }

}
