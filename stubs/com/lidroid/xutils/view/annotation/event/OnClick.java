// Stand-in for xUtils 2's @OnClick (com.lidroid.xutils.view.annotation.event, served by no registry).
// Marks a method taking one View that ViewUtils.inject sets as the click listener of every given id.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
