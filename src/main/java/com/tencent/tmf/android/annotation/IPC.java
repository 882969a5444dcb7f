/*
 * Class-retained type annotation with one required process name string and no default.
 */
package com.tencent.tmf.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 跨进程通信的类的修饰符
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface IPC {
    String process();
}
