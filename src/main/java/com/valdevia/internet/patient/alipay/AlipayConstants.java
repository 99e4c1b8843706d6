/*
 * Gathers static Alipay settings: partner and seller account strings, RSA private and public key
 * strings, and two distinct integer flags, 1 and 2.
 */
package com.valdevia.internet.patient.alipay;

public class AlipayConstants {
    // 商户PID
    public static final String PARTNER = "这里配置商户PID";
    // 商户收款账号
    public static final String SELLER = "这里配置商户收款账号";
    // 商户私钥
    public static final String RSA_PRIVATE = "这里配置商户私钥";
    // 支付宝公钥
    public static final String RSA_PUBLIC = "这里配置支付宝公钥";

    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;
}
