/*
 * Account security screen that shows the bound phone number and opens the flows for changing it,
 * changing the password, or setting the app-open pattern lock. The phone text comes from
 * UserCache's login user in initContainerView, and an event with tag 1001 reruns that method so
 * the text follows the reloaded user. Clicks on the three rows go to onClick. Changing the phone
 * asks for confirmation before opening BindPhoneActivity, while the password row opens
 * ChangePasswordActivity directly. For the pattern lock, it opens the check screen if a pattern is
 * already set and the set-up screen otherwise.
 */
package com.mirirel.party.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.ui.login.BindPhoneActivity;
import com.mirirel.party.ui.utils.PatternHelper;
import com.mirirel.party.widget.UIAlertDialog;

@Route("diamondsParty://platformapi/safeSetting")
public class SafeSettingActivity extends BaseActivity {

    @BindView(R.id.bind_phone)
    RelativeLayout mBindPhone;
    @BindView(R.id.bind_phone_content)
    TextView mBindPhoneContent;
    @BindView(R.id.change_password)
    RelativeLayout mChangePassword;
    @BindView(R.id.setting_app_open_password)
    RelativeLayout mSettingAppOpenPassword;


    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // Sets only this text, so calling it again from onMessageEvent with a null bundle just
        // redraws the phone number.
        mBindPhoneContent.setText(UserCache.getInstance().getLoginUserInfo().getPhone() + "(仅自己可见)");
    }

    @OnClick({R.id.bind_phone, R.id.change_password, R.id.setting_app_open_password})
    public void onClick(View v) {
        if (v.getId() == R.id.bind_phone) {
            // Asks for confirmation first. Cancel does nothing beyond closing the dialog; only the
            // positive button leaves for BindPhoneActivity.
            new UIAlertDialog.DividerIOSBuilder(this)
                    .setTitle("提示")
                    .setMessage("您想修改绑定的手机号码吗？")
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("确定修改", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(context, BindPhoneActivity.class);
                            intent.putExtra("activity_open_from", 1);
                            startActivity(intent);
                        }
                    })
                    .setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create()
                    .setDimAmount(0.6f)
                    .show();

        } else if (v.getId() == R.id.change_password) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.setting_app_open_password) {
            PatternHelper helper = new PatternHelper();
            // An existing pattern must be checked first, on the check screen with from_type 1;
            // without one the user goes straight to the set-up screen.
            if (helper.isSetPattern()) {
                Intent intent = new Intent(this, CheckPatternLockerActivity.class);
                intent.putExtra("from_type", 1);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, SettingPatternLockerActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean useEventBus() {
        // Opts into the event bus so that onMessageEvent below receives CommonEvent posts.
        return true;
    }

    /**
     * Tag 1001 (the login user reloaded, e.g. after binding another phone) shows the phone again.
     */
    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        if (event.getTag() == 1001) {
            initContainerView(null);
        }
    }

    @Override
    public String getBarTitle() {
        return "账户安全设置";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_safe_setting;
    }

    @Override
    public Object newP() {
        return null;
    }
}
