/*
 * String keys for the built-in payment types, which are used as factory map keys.
 */
package com.ximalaya.ting.android.pay.basepay;

public class PayType {
    public static final String WX_PAY = "WxPay";
    public static final String ALI_PAY = "Alipay";
    public static final String GOOGLE_PAY = "GooglePay";
}
