/*
 * Supplies an abstract base activity with a shared header frame, a set of JSON-driven prompt
 * dialogs, a waiting dialog and permission handling. getLayoutId gives the frame layout, and
 * bindUI inflates the subclass layout from getContainerLayoutId into the content area before
 * binding views. initData then styles the header for the value of getActivityType and calls
 * initContainerView. Each dialog method parses its JSON with GsonUtils and shows nothing if
 * parsing yields null. Permission results pass through EasyPermissions back into this class's
 * callbacks, which end in hooks that subclasses can override. isShowing is true between onResume
 * and onPause.
 */
package com.mirirel.party.base.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.DialogNoticeClickListener;
import cn.droidlover.xdroidmvp.kit.KnifeKit;
import cn.droidlover.xdroidmvp.log.XLog;
import cn.droidlover.xdroidmvp.mvp.IPresent;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.mvp.utils.StatusBarUtil;

import com.mirirel.party.R;
import com.mirirel.party.model.AuthenticationOrPayInfo;
import com.mirirel.party.model.OnlyPayInfo;
import com.mirirel.party.model.OnlyVipInfo;
import com.mirirel.party.model.PayOrVipInfo;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.GsonUtils;
import com.mirirel.party.widget.HeaderView;
import com.mirirel.party.widget.ThirdButtonView;
import com.mirirel.party.widget.UIAlertDialog;
import com.mirirel.party.widget.progress.UIProgressDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Subclasses supply the container layout, title, activity type and content setup; every header,
 * dialog and permission behaviour below is shared by all of them.
 */
public abstract class BaseActivity<P extends IPresent> extends XActivity<P> implements BaseView<P>, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.headerView)
    protected HeaderView mHeaderView;
    @BindView(R.id.header_split)
    protected View mHeaderSplit;
    @BindView(R.id.base_title_layout)
    protected LinearLayout mBaseTitleLayout;
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    /**
     * Header backgrounds from setGradient and the other set*Header methods are painted onto this
     * layout.
     */
    @BindView(R.id.linearlayout)
    protected LinearLayout mLinearlayout;
    @BindView(R.id.base_content_layout)
    protected LinearLayout mBaseContentLayout;
    @BindView(R.id.activity_main)
    LinearLayout mActivityMain;
    // 屏幕是否显示
    protected boolean isShowing = false;
    /**
     * Holds the most recent dialog from the three-button views. Each dialog's button listeners
     * close that dialog through their own local reference, assigned before it is shown.
     */
    private AlertDialog dialog;

    /**
     * Header setup runs before initContainerView, so the subclass content is initialised with its
     * header already styled.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initHeaderBar();
        initContainerView(savedInstanceState);
    }

    @Override
    protected void initWindowMode() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void bindUI(View rootView) {
        // The field is looked up here by hand because the annotated bindings are filled in only at
        // the end of this method, and the container must be inflated into this view first.
        mBaseContentLayout = findViewById(R.id.base_content_layout);
        // With a parent given, the inflated container is attached as a child of the content area,
        // below the shared header.
        LayoutInflater.from(this).inflate(getContainerLayoutId(), mBaseContentLayout);
        // Binding runs after inflation so the views of the container layout are already in the
        // hierarchy. The result is kept in the inherited unbinder field.
        unbinder = KnifeKit.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    public void initHeaderBar() {
        // Clearing both sides first means a second call does not stack extra header views on the
        // old ones.
        mHeaderView.clearLeftView();
        mHeaderView.clearRightView();
        // Types 1 to 3 share white title text, a hidden split line and a white back icon, and
        // differ only in background. Type 4 uses dark text, a visible split and a dark icon. Any
        // other value leaves the header cleared and only sets the title.
        if (getActivityType() == 1) {
            //设置标题栏 文字颜色
            mHeaderView.setTextColor(CommonUtils.getColor(this, R.color.white));
            //标题栏分割线
            mHeaderSplit.setVisibility(View.GONE);
            //回退图标
            mHeaderView.setLeftImage(R.drawable.white_back);
            mHeaderView.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            setGradient();
        } else if (getActivityType() == 2) {
            //设置标题栏 文字颜色
            mHeaderView.setTextColor(CommonUtils.getColor(this, R.color.white));
            //标题栏分割线
            mHeaderSplit.setVisibility(View.GONE);
            //回退图标
            mHeaderView.setLeftImage(R.drawable.white_back);
            mHeaderView.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            setAliRedHeader();
        } else if (getActivityType() == 3) {
            //设置标题栏 文字颜色
            mHeaderView.setTextColor(CommonUtils.getColor(this, R.color.white));
            //标题栏分割线
            mHeaderSplit.setVisibility(View.GONE);
            //回退图标
            mHeaderView.setLeftImage(R.drawable.white_back);
            mHeaderView.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            setPhotoHeader();
        } else if (getActivityType() == 4) {
            //设置标题栏 文字颜色
            mHeaderView.setTextColor(CommonUtils.getColor(this, R.color.normal_text_color));
            //标题栏分割线
            mHeaderSplit.setVisibility(View.VISIBLE);
            //回退图标
            mHeaderView.setLeftImage(R.drawable.icon_back);
            mHeaderView.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            setLoginHeader();
        }
        // Only type 4 has a white header, so it alone switches the status bar to light mode to
        // keep the status text readable.
        if (getActivityType() == 4) {
            StatusBarUtil.StatusBarLightMode(this, true);//切换状态栏字体颜色
        }
        // The title is set for every type, including values outside 1 to 4.
        mHeaderView.setTitle(getBarTitle());
    }

    protected void setGradient() {
        // Three color stops run from bottom-left to top-right across the header area.
        GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{CommonUtils.getColor(this, R.color.title_gradient_start),
                CommonUtils.getColor(this, R.color.title_gradient_middle), CommonUtils.getColor(this, R.color.title_gradient_end)});
        StatusBarUtil.setGradientDrawableForViewGroup(this, mLinearlayout, mDrawable, 0);
    }

    protected void setLoginHeader() {
        // All three stops are white, so the result is a solid white background that still goes
        // through the same gradient path.
        GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{CommonUtils.getColor(this, R.color.white),
                CommonUtils.getColor(this, R.color.white), CommonUtils.getColor(this, R.color.white)});
        StatusBarUtil.setGradientDrawableForViewGroup(this, mLinearlayout, mDrawable, 0);
    }

    protected void setAliRedHeader() {
        // Four identical stops give a solid color. Unlike setGradient, this uses four stops.
        GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{CommonUtils.getColor(this,
                R.color.ali_red_packet_header_color), CommonUtils.getColor(this, R.color.ali_red_packet_header_color),
                CommonUtils.getColor(this, R.color.ali_red_packet_header_color), CommonUtils.getColor(this, R.color.ali_red_packet_header_color)});
        StatusBarUtil.setGradientDrawableForViewGroup(this, mLinearlayout, mDrawable, 0);
    }


    protected void setPhotoHeader() {
        // Four identical stops produce a solid photo-header color.
        GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{CommonUtils.getColor(this,
                R.color.photo_header_color), CommonUtils.getColor(this, R.color.photo_header_color), CommonUtils.getColor(this, R.color.photo_header_color),
                CommonUtils.getColor(this, R.color.photo_header_color)});
        StatusBarUtil.setGradientDrawableForViewGroup(this, mLinearlayout, mDrawable, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also forwarded to the Umeng share SDK so that share flows started from any
        // subclass get their callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//分享回调
    }

    @Override
    public void showPayDialog(String payInfoJson, final DialogNoticeClickListener listener) {
        // A null result, for example from unparsable JSON, shows no dialog at all.
        final OnlyPayInfo payInfo = GsonUtils.getObj(payInfoJson, OnlyPayInfo.class);
        if (payInfo != null) {
            new UIAlertDialog.DividerIOSBuilder(this)
                    .setTitle(payInfo.getTitle())
                    .setMessage(payInfo.getPay_item())
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("去支付", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener is optional. When present, it gets code 1008 and the
                            // pay params from the parsed JSON.
                            if (listener != null) {
                                listener.onDialogClick(1008, payInfo.getPay_params());
                            }
                        }
                    })
                    .setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create()
                    .setDimAmount(0.6F)
                    .show();
        }
    }

    @Override
    public void showOnlyVIPDialog(String dialogInfoJson, final DialogNoticeClickListener listener) {
        // The listener parameter is not called by this dialog.
        OnlyVipInfo freeInfo = GsonUtils.getObj(dialogInfoJson, OnlyVipInfo.class);
        if (freeInfo != null) {
            new UIAlertDialog.DividerIOSBuilder(this)
                    .setTitle(freeInfo.getTitle())
                    .setMessage(freeInfo.getDesc())
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("开通会员", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens the VIP screen directly instead of
                            // reporting back to the caller.
                            CommonUtils.jumpToOpenVip(context);//跳转到开通VIP
                        }
                    })
                    .setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create()
                    .setDimAmount(0.6F)
                    .show();
        }
    }

    /**
     * Three stacked buttons, at indexes 0, 1 and 2: pay, open VIP, cancel. Each button closes its
     * own dialog.
     */
    @Override
    public void showPayOrVIPDialog(String payInfoJson, final DialogNoticeClickListener listener) {
        final PayOrVipInfo payInfo = GsonUtils.getObj(payInfoJson, PayOrVipInfo.class);
        if (payInfo != null) {
            // A one-element array lets the button listeners, which must capture final variables,
            // reach a dialog that is created only after they are built. Each call gets its own
            // array, so a later call replacing the dialog field does not change which dialog these
            // buttons close.
            final AlertDialog[] ownDialog = new AlertDialog[1];
            ThirdButtonView mThirdButtonView = new ThirdButtonView(this);
            mThirdButtonView.setTitle(payInfo.getTitle())
                    .setButton(payInfo.getPay_item(), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // A null listener skips the callback, but the dialog is still
                                // dismissed.
                                listener.onDialogClick(1008, payInfo.getPay_params());
                            }
                            ownDialog[0].dismiss();
                        }
                    })
                    .setButton(payInfo.getVip_item(), 1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.jumpToOpenVip(context);//跳转到开通VIP
                            ownDialog[0].dismiss();
                        }
                    })
                    .setButton("取消", 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ownDialog[0].dismiss();
                        }
                    });
            // The custom three-button view becomes the whole content of a standard AlertDialog.
            dialog = new AlertDialog.Builder(context).setView(mThirdButtonView).create();
            // This is assigned before show, so ownDialog[0] is set by the time any button can be
            // clicked.
            ownDialog[0] = dialog;
            dialog.show();
        }
    }

    @Override
    public void showFreeDialog(String dialogInfoJson, final DialogNoticeClickListener listener) {
        // Uses the same OnlyVipInfo model as the VIP dialog, reading only its title and
        // description.
        OnlyVipInfo freeInfo = GsonUtils.getObj(dialogInfoJson, OnlyVipInfo.class);
        if (freeInfo != null) {
            new UIAlertDialog.DividerIOSBuilder(this)
                    .setTitle(freeInfo.getTitle())
                    .setMessage(freeInfo.getDesc())
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                // Code 1009 is reported with an empty string because there are no
                                // params to pass.
                                listener.onDialogClick(1009, "");
                            }
                        }
                    })
                    .setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create()
                    .setDimAmount(0.6F)
                    .show();
        }
    }

    @Override
    public void showAuthenticationDialog(String dialogInfoJson, DialogNoticeClickListener listener) {
        // The listener is not used here. The positive button navigates to authentication itself.
        OnlyVipInfo dialogInfo = GsonUtils.getObj(dialogInfoJson, OnlyVipInfo.class);
        if (dialogInfo != null) {
            new UIAlertDialog.DividerIOSBuilder(this)
                    .setTitle(dialogInfo.getTitle())
                    .setMessage(dialogInfo.getDesc())
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CommonUtils.jumpToAuthentication(context);
                        }
                    })
                    .setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create()
                    .setDimAmount(0.6F)
                    .show();
        }
    }

    @Override
    public void showAuthenticationOrPayDialog(String payInfoJson, final DialogNoticeClickListener listener) {
        final AuthenticationOrPayInfo payInfo = GsonUtils.getObj(payInfoJson, AuthenticationOrPayInfo.class);
        if (payInfo != null) {
            // Same per-call holder pattern as showPayOrVIPDialog, so each dialog's buttons close
            // that dialog and no other.
            final AlertDialog[] ownDialog = new AlertDialog[1];
            ThirdButtonView thirdButtonView = new ThirdButtonView(this);
            thirdButtonView.setTitle(payInfo.getTitle())
                    .setButton(payInfo.getPay_item(), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Button 0 reports code 1008 with the pay params, the same
                                // contract as the other pay dialogs.
                                listener.onDialogClick(1008, payInfo.getPay_params());
                            }
                            ownDialog[0].dismiss();
                        }
                    })
                    .setButton(payInfo.getAuth_item(), 1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Button 1 goes to authentication without reporting to the listener,
                            // then closes the dialog.
                            CommonUtils.jumpToAuthentication(context);//跳转到认证
                            ownDialog[0].dismiss();
                        }
                    })
                    .setButton("取消", 2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ownDialog[0].dismiss();
                        }
                    });
            dialog = new AlertDialog.Builder(context).setView(thirdButtonView).create();
            ownDialog[0] = dialog;
            dialog.show();
        }
    }

    @Override
    public void logoutTokenError() {
        // Handling of an invalid token is delegated entirely to CommonUtils.logout with this
        // activity's context.
        CommonUtils.logout(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared as soon as the activity leaves the foreground, so code checking it treats a
        // paused screen as not visible.
        isShowing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    public void showWaitingDialog() {
        // Any current progress dialog is dismissed first, so repeated calls leave at most one on
        // screen.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Returns after dismissing but before creating, so no new dialog is shown on a window that
        // is being torn down.
        if (isFinishing()) {
            return;
        }
        // Zero dim amount keeps the content behind the loading spinner at full brightness.
        mDialog = new UIProgressDialog
                .WeChatBuilder(this).setMessage(0)
                .setIndeterminateDrawable(R.drawable.dialog_loading_wei_xin)
                .setBackgroundRadiusResource(R.dimen.dp_radius_loading)
                .create()
                .setDimAmount(0.0F);
        mDialog.show();
    }

    /**
     * 动态权限管理
     */
    static final int RC_CAMERA = 2001;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Calls super first, then hands the raw arrays to EasyPermissions with this activity as
        // the callback, which leads to onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XLog.i("onRequestPermissionsResult:" + requestCode);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        XLog.d("onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Forwards straight to the subclass hook. No request code is handled here.
        onActivityPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        XLog.d("onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Only the camera request code gets built-in feedback. Other codes go straight to the
        // hook.
        if (requestCode == RC_CAMERA) {
            //拒绝了摄像头权限
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限设置")
                        .setNegativeButton("暂不")
                        .setPositiveButton("去设置")
                        .setRationale("您未允许获取使用摄像头权限，您可在系统设置中开启")
                        .build().show();

            } else {
                getvDelegate().toastShort("你拒绝了本权限，将无法拍摄相片");
            }
        }

        // The hook runs for every denied request, including camera requests that already showed a
        // settings dialog or a toast.
        onActivityPermissionsDenied(requestCode, perms);
    }


    /**
     * Empty default. Subclasses override it to react to granted permissions by request code.
     */
    public void onActivityPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Empty default. Subclasses override it to react to denied permissions after any camera
     * prompt.
     */
    public void onActivityPermissionsDenied(int requestCode, List<String> perms) {

    }

}
