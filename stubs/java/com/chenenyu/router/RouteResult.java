// Replacement for the Router library: the outcome of a route.
package com.chenenyu.router;

public enum RouteResult {
    SUCCEED,
    /**
     * No activity has the route, or it could not be started.
     */
    FAILED
}
