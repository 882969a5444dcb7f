/*
 * Declares a runtime-retained annotation for types and fields that carries a required Class and a
 * nullSafe flag defaulting to true, so it can be read through reflection.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 *  将类或字段绑定到指定的 class
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public  @interface ClassBinding {

    Class<?> value();

    boolean nullSafe() default true;

}
