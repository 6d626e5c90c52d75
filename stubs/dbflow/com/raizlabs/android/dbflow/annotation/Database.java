// Stand-in for DBFlow's @Database: a small working replacement written from this app's calls.
// Marks the class that names one database; the checked-in DatabaseDatabase_Database carries the
// values the runtime actually uses.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Database {
    /** Database name (file name without ".db"). */
    String name() default "";

    /** Schema version; raising it triggers an upgrade. */
    int version();
}
