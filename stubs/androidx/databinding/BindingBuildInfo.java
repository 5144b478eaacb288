/*
 * Stand-in for androidx.databinding.BindingBuildInfo (databinding-runtime is not served here):
 * the marker annotation on the app's DataBindingTriggerClass.
 */
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BindingBuildInfo {
}
