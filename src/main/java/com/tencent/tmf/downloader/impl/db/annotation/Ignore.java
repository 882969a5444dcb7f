/*
 * Field-level marker, kept at runtime, that makes BaseDao.init leave the field out of the created
 * table.
 */
package com.tencent.tmf.downloader.impl.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignore {
}
