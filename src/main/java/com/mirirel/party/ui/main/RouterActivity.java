/*
 * Takes the link in its intent data, hands it to Router to open the matching routed screen, and
 * closes at once; with no data it simply closes.
 */
package com.mirirel.party.ui.main;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.chenenyu.router.RouteCallback;
import com.chenenyu.router.RouteResult;
import com.chenenyu.router.Router;

public class RouterActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            Router.build(uri).go(this, new RouteCallback() {
                @Override
                public void callback(RouteResult routeResult, Uri uri, String message) {
                }
            });
        }
        // finish() runs whether or not a link was present, so this activity never stays on screen.
        finish();
    }
}
