/*
 * Wraps the nested WxpayResponse, whose seven string fields (app id, partner id, prepay id,
 * package, nonce, timestamp and sign) are the parameters of a WeChat pay request.
 */
package com.valdevia.internet.patient.bean;

/**
 * Answer of addGoodsOrder: the WeChat pay request the server signed.
 */
public class PayUrlBean {
    private WxpayResponse wxpayResponse;

    public WxpayResponse getWxpayResponse() {
        return wxpayResponse;
    }

    /**
     * Read-only, so the signed values cannot be changed through this class; the timestamp is kept
     * as a string exactly as received.
     */
    public static class WxpayResponse {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageInfo;
        private String nonceStr;
        private String timestamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageInfo() {
            return packageInfo;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
