/*
 * Keeps one chat's messages in a row list plus a uuid map, so each message is shown once, and
 * binds each row to one of three layouts chosen from its display type and sender. Callers fill it
 * with addItem (history pages go in front), change single rows with the update methods, and switch
 * tick-to-delete mode with setMessageMode. Voice playback is shared through the static
 * playingPath: a tap sets it and redraws so only that bubble blinks, and the player's callbacks
 * clear it and may chain to the next unheard clip. Burn presses and voice chaining go out as
 * Handler messages, so setHandler and setRecyclerView must come before those are used.
 */
package com.mirirel.party.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mirirel.party.R;
import com.mirirel.party.audio.AudioPlayer;
import com.mirirel.party.audio.TaskCallback;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.config.HandlerConstant;
import com.mirirel.party.dao.UserDbManager;
import com.mirirel.party.event.PicMessageDisplayCallback;
import com.mirirel.party.event.RecyclerViewLongClickListener;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.message.MessagePresent;
import com.mirirel.party.ui.main.PicListShowActivity;
import com.mirirel.party.ui.message.PreviewLocationActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.MessageHelper;
import com.mirirel.party.utils.DateUtil;
import com.mirirel.party.utils.FileUtil;
import com.mirirel.party.widget.message.MessageOperatePopup;
import com.mirirel.party.widget.message.OtherMessageOperatePopup;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.rosebar.protobuf.RosebarCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bubbles of one chat, oldest first: mine on the right, the other side's on the left and server
 * notices in the middle. The content part of a bubble (message_layout) shows text, a picture, a
 * voice clip, a red packet, a place or, for a received burn-after-read message, a press-and-hold
 * cover.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

    /**
     * View types from getItemViewType; onCreateViewHolder turns each into its layout, and
     * RecyclerView reuses a holder only for rows of the same type.
     */
    private static final int TYPE_MINE = 1;
    private static final int TYPE_OTHER = 2;
    private static final int TYPE_NOTICE = 3;

    /**
     * Local path of the voice clip playing now, shared by every chat screen; null when none.
     */
    private static String playingPath;

    private Activity activity;
    /**
     * Row order used for every position; addItem and removeMessageItem change it together with
     * msgIndexMap.
     */
    private List<MessagesInfo> items = new ArrayList<>();
    /**
     * The shown messages by uuid.
     */
    private Map<String, MessagesInfo> msgIndexMap = new HashMap<>();
    /**
     * The ticked messages, held as the same objects as in items; removeMessageItem and clearItem
     * also empty it for the rows they drop.
     */
    private List<MessagesInfo> deleteMsg = new ArrayList<>();
    private MessagePresent present;
    private Handler handler;
    /**
     * Only playNext reads it, to map an adapter position to the index of an attached child view.
     */
    private RecyclerView recyclerView;
    /**
     * 1 is the customer-service chat.
     */
    private int messageType;
    /**
     * 0 normal, 1 choosing messages to delete.
     */
    private int messageMode;
    /**
     * True while a burn-after-read message is held open.
     */
    private boolean isBurnTouch;
    /**
     * Receives the message and its current adapter position on a long press of any content bubble
     * other than a burn cover; the press is consumed even with no listener set.
     */
    private RecyclerViewLongClickListener<MessagesInfo> longClickListener;
    /**
     * The last popup opened for one of my failed messages, kept only so hidePopup can dismiss it;
     * popups for received messages are not kept.
     */
    private MessageOperatePopup operatePopup;

    /**
     * The activity is used for inflating rows, loading images, starting screens and getting the
     * audio player.
     */
    public MessageAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Forgets the playing clip without stopping the player or redrawing; because the field is
     * static, bubbles in any adapter stop blinking only at their next bind.
     */
    public static void clearPlayingPath() {
        playingPath = null;
    }

    /**
     * Answers red-packet taps; without it they do nothing.
     */
    public void setPresent(MessagePresent present) {
        this.present = present;
    }

    /**
     * Gets 45 (show a burn-after-read message, obj = MessagesInfo), 47 (burn it now), 48 (burn it
     * soon), PLAYING_NEXT (play the next voice: arg1 = index among the list's attached rows)
     * and STOP_PLAYING (playback ended); the player sends START_PLAYING when it starts.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Must be set before a clip finishes playing, since playNext walks this view's attached
        // children.
        this.recyclerView = recyclerView;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMessagesInfoRecyclerViewLongClickListener(RecyclerViewLongClickListener<MessagesInfo> listener) {
        this.longClickListener = listener;
    }

    /**
     * Appends a message unless it is shown already.
     */
    public void addItem(MessagesInfo info) {
        // The uuid is the identity: a message added a second time, even as a different object, is
        // ignored.
        if (msgIndexMap.containsKey(info.getMsgUuid())) {
            return;
        }
        msgIndexMap.put(info.getMsgUuid(), info);
        items.add(info);
        // The whole list is redrawn, so time lines and neighbours are recomputed too.
        notifyDataSetChanged();
    }

    /**
     * Adds messages not shown yet, in their order: before the others for a history page,
     * otherwise after them.
     */
    public void addItem(boolean isHistory, List<MessagesInfo> infos) {
        // Duplicates are also dropped inside one batch. Example: shown [a, b] and a history page
        // [x, a] adds only x, giving [x, a, b]; the same page not as history gives [a, b, x].
        List<MessagesInfo> added = new ArrayList<>();
        for (MessagesInfo info : infos) {
            if (!msgIndexMap.containsKey(info.getMsgUuid())) {
                msgIndexMap.put(info.getMsgUuid(), info);
                added.add(info);
            }
        }
        if (isHistory) {
            items.addAll(0, added);
        } else {
            items.addAll(added);
        }
        // Runs even when nothing was added.
        notifyDataSetChanged();
    }

    /**
     * The uuid map is left alone, so messages cleared here are still refused by addItem until
     * clearMsgIndexMap is called as well.
     */
    public void clearItem() {
        items.clear();
        deleteMsg.clear();
        notifyDataSetChanged();
    }

    public void clearMsgIndexMap() {
        msgIndexMap.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Index of the message created at that time (seconds), or -1.
     */
    public int getMessagePosition(int time) {
        // Linear scan where the first match wins: two messages in the same second give the earlier
        // row.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getCreateTime() == time) {
                return i;
            }
        }
        return -1;
    }

    public List<String> getMessageUUid() {
        // A copy of the map's keys; its order has nothing to do with row order.
        return new ArrayList<>(msgIndexMap.keySet());
    }

    public boolean isMessageExit(MessagesInfo info) {
        return msgIndexMap.containsKey(info.getMsgUuid());
    }

    public void removeMessageItem(MessagesInfo info) {
        // A removed row also leaves the tick list; the uuid leaves the map even when no row had
        // it.
        int index = indexOf(info.getMsgUuid());
        if (index >= 0) {
            deleteMsg.remove(items.remove(index));
        }
        msgIndexMap.remove(info.getMsgUuid());
        notifyDataSetChanged();
    }

    /**
     * The messages ticked in mode 1.
     */
    public List<MessagesInfo> getDeleteMsg() {
        return new ArrayList<>(deleteMsg);
    }

    public int getMessageMode() {
        return messageMode;
    }

    /**
     * Mode 1 shows a tick box on every bubble; each change of mode clears the ticks.
     */
    public void setMessageMode(int messageMode) {
        this.messageMode = messageMode;
        deleteMsg.clear();
        notifyDataSetChanged();
    }

    public void setIsBurnTouch(boolean isBurnTouch) {
        this.isBurnTouch = isBurnTouch;
    }

    public boolean isBurnTouch() {
        return isBurnTouch;
    }

    public void updateItemState(String uuid, int state) {
        // An unknown uuid is ignored; only the one row is redrawn.
        int index = indexOf(uuid);
        if (index >= 0) {
            items.get(index).setStatus(state);
            notifyItemChanged(index);
        }
    }

    public void updateMessageState(MessagesInfo info, int state) {
        updateItemState(info.getMsgUuid(), state);
    }

    /**
     * Shows the cached copy of the message again, e.g. after its file was fetched. Contact type 5
     * reads the customer-service messages.
     */
    public void updateMessage(String uuid, int contactType, int sessionId) {
        // Both a cached copy and a shown row are needed, else nothing changes; the map gets the
        // new object too so uuid lookups and the row agree.
        MessagesInfo changed = MessageCache.getInstant().getChangeMessage(uuid, sessionId, contactType);
        int index = indexOf(uuid);
        if (changed == null || index < 0) {
            return;
        }
        items.set(index, changed);
        msgIndexMap.put(uuid, changed);
        notifyItemChanged(index);
    }

    /**
     * Sets the state of the red-packet messages of that envelope (101: no longer to be opened)
     * and stores it.
     */
    public void updateRedPacketState(int envelopeId, int state) {
        // Every red-packet row with that envelope id is changed and written to the database, not
        // just the first.
        for (MessagesInfo info : items) {
            if (info.getMsgContentInfo().getMsgContentType() == MessagesInfo.DISPLAYTYPE_ALI_RED_PACKET
                    && info.getMsgContentInfo().getEnvelopeInfo().getEnvelopeId() == envelopeId) {
                info.setStatus(state);
                UserDbManager.getInstant().updateMessageStatus(info);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Ends the playing look of that clip's bubble; with stopPlayer the playback stops as well.
     */
    public void stopVoicePlayAnim(String path, boolean stopPlayer) {
        // Only the named clip counts: a late callback from a clip that was replaced by another tap
        // finds a different playingPath and leaves the new clip's blinking alone.
        if (path == null || !path.equals(playingPath)) {
            return;
        }
        playingPath = null;
        if (stopPlayer) {
            AudioPlayer.getInstant(activity).stopPlayer(false);
        }
        notifyDataSetChanged();
    }

    public void hidePopup() {
        if (operatePopup != null) {
            operatePopup.dismiss();
        }
    }

    @Override
    public int getItemViewType(int position) {
        MessagesInfo info = items.get(position);
        // Notice types go to the middle layout; every other type, burn-after-read included, is
        // split by comparing the sender with the logged-in user.
        switch (info.getDisplayType()) {
            case MessagesInfo.DISPLAYTYPE_ACTION:
            case MessagesInfo.DISPLAYTYPE_REVOKE:
            case MessagesInfo.DISPLAYTYPE_SERVER_TEXT:
            case MessagesInfo.DISPLAYTYPE_SERVER_ACTION:
            case MessagesInfo.DISPLAYTYPE_SERVER_REPLACE:
                return TYPE_NOTICE;
            default:
                return info.getFromId() == UserCache.getInstance().getLoginUserId() ? TYPE_MINE : TYPE_OTHER;
        }
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MINE ? R.layout.item_message_mine
                : viewType == TYPE_OTHER ? R.layout.item_message_other : R.layout.item_message_notice;
        return new MessageHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MessageHolder holder, int position) {
        final MessagesInfo info = items.get(position);
        // A time line over the first message and over any that comes five minutes after the one
        // before.
        boolean showTime = position == 0 || DateUtil.needDisplayTime(items.get(position - 1).getCreateTime(), info.getCreateTime());
        holder.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // The text is set even when the line is hidden, so a recycled row never keeps an old time.
        holder.time.setText(DateUtil.getMsgNoticeDisplay(info.getCreateTime()));
        int viewType = getItemViewType(position);
        // Notice rows use only the time and notice views, so none of the bubble binding below runs
        // for them.
        if (viewType == TYPE_NOTICE) {
            bindNotice(holder, info);
            return;
        }
        boolean mine = viewType == TYPE_MINE;
        bindIcon(holder, info, mine);
        bindState(holder, info, mine);
        holder.select.setVisibility(messageMode == 1 ? View.VISIBLE : View.GONE);
        // A recycled box is reset from deleteMsg first, so it never shows another message's tick;
        // a tap then toggles this message in or out of the list.
        holder.select.setChecked(deleteMsg.contains(info));
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!deleteMsg.remove(info)) {
                    deleteMsg.add(info);
                }
            }
        });

        // Recycled holders keep the previous row's content view and listeners, so every content
        // part is hidden and the click and touch listeners are cleared before one kind is shown
        // again.
        holder.text.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.voice.setVisibility(View.GONE);
        holder.redPacket.setVisibility(View.GONE);
        holder.position.setVisibility(View.GONE);
        holder.burn.setVisibility(View.GONE);
        holder.layout.setOnClickListener(null);
        holder.layout.setOnTouchListener(null);
        holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClickListener(info, holder.getAdapterPosition());
                }
                return true;
            }
        });
        int display = info.getDisplayType();
        // Display types above 200 are burn-after-read: the receiver sees only the cover, while the
        // sender's own copy falls through and is shown like a normal message.
        if (display > 200 && !mine) {
            bindBurn(holder, info);
            return;
        }
        // The remainder after dividing by 100 picks the content kind; any kind not listed is shown
        // as text.
        switch (display % 100) {
            case MessagesInfo.DISPLAYTYPE_PIC:
                bindPicture(holder, info);
                break;
            case MessagesInfo.DISPLAYTYPE_VOICE:
                bindVoice(holder, info);
                break;
            case MessagesInfo.DISPLAYTYPE_ALI_RED_PACKET:
                bindRedPacket(holder, info);
                break;
            case MessagesInfo.DISPLAYTYPE_POSITION:
                bindPosition(holder, info);
                break;
            default:
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(info.getMsgContentInfo().getStringContent());
                break;
        }
    }

    /**
     * A server notice shows its text for this user, with its links, else the plain text.
     */
    private void bindNotice(MessageHolder holder, MessagesInfo info) {
        AoelailiaoMessage.MsgContentInfo content = info.getMsgContentInfo();
        if (content.hasSystemNotifyInfo()) {
            holder.notice.setText(CommonUtils.getReplaceMsgContent(CommonUtils.getShowReplaceInfo(content.getSystemNotifyInfo()), activity));
            // Without a movement method the link spans of the replaced text would not react to
            // taps.
            holder.notice.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.notice.setText(content.getStringContent());
        }
    }

    private void bindIcon(MessageHolder holder, MessagesInfo info, boolean mine) {
        // Cleared first so a recycled icon never opens a previous user's profile; only other users
        // found in UserCache get a tap that opens their profile.
        holder.icon.setOnClickListener(null);
        if (mine) {
            RosebarCommon.UserDetailInfo me = UserCache.getInstance().getLoginUserInfo();
            // With no logged-in user info an empty icon path is passed and the default drawable is
            // given as fallback.
            String icon = me == null ? "" : me.getUserInfo().getIcon();
            ImageLoadManager.getInstant().displayHeadImageView(activity, holder.icon, icon, R.drawable.default_user);
        } else if (messageType == 1) {
            // In the customer-service chat every received message shows the same fixed icon.
            holder.icon.setImageResource(R.drawable.customer_user_icon);
        } else {
            final RosebarCommon.UserInfo user = UserCache.getInstance().getUserInfo(info.getFromId());
            if (user == null) {
                holder.icon.setImageResource(R.drawable.default_user);
                return;
            }
            ImageLoadManager.getInstant().displayHeadImageView(activity, holder.icon, user.getIcon(), R.drawable.default_user);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.jumpToUser(activity, user);
                }
            });
        }
    }

    /**
     * Mine: a spinner while sending (102), a failed mark to send again (5). Received: a failed
     * mark to fetch the voice file again (7).
     */
    private void bindState(MessageHolder holder, final MessagesInfo info, boolean mine) {
        // Layouts without the sending view give null here, hence the check.
        if (holder.sending != null) {
            holder.sending.setVisibility(info.getStatus() == MessagesInfo.STATUS_UPLOADING ? View.VISIBLE : View.GONE);
        }
        boolean failed = mine ? info.getStatus() == MessagesInfo.STATUS_UPLOAD_FALSE
                : info.getStatus() == MessagesInfo.STATUS_DOWNLOAD_FALSE;
        holder.failed.setVisibility(failed ? View.VISIBLE : View.GONE);
        // Both branches set a listener, so a recycled failed mark always acts on this row's
        // message; received messages get the re-fetch popup, mine the resend popup kept in
        // operatePopup.
        holder.failed.setOnClickListener(!mine ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherMessageOperatePopup otherOperatePopup = new OtherMessageOperatePopup(activity, v);
                otherOperatePopup.setOnItemClickListener(new OperateListener(info));
                otherOperatePopup.show(v);
            }
        } : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatePopup = new MessageOperatePopup(activity);
                operatePopup.setOnItemClickListener(new OperateListener(info));
                operatePopup.show(v);
            }
        });
    }

    private void bindPicture(MessageHolder holder, final MessagesInfo info) {
        holder.image.setVisibility(View.VISIBLE);
        final String url = info.getMsgContentInfo().getImageMsg().getImageUrl();
        ImageLoadManager.getInstant().displayPictureMessageImageView(activity, holder.image, url,
                R.drawable.ic_picture_loadfailed, new PicMessageDisplayCallback() {
                    @Override
                    public void onDisplayComplete(Bitmap bitmap) {
                    }
                });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is captured at bind time, so the viewer opens on the picture this row
                // showed when bound.
                showPictures(url);
            }
        });
    }

    /**
     * Opens the picture viewer on every ordinary picture of this chat, starting at this one.
     */
    private void showPictures(String url) {
        ArrayList<String> urls = new ArrayList<>();
        for (MessagesInfo info : items) {
            // An exact match on the display type, unlike the remainder used when binding, so only
            // messages of exactly the picture type go to the viewer.
            if (info.getDisplayType() == MessagesInfo.DISPLAYTYPE_PIC) {
                urls.add(FileUtil.getRealUrl(info.getMsgContentInfo().getImageMsg().getImageUrl()));
            }
        }
        Intent intent = new Intent(activity, PicListShowActivity.class);
        intent.putExtra("pic_md5", urls);
        // Both sides go through getRealUrl so the tapped picture can be found; example: pictures
        // p1, p2, p3 and a tap on p2 gives position 1, while a url not in the list gives 0.
        intent.putExtra("position", Math.max(0, urls.indexOf(FileUtil.getRealUrl(url))));
        activity.startActivity(intent);
    }

    private void bindVoice(final MessageHolder holder, final MessagesInfo info) {
        holder.voice.setVisibility(View.VISIBLE);
        AoelailiaoMessage.VoiceMsgInfo voiceMsg = info.getMsgContentInfo().getVoiceMsg();
        // Seconds followed by two apostrophes, e.g. 12 shows as 12''; the bubble width also grows
        // with the length.
        holder.voiceTime.setText(voiceMsg.getVoiceTime() + "''");
        holder.voice.getLayoutParams().width = CommonUtils.getAudioPxSize(voiceMsg.getVoiceTime(), activity);
        // This local path is the clip's identity, compared with playingPath to decide blinking and
        // stopping.
        final String path = FileUtil.getVoiceFilePath(activity, voiceMsg.getVoiceUrl());
        // The blink is restarted on each bind of the playing bubble and cleared on every other
        // bind, so a recycled holder never keeps another clip's animation; alpha swings 1 to 0.2
        // and back every 400 ms.
        if (path.equals(playingPath)) {
            Animation blink = new AlphaAnimation(1, 0.2f);
            blink.setDuration(400);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            holder.voiceAnim.startAnimation(blink);
        } else {
            holder.voiceAnim.clearAnimation();
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, since rows may have moved since
                // binding.
                playVoice(info, path, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Plays a clip, or stops it when it is the one playing. A received clip counts as heard; when
     * it ends, the next unheard received clip plays.
     */
    private void playVoice(final MessagesInfo info, final String path, final int position) {
        // Read before stopping: whatever plays is stopped first, and a second tap on the same clip
        // ends here, which makes the bubble a stop button.
        boolean again = path.equals(playingPath);
        AudioPlayer.getInstant(activity).stopPlayer(true);
        if (again) {
            return;
        }
        // Set before the redraw so only this bubble blinks and any other clip's bubble stops.
        playingPath = path;
        // A first play marks a received clip heard and saves it, which keeps playNext from picking
        // it again.
        if (info.getStatus() == MessagesInfo.STATUS_UNREAD) {
            info.setStatus(MessagesInfo.STATUS_READ);
            UserDbManager.getInstant().updateMessageStatus(info);
        }
        notifyDataSetChanged();
        AudioPlayer.getInstant(activity).setHandler(handler);
        AudioPlayer.getInstant(activity).startPlayer(path, new TaskCallback() {
            @Override
            public void callback(Object result) {
                handler.sendEmptyMessage(HandlerConstant.STOP_PLAYING);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopVoicePlayAnim(path, false);
                        int current = indexOf(info.getMsgUuid());
                        if (current >= 0) {
                            playNext(current);
                        }
                    }
                });
            }

            @Override
            public void startCallback(Object result) {
            }

            @Override
            public void stopCallback(Object result) {
                // A stop before the end only ends the blink; no next clip is chained.
                handler.sendEmptyMessage(HandlerConstant.STOP_PLAYING);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopVoicePlayAnim(path, false);
                    }
                });
            }
        });
    }

    /**
     * Asks the screen to tap the next unheard received clip after that position, if its row is on
     * screen.
     */
    private void playNext(int position) {
        // Example: rows [my voice, their heard voice, their unheard voice] and playback ending at
        // row 0: row 1 is skipped as heard and row 2 matches; if it is the fourth attached child,
        // arg1 is 3. The search stops at the first match whether or not it is on screen.
        int myUid = UserCache.getInstance().getLoginUserId();
        for (int next = position + 1; next < items.size(); next++) {
            MessagesInfo info = items.get(next);
            if (info.getFromId() != myUid && info.getDisplayType() == MessagesInfo.DISPLAYTYPE_VOICE
                    && info.getStatus() == MessagesInfo.STATUS_UNREAD) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i)) == next) {
                        Message message = handler.obtainMessage(HandlerConstant.PLAYING_NEXT);
                        message.arg1 = i;
                        handler.sendMessage(message);
                    }
                }
                return;
            }
        }
    }

    private void bindRedPacket(MessageHolder holder, final MessagesInfo info) {
        holder.redPacket.setVisibility(View.VISIBLE);
        String desc = info.getMsgContentInfo().getEnvelopeInfo().getEnvelopeDesc();
        // An empty description shows a fixed greeting instead.
        holder.redPacketDesc.setText(TextUtils.isEmpty(desc) ? "恭喜发财，大吉大利" : desc);
        // Only STATUS_READ shows the taken wording; any other status shows the prompt to open it.
        holder.redPacketState.setText(info.getStatus() == MessagesInfo.STATUS_READ ? "红包已领取" : "领取红包");
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (present != null) {
                    present.getEnvelopeDetail(info.getMsgContentInfo().getEnvelopeInfo().getEnvelopeId());
                }
            }
        });
    }

    private void bindPosition(MessageHolder holder, MessagesInfo info) {
        holder.position.setVisibility(View.VISIBLE);
        final AoelailiaoMessage.GpsMsgInfo gps = info.getMsgContentInfo().getGpsMsgInfo();
        holder.positionName.setText(gps.getPositionName());
        holder.positionDetail.setText(gps.getPositionDetail());
        // The same drawable serves while loading and when the map image fails.
        Glide.with(activity).load(gps.getMapUrl())
                .apply(new RequestOptions().placeholder(R.drawable.ic_picture_loadfailed).error(R.drawable.ic_picture_loadfailed))
                .into(holder.positionImage);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PreviewLocationActivity.class);
                // The place travels as its protobuf bytes, for the preview screen to parse back.
                intent.putExtra("gps_msg_info", gps.toByteArray());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * A received burn-after-read message stays covered; pressing it shows the content until the
     * finger lifts, which burns it.
     */
    private void bindBurn(MessageHolder holder, final MessagesInfo info) {
        holder.burn.setVisibility(View.VISIBLE);
        // Returning true for every event keeps the press from turning into a click or long press.
        // Lifting the finger sends 47; a cancel, such as the gesture being taken away, sends 48.
        holder.layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The list must not take this gesture over for scrolling.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Only set here; the screen clears it through setIsBurnTouch.
                        isBurnTouch = true;
                        handler.sendMessage(handler.obtainMessage(45, info));
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.sendEmptyMessage(47);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        handler.sendEmptyMessage(48);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * A linear scan comparing uuids; every row is expected to have a non-null uuid.
     */
    private int indexOf(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMsgUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends a failed message of mine again, or fetches the file of a received one again.
     */
    private class OperateListener implements MessageOperatePopup.OnItemClickListener {
        private MessagesInfo info;

        OperateListener(MessagesInfo info) {
            this.info = info;
        }

        @Override
        public void onReGetClick() {
            // Hands the message to MessageHelper to fetch its file again; the row changes only
            // when its state is updated later.
            MessageHelper.httpGetFile(info, activity);
        }

        @Override
        public void onResendClick() {
            // The state is set first so the row shows the spinner and hides the failed mark before
            // sending; file messages go through the upload path, the rest through a plain send.
            updateMessageState(info, MessagesInfo.STATUS_UPLOADING);
            if (info.isFile()) {
                MessageHelper.sendFileImage(info, activity);
            } else {
                MessageHelper.sendMessage(info);
            }
        }
    }

    /**
     * One holder for all three layouts; views a layout lacks stay null.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView notice;
        CheckBox select;
        ImageView icon;
        View layout;
        View failed;
        View sending;
        TextView text;
        ImageView image;
        View voice;
        View voiceAnim;
        TextView voiceTime;
        View redPacket;
        TextView redPacketDesc;
        TextView redPacketState;
        View position;
        TextView positionName;
        TextView positionDetail;
        ImageView positionImage;
        View burn;

        MessageHolder(View itemView) {
            super(itemView);
            // findViewById gives null for ids the inflated layout lacks; of these views only
            // sending is null-checked when binding.
            time = (TextView) itemView.findViewById(R.id.message_time);
            notice = (TextView) itemView.findViewById(R.id.message_notice);
            select = (CheckBox) itemView.findViewById(R.id.message_select);
            icon = (ImageView) itemView.findViewById(R.id.user_icon);
            layout = itemView.findViewById(R.id.message_layout);
            failed = itemView.findViewById(R.id.message_state_failed);
            sending = itemView.findViewById(R.id.message_state_sending);
            text = (TextView) itemView.findViewById(R.id.message_content_text);
            image = (ImageView) itemView.findViewById(R.id.message_image);
            voice = itemView.findViewById(R.id.message_voice);
            voiceAnim = itemView.findViewById(R.id.message_voice_anim);
            voiceTime = (TextView) itemView.findViewById(R.id.message_voice_time);
            redPacket = itemView.findViewById(R.id.message_red_packet);
            redPacketDesc = (TextView) itemView.findViewById(R.id.message_red_packet_desc);
            redPacketState = (TextView) itemView.findViewById(R.id.message_red_packet_state);
            position = itemView.findViewById(R.id.message_position);
            positionName = (TextView) itemView.findViewById(R.id.message_position_name);
            positionDetail = (TextView) itemView.findViewById(R.id.message_position_detail);
            positionImage = (ImageView) itemView.findViewById(R.id.message_position_image);
            burn = itemView.findViewById(R.id.message_burn);
        }
    }
}
