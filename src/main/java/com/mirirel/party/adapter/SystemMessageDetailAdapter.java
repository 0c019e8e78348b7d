/*
 * Shows a list of system notification messages, one row per NotifyMsgInfo held in the inherited
 * adapterItems list. getItemType turns each message's class id into a view type,
 * initItemViewHolder inflates the matching layout and holder, and bindItemViewHolder reads the
 * sub-message for that type and fills the row. Taps either act directly (copy text, open a user
 * page, start an activity) or go to the inherited mListener with a numeric code. The update
 * methods let the caller record the outcome of those listener actions by rebuilding the stored
 * message and rebinding its row.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.IllegalFormatException;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.rosebar.protobuf.RosebarSysMsg.ApplyAccessUserMsgInfo;
import com.telvivio.rosebar.protobuf.RosebarSysMsg.AppointMsgInfo;
import com.telvivio.rosebar.protobuf.RosebarSysMsg.BroadcastingMsgInfo;
import com.telvivio.rosebar.protobuf.RosebarSysMsg.ContactMsgInfo;
import com.telvivio.rosebar.protobuf.RosebarSysMsg.CouponMsgInfo;
import com.telvivio.rosebar.protobuf.RosebarSysMsg.EvaluationMsgInfo;
import com.telvivio.rosebar.protobuf.RosebarSysMsg.IncomeMsgInfo;
import com.telvivio.rosebar.protobuf.RosebarSysMsg.NotifyMsgInfo;
import com.telvivio.rosebar.protobuf.RosebarSysMsg.RoseBarMsgInfo;
import com.mirirel.party.R;
import com.mirirel.party.base.adapter.WithHeaderViewRecyclerViewAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewHolder;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.ui.main.AppointmentActivity;
import com.mirirel.party.ui.main.CouponActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.utils.DateUtil;

import io.github.rockerhieu.emojicon.EmojiconTextView;

/**
 * Items are immutable protobuf NotifyMsgInfo messages, so state changes replace list entries
 * rather than modify them.
 */
public class SystemMessageDetailAdapter extends WithHeaderViewRecyclerViewAdapter<NotifyMsgInfo> {

    public static final int SYSTEM_MESSAGE_TYPE_ERROR = -1;

    /**
     * The values of these constants match the message class ids, because getItemType passes ids 5
     * to 8 through unchanged as view types.
     */
    public static final int SYSTEM_MESSAGE_TYPE_NOTICE = 1;
    public static final int SYSTEM_MESSAGE_TYPE_BROADCASTING = 2;
    public static final int SYSTEM_MESSAGE_TYPE_APPLY = 3;
    public static final int SYSTEM_MESSAGE_TYPE_EVALUATION = 4;
    public static final int SYSTEM_MESSAGE_TYPE_CONNECTION = 5;
    public static final int SYSTEM_MESSAGE_TYPE_INCOME = 6;
    public static final int SYSTEM_MESSAGE_TYPE_COUPON = 7;
    public static final int SYSTEM_MESSAGE_TYPE_APPOINT = 8;

    public SystemMessageDetailAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, context);
    }

    @Override
    public RecyclerView.ViewHolder initItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SYSTEM_MESSAGE_TYPE_NOTICE) {
            return new SystemNoticeMsgHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notice_message, parent, false));
        } else if (viewType == SYSTEM_MESSAGE_TYPE_BROADCASTING) {
            return new SystemBroadcastHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_broadcast, parent, false));
        } else if (viewType == SYSTEM_MESSAGE_TYPE_APPLY) {
            return new ApplyMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_apply_message, parent, false));
        } else if (viewType == SYSTEM_MESSAGE_TYPE_EVALUATION) {
            return new EvaluateHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_message, parent, false));
        } else if(viewType == SYSTEM_MESSAGE_TYPE_CONNECTION){
            return new SystemNoticeMsgHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notice_message, parent, false));
        }else if(viewType == SYSTEM_MESSAGE_TYPE_INCOME){
            return new SystemNoticeMsgHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notice_message, parent, false));
        }else if(viewType == SYSTEM_MESSAGE_TYPE_COUPON){
            return new CouponHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_coupon, parent, false));
        }else if(viewType == SYSTEM_MESSAGE_TYPE_APPOINT){
            return new AppointmentMessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_appointment, parent, false));
        }
        return new BaseRecyclerViewHolder(new TextView(mContext));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position, int viewType) {
        // Each branch casts the holder to the class that initItemViewHolder built for the same
        // view type, so the two methods must map types identically or the cast fails.
        final NotifyMsgInfo notifyMsgInfo = adapterItems.get(position);
        if (viewType == SYSTEM_MESSAGE_TYPE_NOTICE) {
            SystemNoticeMsgHolder holder = (SystemNoticeMsgHolder) viewHolder;
            // Holders are recycled across items of the same type, so each branch sets visibility
            // and listeners on every bind instead of relying on layout defaults.
            holder.mUserIconBg.setVisibility(View.GONE);
            final RoseBarMsgInfo roseBarMsgInfo = notifyMsgInfo.getRoseBarMsgInfo();
            ImageLoadManager.getInstant().displayHeadImageView(mContext, holder.mUserIcon, roseBarMsgInfo.getNoticeImage(), 0);
            // Notice content is parsed as HTML, so markup in the server text is rendered rather
            // than shown literally.
            holder.mMessageContent.setText(Html.fromHtml(roseBarMsgInfo.getNoticeContent()));
            holder.mTime.setText(DateUtil.getMsgNoticeDisplay(roseBarMsgInfo.getUpdateTime()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap copies only when the copy string is non-empty; otherwise it does
                    // nothing.
                    if (!TextUtils.isEmpty(roseBarMsgInfo.getCopyString())){
                        CommonUtils.copyContentToClipborad(mContext, roseBarMsgInfo.getCopyString());
                    }
                }
            });
        } else if (viewType == SYSTEM_MESSAGE_TYPE_BROADCASTING) {
            SystemBroadcastHolder holder = (SystemBroadcastHolder) viewHolder;
            final BroadcastingMsgInfo broadcastingMsgInfo = notifyMsgInfo.getBroadCastingMsgInfo();
            ImageLoadManager.getInstant().displayHeadImageView(mContext, holder.mUserIcon, broadcastingMsgInfo.getIcon(), 0);
            // The nickname is wrapped in a font tag with a fixed colour and followed by a space
            // and the description; Html.fromHtml turns the tag into a coloured span.
            holder.mMessageContent.setText(Html.fromHtml("<font color='#E141AE'>" + broadcastingMsgInfo.getNickName() + "</font>" + " " + broadcastingMsgInfo.getNoticeDes()));
            holder.mUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.jumpToUser(mContext, broadcastingMsgInfo.getUid());
                }
            });
            holder.mTime.setText(DateUtil.getMsgNoticeDisplay(broadcastingMsgInfo.getUpdateTime()));
            holder.mSeeMore.setText("去看看>>");
            holder.mSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The last argument tells the shared listener which control was tapped.
                        // Across this adapter, 1 is agree, 2 is disagree, 3 is the apply image, 4
                        // is the broadcast see-more and 5 is the report button. Position and item
                        // are those captured at bind time.
                        mListener.onItemClick(v, position, notifyMsgInfo, 4);
                    }
                }
            });
        } else if (viewType == SYSTEM_MESSAGE_TYPE_APPLY) {
            ApplyMessageHolder holder = (ApplyMessageHolder) viewHolder;
            final ApplyAccessUserMsgInfo msgInfo = notifyMsgInfo.getApplyAccessUserMsgInfo();
            ImageLoadManager.getInstant().displayHeadImageView(mContext, holder.mUserIcon, msgInfo.getIcon(), 0);
            holder.mTime.setText(DateUtil.getMsgNoticeDisplay(msgInfo.getUpdateTime()));
            // The avatar and the see-more text both pass the applicant's uid to
            // CommonUtils.jumpToUser.
            holder.mSeeMore.setText("TA的主页>");
            holder.mUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.jumpToUser(mContext, msgInfo.getUid());
                }
            });
            holder.mSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.jumpToUser(mContext, msgInfo.getUid());
                }
            });
            // Content type 1 is a request shown with its image and the operation area. Type 2 is a
            // result notice: the nickname plus the result description, with the image and
            // operation area hidden.
            if (msgInfo.getMsgContentType() == 1) {
                holder.mMessageContent.setText(Html.fromHtml("<font color='#E141AE'>" + msgInfo.getNickName() + "</font>" + " " + "申请查看你的主页"));
                holder.mMessageImage.setVisibility(View.VISIBLE);
                holder.mMessageImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null){
                            mListener.onItemClick(v, position, notifyMsgInfo, 3);
                        }
                    }
                });
                // The value 1 selects the burned image and any other value the burn-after-read
                // image; updateMessageBurnAfterReadStatus sets it to 1.
                if (msgInfo.getHasDestoryed() == 1) {
                    holder.mMessageImage.setImageResource(R.drawable.image_burned);
                } else {
                    holder.mMessageImage.setImageResource(R.drawable.image_burn_after_read);
                }
                holder.mApplyOperation.setVisibility(View.VISIBLE);
                // State 1 shows the agree and disagree buttons; states 2 and 3 hide them and show
                // a fixed status text instead. For example, on a state 1 row the listener gets
                // code 1. The caller then runs updateMessageApplyStatus(id, 1), which stores 2,
                // and the rebind shows the approved text.
                if (msgInfo.getApplyState() == 1) {
                    holder.mApplyOperationLayout.setVisibility(View.VISIBLE);
                    holder.mApplyStatusContent.setVisibility(View.GONE);
                    holder.mApplyStatusAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemClick(v, position, notifyMsgInfo, 1);
                            }
                        }
                    });
                    holder.mApplyStatusDisagree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemClick(v, position, notifyMsgInfo, 2);
                            }
                        }
                    });
                } else if (msgInfo.getApplyState() == 2) {
                    holder.mApplyOperationLayout.setVisibility(View.GONE);
                    holder.mApplyStatusContent.setVisibility(View.VISIBLE);
                    holder.mApplyStatusContent.setText("已通过请求");
                } else if (msgInfo.getApplyState() == 3) {
                    holder.mApplyOperationLayout.setVisibility(View.GONE);
                    holder.mApplyStatusContent.setVisibility(View.VISIBLE);
                    holder.mApplyStatusContent.setText("已拒绝请求");
                }
            } else if (msgInfo.getMsgContentType() == 2) {
                holder.mMessageContent.setText(Html.fromHtml("<font color='#E141AE'>" + msgInfo.getNickName() + "</font>" + " " + msgInfo.getApplyResultDesc()));
                holder.mMessageImage.setVisibility(View.GONE);
                holder.mApplyOperation.setVisibility(View.GONE);
            }
        } else if (viewType == SYSTEM_MESSAGE_TYPE_EVALUATION) {
            final EvaluateHolder holder = (EvaluateHolder) viewHolder;
            final EvaluationMsgInfo evaluationMsgInfo = notifyMsgInfo.getEvaluationMsgInfo();
            ImageLoadManager.getInstant().displayHeadImageView(mContext, holder.mUserIcon, evaluationMsgInfo.getNoticeImage(), 0);
            holder.mMessageTitle.setText(evaluationMsgInfo.getNoticeContent());
            holder.mMessageContent.setText(evaluationMsgInfo.getEvaluationDesc());
            holder.mTime.setText(DateUtil.getMsgNoticeDisplay(evaluationMsgInfo.getUpdateTime()));
            // An appealed evaluation (value 1) shows the reported button in place of the report
            // button; updateMessageReportStatus sets this value.
            if (evaluationMsgInfo.getHasAppealed() == 1) {
                holder.mMessageStatusReport.setVisibility(View.GONE);
                holder.mMessageStatusReported.setVisibility(View.VISIBLE);
            } else {
                holder.mMessageStatusReport.setVisibility(View.VISIBLE);
                holder.mMessageStatusReported.setVisibility(View.GONE);
            }
            // The listener is attached even when the button is hidden, but a GONE view receives no
            // taps, so code 5 fires only while the report button is shown.
            holder.mMessageStatusReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, position, notifyMsgInfo, 5);
                    }
                }
            });
        }else if(viewType == SYSTEM_MESSAGE_TYPE_INCOME){
            // Income and contact rows hide the avatar background as notice rows do. Unlike notice
            // rows, a tap on the avatar passes the uid to jumpToUser, and the text starts with the
            // coloured nickname.
            final SystemNoticeMsgHolder incomeHolder = (SystemNoticeMsgHolder) viewHolder;
            incomeHolder.mUserIconBg.setVisibility(View.GONE);
            final IncomeMsgInfo incomeMsgInfo = notifyMsgInfo.getIncomeMsgInfo();
            ImageLoadManager.getInstant().displayHeadImageView(mContext, incomeHolder.mUserIcon, incomeMsgInfo.getIcon(), 0);
            incomeHolder.mUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.jumpToUser(mContext, incomeMsgInfo.getUid());
                }
            });
            incomeHolder.mMessageContent.setText(Html.fromHtml("<font color='#E141AE'>" + incomeMsgInfo.getNickName() + "</font>" + " " + (incomeMsgInfo.getNoticeContent())));
            incomeHolder.mTime.setText(DateUtil.getMsgNoticeDisplay(incomeMsgInfo.getUpdateTime()));
        }else if(viewType == SYSTEM_MESSAGE_TYPE_CONNECTION){
            final SystemNoticeMsgHolder contactHolder = (SystemNoticeMsgHolder) viewHolder;
            contactHolder.mUserIconBg.setVisibility(View.GONE);
            final ContactMsgInfo contactMsgInfo = notifyMsgInfo.getContactMsgInfo();
            // Built the same way as the income row, but from ContactMsgInfo.
            contactHolder.mUserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.jumpToUser(mContext, contactMsgInfo.getUid());
                }
            });
            ImageLoadManager.getInstant().displayHeadImageView(mContext, contactHolder.mUserIcon, contactMsgInfo.getIcon(), 0);
            contactHolder.mMessageContent.setText(Html.fromHtml("<font color='#E141AE'>" + contactMsgInfo.getNickName() + "</font>" + " " + (contactMsgInfo.getNoticeContent())));
            contactHolder.mTime.setText(DateUtil.getMsgNoticeDisplay(contactMsgInfo.getUpdateTime()));
        }else if(viewType == SYSTEM_MESSAGE_TYPE_COUPON){
            CouponHolder couponHolder = (CouponHolder) viewHolder;
            // Coupon content is set as plain text, not HTML, and a tap starts CouponActivity from
            // mContext without passing any item data.
            CouponMsgInfo couponMsgInfo = notifyMsgInfo.getCouponMsgInfo();
            ImageLoadManager.getInstant().displayHeadImageView(mContext, couponHolder.mUserIcon, couponMsgInfo.getIcon(), 0);
            couponHolder.mCouponContent.setText(couponMsgInfo.getNoticeContent());
            couponHolder.mTime.setText(DateUtil.getMsgNoticeDisplay(couponMsgInfo.getUpdateTime()));
            couponHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CouponActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }else if(viewType == SYSTEM_MESSAGE_TYPE_APPOINT){
            AppointmentMessageHolder appointmentHolder = (AppointmentMessageHolder) viewHolder;
            AppointMsgInfo appointMsgInfo = notifyMsgInfo.getAppointMsgInfo();
            ImageLoadManager.getInstant().displayHeadImageView(mContext, appointmentHolder.mUserIcon, appointMsgInfo.getIcon(), 0);
            // noticeDate is the format pattern, and the coloured nickname is its only argument.
            // The argument already ends in a space, so "%sjoined" reads as the nickname, a space,
            // then "joined". A pattern without a specifier drops the nickname. A pattern that
            // String.format rejects is shown as is, with each "%s" replaced by the nickname.
            String appointArg = "<font color='#E141AE'>" + appointMsgInfo.getNickName() + "</font> ";
            String appointText;
            try {
                appointText = String.format(appointMsgInfo.getNoticeDate(), appointArg);
            } catch (IllegalFormatException e) {
                appointText = appointMsgInfo.getNoticeDate().replace("%s", appointArg);
            }
            // Both the formatted text and the fallback text go through Html.fromHtml, so the font
            // tag around the nickname becomes a coloured span.
            appointmentHolder.mAppointContent.setText(Html.fromHtml(appointText));
            appointmentHolder.mTime.setText(DateUtil.getMsgNoticeDisplay(appointMsgInfo.getUpdateTime()));
            appointmentHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens AppointmentActivity with no extras, whichever appointment row
                    // was tapped.
                    Intent intent = new Intent(mContext, AppointmentActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemType(int position) {
        NotifyMsgInfo notifyMsgInfo = adapterItems.get(position);
        if (notifyMsgInfo.getMsgClassId() == 1) {
            return SYSTEM_MESSAGE_TYPE_NOTICE;
        } else if (notifyMsgInfo.getMsgClassId() == 2) {
            return SYSTEM_MESSAGE_TYPE_BROADCASTING;
        } else if (notifyMsgInfo.getMsgClassId() == 3) {
            return SYSTEM_MESSAGE_TYPE_APPLY;
        } else if (notifyMsgInfo.getMsgClassId() == 4) {
            return SYSTEM_MESSAGE_TYPE_EVALUATION;
        }
        return notifyMsgInfo.getMsgClassId();
    }

    /**
     * Serves notice, connection and income rows. The fields are package-private so that the
     * binding class in the same package can assign them when ButterKnife.bind runs in the
     * constructor.
     */
    static class SystemNoticeMsgHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_icon)
        ImageView mUserIcon;
        @BindView(R.id.user_icon_bg)
        ImageView mUserIconBg;
        @BindView(R.id.message_content)
        EmojiconTextView mMessageContent;
        @BindView(R.id.time)
        TextView mTime;

        SystemNoticeMsgHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * The see-more label and its handler are set on every bind, not by the layout.
     */
    static class SystemBroadcastHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_icon)
        ImageView mUserIcon;
        @BindView(R.id.user_icon_bg)
        ImageView mUserIconBg;
        @BindView(R.id.message_content)
        EmojiconTextView mMessageContent;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.see_more)
        TextView mSeeMore;

        SystemBroadcastHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * mApplyOperation is toggled by the message content type, while mApplyOperationLayout and
     * mApplyStatusContent are toggled by the apply state.
     */
    static class ApplyMessageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_icon)
        ImageView mUserIcon;
        @BindView(R.id.user_icon_bg)
        ImageView mUserIconBg;
        @BindView(R.id.message_content)
        EmojiconTextView mMessageContent;
        @BindView(R.id.message_image)
        ImageView mMessageImage;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.see_more)
        TextView mSeeMore;
        @BindView(R.id.apply_status_agree)
        Button mApplyStatusAgree;
        @BindView(R.id.apply_status_disagree)
        Button mApplyStatusDisagree;
        @BindView(R.id.apply_operation_layout)
        RelativeLayout mApplyOperationLayout;
        @BindView(R.id.apply_status_content)
        TextView mApplyStatusContent;
        @BindView(R.id.apply_operation)
        RelativeLayout mApplyOperation;

        ApplyMessageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * The adapter writes the notice content into mMessageTitle and the evaluation description into
     * mMessageContent.
     */
    static class EvaluateHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_icon)
        ImageView mUserIcon;
        @BindView(R.id.message_title)
        TextView mMessageTitle;
        @BindView(R.id.message_notice)
        TextView mMessageNotice;
        @BindView(R.id.message_content)
        EmojiconTextView mMessageContent;
        @BindView(R.id.message_status_report)
        Button mMessageStatusReport;
        @BindView(R.id.message_status_reported)
        Button mMessageStatusReported;
        @BindView(R.id.time)
        TextView mTime;

        EvaluateHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * The coupon row shows plain text in an EmojiconTextView and opens the coupon screen on tap.
     */
    static class CouponHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_icon)
        ImageView mUserIcon;
        @BindView(R.id.coupon_content)
        EmojiconTextView mCouponContent;
        @BindView(R.id.time)
        TextView mTime;

        CouponHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * The appointment row's text comes from the formatted notice pattern.
     */
    static class AppointmentMessageHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.user_icon)
        ImageView mUserIcon;
        @BindView(R.id.appoint_content)
        EmojiconTextView mAppointContent;
        @BindView(R.id.time)
        TextView mTime;

        AppointmentMessageHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Finds the first message whose id equals msgId and stores a decided apply state: 1 becomes 2
     * (approved), and any other value becomes 3 (refused). Because the message is immutable, it is
     * rebuilt with toBuilder, put back at the same index, and the row is rebound by
     * notifyItemChanged. If no id matches, nothing changes. A null msgId throws
     * NullPointerException at equals.
     */
    public void updateMessageApplyStatus(String msgId, int applyState) {
        for (int index = 0; index < adapterItems.size(); index++) {
            NotifyMsgInfo msg = adapterItems.get(index);
            if (msgId.equals(msg.getMsgId())) {
                NotifyMsgInfo.Builder notifyMsgInfoBuilder = msg.toBuilder();
                notifyMsgInfoBuilder.setApplyAccessUserMsgInfo(msg.getApplyAccessUserMsgInfo().toBuilder().setApplyState(
                        applyState == 1 ? 2 : 3));
                NotifyMsgInfo newMsg = notifyMsgInfoBuilder.build();
                // Removing and then adding at the same index keeps the list's order and size.
                adapterItems.remove(index);
                adapterItems.add(index, newMsg);
                notifyItemChanged(index);
                break;
            }
        }
    }

    /**
     * Marks the first message with this id as appealed (hasAppealed 1), so on rebind the reported
     * button replaces the report button. It rebuilds and replaces the message just as
     * updateMessageApplyStatus does.
     */
    public void updateMessageReportStatus(String msgId) {
        for (int index = 0; index < adapterItems.size(); index++) {
            NotifyMsgInfo msg = adapterItems.get(index);
            if (msgId.equals(msg.getMsgId())) {
                NotifyMsgInfo.Builder notifyMsgInfoBuilder = msg.toBuilder();
                notifyMsgInfoBuilder.setEvaluationMsgInfo(msg.getEvaluationMsgInfo().toBuilder().setHasAppealed(1));
                NotifyMsgInfo newMsg = notifyMsgInfoBuilder.build();
                adapterItems.remove(index);
                adapterItems.add(index, newMsg);
                notifyItemChanged(index);
                break;
            }
        }
    }

    /**
     * Sets hasDestoryed to 1 on the first message with this id, so on rebind the apply row shows
     * the burned image. A message with no matching id is left unchanged.
     */
    public void updateMessageBurnAfterReadStatus(String msgId) {
        for (int index = 0; index < adapterItems.size(); index++) {
            NotifyMsgInfo msg = adapterItems.get(index);
            if (msgId.equals(msg.getMsgId())) {
                NotifyMsgInfo.Builder notifyMsgInfoBuilder = msg.toBuilder();
                notifyMsgInfoBuilder.setApplyAccessUserMsgInfo(msg.getApplyAccessUserMsgInfo().toBuilder().setHasDestoryed(1));
                NotifyMsgInfo newMsg = notifyMsgInfoBuilder.build();
                adapterItems.remove(index);
                adapterItems.add(index, newMsg);
                notifyItemChanged(index);
                break;
            }
        }
    }
}
