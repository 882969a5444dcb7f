/*
 * Resolves an implementation for an interface class and hands back a dynamic proxy that forwards
 * calls to it. getService tries its own cache first, then an IServiceCenter built by proxying
 * whatever object was placed in mServiceCenter, and finally an asset file that names the
 * implementation class, which it constructs reflectively and caches. with(Context) returns the one
 * shared instance and stores the static context that the asset lookup and constructors need, so it
 * should run before getService.
 */
package com.tencent.tmf.android.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.holder.ValueHolder;
import app.log3.TextBuilders;

@KeepNotProguard
public class ServiceManager {
    /**
     * Shared by all callers and replaced on every with() call, even when the instance already
     * exists; while it is null the asset step is skipped.
     */
    public static Context context;
    /**
     * getValue builds a fresh manager on each call; with() keeps only the first result in
     * holder.value.
     */
    public static ValueHolder<ServiceManager> factory = new ValueHolder<ServiceManager>() {
        @Override
        public ServiceManager getValue() {
            return new ServiceManager();
        }
    };
    /**
     * Guards both cache maps below.
     */
    public ReentrantReadWriteLock readWriteLock;
    /**
     * Two-step cache from interface class to implementation class name, then from name to proxy,
     * so interfaces whose asset files name the same class share one instance.
     */
    public HashMap<Class, String> serviceNames;
    public HashMap<String, Object> services;
    /**
     * Built lazily from mServiceCenter on the first cache miss.
     */
    public IServiceCenter serviceCenter;
    /**
     * 即是IServiceCenter对象
     */
    @KeepNotProguard
    private Object mServiceCenter;

    public ServiceManager() {
        readWriteLock = new ReentrantReadWriteLock();
        serviceNames = new HashMap<>();
        services = new HashMap<>();
    }

    @KeepNotProguard
    public static ServiceManager with(Context context) {
        ServiceManager.context = context;
        ValueHolder<ServiceManager> holder = ServiceManager.factory;
        // 双重检查，只创建一个实例
        if (holder.value == null) {
            synchronized (ValueHolder.class) {
                if (holder.value == null) {
                    holder.value = holder.getValue();
                }
            }
        }
        return holder.value;
    }


    /**
     * createProxy
     *
     * @param clazz class
     * @param target Object
     * @param <T> 泛型
     * @return T
     */

    public final <T> T createProxy(Class<T> clazz, Object target) {
        // A null target, such as a failed instantiation, yields null instead of a proxy.
        if (target == null) {
            return null;
        }
        InvocationHandler invocationHandler = new ServiceInvocationHandler(target);
        ClassLoader classLoader = target.getClass().getClassLoader();
        Class[] interfaces = new Class[]{clazz};
        // The proxy implements only clazz and sends each call to target by reflection through
        // ServiceInvocationHandler.
        return (T) Proxy.newProxyInstance(classLoader, interfaces, invocationHandler);
    }

    /**
     * getService
     *
     * @param clazz class
     * @param <T> 泛型
     * @return T
     */
    @KeepNotProguard
    public  <T> T getService(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        Object service = null;
        try {
            readWriteLock.readLock().lock();
            String serviceName = serviceNames.get(clazz);
            if (!TextUtils.isEmpty(serviceName)) {
                service = services.get(serviceName);
            }
            readWriteLock.readLock().unlock();
        } catch (Exception e) {
        }
        if (service != null) {
            return (T) service;
        } else {
            // mServiceCenter is filled in from outside by reflection, so the wrapper is built the
            // first time a lookup needs it.
            if (serviceCenter == null && mServiceCenter != null) {
                //将传入的mServiceCenter 包装
                serviceCenter = createProxy(IServiceCenter.class, mServiceCenter);
            }
            if (serviceCenter != null) {
                //从service center获取service
                service = serviceCenter.getService(clazz);
            }
            if (service != null) {
                return (T) service;
            }
        }

        /**
         * 从assets目录读取服务的名字
         */
        Context context = ServiceManager.context;
        String name = TextBuilders.newBuilder("spi/")
                .append(clazz.getName())
                .toString();
        String serviceName = null;
        if (context != null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open(name);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // Skips empty lines and keeps the first non-empty one untrimmed: for a file
                // holding an empty line and then com.example.FooImpl, serviceName becomes
                // com.example.FooImpl. An empty or missing file leaves it null.
                while (true) {
                    line = bufferedReader.readLine();
                    if (line == null || !TextUtils.isEmpty(line)) {
                        break;
                    }
                }
                serviceName = line;
                bufferedReader.close();
                inputStream.close();
            } catch (Throwable t) {
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable t) {
                    }
                }
            }
        }
        /**
         * 先从已有的查看下是否存在
         */
        try {
            readWriteLock.readLock().lock();
            // Another interface may already have cached an instance under the same implementation
            // name.
            if (!TextUtils.isEmpty(serviceName)) {
                service = services.get(serviceName);
            }
            readWriteLock.readLock().unlock();
        } catch (Exception e) {
        }

        if (service != null) {
            serviceNames.put(clazz, serviceName);
            return (T) service;
        }
        service = null;
        try {
            // A null or unknown name throws here; the exception is swallowed and service stays
            // null, so the method returns null.
            Class<?> serviceClass = Class.forName(serviceName);

            try {
                // A public constructor taking Context is preferred; if it is absent or fails, the
                // public no-argument constructor is used.
                Constructor<?> constructor = serviceClass.getConstructor(Context.class);
                service = constructor.newInstance(ServiceManager.context);
            } catch (Throwable th) {
                Constructor<?> constructor = serviceClass.getConstructor();
                service = constructor.newInstance();
            }
        } catch (Throwable t) {
        }

        // What is cached and returned is the proxy, not the raw instance.
        service = createProxy(clazz, service);
        if (service != null) {
            readWriteLock.writeLock().lock();
            // Rechecks under the write lock: if another thread stored an instance for clazz in the
            // meantime, this new proxy is still returned but is not cached.
            String name2 = serviceNames.get(clazz);
            Object service2 = null;
            if (!TextUtils.isEmpty(name2)) {
                service2 = services.get(name2);
            }
            if (service2 == null) {
                serviceNames.put(clazz, serviceName);
                services.put(serviceName, service);
            }
            readWriteLock.writeLock().unlock();
        }
        return (T) service;
    }
    public class ServiceInvocationHandler implements InvocationHandler {
        public Object target;

        public ServiceInvocationHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(target, args);
            } catch (Exception e) {
                // Rethrows the cause so callers see the implementation's own exception rather than
                // the reflection wrapper.
                throw e.getCause();
            }
        }
    }
}
