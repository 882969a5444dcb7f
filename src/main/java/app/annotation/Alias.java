/*
 * Declares a runtime-retained annotation for methods and fields, with a required string value and
 * an optional string array alternate that is empty by default.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Alias {
    String value();
    String[] alternate() default {};
}
