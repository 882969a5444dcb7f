package com.tencent.tmf.android.api;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

/**
 * 服务中心，用于组件间的服务和组件 互相引用
 */
@KeepNotProguard
public interface IServiceCenter {

    /**
     * 添加一个服务，向服务中心注册 指定进程、service的实现类服务
     *
     * @param clazz class
     * @param iface service
     */
    @KeepNotProguard
    void addService(Class clazz, Class iface);

    /**
     * 添加一个服务和进程名称，向服务中心注册指定的进程和service实现类
     *
     * @param clazz   class
     * @param process 约定的进程名称
     * @param iface   service
     */
    @KeepNotProguard
    void addService(Class clazz, String process, Class iface);

    /**
     * 将传入的service直接注册到服务中心
     *
     * @param clazz     class
     * @param process   约定的进程名称
     * @param component service
     */
    @KeepNotProguard
    void addService(Class clazz, String process, Object component);

    /**
     * 注册进程的clientService类
     *
     * @param process 约定的进程名称
     * @param iface   需要被注册的service
     */
    @KeepNotProguard
    void registerClientConnectService(String process, Class iface);

    /**
     * 获取指定类型的服务
     *
     * @param clazz class
     * @param <T>   生成的服务的类型
     * @return T的实例
     */
    @KeepNotProguard
    <T> T getService(Class<T> clazz);

    /**
     * 获取多个类型的服务
     *
     * @param clazz clazz
     * @param <T> 生成的服务的类型
     * @return T的实例
     */
    @KeepNotProguard
    <T> T getServices(Class<T> clazz);

}
