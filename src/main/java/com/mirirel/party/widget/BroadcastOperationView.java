/*
 * Shows the action area under a broadcast item. initBroadcastInfo hides all three areas, then
 * makes at most one visible and wires its buttons, based on the broadcast type, state, stop flag,
 * apply flag and whether the logged-in user published it. Clicks go to the listener given through
 * setListener, with position 0, the broadcast and an action code of 6, 7 or 8. The handlers read
 * the listener field when clicked, so setListener may come before or after initBroadcastInfo.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.R;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.event.RecyclerViewItemClickListener;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.radius.RadiusTextView;

public class BroadcastOperationView extends LinearLayout {

  @BindView(R.id.close_normal_broadcast)
  TextView mCloseNormalBroadcast;
  @BindView(R.id.close_normal_broadcast_notice)
  TextView mCloseNormalBroadcastNotice;
  @BindView(R.id.broadcast_normal_operation)
  LinearLayout mBroadcastNormalOperation;
  @BindView(R.id.entry_broadcast_operation)
  TextView mEntryBroadcastOperation;
  @BindView(R.id.entry_broadcast_check)
  RadiusTextView mEntryBroadcastCheck;
  @BindView(R.id.broadcast_entry_operation)
  LinearLayout mBroadcastEntryOperation;
  @BindView(R.id.broadcast_normal_status_close)
  TextView mBroadcastStatusClose;
  /**
   * Kept from the constructor to resolve colors in initBroadcastInfo.
   */
  private Context context;

  /**
   * Receives action clicks; while it is null every click is ignored.
   */
  private RecyclerViewItemClickListener<RosebarBroadcast.BroadcastInfo> itemClickListener;

  public BroadcastOperationView(Context context) {
    this(context, null);
  }

  public BroadcastOperationView(Context context1,
      @Nullable AttributeSet attrs) {
    this(context1, attrs, 0);
  }

  public BroadcastOperationView(Context context1,
      @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context1, attrs, defStyleAttr);
    // Inflating with this view as root attaches the layout's children, so the bind call after it
    // can find them by id.
    LayoutInflater.from(context1).inflate(R.layout.layout_broadcast_operation, this);
    context = context1;
    ButterKnife.bind(this);
  }

  public void initBroadcastInfo(final RosebarBroadcast.BroadcastInfo broadcastInfo,
      boolean isCanOperate) {
    // Everything is hidden first so a reused view shows no area left over from an earlier
    // broadcast; any combination matching no branch below leaves all three hidden.
    mBroadcastNormalOperation.setVisibility(View.GONE);
    mBroadcastEntryOperation.setVisibility(View.GONE);
    mBroadcastStatusClose.setVisibility(View.GONE);

    // The notice text is one of two strings, chosen by whether the logged-in user's sex value
    // equals 2.
    if (UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex() == 2){
      mCloseNormalBroadcastNotice.setText("\u5982\u5df2\u7ea6\u5230\u5408\u9002\u7684\u7537\u58eb\uff0c\u8bb0\u5f97\u7ed3\u675f\u5e7f\u64ad\u54e6");
    }else {
      mCloseNormalBroadcastNotice.setText("\u5982\u5df2\u7ea6\u5230\u5408\u9002\u7684\u5973\u58eb\uff0c\u8bb0\u5f97\u7ed3\u675f\u5e7f\u64ad\u54e6");
    }
    // Type 1 uses the normal area or the closed label, type 2 uses the entry area, and any other
    // type shows nothing.
    if (broadcastInfo.getBroadcastContentInfo().getBroadcastType() == 1) {
      // The close action needs all three conditions: the current user published it, the caller
      // allows operation, and the state is 1.
      if (UserCache.getInstance().getLoginUserId() == broadcastInfo.getPublishUserInfo().getUserInfo().getUid()
          && isCanOperate && broadcastInfo.getBroadcastState() == 1) {
        // 可以进行广播操作
        mBroadcastNormalOperation.setVisibility(View.VISIBLE);
        // A new listener capturing this broadcastInfo is set on each call, so a click reports the
        // latest bound item.
        mCloseNormalBroadcast.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            if (itemClickListener != null) {
              itemClickListener.onItemClick(view, 0, broadcastInfo, 6);
            }
          }
        });
      } else if (broadcastInfo.getBroadcastState() == 2) {
        // Reached for state 2 whenever the close action is not offered, for example to a
        // non-publisher or when isCanOperate is false.
        mBroadcastStatusClose.setVisibility(View.VISIBLE);
      }
    } else if (broadcastInfo.getBroadcastContentInfo().getBroadcastType() == 2) {
      // Either an isStopped value of 2 or state 2 puts the entry area in its finished, inert form
      // for every viewer.
      if (broadcastInfo.getIsStopped() == 2
          || broadcastInfo.getBroadcastState() == 2) {
        mBroadcastEntryOperation.setVisibility(View.VISIBLE);
        mEntryBroadcastOperation.setText("\u5df2\u7ed3\u675f");
        mEntryBroadcastOperation.setBackgroundResource(R.drawable.opreation_cannot_bg);
        mEntryBroadcastOperation.setTextColor(
            CommonUtils.getColor(context, R.color.gray_c6));
        // The empty handler replaces any listener set by an earlier call, so the button does
        // nothing here.
        mEntryBroadcastOperation.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {

          }
        });
        // The apply count is appended in parentheses only when non-zero; a count of 3 gives the
        // base text followed by "(3)".
        if (broadcastInfo.getTotalApplyUserNum() == 0) {
          mEntryBroadcastCheck.setText("\u67e5\u770b\u62a5\u540d");
        } else {
          mEntryBroadcastCheck.setText(
              "\u67e5\u770b\u62a5\u540d(" + broadcastInfo.getTotalApplyUserNum() + ")");
        }
        // Code 8 is offered in both the finished and the open entry states.
        mEntryBroadcastCheck.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            if (itemClickListener != null) {
              itemClickListener.onItemClick(view, 0, broadcastInfo, 8);
            }
          }
        });
      } else {
        // For an open entry broadcast the operation button depends on the viewer, checked in
        // order, so a publisher never reaches the isApplied branch.
        mBroadcastEntryOperation.setVisibility(View.VISIBLE);
        if (UserCache.getInstance().getLoginUserId() == broadcastInfo.getPublishUserInfo().getUserInfo().getUid()) {
          mEntryBroadcastOperation.setText("\u7ed3\u675f\u62a5\u540d");
          mEntryBroadcastOperation.setBackgroundResource(R.drawable.opreation_broadcast_bg);
          mEntryBroadcastOperation.setTextColor(
              CommonUtils.getColor(context, R.color.end_broadcast_bg));
          // The publisher's end action sends code 6, the same code as the close action in the
          // normal area.
          mEntryBroadcastOperation.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              if (itemClickListener != null) {
                itemClickListener.onItemClick(view, 0, broadcastInfo, 6);
              }
            }
          });
        } else if (broadcastInfo.getIsApplied() == 1) {
          mEntryBroadcastOperation.setText("\u5df2\u62a5\u540d");
          mEntryBroadcastOperation.setBackgroundResource(R.drawable.opreation_cannot_bg);
          mEntryBroadcastOperation.setTextColor(
              CommonUtils.getColor(context, R.color.gray_c6));
          // An applied viewer gets a greyed button whose empty handler overrides any earlier one.
          mEntryBroadcastOperation.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

            }
          });
        } else if (UserCache.getInstance().getLoginUserId()
            == broadcastInfo.getPublishUserInfo().getUserInfo().getUid()) {
          mEntryBroadcastOperation.setText("\u6211\u8981\u62a5\u540d");
          mEntryBroadcastOperation.setBackgroundResource(R.drawable.opreation_cannot_bg);
          mEntryBroadcastOperation.setTextColor(
              CommonUtils.getColor(context, R.color.gray_c6));
          mEntryBroadcastOperation.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

            }
          });
        } else {
          mEntryBroadcastOperation.setText("\u6211\u8981\u62a5\u540d");
          mEntryBroadcastOperation.setBackgroundResource(R.drawable.apply_broadcast_bg);
          mEntryBroadcastOperation.setTextColor(
              CommonUtils.getColor(context, R.color.white));
          // Any other viewer can apply, which sends code 7.
          mEntryBroadcastOperation.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              if (itemClickListener != null) {
                itemClickListener.onItemClick(view, 0, broadcastInfo, 7);
              }
            }
          });
        }
        // Same count rule as in the finished branch.
        if (broadcastInfo.getTotalApplyUserNum() == 0) {
          mEntryBroadcastCheck.setText("\u67e5\u770b\u62a5\u540d");
        } else {
          mEntryBroadcastCheck.setText(
              "\u67e5\u770b\u62a5\u540d(" + broadcastInfo.getTotalApplyUserNum() + ")");
        }
        mEntryBroadcastCheck.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            if (itemClickListener != null) {
              itemClickListener.onItemClick(view, 0, broadcastInfo, 8);
            }
          }
        });
      }
    }
  }

  /**
   * Stores the click receiver; passing null stops all callbacks.
   */
  public void setListener(
      RecyclerViewItemClickListener<RosebarBroadcast.BroadcastInfo> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }
}
