/*
 * Checks, under Robolectric, how RouterServiceManager handles registered services. It creates a
 * service on the first request, initialises the IXdcsPost once and returns the cached instance
 * afterwards, and exitApp drops the registrations. It also checks how ThirdPayManager lists pay
 * types, builds actions from factories and refuses to replace built-in types. Finally it checks
 * that the manager hands back the most recent pay callback that is still registered. Each test
 * starts from a router reset by RecordingXdcsPost.register and ends with exitApp.
 */
package com.ximalaya.ting.android.routeservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.ximalaya.ting.android.pay.basepay.PayType;
import com.ximalaya.ting.android.pay.basepay.ThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.IPayAction;
import com.ximalaya.ting.android.routeservice.service.pay.IPayActionFactory;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RouterAndPayTest {
    private final RouterServiceManager router = RouterServiceManager.getInstance();

    @Before
    public void register() {
        // The order matters: register calls exitApp, which drops registrations (the first test
        // shows a lookup giving null afterwards), so the pay manager must be registered after it.
        RecordingXdcsPost.register(RuntimeEnvironment.getApplication());
        router.registerService(IThirdPayManager.class, ThirdPayManager.class);
    }

    @After
    public void exit() {
        router.exitApp();
    }

    @Test
    public void getServiceCreatesInitsAndCaches() {
        IThirdPayManager pay = router.getService(IThirdPayManager.class);
        assertTrue(pay instanceof ThirdPayManager);
        // The second lookup returns the same object, which shows the router caches the instance
        // instead of creating a new one.
        assertSame(pay, router.getService(IThirdPayManager.class));
        router.getService(com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost.class);
        // Exactly one entry is expected: the IXdcsPost was created and initialised once, and no
        // error or traffic was posted during these lookups.
        assertEquals(Collections.singletonList("init"), RecordingXdcsPost.calls);
        assertNull(router.getService(null));
        router.exitApp();
        assertNull(router.getService(IThirdPayManager.class));
    }

    @Test
    public void payTypesActionsAndCallbacks() {
        IThirdPayManager pay = router.getService(IThirdPayManager.class);
        // Only WX_PAY is listed, because the test tree's WXPayActionFactory is found under the
        // class name the manager loads. Its action reports isSupported false, while ALI_PAY has no
        // factory and gives null.
        assertEquals(Arrays.asList(PayType.WX_PAY), pay.getSupportPayTypeList());
        assertFalse(pay.getPayActionForType(null, PayType.WX_PAY).isSupported());
        assertNull(pay.getPayActionForType(null, PayType.ALI_PAY));
        final IPayAction action = new IPayAction<String>() {
            public void pay(String param, PayCallBack callBack) {
                callBack.onPayResult(new PayResult());
            }

            public boolean isSupported() {
                return true;
            }
        };
        pay.addPayAction("UnionPay", new IPayActionFactory() {
            public IPayAction createPayAction(Activity activity) {
                return action;
            }
        });
        assertTrue(pay.getSupportPayTypeList().contains("UnionPay"));
        // The factory's own action object comes back unchanged for the added type.
        assertSame(action, pay.getPayActionForType(Robolectric.setupActivity(Activity.class), "UnionPay"));
        // Each built-in type must throw when it is registered again, even with a null factory;
        // fail(builtIn) names the type that was let through.
        for (String builtIn : new String[]{PayType.WX_PAY, PayType.ALI_PAY, PayType.GOOGLE_PAY}) {
            try {
                pay.addPayAction(builtIn, null);
                fail(builtIn);
            } catch (RuntimeException expected) {
            }
        }

        IPayAction.PayCallBack first = result -> { };
        IPayAction.PayCallBack second = result -> { };
        pay.registerPayCallBack(first);
        pay.registerPayCallBack(second);
        pay.unRegisterPayCallBack(first);
        // After the first callback is removed, the second is the one returned, and once both are
        // removed the getter gives null.
        assertSame(second, pay.getRegisterPayCallBack());
        pay.unRegisterPayCallBack(second);
        assertNull(pay.getRegisterPayCallBack());
    }
}
