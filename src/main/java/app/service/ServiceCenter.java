/*
 * Keeps a process-aware registry of service implementations and hands them out by interface. Each
 * addService overload maps the interface in classNames to a key made of the implementation class
 * name joined to a process name, and maps that key to a ServiceEntry in entriesByName, all under
 * the inherited write lock. In the registering process, getService builds or reuses an
 * implementation, wraps it in a dynamic proxy and caches the proxy in the entry. For any other
 * process it asks remoteService, which the connection callbacks maintain, for a binder and
 * converts it through the interface's Stub.asInterface. appContext must be set before use, since
 * process names, package names, assets and constructor arguments come from it.
 */
package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import service.base.ServiceLocks;
import app.util2.AppUtils;
import remote.RemoteServiceCenter;
import remote.RemoteServiceManager;

import com.tencent.tmf.android.api.IServiceCenter;
import com.tencent.tmf.android.api.annotation.KeepNotProguard;
import com.tencent.tmf.android.service.client.ClientConnectService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Objects;

public class ServiceCenter extends ServiceLocks implements IServiceCenter {
    /**
     * Static and set outside this class; getService passes it to implementations that have a
     * Context constructor.
     */
    public static Context appContext;
    public static ServiceCenter instance;
    /**
     * Interface to registry key; for example, implementation "a.Impl" in process "com.x" gives
     * "a.Implcom.x", joined without a separator.
     */
    public HashMap<Class, String> classNames = new HashMap<>();
    /**
     * Registry key to entry; several interfaces can share one key when they name the same
     * implementation and process.
     */
    public HashMap<String, ServiceEntry> entriesByName = new HashMap<>();
    /**
     * Null until onServiceConnected runs; while it is null, a remote lookup throws inside
     * getService's try and getService returns null.
     */
    public RemoteServiceCenter remoteService;
    public String processName = null;
    /**
     * Connect converts the raw binder to RemoteServiceCenter; disconnect clears it, so remote
     * lookups yield null until the next connect.
     */
    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            ServiceCenter.this.remoteService = RemoteServiceCenter.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            ServiceCenter.this.remoteService = null;
        }
    };

    /**
     * Creates the single instance lazily; the second null check inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static ServiceCenter getInstance() {
        if (null == instance) {
            synchronized (ServiceCenter.class) {
                if (null == instance) {
                    instance = new ServiceCenter();
                }
            }
        }
        return instance;
    }

    @KeepNotProguard
    private <T> T createProxy(Class<T> cls, Object obj) {
        if (cls == null || obj == null) {
            return null;
        }
        ServiceProxyHandler serviceProxyHandler = new ServiceProxyHandler(obj);
        Object newProxyInstance = Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, serviceProxyHandler);
        return (T) newProxyInstance;
    }

    public class ServiceProxyHandler implements InvocationHandler {
        public Object target;

        public ServiceProxyHandler(Object obj) {
            this.target = obj;
        }

        @Override
        public Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
            // Exceptions from the target are unwrapped here, so callers see them as the target
            // threw them.
            try {
                return method.invoke(this.target, objArr);
            } catch (InvocationTargetException e) {
                throw e.getCause() != null ? e.getCause() : e;
            }
        }
    }

    /**
     * Calls asBinder, looked up on cls, and keeps the result only if it is an IBinder. Every
     * failure is swallowed: if cls has no asBinder, the object is returned as it was when it is
     * already an IBinder, and null otherwise.
     */
    public final IBinder toBinder(Object obj, Class cls) {
        try {
            if (!AppUtils.isNull(obj)) {
                Method method = cls.getMethod("asBinder", new Class[0]);
                if (!AppUtils.isNull(method)) {
                    obj = method.invoke((IInterface) obj, new Object[0]);
                }
            }
        } catch (Throwable th) {
        }
        if (!AppUtils.isNull(obj) && (obj instanceof IBinder)) {
            return (IBinder) obj;
        }
        return null;
    }

    @Override
    @KeepNotProguard
    public void addService(Class cls, Class cls2) {
        if (!AppUtils.isNull(cls) && !AppUtils.isNull(cls2)) {
            String cachedProcessName = AppUtils.getCachedProcessName(appContext);
            ServiceEntry serviceEntry = new ServiceEntry(cachedProcessName, cls2);
            rwLock.writeLock().lock();
            String charSequence = TextUtils.concat(new CharSequence[]{cls2.getName(), cachedProcessName}).toString();
            this.classNames.put(cls, charSequence);
            this.entriesByName.put(charSequence, serviceEntry);
            rwLock.writeLock().unlock();
        }
    }

    @Override
    public <T> T getServices(Class<T> cls) {
        // Always returns null whatever class is passed.
        return null;
    }

    @Override
    @KeepNotProguard
    public <T> T getService(Class<T> cls) {
        boolean isNullClass = AppUtils.isNull(cls);
        ServiceEntry existingEntry = null;
        // A null or non-interface class returns null, since the proxy and the Stub lookup both
        // work only with interfaces.
        if (isNullClass || !cls.isInterface()) {
            return null;
        }
        ServiceEntry serviceEntry;
        // First lookup under the read lock; any exception here is treated as "not registered".
        try {
            rwLock.readLock().lock();
            String str = this.classNames.get(cls);
            if (!TextUtils.isEmpty(str)) {
                serviceEntry = this.entriesByName.get(str);
            } else {
                serviceEntry = null;
            }
            try {
                rwLock.readLock().unlock();
            } catch (Exception e) {
            }
        } catch (Exception e2) {
            serviceEntry = null;
        }
        Object result;
        // A proxy cached by an earlier call for this interface is returned at once, without
        // another lock.
        if (!AppUtils.isNull(serviceEntry)) {
            result = serviceEntry.instances.get(cls);
            if (!AppUtils.isNull(result)) {
                return (T) result;
            }
        } else {
            result = null;
        }
        // Unregistered interfaces return null; the asset lookup below is reached only through an
        // existing entry.
        if (AppUtils.isNull(serviceEntry)) {
            return (T) result;
        }
        // The entry's process name decides the path: the current process builds locally, any other
        // process goes through remoteService.
        if (TextUtils.equals(AppUtils.getCachedProcessName(appContext), serviceEntry.name)) {
            // The read lock was released after the first lookup, so the entry is read again
            // because another thread may have changed it in between.
            rwLock.readLock().lock();
            String str2 = this.classNames.get(cls);
            ServiceEntry localEntry;
            if (!TextUtils.isEmpty(str2)) {
                localEntry = this.entriesByName.get(str2);
            } else {
                localEntry = null;
            }
            rwLock.readLock().unlock();
            Class serviceClass = null;
            Object serviceInstance = null;
            if (!AppUtils.isNull(localEntry) && !AppUtils.isNull(localEntry.instances.get(cls))) {
                result = null;
            } else if (AppUtils.isNull(localEntry) || AppUtils.isNull(localEntry.serviceInstance)) {
                result = null;
                try {
                    serviceClass = !AppUtils.isNull(localEntry) ? localEntry.serviceClass : null;
                    if (AppUtils.isNull(serviceClass)) {
                        // The implementation class name is read from an asset named after the interface
                        String className = null;
                        if (appContext != null) {
                            InputStream stream = null;
                            try {
                                stream = appContext.getAssets().open(cls.getName());
                                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                                String line;
                                // Each line overwrites the previous one, so the asset's last line
                                // names the class; in a two-line asset, the second line wins.
                                while ((line = reader.readLine()) != null) {
                                    className = line;
                                }
                                reader.close();
                                stream.close();
                            } catch (Throwable th) {
                            }
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (Throwable th) {
                                }
                            }
                        }
                        serviceClass = Class.forName(className);
                    }
                    try {
                        // A (Context) constructor receiving appContext is tried first, then the
                        // no-argument one; if neither works, the outer catch swallows the error
                        // and result stays null.
                        serviceInstance = serviceClass.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{appContext});
                    } catch (Throwable th) {
                        serviceInstance = serviceClass.getConstructor().newInstance();
                    }
                    result = createProxy(cls, serviceInstance);
                } catch (Throwable th) {
                }
            } else {
                // The entry already holds an instance registered as an object, so it is wrapped as
                // it is instead of a new one being constructed.
                result = createProxy(cls, localEntry.serviceInstance);
            }
            // Only a successful proxy is cached, under the write lock; the key is looked up once
            // more because the maps may have changed since the read lock was released.
            if (!AppUtils.isNull(result)) {
                rwLock.writeLock().lock();
                String str3 = this.classNames.get(cls);
                if (!TextUtils.isEmpty(str3)) {
                    existingEntry = this.entriesByName.get(str3);
                }
                if (AppUtils.isNull(existingEntry)) {
                    ServiceEntry newEntry = new ServiceEntry();
                    newEntry.serviceInstance = serviceInstance;
                    newEntry.serviceClass = serviceClass;
                    newEntry.name = AppUtils.getCachedProcessName(appContext);
                    newEntry.instances.put(cls, result);
                    String charSequence = TextUtils.concat(new CharSequence[]{serviceClass.getName(), newEntry.name}).toString();
                    this.classNames.put(cls, charSequence);
                    this.entriesByName.put(charSequence, newEntry);
                } else {
                    // An instance already in the entry is kept, not replaced; the proxy is stored
                    // per interface so the next call returns it at the cache check.
                    if (AppUtils.isNull(existingEntry.serviceInstance)) {
                        existingEntry.serviceInstance = serviceInstance;
                    }
                    existingEntry.serviceClass = serviceClass;
                    existingEntry.name = AppUtils.getCachedProcessName(appContext);
                    existingEntry.instances.put(cls, result);
                }
                rwLock.writeLock().unlock();
            }
        } else {
            // Passes the interface name, the current process and the entry's process; remote
            // results are not cached, so each call makes a new binder request.
            try {
                IBinder service = remoteService.getService(cls.getName(), AppUtils.getCachedProcessName(appContext), serviceEntry.name);
                if (!AppUtils.isNull(service)) {
                    // "$Stub" is the binary name of the nested Stub class whose static asInterface
                    // turns the binder into the interface.
                    Method method = Class.forName(cls.getName() + "$Stub").getMethod("asInterface", new Class[]{IBinder.class});
                    if (method != null) {
                        result = method.invoke(null, new Object[]{service});
                    }
                }
            } catch (Throwable th4) {
            }
        }
        return (T) result;
    }

    @Override
    @KeepNotProguard
    public void addService(Class cls, String str, Class cls2) {
        if (!AppUtils.isNull(cls) && !AppUtils.isNull(cls2)) {
            // An empty process name falls back to the current process through the two-argument
            // overload.
            if (TextUtils.isEmpty(str)) {
                addService(cls, cls2);
                return;
            }
            // A name starting with ":" is expanded with the package name, so ":remote" in package
            // "com.x" becomes "com.x:remote", matching Android's naming of private processes.
            if (str.startsWith(":")) {
                str = appContext.getPackageName() + str;
            }
            ServiceEntry serviceEntry = new ServiceEntry(str, cls2);
            rwLock.writeLock().lock();
            String charSequence = TextUtils.concat(new CharSequence[]{cls2.getName(), str}).toString();
            this.classNames.put(cls, charSequence);
            this.entriesByName.put(charSequence, serviceEntry);
            rwLock.writeLock().unlock();
        }
    }

    @Override
    @KeepNotProguard
    public void addService(Class cls, String str, Object obj) {
        String packageName;
        if (!AppUtils.isNull(cls) && !AppUtils.isNull(obj)) {
            // An empty process name means the current process; a ":" prefix is expanded below in
            // the same way as in the class overload.
            if (TextUtils.isEmpty(str)) {
                packageName = AppUtils.getCachedProcessName(appContext);
            } else {
                packageName = str;
            }
            if (packageName.startsWith(":")) {
                packageName = appContext.getPackageName() + packageName;
            }
            rwLock.writeLock().lock();
            ServiceEntry serviceEntry2 = this.entriesByName.get(obj.getClass());
            if (!AppUtils.isNull(serviceEntry2) && !AppUtils.isNull(serviceEntry2.serviceInstance) && TextUtils.equals(serviceEntry2.name, packageName)) {
                serviceEntry2.serviceClass = obj.getClass();
                String charSequence = TextUtils.concat(new CharSequence[]{obj.getClass().getName(), packageName}).toString();
                this.classNames.put(cls, charSequence);
            } else {
                // The new entry carries the given object as its instance, so getService proxies
                // this object instead of constructing one.
                ServiceEntry serviceEntry3 = new ServiceEntry();
                serviceEntry3.serviceClass = obj.getClass();
                serviceEntry3.serviceInstance = obj;
                serviceEntry3.name = packageName;
                String charSequence2 = TextUtils.concat(new CharSequence[]{obj.getClass().getName(), packageName}).toString();
                this.classNames.put(cls, charSequence2);
                this.entriesByName.put(charSequence2, serviceEntry3);
            }
            rwLock.writeLock().unlock();
        }
    }

    @Override
    @KeepNotProguard
    public void registerClientConnectService(String str, Class cls) {
        // Acts only for a non-empty process name and a ClientConnectService subclass, only when
        // the current process equals processName, and only when the target process differs from
        // it.
        if (!TextUtils.isEmpty(str) && !AppUtils.isNull(cls) && ClientConnectService.class.isAssignableFrom(cls)) {
            if (!this.processName.equals(AppUtils.getCachedProcessName(appContext))) {
                return;
            }
            if (str.startsWith(":")) {
                str = appContext.getPackageName() + str;
            }
            if (str.equals(this.processName)) {
                return;
            }
            Objects.requireNonNull(RemoteServiceManager.getInstance());
            if (!TextUtils.isEmpty(str) && !AppUtils.isNull(cls)) {
                ClientConnectInfo clientConnectInfo = new ClientConnectInfo(cls);
                // Stores the class under the expanded process name, replacing any earlier class
                // for that process.
                RemoteServiceManager.listeners.put(str, clientConnectInfo);
            }
        }
    }
}
