/*
 * Keeps a registry of payment-action factories keyed by payment type, and builds one action per
 * request. init creates the map and then loads the three built-in factories by class name through
 * reflection, so a type is registered only when its factory class is present and can be
 * instantiated. Callers may add further types through addPayAction. getPayActionForType asks the
 * matching factory to build an action bound to the given Activity. A single pay callback is held
 * alongside, for callers to register, read and clear.
 */
package com.ximalaya.ting.android.pay.basepay;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IPayActionFactory;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;

import java.util.ArrayList;
import java.util.List;

public class ThirdPayManager implements IThirdPayManager {
    private static final String WXPAY_MODE_CONTROL_CLASS = "com.ximalaya.ting.android.pay.wxpay.WXPayActionFactory";
    private static final String ALIPAY_MODE_CONTROL_CLASS = "com.ximalaya.ting.android.pay.alipay.AliPayActionFactory";
    private static final String GOOGLEPAY_MODE_CONTROL_CLASS = "com.ximalaya.ting.android.pay.googlepay.GooglePayActionFactory";
    /**
     * Created only in init, so factories added before init are silently dropped.
     */
    private ArrayMap<String, IPayActionFactory> mPayFactoryMap;
    /**
     * Only one callback is held, and registering replaces the previous one.
     */
    private IPayAction.PayCallBack mCallBack;

    @Override
    public void init(Context appContext) {
        // A second init call discards any types added through addPayAction before it re-registers
        // the built-in ones.
        mPayFactoryMap = new ArrayMap<>();
        initPayMode();
    }

    private ThirdPayManager() {
    }


    /**
     * 应用初始化时，添加可用的支付方式
     */
    public void initPayMode() {
        IPayActionFactory wxPayActionFactory = createPayFactory(WXPAY_MODE_CONTROL_CLASS);
        if (wxPayActionFactory != null) {
            addPayActionInternal(PayType.WX_PAY, wxPayActionFactory);
        }

        IPayActionFactory aliPayActionFactory = createPayFactory(ALIPAY_MODE_CONTROL_CLASS);
        if (aliPayActionFactory != null) {
            addPayActionInternal(PayType.ALI_PAY, aliPayActionFactory);
        }

        IPayActionFactory googlePayActionFactory = createPayFactory(GOOGLEPAY_MODE_CONTROL_CLASS);
        if (googlePayActionFactory != null) {
            addPayActionInternal(PayType.GOOGLE_PAY, googlePayActionFactory);
        }
    }

    @Override
    public void registerPayCallBack(IPayAction.PayCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void unRegisterPayCallBack(IPayAction.PayCallBack callBack) {
        // The identity check keeps a stale listener that unregisters late from clearing a callback
        // registered after it.
        if (mCallBack == callBack) {
            mCallBack = null;
        }
    }

    @Override
    public IPayAction.PayCallBack getRegisterPayCallBack() {
        return mCallBack;
    }

    @Override
    public List<String> getSupportPayTypeList() {
        List<String> list = new ArrayList<>();
        if (mPayFactoryMap != null) {
            // Returns a copy of the keys, so changes to the list don't touch the map.
            return new ArrayList<String>(mPayFactoryMap.keySet());
        }
        return list;
    }

    @Override
    public void addPayAction(String payType, IPayActionFactory payActionFactory) {
        // The built-in type names are reserved even when their factory class was not loaded, so
        // adding "Alipay" always throws.
        if (PayType.ALI_PAY.equals(payType) || PayType.WX_PAY.equals(payType) || PayType.GOOGLE_PAY.equals(payType)) {
            throw new RuntimeException("can't add PayActionFactory " + payType + "is exist");
        }
        addPayActionInternal(payType, payActionFactory);
    }

    private void addPayActionInternal(String payType, IPayActionFactory payActionFactory) {
        // A null factory is ignored rather than stored, so a failed reflective load leaves that
        // type absent.
        if (payActionFactory != null && mPayFactoryMap != null) {
            mPayFactoryMap.put(payType, payActionFactory);
        }
    }

    @Override
    public IPayAction getPayActionForType(Activity activity, String payType) {
        // Throws NullPointerException if init has not run, and returns null for an unknown type.
        IPayActionFactory payActionFactory = mPayFactoryMap.get(payType);
        if (payActionFactory != null) {
            return payActionFactory.createPayAction(activity);
        }
        return null;
    }

    /**
     * @param payModeControlClassName PayActionFactory类路径名
     * @return PayActionFactory
     */
    private IPayActionFactory createPayFactory(String payModeControlClassName) {
        Class<?> payModeControlClass = null;
        IPayActionFactory payModeControl = null;
        try {
            payModeControlClass = Class.forName(payModeControlClassName);
            // newInstance needs an accessible no-arg constructor; any failure is printed and null
            // is returned.
            payModeControl = (IPayActionFactory) payModeControlClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payModeControl;
    }
}
