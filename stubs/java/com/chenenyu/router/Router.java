// Replacement for the Router library: opens activities by their @Route URI and injects their parameters.
package com.chenenyu.router;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.chenenyu.router.annotation.Route;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The route table is read once from the @Route annotations of the activities in the app's
 * manifest.
 */
public class Router {
    private static Map<String, Class<?>> routes;

    public static RouteRequest build(String url) {
        return new RouteRequest(Uri.parse(url));
    }

    public static RouteRequest build(Uri uri) {
        return new RouteRequest(uri);
    }

    /**
     * Hands target to its generated &lt;class&gt;$$Router$$ParamInjector, if there is one.
     */
    public static void injectParams(Object target) {
        try {
            Class<?> injector = Class.forName(target.getClass().getName() + "$$Router$$ParamInjector");
            ((ParamInjector) injector.newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // The activity has no injected parameters.
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The activity whose route is the URI without query and fragment, or null.
     */
    static synchronized Class<?> find(Context context, Uri uri) {
        if (routes == null) {
            routes = new HashMap<>();
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                for (ActivityInfo activity : info.activities) {
                    addRoutes(activity.name);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return routes.get(key(uri.toString()));
    }

    private static void addRoutes(String className) {
        try {
            Class<?> activity = Class.forName(className, false, Router.class.getClassLoader());
            Route route = activity.getAnnotation(Route.class);
            if (route != null) {
                for (String url : route.value()) {
                    routes.put(key(url), activity);
                }
            }
        } catch (ClassNotFoundException e) {
            // A manifest entry without a class here has no route.
        }
    }

    private static String key(String url) {
        int end = url.length();
        for (char c : new char[]{'?', '#'}) {
            int i = url.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return url.substring(0, end).toLowerCase(Locale.US);
    }
}
