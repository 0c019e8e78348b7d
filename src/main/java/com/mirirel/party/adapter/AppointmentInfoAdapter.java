/*
 * Fills a RecyclerView list of appointment records, one row per AppointInfo in the inherited data
 * list. onBindViewHolder draws the other user's icon, nickname and update time. It then picks
 * which action buttons and status texts to show from the logged-in user's sex together with the
 * record's type code. Taps on the icon or on any of the four action buttons are forwarded to the
 * item-click listener with one of the OPERATION_ constants. updateAppointment swaps in a new copy
 * of a record matched by appointment id.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.R;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.utils.DateUtil;

import java.util.Date;

/**
 * 约会记录adapter
 */


public class AppointmentInfoAdapter extends SimpleRecAdapter<RosebarBroadcast.AppointInfo, AppointmentInfoAdapter.AppointmentInfoHolder> {

    /**
     * Codes passed as the third argument of onItemClick, so one listener can tell which control of
     * the row was tapped.
     */
    public static final int OPERATION_USER     = 0;
    public static final int OPERATION_CONFIRM  = 1;
    public static final int OPERATION_CANCEL   = 2;
    public static final int OPERATION_COMPLETE = 3;
    public static final int OPERATION_NOT_ATTEND = 4;

    public AppointmentInfoAdapter(Context context) {
        super(context);
    }


    @Override
    public AppointmentInfoHolder newViewHolder(View view) {
        return new AppointmentInfoHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_appointment_info;
    }

    @Override
    public void onBindViewHolder(final AppointmentInfoHolder holder, final int position) {
        // position must be a valid index into data. Both position and info are final, so the
        // listeners below keep the values from this bind until the row is bound again.
        final RosebarBroadcast.AppointInfo info = data.get(position);

        ImageLoadManager.getInstant().displayHeadImageView(context, holder.mAppointmentUserIcon, info.getUserInfo().getIcon(), 0);
        holder.mAppointmentUserName.setText(info.getUserInfo().getNickname());

        // The sex of the logged-in user, not of the row's user, decides which branch runs. Any
        // value other than 1 or 2 leaves every status view and button hidden.
        int sex = UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex();

        //初始化进程状态显示方式
        holder.mAppointmentState.setVisibility(View.GONE);
        // Together with the line above, these resets hide every optional view before each bind.
        // Holders are recycled, so without them a row would keep buttons or text left visible by
        // the record it showed before.
        holder.mCancelAppointment.setVisibility(View.GONE);
        holder.mConfirmAppointment.setVisibility(View.GONE);
        holder.mNotAttendAppointment.setVisibility(View.GONE);
        holder.mCompleteAppointment.setVisibility(View.GONE);
        holder.mAppointmentStateDes.setVisibility(View.GONE);


        // In this branch types 2, 6 and 7 show the not-attend and complete buttons with the
        // in-progress label. Every other listed type shows only a status text, and an unlisted
        // type such as 0 shows nothing.
        if (sex == 1) {
            // 男性用户
            if (info.getType() == 1) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("对方尚未\n确认赴约");
            } else if (info.getType() == 2 || info.getType() == 6 || info.getType() == 7) {
                holder.mNotAttendAppointment.setVisibility(View.VISIBLE);
                holder.mCompleteAppointment.setVisibility(View.VISIBLE);
                holder.mAppointmentState.setText("已赴约，进行中");
                holder.mAppointmentState.setVisibility(View.VISIBLE);
            } else if (info.getType() == 3) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("女方取消赴约");
            } else if (info.getType() == 4) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("女方未赴约");
            } else if (info.getType() == 5) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("约会完成，等待女方确认");
            } else if (info.getType() == 9) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("约会完成");
            } else if (info.getType() == 11) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("约会失败");
            } else if (info.getType() == 12) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("已过期");
            } else if (info.getType() == 13 || info.getType() == 14) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("约会完成");
            } else if (info.getType() == 8 || info.getType() == 10) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("女方未赴约");
            }
        } else if (sex == 2) { //女性用户
            // Type 1 is the only case in either branch that shows the cancel and confirm buttons.
            // The same code can mean different controls per branch: type 4 shows a button pair
            // here but only a status text for a male user.
            if (info.getType() == 1) {
                holder.mCancelAppointment.setVisibility(View.VISIBLE);
                holder.mConfirmAppointment.setVisibility(View.VISIBLE);
            } else if (info.getType() == 2 || info.getType() == 4 || info.getType() == 5) {
                holder.mNotAttendAppointment.setVisibility(View.VISIBLE);
                holder.mCompleteAppointment.setVisibility(View.VISIBLE);
                holder.mAppointmentState.setText("已赴约，进行中");
                holder.mAppointmentState.setVisibility(View.VISIBLE);
            } else if (info.getType() == 3) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("已取消赴约");
            } else if (info.getType() == 6) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("约会完成，等待男方确认");
            } else if (info.getType() == 11 || info.getType() == 10  || info.getType() == 7) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("男方未赴约");
            } else if (info.getType() == 9) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("约会完成");
            } else if (info.getType() == 8) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("约会失败");
            } else if (info.getType() == 12) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);
                holder.mAppointmentStateDes.setText("已过期");
            } else if (info.getType() == 13 || info.getType() == 14) {
                holder.mAppointmentStateDes.setVisibility(View.VISIBLE);

                holder.mAppointmentStateDes.setText("约会完成");
            }
        }

        // getUpdateTime is read as epoch milliseconds by the Date constructor and shown as
        // year-month-day hour:minute.
        holder.mAppointmentTime.setText(DateUtil.getDay(new Date(info.getUpdateTime()), "yyyy-MM-dd HH:mm"));

        // Each bind replaces the listeners set by the previous bind, so a recycled holder reports
        // only its current record. A view set to GONE above receives no taps.
        holder.mAppointmentUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so it may be set after binding; while
                // none is set, taps are ignored.
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, info, OPERATION_USER, holder);
                }
            }
        });
        holder.mCancelAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, info, OPERATION_CANCEL, holder);
                }
            }
        });
        holder.mConfirmAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, info, OPERATION_CONFIRM, holder);
                }
            }
        });
        holder.mNotAttendAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, info, OPERATION_NOT_ATTEND, holder);
                }
            }
        });
        holder.mCompleteAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, info, OPERATION_COMPLETE, holder);
                }
            }
        });
    }

    /**
     * The nine row views, assigned by ButterKnife.bind in the constructor and filled in by
     * AppointmentInfoAdapter$AppointmentInfoHolder_ViewBinding.
     */
    public static class AppointmentInfoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.appointment_user_icon)
        ImageView mAppointmentUserIcon;
        @BindView(R.id.appointment_user_name)
        TextView  mAppointmentUserName;
        @BindView(R.id.appointment_state)
        TextView  mAppointmentState;
        @BindView(R.id.cancel_appointment)
        ImageView mCancelAppointment;
        @BindView(R.id.confirm_appointment)
        ImageView mConfirmAppointment;
        @BindView(R.id.not_attend_appointment)
        ImageView mNotAttendAppointment;
        @BindView(R.id.complete_appointment)
        ImageView mCompleteAppointment;
        @BindView(R.id.appointment_state_des)
        TextView  mAppointmentStateDes;
        @BindView(R.id.appointment_time)
        TextView  mAppointmentTime;

        AppointmentInfoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces the stored record whose appointment id equals that of info, via the base adapter's
     * updateElement. If no record matches, the list is left unchanged.
     */
    public void updateAppointment(RosebarBroadcast.AppointInfo info) {
        int position = -1;
        // The loop does not stop at a match, so with duplicate ids the last one wins. For example,
        // ids [a, b, a] updated with a give position 2.
        for (int i = 0; i < data.size(); i++) {
            RosebarBroadcast.AppointInfo appointInfo = data.get(i);
            if (info.getAppointId().equals(appointInfo.getAppointId())) {
                position = i;
            }
        }

        // -1 means no record has this id, so the update is dropped rather than appended.
        if (position != -1) {
            updateElement(info, position);
        }
    }
}
