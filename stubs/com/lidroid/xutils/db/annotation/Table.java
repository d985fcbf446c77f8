// Stand-in for xUtils 2's @Table (com.lidroid.xutils.db.annotation, served by no registry).
// Names the table a bean maps to. Nothing in the app opens an xUtils database.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
