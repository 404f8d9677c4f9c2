// Stand-in for xUtils 2 (com.lidroid.xutils): marks a method (AdapterView, View, int, long) to run on an item click of the list with the given id.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
    /**
     * One id here; xUtils's OnItemClick takes an array of ids.
     */
    int value();
}
