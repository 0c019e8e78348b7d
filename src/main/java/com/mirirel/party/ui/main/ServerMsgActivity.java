/*
 * Hosts a ServerMessageFragment in the activity_fragment layout's container, with no presenter and
 * a fixed bar title. initContainerView creates a new fragment and puts it in R.id.fragment with
 * replace.
 */
package com.mirirel.party.ui.main;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.ui.main.fragment.ServerMessageFragment;

public class ServerMsgActivity extends BaseActivity {


    @BindView(R.id.fragment)
    FrameLayout mFragment;
    private ServerMessageFragment mServerMessageFragment;

    @Override
    public Object newP() {
        // No presenter is used; the fragment does all the work.
        return null;
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "系统消息";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public void initContainerView(Bundle bundle) {
        mServerMessageFragment = new ServerMessageFragment();
        // Using replace rather than add leaves one fragment in the container each time this runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment,mServerMessageFragment).commit();
    }
}
