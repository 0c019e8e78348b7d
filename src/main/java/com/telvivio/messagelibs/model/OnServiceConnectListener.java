/*
 * Single-callback listener notified when a service connection is ready.
 */
package com.telvivio.messagelibs.model;

public interface OnServiceConnectListener {
    void onServiceConnected();
}
