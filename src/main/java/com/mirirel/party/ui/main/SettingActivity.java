/*
 * Drives the settings screen: a click on any row is routed through onClick to another screen, a
 * web page, a share grid, logout, or an access-privilege picker. A privilege pick goes to
 * mOnItemClickListener, which may first ask for confirmation. For the paid-album option it opens
 * the amount dialog built in showPhotoPayMoneyInput before the presenter sends the request.
 * Presenter replies return through dealGetShareInfo, logoutResult and dealSetAccessPrivileges,
 * each of which dismisses the loading dialog and ignores a null reply. The privilege label comes
 * from the cached login user and is redrawn by updatePrivate at startup and on events tagged 1001.
 */
package com.mirirel.party.ui.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.RoseBarApplication;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.main.SettingPresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.UIAlertDialog;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * Registers this screen under the route string so the router can open it by that address.
 */
@Route("diamondsParty://platformapi/setting")
public class SettingActivity extends BaseActivity<SettingPresent>
{
    /**
     * Bound by the generated binding. Every RelativeLayout row here also forwards its clicks to
     * onClick.
     */
    @BindView(R.id.black_list)
    RelativeLayout mBlackList;
    @BindView(R.id.check_permission)
    RelativeLayout mCheckPermission;
    @BindView(R.id.message_push)
    RelativeLayout mMessagePush;
    @BindView(R.id.share_app)
    RelativeLayout mShareApp;
    @BindView(R.id.user_protocol)
    RelativeLayout mUserProtocol;
    @BindView(R.id.exit)
    RelativeLayout mExit;
    @BindView(R.id.user_permission_content)
    TextView mUserPermission;
    @BindView(R.id.user_info_customer)
    RelativeLayout mUserInfoCustomer;
    @BindView(R.id.user_info_safe)
    RelativeLayout mUserInfoSafe;
    /**
     * Holds the amount dialog built by showPhotoPayMoneyInput so its confirm button can close it.
     * It is replaced each time that method runs.
     */
    private Dialog dialog;

    /**
     * Position is the index into the four picker labels and is also the privilege value sent.
     * Position 0 is sent at once, and positions 2 and 3 are sent only after the user confirms.
     * Position 1 either leads to authentication or to the amount dialog, which sends the privilege
     * together with a price.
     */
    private UIActionSheetDialog.OnItemClickListener mOnItemClickListener = new UIActionSheetDialog.OnItemClickListener()
    {
        @Override
        public void onClick(BasisDialog dialog, View itemView, int position)
        {
            if (position == 0) {
                getP().setAccessPrivileges(position);
            } else if (position == 1) {
                RosebarCommon.UserDetailInfo userDetailInfo = UserCache.getInstance().getLoginUserInfo();
                // With an auth label of 1 and a sex value of 2, the paid album is refused and
                // authentication is offered. Any other combination gets the price confirmation.
                if(userDetailInfo.getUserAuthLabelInfo().getAuthLabel() == 1 && userDetailInfo.getUserInfo().getSex() ==2){
                    new UIAlertDialog.DividerIOSBuilder(SettingActivity.this)
                            .setTitle("提示")
                            .setMessage("认证你的真实性后，才能设置付费相册")
                            .setMessageTextColorResource(R.color.gray_c5)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                // Cancel only closes the alert, so no request is sent.
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            }).setNegativeButtonTextColorResource(R.color.gray_c7)
                            .setPositiveButton("马上认证", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // No privilege request is sent from this path.
                                    CommonUtils.jumpToAuthentication(context);
                                }
                            }).setPositiveButtonTextColorResource(R.color.normal_text_color).create().setDimAmount(0.6f).show();
                }else{
                    new UIAlertDialog.DividerIOSBuilder(SettingActivity.this)
                            .setTitle("提示")
                            .setMessage("所有人必须付费才能查看你的相册，费用由你定价，你确定吗？")
                            .setMessageTextColorResource(R.color.gray_c5)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                }
                            }).setNegativeButtonTextColorResource(R.color.gray_c7)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The request is sent only from the amount dialog's confirm
                                    // button, not here.
                                    showPhotoPayMoneyInput();
                                }
                            }).setPositiveButtonTextColorResource(R.color.normal_text_color).create().setDimAmount(0.6f).show();
                }
            } else if (position == 2) {
                new UIAlertDialog.DividerIOSBuilder(SettingActivity.this)
                        .setTitle("提示")
                        .setMessage("所有人都必须发照片让你验证身份后才能浏览你的主页，你确定吗？")
                        .setMessageTextColorResource(R.color.gray_c5)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        }).setNegativeButtonTextColorResource(R.color.gray_c7)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Position is the enclosing onClick parameter, so this sends 2.
                                getP().setAccessPrivileges(position);
                            }
                        }).setPositiveButtonTextColorResource(R.color.normal_text_color).create().setDimAmount(0.6f).show();
            } else if (position == 3) {
                new UIAlertDialog.DividerIOSBuilder(SettingActivity.this)
                        .setTitle("提示")
                        .setMessage("所有人都无法浏览你的主页，并且你不会显示在钻石派对上，你确定吗？")
                        .setMessageTextColorResource(R.color.gray_c5)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                            }
                        }).setNegativeButtonTextColorResource(R.color.gray_c7)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Sends 3, the hidden option.
                                getP().setAccessPrivileges(position);
                            }
                        }).setPositiveButtonTextColorResource(R.color.normal_text_color).create().setDimAmount(0.6f).show();
            }
        }
    };

    @Override
    public void initContainerView(Bundle savedInstanceState)
    {
        // Fills the current-privilege label once the layout is in place.
        updatePrivate();
    }

    /**
     * Maps the cached privilege value to its label; for example, 2 shows the third entry after the
     * prefix. Any exception inside the try, such as an index outside 0..3, is printed and leaves
     * the label's earlier text.
     */
    private void updatePrivate()
    {
        RosebarCommon.UserDetailInfo userDetailInfo = UserCache.getInstance().getLoginUserInfo();
        try {
            // Must keep the same order as the picker in onClick, since both are indexed by the
            // same privilege value.
            String[] str = {"公开","查看相册付费","查看前需通过我验证","隐身"};
            mUserPermission.setText("当前设置:"+str[userDetailInfo.getAccessPrivilege()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SettingPresent newP()
    {
        return new SettingPresent();
    }

    @Override
    public String getBarTitle()
    {
        return "系统设置";
    }

    @Override
    public int getContainerLayoutId()
    {
        return R.layout.activity_setting;
    }

    @Override
    public boolean useEventBus()
    {
        return true;
    }

    /**
     * Flag is the share target chosen in the grid and is passed to the share helper unchanged. A
     * non-zero result code shows the server's message instead.
     */
    public void dealGetShareInfo(RosebarLogin.UserShareInfoAns result, int flag)
    {
        dismissDialog();
        if (result == null) {
            return;
        }

        if (result.getResultCode() == 0) {
            CommonUtils.share(this, result, flag);
        } else {
            getvDelegate().toastShort(result.getResultString());
        }
    }

    /**
     * Builds and shows a centred dialog with the user's avatar, nickname and a price field.
     * Confirm with an empty field only shows a prompt and keeps the dialog open. Otherwise the
     * entered number is multiplied by 100 and sent with privilege 1, so 12 is sent as 1200, and
     * the dialog closes.
     */
    private void showPhotoPayMoneyInput()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_photo_count, null);
        // The holder binds its fields in its own constructor, so they are usable on the next line.
        final PhotoPayMoneyHolder holder = new PhotoPayMoneyHolder(view);
        holder.mPopConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!TextUtils.isEmpty(holder.mInput.getText())) {
                    getP().setAccessPrivileges(1, Integer.parseInt(holder.mInput.getText().toString()) * 100);
                    // Refers to the instance assigned further down, which is set before the dialog
                    // is shown and can be clicked.
                    dialog.dismiss();
                } else {
                    getvDelegate().toastShort("请输入金额");
                }
            }
        });
        ImageLoadManager.getInstant().displayHeadImageView(context, holder.mUserIcon,
                UserCache.getInstance().getLoginUserInfo().getUserInfo().getIcon(), R.drawable.default_user);
        holder.mUserName.setText(UserCache.getInstance().getLoginUserInfo().getUserInfo().getNickname());
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Only gravity changes; the other window attributes from the theme are kept.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Dispatches by view id. These ids must match the ones the generated binding wires to this
     * method.
     */
    @OnClick({R.id.black_list, R.id.check_permission, R.id.message_push, R.id.share_app, R.id.user_protocol,R.id.exit,R.id.user_info_customer,R.id.user_info_safe})
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.black_list) {
            Intent intent = new Intent(this, BlackListActivity.class);
            startActivity(intent);
        } else if (id == R.id.check_permission) {
            // Same labels in the same order as updatePrivate, so the tapped index equals the
            // privilege value.
            String[] str = {"公开","查看相册付费","查看前需通过我验证","隐身"};
            new UIActionSheetDialog.ListSheetBuilder(this).addItems(str)
                    .setItemsTextColorResource(R.color.gray_c5).setTitle("查看权限")
                    .setCancel(R.string.cancel).setCancelMarginTop(CommonUtils.dip2px(5,context))
                    .setCancelTextColorResource(R.color.gray_c5).setOnItemClickListener(mOnItemClickListener).create().setDimAmount(0.6f).show();
        } else if (id == R.id.message_push) {
            Intent intent = new Intent(this, PushSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.share_app) {
            // A sex value of 2 gets the share grid; any other value opens the invite screen
            // instead.
            if (UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex() == 2) {
                new UIActionSheetDialog.GridBuilder(this)
                        .addItem("微信好友", R.drawable.ic_more_operation_share_friend)
                        .addItem("朋友圈", R.drawable.ic_more_operation_share_moment)
                        .addItem("QQ好友", R.drawable.ic_more_operation_share_qq)
                        .setItemsTextColorResource(R.color.normal_text_color).setTitle("分享到").setTitleTextSize(13).setTitleTextColorResource(R.color.gray_c5)
                        .setCancel(R.string.cancel).setCancelMarginTop(CommonUtils.dip2px(8,context)).setNumColumns(3)
                        .setItemsTextSize(11).setItemsImageWidth(CommonUtils.dip2px(50,context)).setItemsImageHeight(CommonUtils.dip2px(50,context)).setItemsClickBackgroundEnable(false)
                        .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener()
                        {
                            @Override
                            public void onClick(BasisDialog dialog, View itemView, int position)
                            {
                                // Only taps whose item view is a TextView request share info. The
                                // flag is the index plus 1, so the first item sends 1 and the
                                // third sends 3.
                                if (itemView instanceof TextView) {
                                    getP().getShareInfo(position + 1);
                                }
                            }
                        })
                        .create().setDimAmount(0.6f).show();
            } else {
                startActivity(new Intent(context, InviteFriendActivity.class));
            }
        } else if (id == R.id.user_protocol) {
            CommonUtils.jumpRouter(RoseBarApplication.NORMAL_HTTP_HOST + "/rosebar/app/protocol.html", this);
        } else if (id == R.id.exit) {
            // When isSetPassword is 2, the user goes to the password screen marked with from_type
            // 1 instead of being logged out. Any other value logs out through the presenter.
            if(UserCache.getInstance().getLoginUserInfo().getIsSetPassword() == 2){
                Intent intent = new Intent(context, ChangePasswordActivity.class);
                intent.putExtra("from_type", 1);
                startActivity(intent);
            }
            else{
                getP().logout();
            }
        } else if (id == R.id.user_info_customer) {
            CommonUtils.jumpToCustomer(this);
        } else if (id == R.id.user_info_safe) {
            startActivity(new Intent(context, SafeSettingActivity.class));
        }
    }

    /**
     * Result code 0 runs the shared logout helper; any other code toasts the server's message.
     */
    public void logoutResult(RosebarLogin.LogOutAns logOutAnswer)
    {
        dismissDialog();
        if (logOutAnswer == null) {
            return;
        }

        if (logOutAnswer.getResultCode() == 0) {
            CommonUtils.logout(this);
        } else {
            getvDelegate().toastShort(logOutAnswer.getResultString());
        }
    }

    /**
     * On success it toasts and reloads the user's detail info through the presenter. The label is
     * not redrawn here but by updatePrivate when an event tagged 1001 arrives.
     */
    public void dealSetAccessPrivileges(RosebarLogin.UserSetAccessPrivilegesAns ans)
    {
        dismissDialog();
        if (ans == null) {
            return;
        }

        if (ans.getResultCode() == 0) {
            getvDelegate().toastShort("修改成功");
            getP().loadUserDetailInfo(null);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public void onMessageEvent(CommonEvent event)
    {
        super.onMessageEvent(event);
        // Only tag 1001 redraws the privilege label, after the base class has handled the event.
        if (event.getTag() == 1001) {
            updatePrivate();
        }
    }

    /**
     * Holds the amount dialog's views, which the constructor binds through the generated binding
     * class.
     */
    static class PhotoPayMoneyHolder
    {
        @BindView(R.id.user_icon_bg)
        ImageView mUserIconBg;
        @BindView(R.id.user_icon)
        ImageView mUserIcon;
        @BindView(R.id.user_name)
        EmojiconTextView mUserName;
        @BindView(R.id.split)
        LinearLayout mSplit;
        @BindView(R.id.input)
        EditText mInput;
        @BindView(R.id.pop_confirm)
        Button mPopConfirm;

        PhotoPayMoneyHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
