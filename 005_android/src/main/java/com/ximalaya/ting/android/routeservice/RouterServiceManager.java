/*
 * Maps service interfaces to implementation classes and hands out one shared, lazily built
 * instance per interface. Callers register pairs first; getService then returns a cached instance
 * or builds one through the implementation's no-argument constructor, gives it the stored context
 * and caches it. Call init before the first getService, because each new service receives whatever
 * context is stored at that moment. exitApp empties both maps, so later lookups need fresh
 * registrations.
 */
package com.ximalaya.ting.android.routeservice;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.ximalaya.ting.android.routeservice.base.IService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class RouterServiceManager {

    private Context mAppContext;

    /**
     * Both maps are keyed by the interface's fully qualified name. Registering an interface again
     * replaces its class here, but an instance already cached in the other map keeps being
     * returned.
     */
    private ArrayMap<String, Class<? extends IService>> mRouteClassMap = new ArrayMap<>();
    private ArrayMap<String, IService> mRouteServiceMap = new ArrayMap<>();

    /**
     * The JVM builds the single instance the first time getInstance touches this holder class, so
     * creation is lazy and needs no explicit locking.
     */
    private static class InnerHolder {
        private static final RouterServiceManager xmRouter = new RouterServiceManager();
    }

    private RouterServiceManager() {


    }

    public static RouterServiceManager getInstance() {
        return InnerHolder.xmRouter;
    }

    public void init(Context context) {
        mAppContext = context;
    }

    public synchronized void exitApp() {
        if (mRouteClassMap != null) {
            mRouteClassMap.clear();
        }

        if (mRouteServiceMap != null) {
            mRouteServiceMap.clear();
        }
    }

    public synchronized void registerService(Class<? extends IService> interfaceService,
                             Class<? extends IService> implementationsClass) {
        if (mRouteClassMap != null && interfaceService != null) {
            mRouteClassMap.put(interfaceService.getName(), implementationsClass);
        }
    }

    @Nullable
    public synchronized <T> T getService(Class<? extends T> interfaceService) {
        IService service = null;
        if (interfaceService != null) {

            if (mRouteServiceMap != null && mRouteClassMap != null) {
                service = mRouteServiceMap.get(interfaceService.getName());

                if (service == null) {
                    Class<?> realServiceClass = mRouteClassMap.get(interfaceService.getName());

                    if (realServiceClass != null) {
                        // Reflection failures are printed and swallowed, so nothing is cached, the
                        // method returns null, and the next call tries again.
                        try {
                            Constructor<?> constructor =
                                    realServiceClass.getDeclaredConstructor();
                            constructor.setAccessible(true);
                            service = (IService) constructor.newInstance();
                            // The service is initialised before it is cached. If init was never
                            // called, the context it receives is null.
                            service.init(mAppContext);
                            mRouteServiceMap.put(interfaceService.getName(), service);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }


        }


        if (service != null) {
            return (T) service;
        }


        return null;
    }

}
