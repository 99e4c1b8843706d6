/*
 * Wraps the payment endpoints: querying payment options, refunding or confirming an order,
 * creating an order, and fetching coupon details. Each method wraps an anonymous AsyncTaskWrapper
 * around the caller's callback and calls execute. Its onGetData builds a JSON body inside a try,
 * so a JSONException becomes MyException.json and no request is made. Its onParseJson reads the
 * reply either as a typed bean through a TypeToken or as a simple message string.
 */
package com.valdevia.internet.patient.net;

import com.ixdavex.bybaselib.app.MyException;
import com.ixdavex.bybaselib.net.callback.ApiCallBack2;
import com.ixdavex.bybaselib.net.parambean.Msg;
import com.ixdavex.bybaselib.net.utils.ApiResult;
import com.ixdavex.bybaselib.net.utils.AsyncTaskWrapper;
import com.ixdavex.bybaselib.net.utils.OkHttpUtil;
import com.google.gson.reflect.TypeToken;
import com.valdevia.internet.patient.app.TaskConstants;
import com.valdevia.internet.patient.bean.CouponInfo;
import com.valdevia.internet.patient.bean.PayUrlBean;
import com.valdevia.internet.patient.bean.QueryPayTypeBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付接口
 */
public class MyPayTask {
    /**
     * 查询支付方式
     */
    public static void queryPayType(String patientId, String doctorId, String orderId, String orderType,String prescriptionId, ApiCallBack2<QueryPayTypeBean> callBack) {
        // Sends all five identifiers unchanged to queryPayType and parses the reply into a
        // QueryPayTypeBean. Any of them may be null if the caller passes null, since none is
        // checked.
        new AsyncTaskWrapper<QueryPayTypeBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("patientId", patientId);
                    obj.put("doctorId", doctorId);
                    obj.put("orderId", orderId);
                    obj.put("orderType", orderType);
                    obj.put("prescriptionId", prescriptionId);
                    return OkHttpUtil.postSync(TaskConstants.queryPayType, obj, callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<QueryPayTypeBean>>() {
                });
            }
        }.execute();
    }
    /**
     * 退款
     */
    public static void refundOrderSingle(String orderid,  ApiCallBack2 callBack) {
        // Posts a single order id to refundOrderSingle. The reply is read only as a simple message
        // string.
        new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    // The key is the lowercase "orderid", the same spelling paySuccess uses.
                    obj.put("orderid", orderid);
                    return OkHttpUtil.postSync(TaskConstants.refundOrderSingle, obj, callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.execute();
    }

    /**
     * 支付成功
     */
    public static void paySuccess(String orderid,  ApiCallBack2 callBack) {
        // Reports a paid order to the paySuccess endpoint with the same body shape as
        // refundOrderSingle.
        new AsyncTaskWrapper<String>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("orderid", orderid);
                    return OkHttpUtil.postSync(TaskConstants.paySuccess, obj, callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgStr(str);
            }
        }.execute();
    }

    /**
     * 提交订单
     */
    public static void addGoodsOrder(double price,String patientId,String doctorId,String billId,String orderType,String payType,String spbillCreateIp, ApiCallBack2<PayUrlBean> callBack) {
        // Creates an order from price, parties, bill id, order type, pay type and client IP, and
        // parses the reply into a PayUrlBean.
        new AsyncTaskWrapper<PayUrlBean>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                JSONObject object = new JSONObject();
                JSONArray array = new JSONArray();
                try {
                    obj.put("patientId", patientId);
                    obj.put("doctorId", doctorId);
                    obj.put("orderType", orderType);
                    // Price goes into the JSON as a number, not a string, unlike the identifiers
                    // and type codes around it.
                    obj.put("price", price);
                    obj.put("billId", billId);
                    obj.put("payType", payType);
                    obj.put("spbillCreateIp", spbillCreateIp);
                    // The post runs inside the try, so a failed put stops the request and surfaces
                    // as MyException.
                    return OkHttpUtil.postSync(TaskConstants.addGoodsOrder, obj, callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<PayUrlBean>>() {
                });
            }
        }.execute();
    }


    /**
     * Looks up one coupon by id and parses the reply into a CouponInfo.
     */
    public static void couponDetail(String couponId,   ApiCallBack2<CouponInfo> callBack) {
        new AsyncTaskWrapper<CouponInfo>(callBack) {
            @Override
            public String onGetData() throws MyException {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("couponId", couponId);
                    return OkHttpUtil.postSync(TaskConstants.couponDetail, obj, callBack.getCalBackContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw MyException.json(e);
                }
            }

            @Override
            public ApiResult onParseJson(String str) throws Exception {
                return ApiResult.createBySimpleMsgBean(str, new TypeToken<Msg<CouponInfo>>() {
                });
            }
        }.execute();
    }
}
