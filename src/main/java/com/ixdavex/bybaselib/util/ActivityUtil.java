/*
 * Starts activities, with or without a result, after packing Serializable arguments into the
 * Intent as extras, and reads those extras back in the started activity. The positional overloads
 * name each extra by its index through getParamName, so the target reads a value with the same
 * index it was passed at. The named overloads take an array of names parallel to the values. Every
 * launch logs its arguments first and fails on a null one, and every getter throws when the Intent
 * or the requested extra is absent instead of returning a default.
 */
package com.ixdavex.bybaselib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;

/**
 * 功能:Activity工具类
 */

public class ActivityUtil {
    /**
     * Prefix for positional extra names; the index is appended with no separator, giving "param
     * common0", "param common1" and so on.
     */
    final static String PARAM_COMMON = "param common";

    public static void startForResult(Activity from, Class to, int reqcode) {
        from.startActivityForResult(new Intent(from, to), reqcode);
    }

    public static void start(Context from, Class to) {
        from.startActivity(new Intent(from, to));
    }

    /**
     * 记录参数
     *
     * @param params
     */
    static void logParams(Serializable... params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) {
                throw new RuntimeException("参数" + i + "为空");
            }
            sb.append(params[i].toString());
            if (i != params.length - 1) {
                sb.append(",");
            }
        }
        Log.i("Test","Activity Params:[" + sb.toString() + "]");
    }

    /**
     * names must hold at least as many entries as params, because extra i is stored under names[i]
     * and a shorter array throws while filling the Intent.
     */
    public static void start(Context from, Class to, String[] names, Serializable... params) {
        logParams(params);
        Intent intent = new Intent(from, to);
        for (int i = 0; i < params.length; i++) {
            intent.putExtra(names[i], params[i]);
        }
        from.startActivity(intent);
    }

    public static void startForResult(Activity context, Class to, int reqcode, String[] names, Serializable... params) {
        logParams(params);
        Intent intent = new Intent(context, to);
        for (int i = 0; i < params.length; i++) {
            intent.putExtra(names[i], params[i]);
        }
        context.startActivityForResult(intent, reqcode);
    }

    /**
     * The positional form: the first value is read back with getStringParam(activity),
     * getIntParam(activity) or the index-0 overloads, the second with index 1, and so on.
     */
    public static void start(Context from, Class to, Serializable... params) {
        start(from, to, getParamNames(params.length), params);
    }

    public static void startForResult(Activity context, Class to, int reqcode, Serializable... params) {
        startForResult(context, to, reqcode, getParamNames(params.length), params);
    }

    public static String getParamName(int index) {
        return PARAM_COMMON + index;
    }

    public static String[] getParamNames(int count) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = getParamName(i);
        }
        return names;
    }

    /**
     * 获取字符串参数
     *
     * @param activity
     * @return
     */
    public static String getStringParam(Activity activity) {
        return getStringParam(activity, 0);
    }

    /**
     * 获取整形数据
     *
     * @param activity
     * @return
     */
    public static int getIntParam(Activity activity) {
        return getIntParam(activity, 0);
    }

    /**
     * 获取Serializable对象的参数
     *
     * @param activity
     * @param index
     * @return
     */
    public static Serializable getSerializable(Activity activity,int index){
        return getSerializable(activity,getParamName(index));
    }

    public static String getStringParam(Activity activity, int index) {
        return getStringParam(activity, getParamName(index));
    }

    public static int getIntParam(Activity activity, int index) {
        return getIntParam(activity, getParamName(index));
    }

    public static String getStringParam(Activity activity, String name) {
        if (activity.getIntent() == null) {
            throw new RuntimeException("Intent为空");
        }
        String result = activity.getIntent().getStringExtra(name);
        if (result == null) {
            throw new RuntimeException("参数" + name + "为空");
        }
        return result;
    }

    /**
     * 获取整形参数
     *
     * @param activity
     * @param name
     * @return
     */
    public static int getIntParam(Activity activity, String name) {
        if (activity.getIntent() == null) {
            throw new RuntimeException("Intent为空");
        }
        // Integer.MIN_VALUE marks an absent extra, so a passed value equal to Integer.MIN_VALUE is
        // also reported as missing.
        int result = activity.getIntent().getIntExtra(name, Integer.MIN_VALUE);
        if (Integer.MIN_VALUE == result) {
            throw new RuntimeException("参数" + name + "为空");
        }
        return result;
    }

    public static Serializable getSerializable(Activity activity, String name) {
        if (activity.getIntent() == null) {
            throw new RuntimeException("Intent为空");
        }
        Serializable result = activity.getIntent().getSerializableExtra(name);
        if (result == null) {
            throw new RuntimeException("参数" + name + "为空");
        }
        return result;
    }

}
