/*
 * Stand-in for the UC (9game) game SDK (cn.gundam.sdk.shell, not on Maven Central): marks a receiver method with the
 * event codes it handles.
 */
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int[] event();
}
