/*
 * Element-free marker annotation for types, retained in class files but not at runtime.
 */
package com.tencent.tmf.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface JSAPI {
}
