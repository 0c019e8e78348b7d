/*
 * Shows the user's invite code, a QR code for the invite link and an optional banner, and lets the
 * user copy the code or share it. initContainerView wires the share button in the header and the
 * banner clicks, then asks the presenter for invite info. The answer comes back through
 * onGetInviteInfo, which fills the views. A share choice goes to the presenter and comes back
 * through dealGetShareInfo. uiHandler and mBannerInfos are shared between these callbacks, so the
 * handler must exist before the first answer arrives.
 */
package com.mirirel.party.ui.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.present.main.InviteFriendPresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.InviteBannerHolder;
import com.mirirel.party.widget.radius.RadiusTextView;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.List;

public class InviteFriendActivity extends BaseActivity<InviteFriendPresent> {

    @BindView(R.id.banner_normal)
    MZBannerView mBannerNormal;

    @BindView(R.id.invite_code)
    TextView mInviteCode;

    @BindView(R.id.copy_invite_code)
    RadiusTextView mCopyInviteCode;

    @BindView(R.id.invite_barcode)
    ImageView mInviteBarcode;

    /**
     * Created in initContainerView before the invite request is sent; onGetInviteInfo posts the QR
     * encoding to it, so it must be set before any answer is handled.
     */
    private Handler uiHandler;
    /**
     * Banner data from the latest successful answer; the banner click listener indexes into it,
     * and while it is still null, taps on the banner do nothing.
     */
    private List<RosebarLogin.BannerInfo> mBannerInfos;

    /**
     * A null answer is ignored; a nonzero result code only shows the server's result string as a
     * toast and leaves the views unchanged.
     */
    public void onGetInviteInfo(RosebarLogin.UserGetInviteFriendQrcodeAns ans){
        if (ans ==null) return;
        if (ans.getResultCode()==0){
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The jump URL is encoded as a black-on-white square 100 dp wide, converted to
                    // pixels; the work is posted so it runs on the handler's looper thread after
                    // this callback returns.
                    final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(ans.getJumpUrl(),
                            CommonUtils.dip2px(100f, context),
                            Color.BLACK, Color.WHITE, null);
                    mInviteBarcode.setImageBitmap(bitmap);
                }
            });

            mInviteCode.setText(ans.getInviteCode());
            // An empty banner list sets the banner to GONE so it takes no layout space.
            if (ans.getBannerInfosCount()>0){
                mBannerNormal.setVisibility(View.VISIBLE);
                // Saved before setPages so that page clicks look up the same list the banner
                // displays.
                mBannerInfos = ans.getBannerInfosList();
                mBannerNormal.setPages(mBannerInfos, new MZHolderCreator<InviteBannerHolder>() {
                    @Override
                    public InviteBannerHolder createViewHolder() {
                        return new InviteBannerHolder();
                    }
                });
            } else {
                mBannerNormal.setVisibility(View.GONE);
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        uiHandler = new Handler();

        mHeaderView.setRightImage(R.drawable.icon_invite_share);
        mHeaderView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new UIActionSheetDialog.GridBuilder(context)
                        .addItem("微信好友", R.drawable.ic_more_operation_share_friend)
                        .addItem("朋友圈", R.drawable.ic_more_operation_share_moment)
                        .addItem("QQ好友", R.drawable.ic_more_operation_share_qq)
                        .setItemsTextColorResource(R.color.normal_text_color)
                        .setTitle("分享到")
                        .setTitleTextSize(13)
                        .setTitleTextColorResource(R.color.gray_c5)
                        .setCancel(R.string.cancel)
                        .setCancelMarginTop(CommonUtils.dip2px(8f,context))
                        .setNumColumns(3)
                        .setItemsTextSize(11f)
                        .setItemsImageWidth(CommonUtils.dip2px(50f,context))
                        .setItemsImageHeight(CommonUtils.dip2px(50f,context))
                        .setItemsClickBackgroundEnable(false)
                        .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(BasisDialog dialog, View itemView, int position) {
                                // Only clicks on a TextView item start sharing; the type sent is
                                // the zero-based grid position plus one, so the first item asks
                                // for type 1 and the third for type 3.
                                if (itemView instanceof TextView){
                                    getP().getShareInfo(position+1);
                                }
                            }
                        })
                        .create()
                        .setDimAmount(0.6f)
                        .show();

            }
        });

        mBannerNormal.setBannerPageClickListener(new MZBannerView.BannerPageClickListener(){
            @Override
            public void onPageClick(View view, int position) {
                // Exceptions from the lookup by position or from following the URL are caught and
                // dropped.
                if (mBannerInfos!=null){
                    try{
                        final String bannerJumpUrl = mBannerInfos.get(position).getBannerJumpUrl();
                        CommonUtils.jumpRouter(bannerJumpUrl, context);
                    } catch (Exception e){
                    }
                }
            }
        });

        // Sent last, after the handler and listeners exist, so the answer finds everything it
        // uses.
        getP().getInviteInfo();
    }

    @Override
    public InviteFriendPresent newP() {
        return new InviteFriendPresent();
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "邀请好友";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_invite_friend;
    }

    /**
     * dismissDialog runs first, even for a null answer; on success the answer and the type chosen
     * in the share sheet go to the shared share helper.
     */
    public void dealGetShareInfo(RosebarLogin.UserShareInfoAns ans, final int type) {
        dismissDialog();
        if (ans == null) return;
        if (ans.getResultCode() == 0) {
            CommonUtils.share(InviteFriendActivity.this, ans, type);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @OnClick({R.id.copy_invite_code})
    public void onClick(View v){
        if (v.getId() == R.id.copy_invite_code){
            // Copies only when the code field holds text, so an empty field leaves the clipboard
            // untouched.
            if (!TextUtils.isEmpty(mInviteCode.getText())){
                CommonUtils.copyContentToClipborad(context,mInviteCode.getText().toString());
            }
        }
    }


}
