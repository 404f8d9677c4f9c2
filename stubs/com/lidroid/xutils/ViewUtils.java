// Stand-in for xUtils 2 (com.lidroid.xutils): fills @ViewInject fields and wires @OnClick / @OnItemClick methods of an activity or view.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(View view) {
        inject(view, view);
    }

    /** Walks the class of target and its superclasses down to the first framework (android.*) class; ids root does not hold are skipped. */
    private static void inject(final Object target, View root) {
        for (Class<?> c = target.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                View view = viewInject == null ? null : root.findViewById(viewInject.value());
                if (view != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                // Each annotation gives one view id here, whereas xUtils 2's @OnClick and
                // @OnItemClick take an array of ids and bind the method to every one of them.
                View view = onClick != null ? root.findViewById(onClick.value())
                        : onItemClick != null ? root.findViewById(onItemClick.value()) : null;
                if (view == null) {
                    continue;
                }
                method.setAccessible(true);
                if (onClick != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invoke(method, target, v);
                        }
                    });
                } else {
                    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            invoke(method, target, parent, v, position, id);
                        }
                    });
                }
            }
        }
    }

    private static void invoke(Method method, Object target, Object... args) {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Error) {
                throw (Error) t;
            }
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
