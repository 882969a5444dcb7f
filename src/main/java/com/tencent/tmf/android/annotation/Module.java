/*
 * Class-retained type annotation with an optional list of process names, empty by default, and an
 * integer priority that defaults to zero.
 */
package com.tencent.tmf.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 模块注解，可指定运行的进程和优先级
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Module {

    String[] process() default {};

    int priority() default 0;
}
