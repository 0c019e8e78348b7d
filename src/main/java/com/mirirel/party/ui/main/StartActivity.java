/*
 * Splash screen that waits 2000 ms and then opens either the login or the main screen before
 * finishing itself. The choice depends on whether a login-user entry and a token are both cached.
 * The pending delayed action is removed when the activity is destroyed, so leaving the splash
 * early does not launch another screen.
 */
package com.mirirel.party.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.LocalCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.ui.login.LoginActivity;

public class StartActivity extends BaseActivity {
    private Handler mHandler;

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initContainerView(Bundle bundle) {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                turntoActivity();
            }
        }, 2000);
        mBaseTitleLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // the delayed navigation.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void turntoActivity() {
        // Both cached values must be non-empty strings; if either is missing (null) or empty, the
        // login screen opens.
        if (TextUtils.isEmpty((String) LocalCache.getInstance().getAsSerializable("login_user_info")) || TextUtils.isEmpty((String) LocalCache.getInstance().getAsSerializable("token"))) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // The user cache is loaded before the main screen starts, so that screen can read it.
            UserCache.getInstance().initData(this);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // Runs on both branches, so the splash never stays on the back stack.
        finish();
    }

    @Override
    public String getBarTitle() {
        return "";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_start;
    }
}
