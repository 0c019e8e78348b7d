/*
 * Runs the account verification screen. It loads the user's verification status, shows the
 * official account to add and a photo code to use, and lets the user pick and upload one
 * verification photo. The status reply arrives as a JSON string and is converted to a protobuf
 * message. Its status value restyles the confirm button and decides whether tapping the button
 * opens the photo picker. The picked photo is uploaded on a thread pool, the upload response goes
 * to the presenter, and a successful reply closes the screen. A Handler built at startup handles
 * messages by code, and one code carries a file key to the same presenter call.
 */
package com.mirirel.party.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.model.BitmapUploadEntity;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.main.AuthenticationPresent;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.thread.UploadImageTask;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.upload.UploadFileCallback;
import com.mirirel.party.widget.radius.RadiusTextView;
import com.mirirel.party.widget.radius.delegate.RadiusTextViewDelegate;

import java.io.Serializable;
import java.util.List;

public class AuthenticationActivity extends BaseActivity<AuthenticationPresent> {

    @BindView(R.id.user_icon)
    ImageView mUserIcon;
    @BindView(R.id.wechat_account)
    TextView mWechatAccount;
    @BindView(R.id.photo_title)
    LinearLayout mPhotoTitle;
    @BindView(R.id.photo_step_one)
    TextView mPhotoStepOne;
    @BindView(R.id.photo_step_two)
    TextView mPhotoStepTwo;
    @BindView(R.id.authentication_confirm)
    RadiusTextView mAuthenticationConfirm;
    @BindView(R.id.photo_number)
    TextView mPhotoNumber;
    @BindView(R.id.wechat_title)
    LinearLayout mWechatTitle;

    /**
     * Set from each status reply and read by onClick. It stays 0 before the first reply, so the
     * confirm button does nothing until then.
     */
    private int mAuthenticationStatus;// 1未认证 2待审核 3失败 4成功

    @Override
    public String getBarTitle() {
        return "认证";
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // Creating the handler here ties it to the looper of the thread that runs this setup.
        initHandler();
        getP().getUserAuthenticationStatus();
    }

    @Override
    public AuthenticationPresent newP() {
        return new AuthenticationPresent();
    }

    public void dealUploadAuthentication(RosebarLogin.UserUpoladAuthPhotoAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        // On success the screen is closed, and the server's result text is shown in both cases.
        if (ans.getResultCode() == 0) {
            finish();
        }
        getvDelegate().toastShort(ans.getResultString());
    }

    public void dealUserAuthenticationStatus(String ans) {
        // An empty string, or a reply that fails to convert, leaves the screen unchanged.
        if (TextUtils.isEmpty(ans)) {
            return;
        }
        RosebarLogin.UserGetAuthStatusAns statusAns = CommonUtils.converterJson2Pb(ans, RosebarLogin.UserGetAuthStatusAns.class);
        if (statusAns == null) {
            return;
        }
        ImageLoadManager.getInstant().displayHeadImageView(this, mUserIcon, statusAns.getUserInfo().getIcon(), R.drawable.default_user);
        // The account name is wrapped in a font tag, so Html.fromHtml draws it in the accent color
        // inside the sentence.
        mWechatAccount.setText(Html.fromHtml("请添加官方微信<font color='#E141AE'>" + statusAns.getOfficalWeixin() + "</font> 进行认证"));
        mPhotoNumber.setText(statusAns.getPhotoAuthCode());
        mAuthenticationStatus = statusAns.getAuthStatus();
        // Statuses 1, 3 and 4 share the white outlined style and differ only in the label, while 2
        // gets the filled style. Any other value leaves the button as it was.
        if (mAuthenticationStatus == 1) {//未认证
            ((RadiusTextViewDelegate) mAuthenticationConfirm.getDelegate()
                    .setBackgroundColor(CommonUtils.getColor(this, R.color.white))
                    .setStrokeColor(CommonUtils.getColor(this, R.color.normal_text_color)))
                    .setTextColor(CommonUtils.getColor(this, R.color.normal_text_color));
            mAuthenticationConfirm.setText("上传审核照片");
        } else if (mAuthenticationStatus == 2) {//待审核
            ((RadiusTextViewDelegate) mAuthenticationConfirm.getDelegate()
                    .setBackgroundColor(CommonUtils.getColor(this, R.color.user_info_notice_bg))
                    .setStrokeColor(CommonUtils.getColor(this, R.color.colorPrimary)))
                    .setTextColor(CommonUtils.getColor(this, R.color.white));
            mAuthenticationConfirm.setText("认证审核中");
        } else if (mAuthenticationStatus == 3) {//认证失败
            ((RadiusTextViewDelegate) mAuthenticationConfirm.getDelegate()
                    .setBackgroundColor(CommonUtils.getColor(this, R.color.white))
                    .setStrokeColor(CommonUtils.getColor(this, R.color.normal_text_color)))
                    .setTextColor(CommonUtils.getColor(this, R.color.normal_text_color));
            mAuthenticationConfirm.setText("认证失败");
        } else if (mAuthenticationStatus == 4) {
            ((RadiusTextViewDelegate) mAuthenticationConfirm.getDelegate()
                    .setBackgroundColor(CommonUtils.getColor(this, R.color.white))
                    .setStrokeColor(CommonUtils.getColor(this, R.color.normal_text_color)))
                    .setTextColor(CommonUtils.getColor(this, R.color.normal_text_color));
            mAuthenticationConfirm.setText("认证成功");
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_authentication;
    }

    @OnClick({R.id.user_icon,R.id.wechat_title, R.id.wechat_account, R.id.photo_title,
            R.id.photo_step_one, R.id.photo_number, R.id.photo_step_two, R.id.authentication_confirm})
    public void onClick(View v) {
        // Taps on these views are accepted but produce no action.
        if (v.getId() == R.id.user_icon
                || v.getId() == R.id.wechat_title || v.getId() == R.id.wechat_account
                || v.getId() == R.id.photo_title || v.getId() == R.id.photo_step_one
                || v.getId() == R.id.photo_number || v.getId() == R.id.photo_step_two) {
            // 这些视图点击时不做处理
        } else if (v.getId() == R.id.authentication_confirm) {
            if (mAuthenticationStatus == 1 || mAuthenticationStatus == 3) {//未认证或认证失败时可上传照片
                Intent intent = new Intent(context, PhotoSelectorActivity.class);
                // The picker is asked for one photo and opened with request code 2007, which
                // onActivityResult checks for.
                intent.putExtra("photo_count", 1);
                startActivityForResult(intent, 2007);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == 2007) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            Serializable serializable = data.getExtras().getSerializable("photos");
            // The extra is cast to a list of PhotoModel, and only its first entry is uploaded.
            List<PhotoModel> photos = (List<PhotoModel>) serializable;
            if (photos == null || photos.isEmpty()) {
                return;
            }
            PhotoModel photoModel = photos.get(0);
            // The waiting dialog stays up until one of the upload callbacks dismisses it.
            showWaitingDialog();
            ThreadPoolManager.getInstance().executeThread(new UploadImageTask(
                    photoModel.getOriginalPath(),
                    context, new UploadFileCallback() {
                @Override
                public void onUploadOk(final String response, String key) {
                    if (response == null) {
                        return;
                    }
                    dismissDialog();
                    // The response string goes to uplaodAuthentication, the same call the handler
                    // makes with a file key.
                    getP().uplaodAuthentication(response);
                }

                @Override
                public void onUploadFail(int i, final String msg) {
                    // Failure is reported through runOnUiThread, so the dialog and the toast run
                    // on the main thread whatever thread the callback uses.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            getvDelegate().toastShort(msg);
                        }
                    });

                }
            }));
        } else if (requestCode == 2008) {
            if (data == null || data.getExtras() == null) {
                return;
            }
            BitmapUploadEntity bitmapUploadEntity = (BitmapUploadEntity) data.getExtras().getSerializable("photos");
            if (bitmapUploadEntity == null) {
                return;
            }
        }
    }

    private Handler uiHandler;

    protected void initHandler() {
        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // Messages that arrive while the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                // Codes 2004 and 35 both end the wait, each with its own failure toast.
                if (what == 2004) {
                    dismissDialog();
                    getvDelegate().toastShort("处理图片失败");
                } else if (what == 3666) {
                    // Code 3666 carries the uploaded file key as a String in obj, and a null key
                    // is ignored.
                    String fileKey = (String) msg.obj;
                    if (fileKey == null) {
                        return;
                    }
                    dismissDialog();
                    getP().uplaodAuthentication(fileKey);
                } else if (what == 35) {
                    dismissDialog();
                    getvDelegate().toastShort("上传图片失败");
                }
            }
        };
    }
}
