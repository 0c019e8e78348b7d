/*
 * Checks the user's unlock gesture, either at start (from_type 0) or when opened from the settings
 * to verify the current pattern before changing or removing it. The PatternLockerView hands each
 * finished pattern to PatternHelper, and the helper's result colors the pattern and fills the
 * notice text. When the drawn pattern clears, finishIfNeeded acts only if the helper reports a
 * finished and accepted check. At start the screen cannot be backed out of: back sends the app to
 * the home screen, and the other way to leave is logging out.
 */
package com.mirirel.party.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.PatternHelper;
import com.mirirel.party.widget.locker.RippleLockerHitCellView;
import com.mirirel.party.widget.locker.RippleLockerNormalCellView;
import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;

import java.util.List;

@Route("diamondsParty://platformapi/checkPatternLocker")
public class CheckPatternLockerActivity extends BaseActivity {
    @BindView(R.id.locker_notice)
    TextView mLockerNotice;
    @BindView(R.id.pattern_lock_view)
    PatternLockerView mPatternLockView;
    @BindView(R.id.pattern_operation)
    TextView mPatternOperation;
    @BindView(R.id.forget_password)
    TextView mForgetPassword;
    @BindView(R.id.locker_title)
    TextView mLockerTitle;

    private PatternHelper patternHelper;
    /**
     * 0 when opened at start or when the extra is missing; any other value when opened from the
     * settings.
     */
    private int mFromType;

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        mFromType = getIntent().getIntExtra("from_type", 0);
        // The base title bar is hidden because this screen shows its own title in mLockerTitle;
        // getBarTitle therefore returns an empty string.
        mBaseTitleLayout.setVisibility(View.GONE);
        // Both ripple cell views copy the colors and line width already set on the locker view, so
        // the custom cells draw with the same attributes.
        RippleLockerHitCellView ripple_hitCell = new RippleLockerHitCellView().setHitColor(mPatternLockView.getHitColor())
                .setLineWidth(mPatternLockView.getLineWidth())
                .setFillColor(mPatternLockView.getFillColor())
                .setErrorColor(mPatternLockView.getErrorColor());
        RippleLockerNormalCellView ripple_normalCell = new RippleLockerNormalCellView()
                .setFillColor(mPatternLockView.getFillColor())
                .setLineWidth(mPatternLockView.getLineWidth())
                .setNormalColor(mPatternLockView.getNormalColor());
        mPatternLockView.setHitCellView(ripple_hitCell).setNormalCellView(ripple_normalCell).build();
        mPatternLockView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {

            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitList) {

            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> pattern) {
                // updateStatus gets true when the pattern fails the check, so the locker shows it
                // as an error. The helper's message is then shown in mLockerNotice.
                view.updateStatus(!isPatternOk(pattern));
                updateMsg();
            }

            @Override
            public void onClear(PatternLockerView view) {
                // Acts on the helper state left by the last onComplete.
                finishIfNeeded();
            }
        });
        if (mFromType == 0) {
            mLockerTitle.setText("请绘制解锁图案");
            mPatternOperation.setText("切换账号");
        } else {
            mLockerTitle.setText("请绘制原解锁图案");
            mPatternOperation.setText("取消设置");
        }
        // The helper holds the state that isPatternOk, updateMsg and finishIfNeeded read.
        patternHelper = new PatternHelper();
    }

    private boolean isPatternOk(List<Integer> pattern) {
        patternHelper.validateForChecking(pattern);
        return patternHelper.isOk();
    }

    private void updateMsg() {
        mLockerNotice.setText(patternHelper.getMessage());
    }

    private void finishIfNeeded() {
        // Nothing happens until the helper reports both finished and OK, so a failed attempt
        // leaves the screen open for another try.
        if (patternHelper.isFinish() && patternHelper.isOk()) {
            if (mFromType == 0)
                finish();
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("你希望的操作");
                // Item 0 opens SettingPatternLockerActivity to draw a new pattern. Item 1 clears
                // the stored pattern through the static PatternHelper.resetPattern. Either choice
                // closes this screen; dismissing the dialog any other way leaves it open.
                builder.setItems(new String[]{"设置新密码", "取消开锁密码"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(context, SettingPatternLockerActivity.class);
                            context.startActivity(intent);
                        } else if (which == 1) {
                            PatternHelper.resetPattern();
                        }
                        finish();
                    }
                });
                builder.show();
            }
        }
    }

    @OnClick({R.id.forget_password, R.id.pattern_operation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password:
                // For a forgotten gesture, the dialog offers to cancel or to log out and sign in
                // with the account password. Its text says a new pattern then has to be drawn.
                new AlertDialog.Builder(context)
                        .setMessage("忘记手势，可以使用账号密码登录，登录后需要重新绘制手势图案")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("密码登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logs out and closes this screen without a pattern check.
                                CommonUtils.logout(context);
                                finish();
                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.pattern_operation:
                // From the settings (from_type other than 0) this button only closes the screen. At
                // start it asks before logging out to switch account, so it never opens the app.
                if (mFromType != 0)
                    finish();
                else {
                    new AlertDialog.Builder(context)
                            .setMessage("切换账号，可以使用账号密码登录，登录后需要重新绘制手势图案")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CommonUtils.logout(context);
                                    finish();
                                }
                            })
                            .create()
                            .show();
                }
                break;
        }
    }

    @Override
    public String getBarTitle() {
        return "";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_check_locker;
    }

    @Override
    public Object newP() {
        // There is no presenter; this screen works through PatternHelper and the locker view
        // alone.
        return null;
    }

    @Override
    public void onBackPressed() {
        // At start, back launches the home screen as a new task instead of finishing, so this
        // screen stays in place. When opened from the settings, back simply closes it.
        if (mFromType == 0) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else
            finish();
    }
}
