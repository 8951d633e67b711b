package com.ximalaya.ting.android.routeservice.service.pay;

/**
 * Outcome of a payment, handed to IPayAction.PayCallBack; no caller reads its fields yet.
 */
public class PayResult {
}
