/*
 * Screen for drawing a new unlock pattern. It hides the base title bar and styles the grid with
 * ripple cell views that reuse the grid's own colors and line width. Each finished pattern goes to
 * a PatternHelper, which decides whether the grid shows the error state and supplies the notice
 * text. When the grid clears, the screen closes if the helper reports it is finished, and the
 * cancel button closes it at once.
 */
package com.mirirel.party.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.ui.utils.PatternHelper;
import com.mirirel.party.widget.locker.RippleLockerHitCellView;
import com.mirirel.party.widget.locker.RippleLockerNormalCellView;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;

import java.util.List;

@Route("diamondsParty://platformapi/setPatternLocker")
public class SettingPatternLockerActivity extends BaseActivity {

    @BindView(R.id.locker_title)
    TextView mLockerTitle;
    @BindView(R.id.locker_notice)
    TextView mLockerNotice;
    @BindView(R.id.pattern_lock_view)
    PatternLockerView mPatternLockView;
    @BindView(R.id.pattern_lock_cancel)
    Button mPatternLockCancel;


    private PatternHelper patternHelper;


    /**
     * Validates with the setting rules and reads the verdict back from the helper's state, so the
     * message and finish flag read later come from this same call.
     */
    private boolean isPatternOk(List<Integer> pattern) {
        patternHelper.validateForSetting(pattern);
        return patternHelper.isOk();
    }

    /**
     * Called on each clear, so a failed attempt only resets the grid and a finished setting closes
     * the screen.
     */
    private void finishIfNeeded() {
        if (patternHelper.isFinish()) {
            finish();
        }
    }

    private void updateMsg() {
        mLockerNotice.setText(patternHelper.getMessage());
    }

    @OnClick(R.id.pattern_lock_cancel)
    public void onClick(View view) {
            if(view.getId() == R.id.pattern_lock_cancel){
                    finish();
            }
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        mBaseTitleLayout.setVisibility(View.GONE);

        // Colors and line width come from the grid view itself, so the ripple cells match whatever
        // the layout configured on it.
        RippleLockerHitCellView hitCellView = new RippleLockerHitCellView()
                .setHitColor(mPatternLockView.getHitColor())
                .setLineWidth(mPatternLockView.getLineWidth())
                .setFillColor(mPatternLockView.getFillColor())
                .setErrorColor(mPatternLockView.getErrorColor());

        RippleLockerNormalCellView NormalCellView = new RippleLockerNormalCellView()
                .setFillColor(mPatternLockView.getFillColor())
                .setLineWidth(mPatternLockView.getLineWidth())
                .setNormalColor(mPatternLockView.getNormalColor());

        // build() applies the two custom cell views to the grid.
        mPatternLockView.setHitCellView(hitCellView).setNormalCellView(NormalCellView).build();
        mPatternLockView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {
            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> pattern) {
            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> pattern) {
                // updateStatus takes an error flag, so a rejected pattern (isPatternOk false)
                // passes true and the grid draws in its error color.
                view.updateStatus(!isPatternOk(pattern));
                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView view) {
                finishIfNeeded();
            }
        });
        mLockerTitle.setText("请绘制新的开锁图案");
        // The listener above reads this field only from pattern callbacks, not during this method.
        patternHelper = new PatternHelper();
    }

    @Override
    public String getBarTitle() {
        return "";
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_patter_locker;
    }



}
