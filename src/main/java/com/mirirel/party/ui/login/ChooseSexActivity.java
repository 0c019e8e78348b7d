/*
 * Lets the user pick one of two options, kept in mSex as 1 or 2, and passes that value as the
 * "sex" extra to InputInviteCodeActivity. Tapping an option first updates the highlighting and
 * notice text through changeSix. It then shows a dialog whose positive button opens the next
 * screen. The confirm_six button would open it directly but is hidden at setup, back press is
 * intercepted with its own dialog, and no presenter is created.
 */
package com.mirirel.party.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.UIAlertDialog;

@Route("diamondsParty://platformapi/chooseSix")
public class ChooseSexActivity extends BaseActivity {
    @BindView(R.id.six_type_male_icon)
    ImageView mSixTypeMaleIcon;
    @BindView(R.id.six_type_male_title)
    TextView mSixTypeMaleTitle;
    @BindView(R.id.six_type_male)
    LinearLayout mSixTypeMale;
    @BindView(R.id.six_type_female_icon)
    ImageView mSixTypeFemaleIcon;
    @BindView(R.id.six_type_female_title)
    TextView mSixTypeFemaleTitle;
    @BindView(R.id.six_type_female)
    LinearLayout mSixTypeFemale;
    @BindView(R.id.six_notice)
    TextView mSixNotice;
    @BindView(R.id.confirm_six)
    Button mConfirmSix;

    @OnClick({R.id.six_type_male, R.id.six_type_female, R.id.confirm_six})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.six_type_male) {
            // Set before changeSix, which reads mSex to choose the option to highlight.
            mSex = 1;
            changeSix();
            // Built anew on each tap, and cancel leaves the highlighted choice in place and stays
            // on this screen.
            new UIAlertDialog.DividerIOSBuilder(ChooseSexActivity.this)
                    .setMessage("选择性别后不可更改哦")
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reads mSex when the positive button is pressed, so the extra carries
                            // the current choice, and both branches open InputInviteCodeActivity
                            // the same way.
                            if (mSex == 1) {
                                Intent intent = new Intent(ChooseSexActivity.this.context, InputInviteCodeActivity.class);
                                intent.putExtra("sex", mSex);
                                // This activity is not finished, so backing out of
                                // InputInviteCodeActivity returns here.
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ChooseSexActivity.this.context, InputInviteCodeActivity.class);
                                intent.putExtra("sex", mSex);
                                startActivity(intent);
                            }
                        }
                    })
                    .setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create().setDimAmount(0.6f).show();
        } else if (id == R.id.six_type_female) {
            // Same flow as the male option, with mSex set to 2.
            mSex = 2;
            changeSix();
            new UIAlertDialog.DividerIOSBuilder(ChooseSexActivity.this)
                    .setMessage("选择性别后不可更改哦")
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mSex == 1) {
                                Intent intent = new Intent(ChooseSexActivity.this.context, InputInviteCodeActivity.class);
                                intent.putExtra("sex", mSex);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ChooseSexActivity.this.context, InputInviteCodeActivity.class);
                                intent.putExtra("sex", mSex);
                                startActivity(intent);
                            }
                        }
                    })
                    .setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create().setDimAmount(0.6f).show();
        } else if (id == R.id.confirm_six) {
            // Reachable only if confirm_six is shown, which initContainerView prevents. This path
            // skips the dialog and sends mSex directly.
            if (mSex == 1) {
                Intent intent = new Intent(context, InputInviteCodeActivity.class);
                intent.putExtra("sex", mSex);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, InputInviteCodeActivity.class);
                intent.putExtra("sex", mSex);
                startActivity(intent);
            }
        }
    }

    /**
     * Resets both options to their normal drawable and gray_c6 color, then highlights one. mSex 1
     * picks male, and any other value, such as 2, picks female with the six_female color and
     * six_female_notice text.
     */
    private void changeSix() {
        mSixTypeMaleIcon.setImageResource(R.drawable.icon_male_normal);
        mSixTypeMaleTitle.setTextColor(CommonUtils.getColor(ChooseSexActivity.this, R.color.gray_c6));
        mSixTypeFemaleIcon.setImageResource(R.drawable.icon_female_normal);
        mSixTypeFemaleTitle.setTextColor(CommonUtils.getColor(ChooseSexActivity.this, R.color.gray_c6));
        // Toasts on every call, including the first one from initContainerView, so the screen
        // opens with this message.
        getvDelegate().toastShort("选择性别后不可更改哦");
        if (mSex == 1) {
            mSixTypeMaleIcon.setImageResource(R.drawable.icon_male_press);
            mSixTypeMaleTitle.setTextColor(CommonUtils.getColor(ChooseSexActivity.this, R.color.six_male));
            mSixNotice.setText(R.string.six_male_notice);
        } else {
            mSixTypeFemaleIcon.setImageResource(R.drawable.icon_female_press);
            mSixTypeFemaleTitle.setTextColor(CommonUtils.getColor(ChooseSexActivity.this, R.color.six_female));
            mSixNotice.setText(R.string.six_female_notice);
        }
    }

    /**
     * Defaults to 1, so the screen opens with the male option highlighted. It is set when the
     * activity is constructed, before initContainerView reads it.
     */
    private int mSex = 1;

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // With this button hidden, the dialogs' positive buttons are the only way on to the next
        // screen.
        mConfirmSix.setVisibility(View.GONE);
        changeSix();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back alone never closes the screen, and only the
        // dialog's positive button finishes it.
        new UIAlertDialog.DividerIOSBuilder(ChooseSexActivity.this)
                .setTitle("提示")
                .setMessage("你即将完成注册钻石派对账号流程，是否现在退出")
                .setMessageTextColorResource(R.color.gray_c5)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButtonTextColorResource(R.color.gray_c7)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChooseSexActivity.this.finish();
                    }
                })
                .setPositiveButtonTextColorResource(R.color.normal_text_color)
                .create().setDimAmount(0.6f).show();
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "选择性别";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_choose_six;
    }

    /**
     * No presenter is created, and this class never calls getP.
     */
    @Override
    public Object newP() {
        return null;
    }
}
