/*
 * Class-retained type annotation, not readable through runtime reflection, that lists interface
 * classes for the annotated type.
 */
package com.tencent.tmf.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务注册时用到的注解
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface AutoService {
    Class[] interfaces();
}
