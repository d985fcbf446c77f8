// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils, served by no registry).
// Injects views by reflection: every @ViewInject field gets findViewById(id), and every @OnClick
// method (one View parameter, or none) becomes the click listener of each of its ids. Views are
// looked up on the Activity, or on the given View. Fields and methods declared in superclasses of
// the handler are handled too, up to the first android/androidx/java class.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /**
     * An Activity is searched through findViewById; a View is searched from itself.
     */
    public static void inject(Object target) {
        if (target instanceof Activity) {
            injectObject(target, new Finder((Activity) target, null));
        } else if (target instanceof View) {
            injectObject(target, new Finder(null, (View) target));
        } else {
            throw new IllegalArgumentException("ViewUtils.inject needs an Activity or a View, got " + target);
        }
    }

    /**
     * Fills the handler's fields from the views under view, e.g. a view holder with its row.
     */
    public static void inject(Object handler, View view) {
        injectObject(handler, new Finder(null, view));
    }

    private static void injectObject(Object handler, Finder finder) {
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type);
             type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.find(inject.value());
                if (view == null) {
                    Log.w(TAG, "no view " + inject.value() + " for " + type.getName() + "." + field.getName());
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e(TAG, "cannot inject " + type.getName() + "." + field.getName(), e);
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = finder.find(id);
                    if (view != null) {
                        view.setOnClickListener(new MethodClickListener(handler, method));
                    } else {
                        Log.w(TAG, "no view " + id + " for " + type.getName() + "." + method.getName());
                    }
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }

    private static final class Finder {
        private final Activity activity;
        private final View view;

        Finder(Activity activity, View view) {
            this.activity = activity;
            this.view = view;
        }

        View find(int id) {
            return activity != null ? activity.findViewById(id) : view.findViewById(id);
        }
    }

    private static final class MethodClickListener implements View.OnClickListener {
        private final Object handler;
        private final Method method;

        MethodClickListener(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(handler);
                } else {
                    method.invoke(handler, v);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
