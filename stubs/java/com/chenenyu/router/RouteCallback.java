// Replacement for the Router library: told whether a route was started.
package com.chenenyu.router;

import android.net.Uri;

public interface RouteCallback {

    void callback(RouteResult result, Uri uri, String message);
}
