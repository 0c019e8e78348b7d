/*
 * Shows the signed-in user's own profile page: header, labels, counters, photo album grid and a
 * list of entry rows that open other screens. Data comes in along two paths: the presenter calls
 * back into the public deal/get methods with server answers, and bus events either rebind from
 * UserCache or ask the presenter to reload. Pull-to-refresh starts a load; the refresh indicator
 * is stopped only by event tag 1001 or by showError. Every photo flow shares request code 2007,
 * and the photoNeedRedPacket field carries the chosen mode from the launch over to
 * onActivityResult.
 */
package com.mirirel.party.ui.main.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.adapter.UserImageAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.base.view.BaseFragment;
import com.mirirel.party.cache.CityCache;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.net.RetrofitHelper;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.main.PersonInfoPresent;
import com.mirirel.party.ui.login.EditUserInfoActivity;
import com.mirirel.party.ui.login.OpenVipActivity;
import com.mirirel.party.ui.main.AppointmentActivity;
import com.mirirel.party.ui.main.AppointmentServerStationActivity;
import com.mirirel.party.ui.main.AuthenticationActivity;
import com.mirirel.party.ui.main.CouponActivity;
import com.mirirel.party.ui.main.InviteFriendActivity;
import com.mirirel.party.ui.main.LikeUserActivity;
import com.mirirel.party.ui.main.SafeSettingActivity;
import com.mirirel.party.ui.main.SettingActivity;
import com.mirirel.party.ui.main.UserBroadcastActivity;
import com.mirirel.party.ui.main.WalletActivity;
import com.mirirel.party.ui.photo.OperationUserPhotoInfoActivity;
import com.mirirel.party.ui.photo.PersonPhotoActivity;
import com.mirirel.party.ui.photo.RedPacketPhotoActivity;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.EvaluateInputUtil;
import com.mirirel.party.utils.DateUtil;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.HeaderView;
import com.mirirel.party.widget.SpacesItemDecoration;
import com.mirirel.party.widget.UIAlertDialog;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment tied to PersonInfoPresent through getP(); it is its own pull-to-refresh listener, so
 * onRefresh below runs for each pull and for the autoRefresh call in initData.
 */
public class PersonInfoFragment extends BaseFragment<PersonInfoPresent> implements OnRefreshListener{
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.user_info_layout)
    RelativeLayout mUserInfoLayout;
    @BindView(R.id.user_info_icon)
    ImageView mUserInfoIcon;
    @BindView(R.id.user_info_name)
    EmojiconTextView mUserInfoName;
    @BindView(R.id.user_vip_status)
    ImageView mUserVipStatus;
    @BindView(R.id.user_info_status)
    ImageView mUserInfoStatus;
    @BindView(R.id.user_info_des)
    TextView mUserInfoDes;
    @BindView(R.id.user_info_status_des)
    TextView mUserInfoStatusDes;
    @BindView(R.id.user_info_date_position)
    TextView mUserInfoDatePosition;
    @BindView(R.id.user_info_more)
    ImageView mUserInfoMore;
    @BindView(R.id.user_info_like_account)
    TextView mUserInfoLikeAccount;
    @BindView(R.id.user_info_like)
    LinearLayout mUserInfoLike;
    @BindView(R.id.user_info_broadcast_account)
    TextView mUserInfoBroadcastAccount;
    @BindView(R.id.user_info_broadcast)
    LinearLayout mUserInfoBroadcast;
    @BindView(R.id.user_info_evaluate_account)
    TextView mUserInfoEvaluateAccount;
    @BindView(R.id.user_info_evaluate)
    LinearLayout mUserInfoEvaluate;
    @BindView(R.id.user_info_visit_account)
    TextView mUserInfoVisitAccount;
    @BindView(R.id.user_info_visit)
    LinearLayout mUserInfoVisit;
    @BindView(R.id.user_info_add_image)
    ImageView mUserInfoAddImage;
    @BindView(R.id.user_info_add_image_notice)
    TextView mUserInfoAddImageNotice;
    @BindView(R.id.user_info_add_red_packet_image)
    TextView mUserInfoAddRedPacketImage;
    @BindView(R.id.user_info_image)
    RecyclerView mUserInfoImage;
    @BindView(R.id.user_info_image_empty)
    LinearLayout mUserInfoImageEmpty;
    @BindView(R.id.user_info_apply_invite_code)
    RelativeLayout mUserInfoApplyInviteCode;
    @BindView(R.id.user_info_open_vip)
    RelativeLayout mUserInfoOpenVip;
    @BindView(R.id.user_info_authentication)
    RelativeLayout mUserInfoAuthentication;
    @BindView(R.id.user_info_wallet)
    RelativeLayout mUserInfoWallet;
    @BindView(R.id.user_info_burn_after_read_title)
    TextView mUserInfoBurnAfterReadTitle;
    @BindView(R.id.user_info_burn_after_read_recover)
    TextView mUserInfoBurnAfterReadRecover;
    @BindView(R.id.user_info_burn_after_read_count)
    TextView mUserInfoBurnAfterReadCount;
    @BindView(R.id.user_info_burn_after_read)
    RelativeLayout mUserInfoBurnAfterRead;
    @BindView(R.id.user_info_customer)
    RelativeLayout mUserInfoCustomer;
    @BindView(R.id.user_info_safe)
    RelativeLayout mUserInfoSafe;
    @BindView(R.id.user_info_setting)
    RelativeLayout mUserInfoSetting;
    @BindView(R.id.vip_end_time)
    TextView mVipEndTime;
    @BindView(R.id.user_info_name_layout)
    LinearLayout mUserInfoNameLayout;
    @BindView(R.id.user_header)
    HeaderView mUserHeader;
    @BindView(R.id.user_coupon)
    RelativeLayout mUserCoupon;
    @BindView(R.id.user_coupon_tips)
    TextView mUserCouponTips;
    @BindView(R.id.my_appointment)
    RelativeLayout mMyAppointment;
    @BindView(R.id.invite_friend)
    RelativeLayout mInviteFriend;
    @BindView(R.id.appointment_server_station)
    RelativeLayout mAppointmentServerStation;
    @BindView(R.id.appointment_server_station_notify)
    ImageView mAppointmentServerStationNotify;

    /**
     * Adapter for the four-column album grid; bindUserDetailInfo refills it on every bind instead
     * of updating single items.
     */
    UserImageAdapter imageAdapter;

    /**
     * Last detail passed to bindUserDetailInfo; the photo-viewer and red-packet intents copy its
     * album list, so they always show the album as of the latest bind.
     */
    private RosebarCommon.UserDetailInfo userDetailInfo;

    /**
     * Created in initData; it gets the user info on each bind and shows the evaluation dialog in
     * dealUserEvaluation.
     */
    private EvaluateInputUtil evaluateInputUtil;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public PersonInfoPresent newP() {
        return new PersonInfoPresent();
    }

    /**
     * Opts into the event bus, so onMessageEvent below receives the CommonEvent tags it acts on.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * One-time setup after views are bound: builds the header with a share button, turns on
     * refresh and starts a first load, and wires the album grid with its spacing and tap handling.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        evaluateInputUtil = new EvaluateInputUtil(context);
        mUserHeader.setTextColor(CommonUtils.getColor(context, R.color.white));
        mUserHeader.setTitle("用户中心");
        mUserHeader.setRightImage(R.drawable.icon_share);
        mUserHeader.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grid share sheet with three targets in one row of three columns; the icons are
                // 50dp square, converted to pixels.
                UIActionSheetDialog dialog = new UIActionSheetDialog.GridBuilder(context)
                        .addItem("微信好友", R.drawable.ic_more_operation_share_friend)
                        .addItem("朋友圈", R.drawable.ic_more_operation_share_moment)
                        .addItem("QQ好友", R.drawable.ic_more_operation_share_qq)
                        .setItemsTextColorResource(R.color.normal_text_color)
                        .setTitle("分享到").setTitleTextSize(13).setTitleTextColorResource(R.color.gray_c5)
                        .setCancel(R.string.cancel).setCancelMarginTop(CommonUtils.dip2px(8, context))
                        .setNumColumns(3)
                        .setItemsTextSize(11)
                        .setItemsImageWidth(CommonUtils.dip2px(50,context))
                        .setItemsImageHeight(CommonUtils.dip2px(50,context))
                        .setItemsClickBackgroundEnable(false)
                        .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(BasisDialog dialog, View v, int position) {
                                // Only clicks on a TextView item count, and the 0-based item
                                // position is shifted to 1-based, so the first target asks for
                                // share type 1 and the third for type 3.
                                if (v instanceof TextView){
                                    getP().getShareInfo(position+1);
                                }
                            }
                        }).create();
                // 0.6 dims the screen behind the sheet; the same value is used for every dialog in
                // this fragment.
                dialog.setDimAmount(0.6f).show();
            }
        });

        // 不能下拉加载
        mSmartRefreshLayout.setEnableLoadmore(false);
        // 下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Triggers onRefresh straight away, so the profile loads when the page opens without a
        // manual pull.
        mSmartRefreshLayout.autoRefresh();


        // 照片列表
        mUserInfoImage.setLayoutManager(new GridLayoutManager(context,4){
            // The grid never scrolls vertically on its own; its rows lay out in full inside the
            // page.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        imageAdapter = new UserImageAdapter(context);
        mUserInfoImage.setAdapter(imageAdapter);

        // Splits the width left after four 81dp cells into five equal gaps (two edges, three
        // between). On a 1080px screen at density 3, 81dp is 243px, 4×243 = 972, and (1080 − 972)
        // / 5 = 21 after integer division.
        int margin = (CommonUtils.getScreenWidth(context)-CommonUtils.dip2px(81,context)*4)/5;
        mUserInfoImage.addItemDecoration(new SpacesItemDecoration(margin,margin/2,margin,margin/2,0,4));

        // A tapped cell is either the trailing blank placeholder that bindUserDetailInfo appends,
        // which adds a photo, or a real photo, which opens the viewer at that index.
        imageAdapter.setRecItemClick(new RecyclerItemCallback<RosebarCommon.PhotoInfo, UserImageAdapter.ImageHolder>() {
            @Override
            public void onItemClick(int position, RosebarCommon.PhotoInfo model, int tag, UserImageAdapter.ImageHolder holder) {
                // The blank PhotoInfo built in bindUserDetailInfo has no URL, which is how the add
                // tile is told apart from real photos.
                if (TextUtils.isEmpty(model.getPhotoUrl())){
                    // 去添加照片
                    Intent intent = new Intent(context, PhotoSelectorActivity.class);
                    intent.putExtra("photo_count", 1);
                    startActivityForResult(intent, 2007);
                    // Marks the coming pick as an ordinary photo so onActivityResult picks
                    // operation type 1.
                    photoNeedRedPacket = 0;
                }else{
                    Intent intent = new Intent(context, PersonPhotoActivity.class);
                    // Passes a copy of the album list as an ArrayList, which can be put in the
                    // intent as a Serializable extra, together with the tapped position.
                    intent.putExtra("user_photo", new ArrayList<>(userDetailInfo.getAlbumInfo().getAlbumPhotoInfosList()));
                    intent.putExtra("current_index", position);
                    startActivityForResult(intent,2007);
                }
            }
        });
    }


    /**
     * One handler for all the listed views, branching on view id; most branches open a screen, and
     * the ones that call the server either confirm first in a dialog or hand off to the presenter.
     */
    @OnClick({R.id.user_info_layout,R.id.user_info_like,R.id.user_info_broadcast,R.id.user_info_evaluate
            ,R.id.user_info_add_image,R.id.user_info_add_red_packet_image,R.id.user_info_apply_invite_code,R.id.user_info_open_vip
            ,R.id.user_info_authentication,R.id.user_info_wallet,R.id.user_info_burn_after_read_recover,R.id.user_info_burn_after_read
            ,R.id.user_info_customer,R.id.user_info_safe,R.id.user_info_setting,R.id.user_coupon,R.id.invite_friend,
            R.id.appointment_server_station,R.id.my_appointment
    })
    public void onClick(View view){
        int id = view.getId();
        if (id == R.id.user_info_layout){
            Intent intent = new Intent(context, EditUserInfoActivity.class);
            intent.putExtra("from_type", 1);
            startActivity(intent);
        }else if (id == R.id.user_info_like){
            Intent intent = new Intent(context, LikeUserActivity.class);
            startActivity(intent);
        }else if (id == R.id.user_info_broadcast){
            Intent intent = new Intent(context, UserBroadcastActivity.class);
            intent.putExtra("uid", UserCache.getInstance().getLoginUserId());
            startActivity(intent);
        }else if (id == R.id.user_info_evaluate){
            // The answer comes back through dealUserEvaluation, which shows the evaluations in a
            // dialog.
            getP().getUserEvaluation();
        }else if (id == R.id.user_info_add_image){
            Intent intent = new Intent(context, PhotoSelectorActivity.class);
            intent.putExtra("photo_count", 1);
            startActivityForResult(intent, 2007);
            // Same reset as the add tile in the grid: the next result from request code 2007 is
            // treated as an ordinary photo.
            photoNeedRedPacket = 0;
        }else if (id == R.id.user_info_add_red_packet_image){
            // The negative button has an empty listener and just closes; only the positive one
            // opens the red-packet photo picker with a copy of the current album.
            new UIAlertDialog.DividerIOSBuilder(context)
                    .setMessage("最多可选择1张照片作为红包照片，用户必须向你发红包才能查看(红包金额随机，每个不超过3元)")
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 跳转到选择图片页面
                            Intent intent = new Intent(context, RedPacketPhotoActivity.class);
                            intent.putExtra("user_photo", new ArrayList<>(userDetailInfo.getAlbumInfo().getAlbumPhotoInfosList()));
                            startActivityForResult(intent, 2007);
                        }
                    }).setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create().setDimAmount(0.6f).show();
        }else if (id == R.id.user_info_apply_invite_code){
            // Confirmation before the invite-code request; dealInviteCode shows the result as a
            // toast.
            new UIAlertDialog.DividerIOSBuilder(context)
                    .setMessage("申请邀请码是免费的，我们会根据你的历史消费来评估是否发放邀请码，为维持钻石派对的氛围，请一定把要求码赠与靠谱的朋友")
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getP().applyInviteCode();
                        }
                    }).setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create().setDimAmount(0.6f).show();
        }else if (id == R.id.user_info_open_vip){
            Intent intent = new Intent(context, OpenVipActivity.class);
            startActivity(intent);
        }else if (id == R.id.user_info_authentication){
            Intent intent = new Intent(context, AuthenticationActivity.class);
            startActivity(intent);
        }else if (id == R.id.user_info_wallet){
            Intent intent = new Intent(context, WalletActivity.class);
            startActivity(intent);
        }else if (id == R.id.user_info_burn_after_read_recover){
            // After confirmation the presenter resets read status; dealResetAlbumReadedStatus then
            // sets the count text to zero.
            new UIAlertDialog.DividerIOSBuilder(context)
                    .setMessage("确定恢复已被用户焚毁的照片吗？(即已经看过的用户可以再看一次)")
                    .setMessageTextColorResource(R.color.gray_c5)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButtonTextColorResource(R.color.gray_c7)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getP().resetAlbumReadedStatus();
                        }
                    }).setPositiveButtonTextColorResource(R.color.normal_text_color)
                    .create().setDimAmount(0.6f).show();
        }else if (id == R.id.user_info_burn_after_read){

        }else if (id == R.id.user_info_customer){
            // Needs the host to be a BaseActivity, because of the cast.
            CommonUtils.jumpToCustomer((BaseActivity) getActivity());
        }else if (id == R.id.user_info_safe){
            Intent intent = new Intent(context, SafeSettingActivity.class);
            startActivity(intent);
        }else if (id == R.id.user_info_setting){
            Intent intent = new Intent(context, SettingActivity.class);
            startActivity(intent);
        }else if (id == R.id.user_coupon){
            Intent intent = new Intent(context, CouponActivity.class);
            startActivity(intent);
        }else if (id == R.id.invite_friend){
            Intent intent = new Intent(context, InviteFriendActivity.class);
            startActivity(intent);
        }else if (id == R.id.appointment_server_station){
            Intent intent = new Intent(context, AppointmentServerStationActivity.class);
            startActivity(intent);
        }else if (id == R.id.my_appointment){
            Intent intent = new Intent(context, AppointmentActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Each time the fragment becomes visible it asks for coupon tips again, so the tip is
     * refreshed on every return to this tab.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint()) {
            RetrofitHelper.getCouponTips();
        }
    }



    /**
     * Set to 0 right before each normal photo pick; onActivityResult reads it to choose operation
     * type 6 for 1 and type 1 for anything else.
     */
    private int photoNeedRedPacket; //照片是否需要红包查看（0-不需要，1-需要）

    /**
     * Handles only OK results for request code 2007 with extras; any screen started with that code
     * whose result carries a non-empty "photos" list leads on to the upload screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果不成功
        if(Activity.RESULT_OK != resultCode) return;

        // 选择图片
        if(requestCode == 2007 && data!=null && data.getExtras()!=null) {
            // Unchecked cast of the "photos" extra; a null or empty list ends the flow with
            // nothing opened.
            List<PhotoModel> selectedPhotos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if(selectedPhotos==null || selectedPhotos.isEmpty()) return;

            // 跳转照片上传页面
            PhotoModel photoModel = selectedPhotos.get(0);
            // Only the first selected photo is used, which matches the photo_count of 1 sent to
            // the selector.
            Intent intent = new Intent(context, OperationUserPhotoInfoActivity.class);
            // Example: after the add tile, photoNeedRedPacket is 0, so operation_type 1 is sent; a
            // value of 1 sends 6.
            if (photoNeedRedPacket == 1){ // 红包照片
                intent.putExtra("operation_type", 6);
            }else {
                intent.putExtra("operation_type", 1);
            }
            intent.putExtra("photo_model", photoModel);
            // The same flag also goes into a PhotoInfo extra, so the upload screen gets it in both
            // forms.
            RosebarCommon.PhotoInfo photoInfo = RosebarCommon.PhotoInfo.newBuilder().setPhotoNeedRedpacket(photoNeedRedPacket).build();
            intent.putExtra("photo_info", photoInfo);
            startActivity(intent);
        }
    }

    /**
     * Presenter callback for a detail load: hides the progress dialog, binds on result code 0, and
     * for any other code shows the server's result string. A null answer only hides the dialog.
     */
    public void getUserInfo(RosebarLogin.UserGetMyUserDetailInfoAns ans){
        dismissDialog();

        if(ans == null) return;

        if(ans.getResultCode() == 0){
            bindUserDetailInfo(ans.getUserDetailInfo());
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    /**
     * 处理消息
     */
    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        // Tag 1001 ends the pull-to-refresh and binds from the cached login user, not from any
        // answer object; tags 1018 and 1021 both reload the details through the presenter.
        if(event.getTag() == 1001){
            dismissDialog();
            mSmartRefreshLayout.finishRefresh();
            bindUserDetailInfo(UserCache.getInstance().getLoginUserInfo());
        } else if (event.getTag() == 1018){
            getP().loadUserDetailInfo(null);
        } else if (1021 == event.getTag()) {
            getP().loadUserDetailInfo(null);
        } else if (event.getTag() == 1022){
            // Tags 1022 and 1024 only redraw the coupon tip and the station badge from
            // MessageCache, without touching the server.
            initCouponTips();
        } else if (event.getTag() == 1024){
            initNewAppointmentStation();
        }
    }

    /**
     * Shows the badge when MessageCache flags a new station and hides it with GONE otherwise, so
     * it takes up no space when hidden.
     */
    public void initNewAppointmentStation() {
        if (MessageCache.getInstant().isNewAppointmentStation()){
            mAppointmentServerStationNotify.setVisibility(View.VISIBLE);
        }else {
            mAppointmentServerStationNotify.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the cached coupon tip text as it is; it is also called on every bind.
     */
    public void initCouponTips(){
        String couponTips = MessageCache.getInstant().getCouponTips();
        mUserCouponTips.setText(couponTips);
    }

    /**
     * Redraws the whole page from one detail object and keeps it in userDetailInfo for the click
     * handlers. The user block is filled only when getUserInfo() is non-null, while the counters,
     * album and burn count are always set.
     */
    private void bindUserDetailInfo(RosebarCommon.UserDetailInfo detailInfo){
        this.userDetailInfo = detailInfo;
        if(detailInfo.getUserInfo() != null){
            RosebarCommon.UserInfo userInfo = detailInfo.getUserInfo();
            evaluateInputUtil.initUserInfo(userInfo);
            ImageLoadManager.getInstant().displayHeadImageView(context, mUserInfoIcon, userInfo.getIcon(), R.drawable.default_user);
            mUserInfoName.setText(userInfo.getNickname());
            // 如果是男性就设置为通用用户信息，女性设置为认证用户信息
            if (userInfo.getSex() == 1){
                // A VIP end time of 0 clears the date text; any other value is formatted as a
                // year-month-day date after a prefix.
                if (detailInfo.getUserAuthLabelInfo().getVipEndTime() == 0){
                    mVipEndTime.setText("");
                }else {
                    mVipEndTime.setText("会员截止日期:"+ DateUtil.getDay(DateUtil.getDate(detailInfo.getUserAuthLabelInfo().getVipEndTime()),"yyyy年MM月dd日"));
                }
                // With sex 1 the page hides the red-packet photo entry and authentication and
                // shows open-VIP, coupon and invite-friend; the other branch does the reverse.
                // Invite code and the appointment station row are hidden in both.
                mUserInfoAddRedPacketImage.setVisibility(View.GONE);
                mUserInfoApplyInviteCode.setVisibility(View.GONE);
                mUserInfoOpenVip.setVisibility(View.VISIBLE);
                mUserInfoAuthentication.setVisibility(View.GONE);
                mUserCoupon.setVisibility(View.VISIBLE);
                mInviteFriend.setVisibility(View.VISIBLE);
                mAppointmentServerStation.setVisibility(View.GONE);
            }else {
                // Any sex value other than 1 takes this branch, which also changes the empty-album
                // prompt.
                mUserInfoAddImageNotice.setText("有照片才能吸引男士哦");
                mUserInfoAddRedPacketImage.setVisibility(View.VISIBLE);
                mUserInfoApplyInviteCode.setVisibility(View.GONE);
                mUserInfoOpenVip.setVisibility(View.GONE);
                mUserInfoAuthentication.setVisibility(View.VISIBLE);
                mUserCoupon.setVisibility(View.GONE);
                mInviteFriend.setVisibility(View.GONE);
                mAppointmentServerStation.setVisibility(View.GONE);
            }
            // Both indicators are redrawn from MessageCache here, so a rebind does not leave old
            // badge or tip state behind.
            initCouponTips();
            initNewAppointmentStation();
            if (detailInfo.getUserAuthLabelInfo() != null){
                // 是否为VIP
                if (detailInfo.getUserAuthLabelInfo().getIsVip() == 1){
                    mUserVipStatus.setVisibility(View.VISIBLE);
                }else {
                    mUserVipStatus.setVisibility(View.GONE);
                }

                mUserInfoStatus.setVisibility(View.VISIBLE);
                mUserInfoStatusDes.setVisibility(View.VISIBLE);
                // Labels 1 to 4 each pick an icon; any other value keeps whatever icon the view
                // already had, while the description text below is always replaced.
                if (detailInfo.getUserAuthLabelInfo().getAuthLabel() == 1){ // 无认证
                    mUserInfoStatus.setImageResource(R.drawable.user_status_none);
                }else if (detailInfo.getUserAuthLabelInfo().getAuthLabel() == 2){ // 普通认证
                    mUserInfoStatus.setImageResource(R.drawable.user_status_normal);
                }else if (detailInfo.getUserAuthLabelInfo().getAuthLabel() == 3){ // 视频认证
                    mUserInfoStatus.setImageResource(R.drawable.user_status_video);
                }else if (detailInfo.getUserAuthLabelInfo().getAuthLabel() == 4){ // VIP认证
                    mUserInfoStatus.setImageResource(R.drawable.user_status_vip);
                }
                mUserInfoStatusDes.setText(detailInfo.getUserAuthLabelInfo().getAuthLabelDesc());
            }else {
                mUserVipStatus.setVisibility(View.GONE);
                mUserInfoStatus.setVisibility(View.GONE);
                mUserInfoStatusDes.setVisibility(View.GONE);
            }

            // Builds "city·age岁·profession", resolving the city code to a name through CityCache.
            mUserInfoDes.setText(CityCache.getInstance().getCityName(detailInfo.getCity())+"·"
                    +detailInfo.getUserExtentInfo().getAge()+"岁·"
                    +detailInfo.getUserExtentInfo().getProfession());

            // Each party city name is added with a trailing space, so two cities A and B give the
            // prefix followed by "A B "; an empty list leaves only the prefix.
            String cityArea = "约会范围:";
            for (String city:detailInfo.getUserExtentInfo().getPartyCitysList()){
                cityArea += CityCache.getInstance().getCityName(city)+" ";
            }
            mUserInfoDatePosition.setText(cityArea);
        }

        // Each counter shows a bare label at zero and the label with the count in parentheses
        // otherwise, e.g. 5 followers gives the label followed by "(5)".
        if(detailInfo.getTotalFollowedUserNum() == 0){
            mUserInfoLikeAccount.setText("喜欢");
        }else{
            mUserInfoLikeAccount.setText("喜欢("+detailInfo.getTotalFollowedUserNum()+")");
        }

        if(detailInfo.getTotalPublicBroadcastNum() == 0){
            mUserInfoBroadcastAccount.setText("广播");
        }else{
            mUserInfoBroadcastAccount.setText("广播("+detailInfo.getTotalPublicBroadcastNum()+")");
        }

        if (detailInfo.getTotalVisitorNum() == 0){
            mUserInfoVisitAccount.setText("访客");
        }else {
            mUserInfoVisitAccount.setText("访客("+detailInfo.getTotalVisitorNum()+")");
        }

        if (detailInfo.getTotalEvaluateNum() == 0){
            mUserInfoEvaluateAccount.setText("评价");
        }else {
            mUserInfoEvaluateAccount.setText("评价("+detailInfo.getTotalEvaluateNum()+")");
        }

        // A null or empty album hides the grid and shows the empty layout instead; otherwise the
        // adapter is cleared and refilled.
        if (detailInfo.getAlbumInfo() != null && detailInfo.getAlbumInfo().getAlbumPhotoInfosCount() != 0){
            mUserInfoImage.setVisibility(View.VISIBLE);
            mUserInfoImageEmpty.setVisibility(View.GONE);
            imageAdapter.clearData();
            imageAdapter.addData(detailInfo.getAlbumInfo().getAlbumPhotoInfosList());
            // The blank add tile is appended only below 20 photos, so an album of 19 shows 20
            // cells and an album of 20 shows no add tile.
            if (detailInfo.getAlbumInfo().getAlbumPhotoInfosCount() < 20){
                imageAdapter.addElement(RosebarCommon.PhotoInfo.newBuilder().build());
            }
        }else {
            mUserInfoImage.setVisibility(View.GONE);
            mUserInfoImageEmpty.setVisibility(View.VISIBLE);
        }

        // Uses the destroy count from the same detail, so it is redrawn on every bind.
        mUserInfoBurnAfterReadCount.setText("已有"+detailInfo.getTotalDestoryUserNum()+"个人焚毁了你的照片");
    }

    /**
     * On success sets the count text to zero directly instead of reloading the details; failures
     * show the server message.
     */
    public void dealResetAlbumReadedStatus(RosebarLogin.UserResetAlbumReadedStatusAns ans){
        dismissDialog();
        if(ans == null) return;

        if(ans.getResultCode() == 0){
            mUserInfoBurnAfterReadCount.setText("已有0个人焚毁了你的照片");
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }


    /**
     * Callback for an album photo operation; on success the details are reloaded so the grid shows
     * the change.
     */
    public void dealOperationPhotoInfo(RosebarLogin.UserOperateAlbumPhotoAns ans){
        dismissDialog();
        if(ans == null) return;

        if(ans.getResultCode() == 0){ // 成功
            // Reloading goes through loadUserDetailInfo, whose result arrives through the
            // presenter instead of the tag 1001 path.
            getP().loadUserDetailInfo(null);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    /**
     * Runs for both a manual pull and the initial autoRefresh; the indicator is stopped later by
     * tag 1001 or showError.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 下拉刷新
        getP().loadUserInfo();
    }

    /**
     * On success passes the evaluation list to evaluateInputUtil, which shows it; a null answer is
     * ignored.
     */
    public void dealUserEvaluation(RosebarLogin.UserGetEvaluationInfoAns ans){
        if(ans == null) return;

        if(ans.getResultCode() == 0){ // 获取成功
            evaluateInputUtil.showUserDialog(ans.getEvaluationInfosList());
        }else{
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    /**
     * Besides the base error handling, stops both indicators so a failed load does not leave the
     * spinner running; the null check covers a call when the view field is not bound.
     */
    @Override
    public void showError(NetError error) {
        super.showError(error);

        if(mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.finishRefresh();
        }
    }

    /**
     * 获取分享信息
     */
    public void dealGetShareInfo(RosebarLogin.UserShareInfoAns ans,int shareType){
        // Hides the progress dialog and, on result code 0, hands the answer and the 1-based share
        // type from the sheet to CommonUtils.share, which needs a BaseActivity host.
        dismissDialog();
        if (ans == null)
            return;

        if (ans.getResultCode() == 0){ // 成功
            CommonUtils.share((BaseActivity) getActivity(),ans,shareType);
        }else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    /**
     * 申请邀请码 回调
     */
    public void dealInviteCode(RosebarLogin.UserApplyInviteCodeAns ans){
        // On success shows a fixed notice that the request was received; any other code shows the
        // server's result string.
        dismissDialog();
        if (ans == null)
            return;

        if (ans.getResultCode() == 0){
            getvDelegate().toastShort("我们将尽快处理您的申请。如果通过审核，您会在消息中心收到我们发放的邀请码");
        }else{
            getvDelegate().toastShort(ans.getResultString());
        }
    }
}
