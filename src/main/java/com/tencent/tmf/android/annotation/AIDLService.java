/*
 * Class-retained type annotation, not readable through runtime reflection, holding one interface
 * class and a process name that defaults to empty.
 */
package com.tencent.tmf.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 跨进程服务注册时用到的注解
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AIDLService {
    Class interfaces();

    String process() default "";
}
