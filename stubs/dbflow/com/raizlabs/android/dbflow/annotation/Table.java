// Stand-in for DBFlow's @Table: a small working replacement written from this app's calls.
// Marks a model class stored in a table of the given database class.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /** The class annotated with {@link Database} this table belongs to. */
    Class<?> database();
}
