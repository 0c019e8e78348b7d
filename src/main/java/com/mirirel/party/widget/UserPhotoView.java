/*
 * Shows one photo and, from the fields of its PhotoInfo, picks one of four overlay states: already
 * read with an optional upgrade or verify prompt, an unpaid red packet with a price and pay
 * button, a paid red-packet photo reloaded from a rewritten URL, or a type 2 photo that is
 * revealed only while held down. initData drives everything. refresh and refreshAsDestroyed both
 * call it again, and refreshAsDestroyed first rebuilds the photo with its destroyed flag set to 1.
 * The longPressing flag is shared by the long-click listener, the two touch listeners and the
 * Glide callback in loadBurnPhoto. The red-packet checks and loadBurnPhoto call the presenter from
 * setPresent, and the reveal is posted only through the Handler from setUiHandler.
 */
package com.mirirel.party.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.rosebar.protobuf.RosebarCommon.PhotoInfo;
import com.telvivio.rosebar.protobuf.RosebarCommon.UserDetailInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mirirel.party.R;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.photo.ShowUserPhotoPresent;
import com.mirirel.party.ui.login.OpenVipActivity;
import com.mirirel.party.ui.main.AuthenticationActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class UserPhotoView extends RelativeLayout {
    @BindView(R.id.user_photo_layout)
    RelativeLayout mUserPhotoLayout;
    @BindView(R.id.user_photo_content)
    TouchImageView mUserPhotoContent;
    @BindView(R.id.burn_after_read_count_down)
    TasksCompletedView mBurnAfterReadCountDown;
    @BindView(R.id.photo_burn_after_read_not_read)
    LinearLayout mPhotoBurnAfterReadNotRead;
    @BindView(R.id.photo_burn_after_read_after_read_notice)
    TextView mPhotoBurnAfterReadAfterReadNotice;
    @BindView(R.id.photo_burn_after_read_after_read_operation)
    Button mPhotoBurnAfterReadAfterReadOperation;
    @BindView(R.id.photo_burn_after_read_after_read)
    LinearLayout mPhotoBurnAfterReadAfterRead;
    @BindView(R.id.photo_red_packet_pay)
    Button mPhotoRedPacketPay;
    @BindView(R.id.photo_red_packet)
    LinearLayout mPhotoRedPacket;
    @BindView(R.id.red_packet_photo_count)
    TextView mRedPacketPhotoCount;

    /**
     * Last photo passed to initData, including the destroyed copies built by refreshAsDestroyed;
     * refresh redraws from it.
     */
    private PhotoInfo photoInfo;
    private Handler uiHandler;
    /**
     * Set by a long press on the unread overlay and cleared by the next ACTION_UP on that overlay
     * or on the image. The posted reveal skips loading and the Glide callback skips the countdown
     * once it is false.
     */
    private boolean longPressing;
    private ShowUserPhotoPresent presenter;
    /**
     * When false, the already-read state never shows the upgrade or verify prompt, whatever the
     * logged-in user's status; defaults to true.
     */
    private boolean userPhoto = true;

    public UserPhotoView(Context context) {
        this(context, null);
    }

    public UserPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before binding, because ButterKnife looks the bound ids up among the
     * children that inflate adds to this layout.
     */
    public UserPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_user_photo, this);
        ButterKnife.bind(this);
    }

    /**
     * Hides all four overlays so each initData call starts from the bare image. The prompt views
     * inside the already-read overlay keep their last visibility and are set again only in that
     * branch.
     */
    private void hideBurnViews() {
        mBurnAfterReadCountDown.setVisibility(GONE);
        mPhotoBurnAfterReadNotRead.setVisibility(GONE);
        mPhotoBurnAfterReadAfterRead.setVisibility(GONE);
        mPhotoRedPacket.setVisibility(GONE);
    }

    public void setUserPhoto(boolean userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setPresent(ShowUserPhotoPresent present) {
        this.presenter = present;
    }

    /**
     * Resets the overlays and touch handling and starts loading the photo URL. It then applies the
     * first matching state in this order: destroyed flag 1, unpaid red packet, paid red packet of
     * a type other than 2, then type 2; a photo matching none shows only the image. The context is
     * cast to Activity, and the method returns at once if that Activity is destroyed.
     */
    public void initData(final PhotoInfo photo) {
        if (((Activity) getContext()).isDestroyed()) {
            return;
        }
        photoInfo = photo;
        hideBurnViews();
        // Drops any touch listener left from an earlier type 2 state, so a later release on the
        // image no longer marks this photo as read.
        mUserPhotoContent.setOnTouchListener(null);
        ImageLoadManager.getInstant().loadBitmapIntoScaleView(getContext(), photo.getPhotoUrl(), mUserPhotoContent);
        if (photo.getPhotoIsDestoryed() == 1) {
            mPhotoBurnAfterReadAfterRead.setVisibility(VISIBLE);
            // The prompt depends on the logged-in user. With sex value 1 it offers membership
            // unless the VIP value is 1; otherwise it offers verification unless the auth label is
            // 1. userPhoto false hides both.
            UserDetailInfo userDetailInfo = UserCache.getInstance().getLoginUserInfo();
            if (userDetailInfo.getUserInfo().getSex() == 1) {
                if (userDetailInfo.getUserAuthLabelInfo().getIsVip() == 1 || !userPhoto) {
                    mPhotoBurnAfterReadAfterReadNotice.setVisibility(GONE);
                    mPhotoBurnAfterReadAfterReadOperation.setVisibility(GONE);
                } else {
                    mPhotoBurnAfterReadAfterReadNotice.setVisibility(VISIBLE);
                    mPhotoBurnAfterReadAfterReadOperation.setVisibility(VISIBLE);

                    mPhotoBurnAfterReadAfterReadNotice.setText("(成为会员后可延长查看时间达6秒)");
                    mPhotoBurnAfterReadAfterReadOperation.setText("升级会员");

                    mPhotoBurnAfterReadAfterReadOperation.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), OpenVipActivity.class);
                            getContext().startActivity(intent);
                        }
                    });
                }
            } else {
                if (userDetailInfo.getUserAuthLabelInfo().getAuthLabel() != 1 || !userPhoto) {
                    mPhotoBurnAfterReadAfterReadNotice.setVisibility(GONE);
                    mPhotoBurnAfterReadAfterReadOperation.setVisibility(GONE);
                } else {
                    mPhotoBurnAfterReadAfterReadNotice.setVisibility(VISIBLE);
                    mPhotoBurnAfterReadAfterReadOperation.setVisibility(VISIBLE);

                    mPhotoBurnAfterReadAfterReadNotice.setText("(认证后可延长查看时间达6秒)");
                    mPhotoBurnAfterReadAfterReadOperation.setText("马上认证");

                    mPhotoBurnAfterReadAfterReadOperation.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), AuthenticationActivity.class);
                            getContext().startActivity(intent);
                        }
                    });
                }
            }
        } else if (photo.getPhotoNeedRedpacket() == 1 && !presenter.isPhotoPay(photo)) {
            // Reached only when the destroyed flag is not 1, the photo needs a red packet, and the
            // presenter reports it unpaid.
            mPhotoRedPacket.setVisibility(VISIBLE);
            SpannableStringBuilder spStr = new SpannableStringBuilder();
            spStr.append("￥");
            SpannableString p = new SpannableString(CommonUtils.getPrice(photo.getPhotoRedpacketAmount()));
            // Only the amount from CommonUtils.getPrice is enlarged, to 30 with the dip flag true,
            // so its size scales with screen density; the currency sign and suffix keep the
            // TextView's size.
            p.setSpan(new AbsoluteSizeSpan(30, true), 0, p.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spStr.append(p);
            spStr.append("元");
            mRedPacketPhotoCount.setText(spStr);
            mPhotoRedPacketPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Payment is left to the presenter; this view changes state only when initData
                    // or refresh runs again.
                    presenter.payRedPacketPhoto(photo);
                }
            });
        } else if (photo.getPhotoNeedRedpacket() == 1 && presenter.isPhotoPay(photo) && photo.getPhotoType() != 2) {
            // Loads the photo a second time from the URL rewritten by CommonUtils.getPhotoUrl,
            // over the load started above.
            ImageLoadManager.getInstant().loadBitmapIntoScaleView(getContext(), CommonUtils.getPhotoUrl(photo.getPhotoUrl()), mUserPhotoContent);
        } else if (photo.getPhotoType() == 2) {
            // Any type 2 photo that is neither destroyed nor behind an unpaid red packet lands
            // here; it stays covered until the user holds the overlay.
            mPhotoBurnAfterReadNotRead.setVisibility(VISIBLE);

            mPhotoBurnAfterReadNotRead.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Ignores repeated long-click callbacks while a press is already active.
                    if (longPressing) return false;
                    longPressing = true;
                    // Without a Handler the flag is still set and nothing loads, but the release
                    // still redraws the photo as destroyed.
                    if (uiHandler != null) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checks the flag again because the finger may lift before the
                                // posted task runs.
                                if (longPressing) {
                                    loadBurnPhoto(photo);
                                }
                            }
                        }, 0);
                    }
                    return false;
                }
            });
            mPhotoBurnAfterReadNotRead.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A release after a long press always redraws the photo as destroyed, whether
                    // or not the countdown finished, so the photo stays visible only while it is
                    // held.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (longPressing) {
                            refreshAsDestroyed(photo);
                        }
                        longPressing = false;
                    }
                    // Returning false lets the overlay's own touch handling continue, which
                    // long-click detection depends on.
                    return false;
                }
            });
            // The same release handling goes on the image, so a release reported there also ends
            // the press.
            mUserPhotoContent.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (longPressing) {
                            refreshAsDestroyed(photo);
                        }
                        longPressing = false;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Hides the unread overlay and fetches the full photo as a bitmap from the rewritten URL with
     * Glide.
     */
    private void loadBurnPhoto(final PhotoInfo photo) {
        mPhotoBurnAfterReadNotRead.setVisibility(GONE);
        Glide.with(getContext()).asBitmap().load(CommonUtils.getPhotoUrl(photo.getPhotoUrl())).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mUserPhotoContent.setImageBitmap(resource);
                // If the press has already ended, the bitmap is still set, but no countdown starts
                // and the presenter is not told.
                if (longPressing) {
                    mBurnAfterReadCountDown.setVisibility(VISIBLE);
                    PhotoInfo newPhoto = photo.toBuilder().setPhotoIsDestoryed(1).build();
                    // The presenter receives a rebuilt copy with the destroyed flag 1 while this
                    // view still shows the photo; the photo captured here is left as it was.
                    presenter.readPhoto(newPhoto);

                    mBurnAfterReadCountDown.setAddCountDownListener(new TasksCompletedView.OnCountDownFinishListener() {
                        @Override
                        public void countDownFinished() {
                            refreshAsDestroyed(photo);
                        }
                    });
                    // The countdown length comes from the photo's own show time. When it finishes,
                    // the photo is redrawn as destroyed, just as on release.
                    mBurnAfterReadCountDown.setCountdownTime(photo.getPhotoDestoryedShowtime());
                    mBurnAfterReadCountDown.startCountDown();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On a failed load the placeholder drawable is shown, and no countdown or read
                // report follows.
                mUserPhotoContent.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_picture_loadfailed));
            }
        });
    }

    /**
     * Clears the countdown listener set in loadBurnPhoto. It then re-enters initData with a copy
     * whose destroyed flag is 1, which selects the already-read state.
     */
    private void refreshAsDestroyed(PhotoInfo photo) {
        mBurnAfterReadCountDown.setAddCountDownListener(null);
        PhotoInfo newPhoto = photo.toBuilder().setPhotoIsDestoryed(1).build();
        initData(newPhoto);
    }


    /**
     * Handler that posts the long-press reveal; until one is set, a type 2 photo is never
     * revealed.
     */
    public void setUiHandler(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    /**
     * Runs initData again with the stored photo, so checks such as isPhotoPay are made again.
     */
    public void refresh() {
        initData(photoInfo);
    }
}
