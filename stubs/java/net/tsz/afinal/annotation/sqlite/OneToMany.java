package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for afinal (not served): a OneToManyLazyLoader of the rows whose manyColumn holds this id, sorted by orderColumn.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OneToMany {
    String manyColumn();

    String orderColumn() default "";

    boolean orderDesc() default false;
}
