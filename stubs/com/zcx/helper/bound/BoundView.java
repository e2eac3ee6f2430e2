// Stand-in for the zcx helper framework (not served anywhere): binds a field to the view with the given id.
package com.zcx.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BoundView {
    int value();

    boolean isClick() default false;
}
