/*
 * Class-level marker with an optional custom table name; it is kept in class files, not at
 * runtime.
 */
package com.tencent.tmf.downloader.impl.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})//注解用在类上
@Retention(RetentionPolicy.CLASS)
public @interface Entity {
    //自定义表名
    String tableName() default "";
}
