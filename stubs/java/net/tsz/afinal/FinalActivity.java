package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for afinal's FinalActivity (not served): view injection. Each @ViewInject field of
 * the object (its class and superclasses) gets the view with that id under the root view; with
 * click set, a click on the view calls that method(View) of the object. A field whose view is not
 * under this root keeps the view an earlier injection gave it (an activity injects its list, then
 * the list's header).
 */
public class FinalActivity {

    public static void initInjectedView(Activity activity) {
        initInjectedView(activity, activity.getWindow().getDecorView());
    }

    public static void initInjectedView(Object injectedSource, View sourceView) {
        for (Class<?> c = injectedSource.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = sourceView.findViewById(inject.id());
                field.setAccessible(true);
                try {
                    if (view == null && field.get(injectedSource) != null) {
                        continue;
                    }
                    field.set(injectedSource, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (view != null && inject.click().length() > 0) {
                    view.setOnClickListener(new ClickMethod(injectedSource, inject.click()));
                }
            }
        }
    }

    private static class ClickMethod implements View.OnClickListener {
        private final Object target;
        private final String methodName;

        ClickMethod(Object target, String methodName) {
            this.target = target;
            this.methodName = methodName;
        }

        @Override
        public void onClick(View v) {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method method = c.getDeclaredMethod(methodName, View.class);
                    method.setAccessible(true);
                    method.invoke(target, v);
                    return;
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                }
            }
            throw new IllegalStateException("No method " + methodName + "(View) in " + target.getClass().getName());
        }
    }
}
