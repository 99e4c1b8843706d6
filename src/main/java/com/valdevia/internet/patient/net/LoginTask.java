/*
 * Sends the app's account requests to the server as JSON POST bodies: sign-in, verification codes,
 * sign-up, password reset, phone number change, session refresh, sign-out and account disabling.
 * Each request method builds an anonymous AsyncTaskWrapper around the caller's ApiCallBack2 and
 * then calls execute. The wrapper's onGetData assembles a JSONObject and posts it with
 * OkHttpUtil.postSync to an endpoint taken from TaskConstants. Its onParseJson turns the returned
 * text into an ApiResult. No state is kept between calls, and the methods return nothing, so
 * results reach the caller only through the callback.
 */
package com.valdevia.internet.patient.net;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.ixdavex.bybaselib.util.MD5Util;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.app.TaskConstants;
import com.valdevia.internet.patient.bean.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask {

    //登录
    public static void login(final String phoneNo, final String userPwd, final String areaCode,final String registerId,ApiCallBack2<LoginResult> callBack) {
        // The wrapper is typed LoginResult so that onParseJson below can turn the reply's data
        // into the bean handed to callBack.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<LoginResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject paramObj = new JSONObject();
                try {
                    paramObj.put("phoneNo", phoneNo);
                    // The password goes out as the digest from MD5Util.getStringMD5, not as typed.
                    // register and changePassword use the same call, so a change to the hashing
                    // here must be made in all three.
                    paramObj.put("userPwd", MD5Util.getStringMD5(userPwd));
                    paramObj.put("areaCode", areaCode);
                    paramObj.put("registerId", registerId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                // The callback's context is passed as postSync's third argument; refresh passes
                // its own tag in this slot instead.
                return OkHttpUtil.postSync(TaskConstants.login,paramObj,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type Msg<LoginResult> at
                // runtime, which Gson needs to build the nested bean; a plain Msg class would lose
                // LoginResult.
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<LoginResult>>() {
                });
            }
        };
        wrapper.execute();
    }

    //获取登录验证码
    public static void getCaptcha(final String areaCode, final String phone, ApiCallBack2 callBack) {
        // The result type is String: the reply is read with createBySimpleMsgStr rather than
        // through a TypeToken, so no bean class is involved.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    // With org.json, putting a null value removes the key, so a null phone or
                    // areaCode is left out of the body rather than sent as JSON null.
                    param.put("phoneNo",phone);
                    param.put("areaCode",areaCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getCaptcha,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();
    }

    /**
     * 短信验证码接口
     * @param areaCode 国家编码
     * @param phone 手机号
     */
    public static void getRegisterCaptcha(final String areaCode, final String phone, ApiCallBack2 callBack) {
        // Builds the same two-field body as getCaptcha; the two requests differ only in the
        // TaskConstants endpoint they post to.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("phoneNo",phone);
                    param.put("areaCode",areaCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.getRegisterCaptcha,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();
    }

    /**
     * 验证短信验证码接口
     * @param areaCode 国家编码
     * @param phoneNo 手机号
     * @param captcha 短信验证码
     */
    public static void checkCaptcha(final String areaCode, final String phoneNo,final String captcha, ApiCallBack2 callBack) {
        // Sends the code the user typed, together with the phone and area code, and reads the
        // reply as a plain message.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("phoneNo",phoneNo);
                    param.put("areaCode",areaCode);
                    param.put("captcha",captcha);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.checkCaptcha,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();

    }

    /**
     * 注册接口
     * @param areaCode 国家编码
     * @param phone 手机号
     * @param captcha 短信验证码
     * @param pwd 登录密码
     * @param inviteCode 邀请码
     */
    public static void register(final String areaCode, final String phone, final String captcha,
                                final String pwd, final String inviteCode, ApiCallBack2<LoginResult> callBack) {
        // As in login, the callback is typed LoginResult and the reply is parsed into
        // Msg<LoginResult>, so a successful sign-up yields the same bean type as a sign-in.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<LoginResult>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("areaCode",areaCode);
                    param.put("phoneNo",phone);
                    param.put("captcha",captcha);
                    // The password is hashed with the same MD5Util call as in login, under the
                    // same userPwd key.
                    param.put("userPwd",MD5Util.getStringMD5(pwd));
                    // inviteCode may be null; org.json then leaves the key out of the body.
                    param.put("inviteCode",inviteCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.register,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr, new TypeToken<Msg<LoginResult>>() {
                });
            }
        };
        wrapper.execute();

    }

    /**
     * 重置新密码接口
     */
    public static void changePassword(final String phoneNo,final String areaCode, final String newPassword,
                                               ApiCallBack2 callBack) {
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("phoneNo",phoneNo);
                    param.put("areaCode",areaCode);
                    // The new password is digested exactly as in login and register, but it is
                    // sent under the key newPassword rather than userPwd.
                    param.put("newPassword",MD5Util.getStringMD5(newPassword));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.changePassword,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();
    }
    /**
     * 更换手机号
     * @param newMobile 手机号
     * @param captcha 短信验证码
     * @param areaCode 国家编码
     * @param accountId 当前登录用户ID
     * @param callBack
     */
    public static void changePhone(final String newMobile, final String captcha,
                                   final String areaCode, final String accountId, ApiCallBack2 callBack) {
        // The key names in this body, newMobile and areacode, differ from the phoneNo and areaCode
        // used elsewhere in this class; they are sent exactly as written.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("newMobile",newMobile);
                    param.put("captcha",captcha);
                    param.put("areacode",areaCode);
                    param.put("accountId",accountId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.changePhoneNo,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();
    }

    /**
     * Posts an empty JSON body and parses the reply into a LoginResult, as login does. tag goes
     * straight into postSync's third argument, where the other methods pass the callback's
     * context.
     */
    public static void refresh(final Object tag, ApiCallBack2<LoginResult> back){
        AsyncTaskWrapper<LoginResult> wrapper = new AsyncTaskWrapper<LoginResult>(back) {
            @Override
            public String onGetData() throws MyException {
                JSONObject jsonObject = new JSONObject();
                return OkHttpUtil.postSync(TaskConstants.refresh,jsonObject, tag);
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgBean(jsonStr,new TypeToken<Msg<LoginResult>>(){});
            }
        };
        wrapper.execute();
    }

    /**
     * 验证老手机号接口
     * @param areaCode 国家编码
     * @param phoneNo 手机号
     */
    public static void checkOldMobile(final String areaCode, final String phoneNo,ApiCallBack2 callBack) {
        // Sends the same phone-plus-area-code body as getCaptcha, posted to
        // TaskConstants.checkedOldMobile and read as a plain message.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("phoneNo",phoneNo);
                    param.put("areaCode",areaCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.checkedOldMobile,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();
    }

    //登出接口
    public static void loginOut(String accountId,String type,ApiCallBack2 back){
        // This public entry point supplies the fixed systemId string and forwards type as
        // logoutType, so callers never choose the system id.
        loginOut(accountId,"SYS0000002",type,back);
    }
    /**
     * 登出接口
     * systemId默认传SYS0000002
     */
    private static void loginOut(final String accountId, final String systemId, final String logoutType, ApiCallBack2 callBack) {
        // All three values go into the body as given. Only the public overload above calls this
        // private method.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("accountId",accountId);
                    param.put("systemId",systemId);
                    param.put("logoutType",logoutType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.logout,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();
    }

    /**
     * 停用患者账号接口
     * @param phoneNo
     * @param captcha
     * @param callBack
     */
    public static void DisablePatient(final String phoneNo,final String captcha,ApiCallBack2 callBack) {
        // The body carries only phoneNo and captcha. The other phone-based requests here also send
        // areaCode.
        AsyncTaskWrapper wrapper = new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject param = new JSONObject();
                try {
                    param.put("phoneNo",phoneNo);
                    param.put("captcha",captcha);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
                return OkHttpUtil.postSync(TaskConstants.DisablePatient,param,callBack.getCalBackContext());
            }

            @Override
            public ApiResult onParseJson(String jsonStr) throws Exception {
                return ApiResult.createBySimpleMsgStr(jsonStr);
            }
        };
        wrapper.execute();
    }

}
