/*
 * Global static slots for the Application and a Context. TApplication writes both in
 * attachBaseContext and again in onCreate, where the context becomes the application context.
 */
package com.tencent.tmf.android.application;

import android.app.Application;
import android.content.Context;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

/**
 * 这里我们单独提供一个类用于持有context
 */
@KeepNotProguard
public class ContextHolder {
    /***
     *  静态的变量---->全局静态变量，在类加载时，就会在内存中开辟空间。
     *  静态变量重要的两点：所有的对象都共享一份静态数据，也就是说修改成员值就会影响所有引用该成员的数据对象值。
     *  通过构造函数创建类的时候，不会创建新的成员变量，所有的数据都共享一个位于内存中的静态成员变量。
     */
    public static Application application;
    public static Context context;
}
