/*
 * Confirmation screen shown after a successful withdrawal. It has no presenter and no setup, and
 * its one button finishes the activity.
 */
package com.mirirel.party.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;

public class WithDrawResultActivity extends BaseActivity {
    @BindView(R.id.with_draw)
    Button mWithDraw;
    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {

    }

    @Override
    public String getBarTitle() {
        return "";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_with_draw_result;
    }

    @OnClick({R.id.with_draw})
    public void onClick(View view) {
        // Closing returns to whatever screen lies below, since the input form already finished
        // itself.
        if(view.getId() == R.id.with_draw){
            finish();
        }
    }
}
