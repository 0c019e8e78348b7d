/*
 * Connects a PersonInfoFragment to the views of its inflated layout, and sends taps on many of
 * those views to the fragment's single onClick(View). The constructor looks up each id in source,
 * casts it to the declared type and stores it in the matching target field. For each clickable
 * view it also keeps a private reference and attaches a DebouncingOnClickListener that calls
 * target.onClick with the tapped view. unbind reverses this: it nulls every target field, removes
 * every listener this class attached, and then clears target. Each binder instance can be unbound
 * once; a second call throws.
 */
package com.mirirel.party.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.widget.HeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * T is bounded by PersonInfoFragment, so the same binder also works for a subclass of that
 * fragment. Every target field is assigned directly from this package, so those fields cannot be
 * private in the fragment.
 */
public class PersonInfoFragment_ViewBinding<T extends PersonInfoFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared as the last step of unbind. A null value therefore means
   * the bindings have already been released, and unbind relies on this as its guard.
   */
  protected T target;

  /**
   * Each of these private View fields holds a view that received a click listener in the
   * constructor. They point to the same objects as the matching target fields. They are kept
   * separately so that unbind can still reach each view to remove its listener after it has nulled
   * the fragment's fields.
   */
  private View userInfoLayoutView;

  private View userInfoLikeView;

  private View userInfoBroadcastView;

  private View userInfoEvaluateView;

  private View userInfoAddImageView;

  private View userInfoAddRedPacketImageView;

  private View userInfoApplyInviteCodeView;

  private View userInfoOpenVipView;

  private View userInfoAuthenticationView;

  private View userInfoWalletView;

  private View userInfoBurnAfterReadRecoverView;

  private View userInfoBurnAfterReadView;

  private View userInfoCustomerView;

  private View userInfoSafeView;

  private View userInfoSettingView;

  private View userCouponView;

  private View inviteFriendView;

  private View appointmentServerStationView;

  private View myAppointmentView;

  /**
   * Must run on the main thread, because it touches views and sets listeners. source must contain
   * every id below. Each lookup is required, so a missing id or an unexpected view type throws
   * immediately and stops binding partway through. Fields and listeners set up before the failing
   * id stay in place.
   */
  @UiThread
  public PersonInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view. It holds the untyped view so the same
    // object can serve as the listener host, be saved in the private field and be cast into the
    // typed target field.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call. The quoted description is
    // used only in the exception message, so a failure names the fragment field that could not be
    // bound.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mUserInfoIcon = Utils.findRequiredViewAsType(source, R.id.user_info_icon, "field 'mUserInfoIcon'", ImageView.class);
    target.mUserInfoName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'mUserInfoName'", EmojiconTextView.class);
    target.mUserVipStatus = Utils.findRequiredViewAsType(source, R.id.user_vip_status, "field 'mUserVipStatus'", ImageView.class);
    target.mUserInfoNameLayout = Utils.findRequiredViewAsType(source, R.id.user_info_name_layout, "field 'mUserInfoNameLayout'", LinearLayout.class);
    target.mUserInfoStatus = Utils.findRequiredViewAsType(source, R.id.user_info_status, "field 'mUserInfoStatus'", ImageView.class);
    target.mUserInfoStatusDes = Utils.findRequiredViewAsType(source, R.id.user_info_status_des, "field 'mUserInfoStatusDes'", TextView.class);
    target.mUserInfoMore = Utils.findRequiredViewAsType(source, R.id.user_info_more, "field 'mUserInfoMore'", ImageView.class);
    target.mUserInfoDatePosition = Utils.findRequiredViewAsType(source, R.id.user_info_date_position, "field 'mUserInfoDatePosition'", TextView.class);
    target.mUserInfoDes = Utils.findRequiredViewAsType(source, R.id.user_info_des, "field 'mUserInfoDes'", TextView.class);
    // Clickable views are looked up in two steps. findRequiredView fetches the view with a
    // description naming both the field and the click method, and castView then checks the type
    // against the same id. This keeps an untyped reference for the listener.
    view = Utils.findRequiredView(source, R.id.user_info_layout, "field 'mUserInfoLayout' and method 'onClick'");
    target.mUserInfoLayout = Utils.castView(view, R.id.user_info_layout, "field 'mUserInfoLayout'", RelativeLayout.class);
    userInfoLayoutView = view;
    // Butter Knife's DebouncingOnClickListener instances share one enabled flag, which is turned
    // back on by a runnable posted to the main thread. A second tap on any of these views that
    // arrives before that runnable runs is dropped, not just a repeat tap on the same view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the constructor's final target parameter, not this.target. It
        // therefore keeps a reference to the fragment until unbind detaches the listener. Every
        // clickable view here calls this same method, so onClick must tell them apart by the View
        // it receives.
        target.onClick(v);
      }
    });
    // Counter text views such as this one are bound as fields only. Taps are handled by the
    // enclosing row bound next, not by the text itself.
    target.mUserInfoLikeAccount = Utils.findRequiredViewAsType(source, R.id.user_info_like_account, "field 'mUserInfoLikeAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_like, "field 'mUserInfoLike' and method 'onClick'");
    target.mUserInfoLike = Utils.castView(view, R.id.user_info_like, "field 'mUserInfoLike'", LinearLayout.class);
    userInfoLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserInfoBroadcastAccount = Utils.findRequiredViewAsType(source, R.id.user_info_broadcast_account, "field 'mUserInfoBroadcastAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_broadcast, "field 'mUserInfoBroadcast' and method 'onClick'");
    target.mUserInfoBroadcast = Utils.castView(view, R.id.user_info_broadcast, "field 'mUserInfoBroadcast'", LinearLayout.class);
    userInfoBroadcastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserInfoVisitAccount = Utils.findRequiredViewAsType(source, R.id.user_info_visit_account, "field 'mUserInfoVisitAccount'", TextView.class);
    // Unlike the like, broadcast and evaluate rows, this LinearLayout gets no listener. A tap on
    // it never reaches target.onClick, and it has no private reference for unbind to clear.
    target.mUserInfoVisit = Utils.findRequiredViewAsType(source, R.id.user_info_visit, "field 'mUserInfoVisit'", LinearLayout.class);
    target.mUserInfoEvaluateAccount = Utils.findRequiredViewAsType(source, R.id.user_info_evaluate_account, "field 'mUserInfoEvaluateAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_evaluate, "field 'mUserInfoEvaluate' and method 'onClick'");
    target.mUserInfoEvaluate = Utils.castView(view, R.id.user_info_evaluate, "field 'mUserInfoEvaluate'", LinearLayout.class);
    userInfoEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The RecyclerView is only stored in a field. This binder attaches nothing to it.
    target.mUserInfoImage = Utils.findRequiredViewAsType(source, R.id.user_info_image, "field 'mUserInfoImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.user_info_add_image, "field 'mUserInfoAddImage' and method 'onClick'");
    // The clickable type varies from row to row: ImageView here, TextView for the red-packet and
    // recover items, and RelativeLayout or LinearLayout elsewhere. Each class passed to castView
    // must match the layout, or binding throws.
    target.mUserInfoAddImage = Utils.castView(view, R.id.user_info_add_image, "field 'mUserInfoAddImage'", ImageView.class);
    userInfoAddImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserInfoAddImageNotice = Utils.findRequiredViewAsType(source, R.id.user_info_add_image_notice, "field 'mUserInfoAddImageNotice'", TextView.class);
    target.mUserInfoImageEmpty = Utils.findRequiredViewAsType(source, R.id.user_info_image_empty, "field 'mUserInfoImageEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_info_add_red_packet_image, "field 'mUserInfoAddRedPacketImage' and method 'onClick'");
    target.mUserInfoAddRedPacketImage = Utils.castView(view, R.id.user_info_add_red_packet_image, "field 'mUserInfoAddRedPacketImage'", TextView.class);
    userInfoAddRedPacketImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_apply_invite_code, "field 'mUserInfoApplyInviteCode' and method 'onClick'");
    target.mUserInfoApplyInviteCode = Utils.castView(view, R.id.user_info_apply_invite_code, "field 'mUserInfoApplyInviteCode'", RelativeLayout.class);
    userInfoApplyInviteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_open_vip, "field 'mUserInfoOpenVip' and method 'onClick'");
    target.mUserInfoOpenVip = Utils.castView(view, R.id.user_info_open_vip, "field 'mUserInfoOpenVip'", RelativeLayout.class);
    userInfoOpenVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound between two clickable rows as a plain field, with no listener.
    target.mVipEndTime = Utils.findRequiredViewAsType(source, R.id.vip_end_time, "field 'mVipEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_authentication, "field 'mUserInfoAuthentication' and method 'onClick'");
    target.mUserInfoAuthentication = Utils.castView(view, R.id.user_info_authentication, "field 'mUserInfoAuthentication'", RelativeLayout.class);
    userInfoAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_wallet, "field 'mUserInfoWallet' and method 'onClick'");
    target.mUserInfoWallet = Utils.castView(view, R.id.user_info_wallet, "field 'mUserInfoWallet'", RelativeLayout.class);
    userInfoWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserInfoBurnAfterReadTitle = Utils.findRequiredViewAsType(source, R.id.user_info_burn_after_read_title, "field 'mUserInfoBurnAfterReadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_burn_after_read_recover, "field 'mUserInfoBurnAfterReadRecover' and method 'onClick'");
    // A TextView used as a tap target. It is checked and wired the same way as the layout rows.
    target.mUserInfoBurnAfterReadRecover = Utils.castView(view, R.id.user_info_burn_after_read_recover, "field 'mUserInfoBurnAfterReadRecover'", TextView.class);
    userInfoBurnAfterReadRecoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserInfoBurnAfterReadCount = Utils.findRequiredViewAsType(source, R.id.user_info_burn_after_read_count, "field 'mUserInfoBurnAfterReadCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_burn_after_read, "field 'mUserInfoBurnAfterRead' and method 'onClick'");
    target.mUserInfoBurnAfterRead = Utils.castView(view, R.id.user_info_burn_after_read, "field 'mUserInfoBurnAfterRead'", RelativeLayout.class);
    userInfoBurnAfterReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_customer, "field 'mUserInfoCustomer' and method 'onClick'");
    target.mUserInfoCustomer = Utils.castView(view, R.id.user_info_customer, "field 'mUserInfoCustomer'", RelativeLayout.class);
    userInfoCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_safe, "field 'mUserInfoSafe' and method 'onClick'");
    target.mUserInfoSafe = Utils.castView(view, R.id.user_info_safe, "field 'mUserInfoSafe'", RelativeLayout.class);
    userInfoSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_setting, "field 'mUserInfoSetting' and method 'onClick'");
    target.mUserInfoSetting = Utils.castView(view, R.id.user_info_setting, "field 'mUserInfoSetting'", RelativeLayout.class);
    userInfoSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_coupon, "field 'mUserCoupon' and method 'onClick'");
    target.mUserCoupon = Utils.castView(view, R.id.user_coupon, "field 'mUserCoupon'", RelativeLayout.class);
    userCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserCouponTips = Utils.findRequiredViewAsType(source, R.id.user_coupon_tips, "field 'mUserCouponTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.invite_friend, "field 'mInviteFriend' and method 'onClick'");
    target.mInviteFriend = Utils.castView(view, R.id.invite_friend, "field 'mInviteFriend'", RelativeLayout.class);
    inviteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.appointment_server_station, "field 'mAppointmentServerStation' and method 'onClick'");
    target.mAppointmentServerStation = Utils.castView(view, R.id.appointment_server_station, "field 'mAppointmentServerStation'", RelativeLayout.class);
    appointmentServerStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A plain ImageView field placed between the appointment rows. It has no listener of its own.
    target.mAppointmentServerStationNotify = Utils.findRequiredViewAsType(source, R.id.appointment_server_station_notify, "field 'mAppointmentServerStationNotify'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.my_appointment, "field 'mMyAppointment' and method 'onClick'");
    target.mMyAppointment = Utils.castView(view, R.id.my_appointment, "field 'mMyAppointment'", RelativeLayout.class);
    myAppointmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound last. If this id is missing, the exception is thrown after every listener above has
    // already been attached.
    target.mUserHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'mUserHeader'", HeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading this.target into a local and checking it means a second unbind fails fast with a
    // clear message instead of a NullPointerException further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the fragment from holding on to views of a destroyed layout. Any
    // fragment code that reads one of them after unbind will see null.
    target.mSmartRefreshLayout = null;
    target.mUserInfoIcon = null;
    target.mUserInfoName = null;
    target.mUserVipStatus = null;
    target.mUserInfoNameLayout = null;
    target.mUserInfoStatus = null;
    target.mUserInfoStatusDes = null;
    target.mUserInfoMore = null;
    target.mUserInfoDatePosition = null;
    target.mUserInfoDes = null;
    target.mUserInfoLayout = null;
    target.mUserInfoLikeAccount = null;
    target.mUserInfoLike = null;
    target.mUserInfoBroadcastAccount = null;
    target.mUserInfoBroadcast = null;
    target.mUserInfoVisitAccount = null;
    target.mUserInfoVisit = null;
    target.mUserInfoEvaluateAccount = null;
    target.mUserInfoEvaluate = null;
    target.mUserInfoImage = null;
    target.mUserInfoAddImage = null;
    target.mUserInfoAddImageNotice = null;
    target.mUserInfoImageEmpty = null;
    target.mUserInfoAddRedPacketImage = null;
    target.mUserInfoApplyInviteCode = null;
    target.mUserInfoOpenVip = null;
    target.mVipEndTime = null;
    target.mUserInfoAuthentication = null;
    target.mUserInfoWallet = null;
    target.mUserInfoBurnAfterReadTitle = null;
    target.mUserInfoBurnAfterReadRecover = null;
    target.mUserInfoBurnAfterReadCount = null;
    target.mUserInfoBurnAfterRead = null;
    target.mUserInfoCustomer = null;
    target.mUserInfoSafe = null;
    target.mUserInfoSetting = null;
    target.mUserCoupon = null;
    target.mUserCouponTips = null;
    target.mInviteFriend = null;
    target.mAppointmentServerStation = null;
    target.mAppointmentServerStationNotify = null;
    target.mMyAppointment = null;
    target.mUserHeader = null;

    // Removing each listener drops that listener's reference to the fragment. The private View
    // fields make this possible after the fragment fields are already null. Each reference is then
    // cleared so this binder does not keep the view alive.
    userInfoLayoutView.setOnClickListener(null);
    userInfoLayoutView = null;
    userInfoLikeView.setOnClickListener(null);
    userInfoLikeView = null;
    userInfoBroadcastView.setOnClickListener(null);
    userInfoBroadcastView = null;
    userInfoEvaluateView.setOnClickListener(null);
    userInfoEvaluateView = null;
    userInfoAddImageView.setOnClickListener(null);
    userInfoAddImageView = null;
    userInfoAddRedPacketImageView.setOnClickListener(null);
    userInfoAddRedPacketImageView = null;
    userInfoApplyInviteCodeView.setOnClickListener(null);
    userInfoApplyInviteCodeView = null;
    userInfoOpenVipView.setOnClickListener(null);
    userInfoOpenVipView = null;
    userInfoAuthenticationView.setOnClickListener(null);
    userInfoAuthenticationView = null;
    userInfoWalletView.setOnClickListener(null);
    userInfoWalletView = null;
    userInfoBurnAfterReadRecoverView.setOnClickListener(null);
    userInfoBurnAfterReadRecoverView = null;
    userInfoBurnAfterReadView.setOnClickListener(null);
    userInfoBurnAfterReadView = null;
    userInfoCustomerView.setOnClickListener(null);
    userInfoCustomerView = null;
    userInfoSafeView.setOnClickListener(null);
    userInfoSafeView = null;
    userInfoSettingView.setOnClickListener(null);
    userInfoSettingView = null;
    userCouponView.setOnClickListener(null);
    userCouponView = null;
    inviteFriendView.setOnClickListener(null);
    inviteFriendView = null;
    appointmentServerStationView.setOnClickListener(null);
    appointmentServerStationView = null;
    myAppointmentView.setOnClickListener(null);
    myAppointmentView = null;

    // Cleared last so that the guard at the top of unbind catches any later call.
    this.target = null;
  }
}
