// Replacement for the Router library: one route to start, built by Router.build.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class RouteRequest {
    private final Uri uri;
    private int requestCode;

    RouteRequest(Uri uri) {
        this.uri = uri;
    }

    /**
     * A code above 0 starts the activity for a result when the context is an Activity.
     */
    public RouteRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * Starts the activity whose @Route matches the URI, with the URI's query parameters as String
     * extras, and tells callback the outcome.
     */
    public void go(Context context, RouteCallback callback) {
        Class<?> target = Router.find(context, uri);
        if (target == null) {
            callback.callback(RouteResult.FAILED, uri, "no activity for " + uri);
            return;
        }
        Bundle extras = new Bundle();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                extras.putString(name, uri.getQueryParameter(name));
            }
        }
        Intent intent = new Intent(context, target).putExtras(extras);
        try {
            if (context instanceof Activity && requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            callback.callback(RouteResult.FAILED, uri, e.getMessage());
            return;
        }
        callback.callback(RouteResult.SUCCEED, uri, null);
    }
}
