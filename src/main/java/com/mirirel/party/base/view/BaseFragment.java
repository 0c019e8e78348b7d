/*
 * Turns JSON message texts into modal prompts for paying, membership, free confirmation and
 * verification, plus a waiting indicator and a logout hook, for fragments that extend it. Each
 * show method parses messageText with GsonUtils into a model class and returns without showing
 * anything when the result is null. Two-button prompts are built with
 * UIAlertDialog.DividerIOSBuilder. Three-choice prompts put a ThirdButtonView into a plain
 * AlertDialog that is kept in the dialog field. Pay choices hand the pay parameters to the
 * caller's listener with code 1008, while membership and verification choices call CommonUtils
 * jump methods with b.
 */
package com.mirirel.party.base.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import cn.droidlover.xdroidmvp.event.DialogNoticeClickListener;
import cn.droidlover.xdroidmvp.mvp.IPresent;
import cn.droidlover.xdroidmvp.mvp.XLazyFragment;

import com.mirirel.party.R;
import com.mirirel.party.model.AuthenticationOrPayInfo;
import com.mirirel.party.model.OnlyPayInfo;
import com.mirirel.party.model.OnlyVipInfo;
import com.mirirel.party.model.PayOrVipInfo;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.GsonUtils;
import com.mirirel.party.widget.ThirdButtonView;
import com.mirirel.party.widget.UIAlertDialog;
import com.mirirel.party.widget.progress.UIProgressDialog;

public abstract class BaseFragment<P extends IPresent> extends XLazyFragment<P> {

    /**
     * Holds the latest three-choice dialog. showPayOrVIPDialog and showAuthenticationOrPayDialog
     * both replace it, and their button handlers dismiss it, so calling either method closes
     * whatever the other left showing.
     */
    private Dialog dialog;

    @Override
    public void showPayDialog(String messageText, DialogNoticeClickListener listener) {
        // A null result from GsonUtils ends the method with nothing shown and the listener never
        // called.
        final OnlyPayInfo payInfo = GsonUtils.getObj(messageText, OnlyPayInfo.class);
        if (payInfo == null) {
            return;
        }
        // The dialog is not stored anywhere, so no other method in this class can dismiss it
        // later. Dim 0.6 darkens the screen behind it.
        new UIAlertDialog.DividerIOSBuilder(b)
                .setTitle(payInfo.getTitle())
                .setMessage(payInfo.getPay_item())
                .setMessageTextColorResource(R.color.gray_c5)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButtonTextColorResource(R.color.gray_c7)
                .setPositiveButton("去支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // Only the positive button reaches the listener, passing the parsed
                            // pay parameters unchanged with code 1008. With a null listener the
                            // tap does nothing here.
                            listener.onDialogClick(1008, payInfo.getPay_params());
                        }
                    }
                })
                .setPositiveButtonTextColorResource(R.color.normal_text_color)
                .create().setDimAmount(0.6f).show();
    }

    @Override
    public void showOnlyVIPDialog(String messageText, DialogNoticeClickListener listener) {
        // The positive action here calls CommonUtils.jumpToOpenVip with b rather than calling back
        // through the listener.
        final OnlyVipInfo vipInfo = GsonUtils.getObj(messageText, OnlyVipInfo.class);
        if (vipInfo == null) {
            return;
        }
        new UIAlertDialog.DividerIOSBuilder(b)
                .setTitle(vipInfo.getTitle())
                .setMessage(vipInfo.getDesc())
                .setMessageTextColorResource(R.color.gray_c5)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButtonTextColorResource(R.color.gray_c7)
                .setPositiveButton("开通会员", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.jumpToOpenVip(b);
                    }
                })
                .setPositiveButtonTextColorResource(R.color.normal_text_color)
                .create().setDimAmount(0.6f).show();
    }

    @Override
    public void showPayOrVIPDialog(String messageText, DialogNoticeClickListener listener) {
        final PayOrVipInfo payInfo = GsonUtils.getObj(messageText, PayOrVipInfo.class);
        if (payInfo == null) {
            return;
        }

        // The pay item, the VIP item and a fixed cancel label go to indexes 0, 1 and 2. Each
        // handler dismisses the shared dialog field after its own action.
        ThirdButtonView buttonView = new ThirdButtonView(b);
        buttonView.setTitle(payInfo.getTitle()).setButton(payInfo.getPay_item(), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogClick(1008, payInfo.getPay_params());
                }
                // The field is read when the button is tapped, not when it is built. It therefore
                // dismisses whichever dialog the field holds at that moment, which is the one
                // assigned below.
                dialog.dismiss();
            }
        }).setButton(payInfo.getVip_item(), 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.jumpToOpenVip(b);
                dialog.dismiss();
            }
        }).setButton("取消", 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Closing the previous three-choice dialog before the field is overwritten stops it from
        // staying on screen with no reference left to dismiss it.
        if (dialog != null) {
            dialog.dismiss();
        }
        // The field is assigned before show() runs, so the button handlers above find it non-null
        // when tapped.
        dialog = new AlertDialog.Builder(b).setView(buttonView).create();
        dialog.show();
    }

    @Override
    public void showFreeDialog(String messageText, DialogNoticeClickListener listener) {
        final OnlyVipInfo vipInfo = GsonUtils.getObj(messageText, OnlyVipInfo.class);
        if (vipInfo == null) {
            return;
        }
        new UIAlertDialog.DividerIOSBuilder(b)
                .setTitle(vipInfo.getTitle())
                .setMessage(vipInfo.getDesc())
                .setMessageTextColorResource(R.color.gray_c5)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButtonTextColorResource(R.color.gray_c7)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // This prompt sends code 1008 with an empty payload, where the pay
                            // prompt sends pay parameters. A listener shared by both must
                            // therefore accept either.
                            listener.onDialogClick(1008, "");
                        }
                    }
                })
                .setPositiveButtonTextColorResource(R.color.normal_text_color)
                .create().setDimAmount(0.6f).show();
    }

    @Override
    public void showAuthenticationDialog(String messageText, DialogNoticeClickListener listener) {
        // Verification reuses OnlyVipInfo for its title and description. The positive button calls
        // CommonUtils.jumpToAuthentication with b.
        final OnlyVipInfo vipInfo = GsonUtils.getObj(messageText, OnlyVipInfo.class);
        if (vipInfo == null) {
            return;
        }
        new UIAlertDialog.DividerIOSBuilder(b)
                .setTitle(vipInfo.getTitle())
                .setMessage(vipInfo.getDesc())
                .setMessageTextColorResource(R.color.gray_c5)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButtonTextColorResource(R.color.gray_c7)
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.jumpToAuthentication(b);
                    }
                })
                .setPositiveButtonTextColorResource(R.color.normal_text_color)
                .create().setDimAmount(0.6f).show();
    }

    @Override
    public void showAuthenticationOrPayDialog(String messageText, DialogNoticeClickListener listener) {
        // This mirrors showPayOrVIPDialog, with the verification item at index 1, and shares the
        // same dialog field.
        final AuthenticationOrPayInfo payInfo = GsonUtils.getObj(messageText, AuthenticationOrPayInfo.class);
        if (payInfo == null) {
            return;
        }
        ThirdButtonView buttonView = new ThirdButtonView(b);
        buttonView.setTitle(payInfo.getTitle()).setButton(payInfo.getPay_item(), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogClick(1008, payInfo.getPay_params());
                }
                dialog.dismiss();
            }
        }).setButton(payInfo.getAuth_item(), 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.jumpToAuthentication(b);
                dialog.dismiss();
            }
        }).setButton("取消", 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(b).setView(buttonView).create();
        dialog.show();
    }

    @Override
    public void logoutTokenError() {
        CommonUtils.logout(b);
    }

    @Override
    public void showWaitingDialog() {
        // Dismissing any existing c first means repeated calls leave a single indicator showing
        // instead of stacking several.
        if (c != null) {
            c.dismiss();
        }
        // Dim 0.0 leaves the screen behind undarkened, unlike the 0.6 used by the prompts.
        c = new UIProgressDialog.WeChatBuilder(b)
                .setMessage(0)
                .setIndeterminateDrawable(R.drawable.dialog_loading_wei_xin)
                .setBackgroundRadiusResource(R.dimen.dp_radius_loading)
                .create()
                .setDimAmount(0.0f);
        c.show();
    }
}
