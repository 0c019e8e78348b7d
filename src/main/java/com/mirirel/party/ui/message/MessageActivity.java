/*
 * Runs one chat conversation screen. It loads and pages message history from MessageCache and the
 * local database into a MessageAdapter, sends text, image, voice and location messages, and
 * updates rows from bus events routed by onMessageEvent. initContainerView checks the peer id and
 * builds the session before initView, and initView must create the three Handlers before the
 * adapter is given msgHandler. msgHandler serves adapter and popup requests such as
 * burn-after-read and next-audio playback, uiHandler carries recording, upload and send results,
 * and sensorHandler turns proximity and accelerometer readings into speaker or earpiece switching.
 * Shared fields such as mUnreadCount, getMessageCnt and mTime tie these paths together.
 */
package com.mirirel.party.ui.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.aoelailiao.protobuf.AoelailiaoCommon;
import com.telvivio.aoelailiao.protobuf.AoelailiaoEnvelope;
import com.telvivio.aoelailiao.protobuf.AoelailiaoMessage;
import com.telvivio.messagelibs.model.MessagesInfo;
import com.telvivio.messagelibs.utils.CommonUtil;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.adapter.MessageAdapter;
import com.mirirel.party.audio.AudioPlayer;
import com.mirirel.party.audio.AudioRecordManager;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.config.HandlerConstant;
import com.mirirel.party.config.SysConstant;
import com.mirirel.party.dao.UserDbManager;
import com.mirirel.party.event.RecyclerViewLongClickListener;
import com.mirirel.party.model.RecentContact;
import com.mirirel.party.present.message.MessagePresent;
import com.mirirel.party.thread.DealPicTask;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.MessageHelper;
import com.mirirel.party.ui.utils.SoftKeyInputHidWidget;
import com.mirirel.party.utils.FileUtil;
import com.mirirel.party.utils.MediaContentObserver;
import com.mirirel.party.widget.EmojiconsViewPagerFragment;
import com.mirirel.party.widget.OperationListPopupWindow;
import com.mirirel.party.widget.OperationListPopupWindow.OperationItem;
import com.mirirel.party.widget.at.WithAtEmojiconEditText;
import com.mirirel.party.widget.message.BurnAfterReadMessagePopupWindow;
import com.mirirel.party.widget.message.OpenAliRedPacketPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the sensor, text, gesture, click, touch, refresh and emoji callbacks itself, so most
 * listeners wired in initView are simply this activity.
 */
public class MessageActivity extends BaseActivity<MessagePresent>
        implements SensorEventListener, TextWatcher, GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener, OnRefreshListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Page size for history loads. loadTenMessages adds mUnreadCount to it, so with 5 unread
     * messages the first load asks for 25.
     */
    private static final int LOAD_MESSAGE_CNT = 20;

    protected float x1;
    protected float x2;
    /**
     * Y of the press on the record button. onTouch compares it with y2 to detect an upward cancel
     * swipe.
     */
    protected float y1;
    /**
     * Built in initContainerView. onTouchEvent forwards every activity-level touch to it, and the
     * gesture callbacks below only log.
     */
    GestureDetector detector;
    private ContentObserver mExternalObserver;
    private ContentObserver mInternalObserver;
    /**
     * Created in initHandler and handed to the adapter, the burn-after-read popup and DealPicTask.
     * getMsgHandler exposes it, and clearAll sets it to null.
     */
    private Handler msgHandler = null;
    private Handler uiHandler;
    private RecyclerView lvPTR = null;
    private SmartRefreshLayout mSmartRefreshLayout = null;
    private WithAtEmojiconEditText messageEdt = null;
    private Button recordAudioBtn = null;
    private ImageView keyboardInputImg = null;
    private ImageView sendBtn = null;
    private ImageView soundVolumeImg = null;
    private View bottomInputView = null;
    private LinearLayout soundVolumeLayout = null;
    private MessageAdapter adapter = null;
    private InputMethodManager inputManager = null;
    private Dialog soundVolumeDialog = null;
    private View addOthersPanelView = null;
    /**
     * Set by onTouch when a recording of accepted length is released. While it is true,
     * onReceiveMaxVolume stops changing the volume image.
     */
    private boolean audioReday = false;
    private String takePhotoSavePath = "";
    /**
     * Holds -1 until the first history load. loadHistory and loadHistoryMessage overwrite it, and
     * onRefresh clears the adapter only while it is still negative.
     */
    private int firstHistoryMsgTime = -1;
    /**
     * True between onResume and onPause. onSensorChanged ignores readings at other times.
     */
    private boolean isFront = false;
    private boolean imServiceConnectionEnabled = false;
    private PowerManager.WakeLock mWakeLock;
    private PowerManager mPowerManager;
    private boolean isMoved = false;
    private boolean isNear = false;
    /**
     * Running total of the messages returned by the loaders. onRefresh passes it as the offset cnt
     * for the next older page.
     */
    private int getMessageCnt = 0;
    /**
     * Latched by showIllegalRecord, so that method dismisses its dialogs only once.
     */
    private boolean isIllegel = false;
    private int lastInputType = 1;// 1 is text or image, 2 is audio
    private boolean isLeave = false;
    protected float y2 = 0;
    private View positionBtn;
    private ImageView emojiImageView = null;
    private ImageView addPhotoBtn;
    private View takePhotoBtn;
    private View takeCameraBtn;
    private View mSendAliRedPacket;
    private FragmentManager fragmentManager = null;
    private EmojiconsViewPagerFragment emojiconsFragment = null;
    private View fragmentContainer = null;
    private View addContainerView = null;
    /**
     * Toggle for the emoji button. True means the next tap opens the emoji panel; false means the
     * tap brings back the keyboard. hideKeyboard clears it, and showKeyboard and hideAllInput set
     * it.
     */
    private boolean isNeedShowEmoji = true;
    /**
     * Show type written into outgoing image messages by drawMessageInfo. It is 1 for the album and
     * camera results and 3 for the burn-after-read picker.
     */
    private int mImageMessageType;
    /**
     * Lets onResume skip the first resume, because initContainerView has already run
     * handleOnResume(true).
     */
    private boolean isFirst = true;
    /**
     * Used for offset scrolls and by the unread listener to find the first visible row.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mScrollTop;
    private BurnAfterReadMessagePopupWindow mBurnAfterReadMessagePopupWindow;
    /**
     * At-mention users shared with messageEdt through setNameList. The list is cleared after each
     * text send.
     */
    private List<RosebarCommon.UserInfo> mAtUserInfos;
    /**
     * Current conversation. It is set once in initContainerView and read by every send and load
     * path.
     */
    private RecentContact session;

    /**
     * These fields are static, so each new instance replaces them in initAudioSensor, and clearAll
     * sets two of them to null.
     */
    private static SensorManager sensorManager = null;
    private static Sensor proximitySensor = null;
    private static Sensor accelerometerSensor = null;

    /**
     * Also static. initHandler replaces it, and onSensorChanged posts readings to it as messages
     * 1000, 1001 and 1002.
     */
    private static Handler sensorHandler = null;
    /**
     * Last accelerometer reading per axis, truncated to int. It is used to measure movement
     * between samples.
     */
    private int mX;
    private int mY;
    private int mZ;
    /**
     * When nonzero, handleOnResume rebuilds the list around the message with this create time
     * instead of loading the latest page.
     */
    private int mScrollMsgTime;


    /**
     * 处理未读消息，需要时重新加载消息列表
     *
     * @param isNeedScrollBottom
     */
    private void handleOnResume(boolean isNeedScrollBottom) {

        // Unread handling always runs. The list is rebuilt only when isNeedScrollBottom is true,
        // as on the first call from initContainerView. Later resumes pass false and just append
        // what arrived meanwhile.
        int recentContactType = session.getRecentContactType();
        int contactId = session.getContactId();
        handleUnreadMsgs(contactId, recentContactType);
        if (isNeedScrollBottom) {
            // A value of 0 means there is no anchor message, so the newest page is loaded and
            // shown from the bottom.
            if (mScrollMsgTime == 0) {
                loadHistoryMessage(contactId, true);
            } else {
                loadScrollMessage();
            }
        }
    }

    /**
     * Rebuilds the list from loadScrollPreMessage and scrolls to the message whose time equals
     * mScrollMsgTime. Both scrolls are posted. The bottom scroll runs at once and the position
     * scroll 100 ms later, so the anchor wins when found, and the list stays at the bottom when
     * getMessagePosition returns -1.
     */
    private void loadScrollMessage() {

        if (adapter == null) {
            XLog.e("message adapter is null");
            return;
        }

        adapter.clearItem();
        adapter.clearMsgIndexMap();
        // Set to 0 rather than -1, so a later onRefresh does not clear the rebuilt list.
        firstHistoryMsgTime = 0;
        List<MessagesInfo> msgInfos = loadScrollPreMessage();
        int messagePosition = -1;
        if (msgInfos != null && !msgInfos.isEmpty()) {
            CommonUtils.sortMessages(msgInfos);
            adapter.addItem(true, msgInfos);
            adapter.notifyDataSetChanged();
            messagePosition = adapter.getMessagePosition(mScrollMsgTime);

        }
        scrollToBottomListItem(0);
        if (messagePosition != -1) {
            scrollToPosition(messagePosition);
        } else {
            scrollToBottomListItem(0);
        }

    }

    /**
     * Posts the scroll 100 ms later so it runs after the pending adapter refresh. The offset of 0
     * puts the item at the top edge of the list.
     */
    private void scrollToPosition(final int position) {

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }, 100);
    }

    /**
     * Unread count of the open session, kept across resumes while the jump button shows. It sizes
     * the first history page and marks the first unread row as the item count minus this value.
     */
    private int mUnreadCount;
    /**
     * Only one listener is attached at a time. handleUnreadMsgs removes the previous one before
     * adding a new one.
     */
    private RecyclerView.OnScrollListener mUnreadScrollListener;

    private void handleUnreadMsgs(final int contactId, int recentContactType) {


        // For contact type 0 the user's at-notify flag is reset, as onMsgRecv also does.
        if (recentContactType == 0) {
            UserCache.getInstance().setUserAtNotify(contactId, 0);
        }

        int unreadCnt = MessageCache.getInstant().clearUnreadCnt(contactId);
        // A later call (on resume) keeps the count while its button is still shown.
        if (unreadCnt > 0 || mScrollTop.getVisibility() != View.VISIBLE) {
            mUnreadCount = unreadCnt;
        }
        if (mUnreadCount != 0) {
            mScrollTop.setText("<<" + mUnreadCount + "条消息");
        }
        // The jump button appears only for more than 15 unread. With 30 unread and 50 rows, a
        // click scrolls to row 20. The listener hides the button once the list settles with its
        // first visible row above 20.
        if (mUnreadCount > 15) {
            mScrollTop.setVisibility(View.VISIBLE);

            if (mUnreadScrollListener != null) {
                lvPTR.removeOnScrollListener(mUnreadScrollListener);
            }
            mUnreadScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (mLinearLayoutManager.findFirstVisibleItemPosition() <
                                (mLinearLayoutManager.getItemCount() - mUnreadCount)) {
                            mScrollTop.setVisibility(View.GONE);
                        }
                    }
                }
            };
            lvPTR.addOnScrollListener(mUnreadScrollListener);

        }

        // The listener is set again on every call. A click jumps to the first unread row and hides
        // the button.
        mScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPosition(adapter.getItemCount() - mUnreadCount);
                mScrollTop.setVisibility(View.GONE);
            }
        });

        // Messages that arrived while the screen was away are appended after the history. Then the
        // recent-contact list is refreshed and the view scrolled down.
        List<MessagesInfo> unreadMsgs = MessageCache.getInstant().getUnreadMessage(contactId);
        if (unreadMsgs == null || unreadMsgs.isEmpty()) {
            return;
        }
        Iterator<MessagesInfo> messageInfoIterator = unreadMsgs.iterator();
        while (messageInfoIterator.hasNext()) {
            MessagesInfo messageInfo = messageInfoIterator.next();
            adapter.addItem(messageInfo);

        }
        CommonUtils.refreshRecentContact(this);
        adapter.notifyDataSetChanged();
        scrollToBottomListItem(0);

    }

    /**
     * 消息发送确认
     *
     * @param event
     */
    private void onMsgAck(CommonEvent event) {
        // A code of -2 sends the user to login, any other nonzero code shows the server's
        // result_string, and 0 marks message_id with state 101.
        int reslutCode = (int) event.get("result_code");
        if (reslutCode == -2) {
            CommonUtils.jumpToLogin(this);
        } else if (reslutCode != 0) {
            getvDelegate().toastShort((String) event.get("result_string"));
        } else {
            updateMessageState((String) event.get("message_id"), 101);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a new incoming message event; events for other sessions are only logged. For this
     * session, the unread list is read before clearUnreadCnt runs, the messages are appended, and
     * the list is refreshed and scrolled down.
     */
    private void onMsgRecv(CommonEvent event) {
        int sessionId = (int) event.get("session_id");
        initBackText();
        if (sessionId != session.getContactId()) {
            XLog.d("messageactivity#not this session msg -> id:" + sessionId);
            return;
        }
        List<MessagesInfo> messageInfos = MessageCache.getInstant().getUnreadMessage(sessionId);
        if (session.getRecentContactType() == 0) {
            UserCache.getInstance().setUserAtNotify(sessionId, 0);
        }
        MessageCache.getInstant().clearUnreadCnt(sessionId);
        if (null == messageInfos) {
            XLog.e("messageactivity#no any unread MessageInfo list");
            return;
        }
        Iterator<MessagesInfo> messageInfoIterator = messageInfos.iterator();
        while (messageInfoIterator.hasNext()) {
            MessagesInfo messageInfo = messageInfoIterator.next();
            adapter.addItem(messageInfo);

        }
        refreshUI();
        scrollToBottomListItem(0);
        initBackText();
        CommonUtils.refreshRecentContact(this);
    }

    /**
     * When a message's state changes, the adapter re-reads that message, found by msg_seq_num, and
     * the list is refreshed and scrolled to the bottom.
     */
    private void onMsgStatechange(CommonEvent event) {
        int sessionId = (int) event.get("session_id");
        if (sessionId != session.getContactId()) {
            XLog.d("messageactivity#not this session msg -> id:" + sessionId);
            return;
        }
        String msgId = (String) event.get("msg_seq_num");
        adapter.updateMessage(msgId, session.getRecentContactType(), sessionId);
        refreshUI();
        scrollToBottomListItem(0);
    }

    private void onMessageNewStatus(Intent intent) {
        if (intent == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * An unacknowledged message gets state 5, the same state uiHandler sets on upload and send
     * failures.
     */
    private void onMsgUnAckTimeout(CommonEvent event) {
        updateMessageState((String) event.get("message_id"), 5);
    }

    /**
     * Watches both image stores so new pictures reach MediaContentObserver on uiHandler.
     * notifyForDescendants is false, so changes reported only on an individual image's URI are not
     * delivered. onDestroy unregisters both observers.
     */
    private void initScreenShotObserver() {

        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                uiHandler, this);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                uiHandler, this);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                false, mInternalObserver);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, mExternalObserver);

    }


    /**
     * Reuses the cached RecentContact for sid. When none exists, a new one is built with only the
     * id and type, which are what the rest of the screen reads.
     */
    private void setRecentContact(int sid, int type) {
        this.session = MessageCache.getInstant().getRecentContact(sid);
        if (this.session == null) {
            this.session = new RecentContact();
            this.session.setContactId(sid);
            this.session.setRecentContactType(type);
        }

    }

    private void getRecentContact() {
        session.getRecentContactType();
    }

    /**
     * Clears the app's single chat notification id, not one per session. The call is skipped while
     * the contact id is 0.
     */
    private void cancelSessionNotifications() {
        if (session.getContactId() == 0) {
            XLog.e("chat#notification#sessionId is still empty");
            return;
        }
        NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyMgr == null) {
            return;
        }
        notifyMgr.cancel(SysConstant.NOTIFICATION_ID);

    }

    /**
     * isFront and isLeave are set before super.onResume. From the second resume on, only unread
     * messages are merged; the list is not reloaded.
     */
    @Override
    protected void onResume() {
        isFront = true;
        isLeave = false;
        super.onResume();
        imServiceConnectionEnabled = true;
        cancelSessionNotifications();
        if (!isFirst) {
            handleOnResume(false);
        }
        isFirst = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result is dropped, including a camera shot, so takePhotoSavePath
        // is then not read.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            // 2007 comes from the album picker that take_photo_btn starts. The show type is stored
            // here and read later by drawMessageInfo, when sendImageMessage handles the image
            // paths.
            case 2007:
                if (data != null && data.getExtras() != null) {
                    @SuppressWarnings("unchecked")
                    List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (photos != null && !photos.isEmpty()) {
                        dealPhotoModlel(photos);
                        mImageMessageType = 1;
                    } else {
                        return;
                    }
                }

                break;
            case 3023:

                // The camera writes to takePhotoSavePath, which onClick set before launching it. A
                // photo taken is an ordinary picture, whatever was picked before.
                handleTakePhotoData(data);
                mImageMessageType = 1;
                break;
            // 2008 comes from the burn-after-read button. It uses the same picker, but the images
            // get show type 3.
            case 2008:
                if (data != null && data.getExtras() != null) {
                    @SuppressWarnings("unchecked")
                    List<PhotoModel> phptos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (phptos != null && !phptos.isEmpty()) {
                        dealPhotoModlel(phptos);
                        mImageMessageType = 3;
                    } else {
                        return;
                    }
                }
                break;
            // 2011 returns from LocationActivity with a map thumbnail path and the place fields.
            // They become a content type 6 message that is added locally and sent with sendMessage
            // rather than the file upload path.
            case 2011:
                String path = data.getStringExtra("thumb");
                String lat = data.getStringExtra("lat");// 纬度
                String lng = data.getStringExtra("lng");// 经度
                String poi = data.getStringExtra("poi");// 地址
                String detail = data.getStringExtra("detail");// 详细地址
                AoelailiaoMessage.GpsMsgInfo gpsMsgInfo = AoelailiaoMessage.GpsMsgInfo.newBuilder()
                        .setLatitude(lat).setLongitude(lng).setMapUrl(path).setPositionDetail(detail)
                        .setPositionName(poi).build();
                AoelailiaoMessage.MsgContentInfo content = AoelailiaoMessage.MsgContentInfo.newBuilder()
                        .setGpsMsgInfo(gpsMsgInfo).setMsgContentType(6)
                        .build();
                // setMsgBaseInfo fills in the create time, group flag, receiver id and client uuid
                // that the MsgInfo builder below copies.
                MessagesInfo mInfo = new MessagesInfo();
                mInfo = MessageHelper.setMsgBaseInfo(session.getContactId(), mInfo, session.getRecentContactType());
                mInfo.setSessionId(session.getContactId());
                AoelailiaoMessage.MsgInfo messageInfo1 = AoelailiaoMessage.MsgInfo.newBuilder()
                        .setFromId(UserCache.getInstance().getLoginUserId())
                        .setMsgContent(content)
                        .setMsgTime(mInfo.getCreateTime())
                        .setIsGroupMsg(mInfo.getIsGroup())
                        .setToId(mInfo.getToId())
                        .setClientMsgUuid(mInfo.getMsgUuid())
                        .build();

                mInfo.setMsgInfo(messageInfo1);
                addItem(mInfo);
                MessageHelper.sendMessage(mInfo);
                scrollToBottomListItem(0);

                break;

        }
    }

    /**
     * Shows a cancelable progress dialog in mDialog and hands the photos and msgHandler to
     * DealPicTask. sendImageMessage dismisses that dialog when the image paths are handled.
     */
    private void dealPhotoModlel(List<PhotoModel> photos) {
        mDialog = ProgressDialog.show(this, "", "图片处理中");
        mDialog.setCancelable(true);
        DealPicTask dealTask = new DealPicTask(1, this);
        dealTask.execute(photos, this, msgHandler);
    }

    /**
     * Builds an outgoing image message. path is a file name under FileUtil.getPicFilePath, the
     * content type is 2, and mShowType becomes the message's show type.
     */
    private MessagesInfo drawMessageInfo(String path, int type2, int mShowType) {
        MessagesInfo info = new MessagesInfo();
        info = MessageHelper.setMsgBaseInfo(session.getContactId(), info, session.getRecentContactType());
        String imagePath = FileUtil.getPicFilePath(this) + path;
        AoelailiaoMessage.ImageMsgInfo picMsgInfo = AoelailiaoMessage.ImageMsgInfo.newBuilder()
                .setImageUrl(imagePath).build();
        AoelailiaoMessage.MsgContentInfo content = AoelailiaoMessage.MsgContentInfo.newBuilder()
                .setImageMsg(picMsgInfo).setMsgContentType(2)
                .build();

        AoelailiaoMessage.MsgInfo messageInfo1 = AoelailiaoMessage.MsgInfo.newBuilder()
                .setMsgShowType(mShowType)
                .setFromId(UserCache.getInstance().getLoginUserId())
                .setMsgContent(content)
                .setMsgTime(info.getCreateTime())
                .setIsGroupMsg(info.getIsGroup())
                .setToId(info.getToId())
                .setClientMsgUuid(info.getMsgUuid())
                .build();
        info.setMsgInfo(messageInfo1);
        return info;
    }

    protected void initHandler() {

        // Runs on the main thread, because initHandler is called from initView. It handles
        // requests from the adapter, the burn-after-read popup and the photo task.
        msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int type = msg.what;

                switch (type) {

                    // 45: a burn-after-read message is pressed. The inputs are hidden and a popup
                    // shows the message centered. Releasing or cancelling the touch burns it, and
                    // the dismiss listener clears the adapter's burn-touch flag.
                    case 45:
                        final MessagesInfo info = (MessagesInfo) msg.obj;
                        hideAllInput();
                        hideKeyboard();
                        mBurnAfterReadMessagePopupWindow = new BurnAfterReadMessagePopupWindow(MessageActivity.this, info, msgHandler);
                        mBurnAfterReadMessagePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                adapter.setIsBurnTouch(false);
                            }
                        });

                        mBurnAfterReadMessagePopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                XLog.i("MessageActivity#mBurnAfterReadMessagePopupWindow" + motionEvent.toString());
                                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                                    adapter.setIsBurnTouch(false);
                                    if (mBurnAfterReadMessagePopupWindow != null && mBurnAfterReadMessagePopupWindow.isShowing()) {
                                        mBurnAfterReadMessagePopupWindow.burnMessage();
                                    }
                                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                    hideAllInput();
                                }

                                // Returning false lets the popup's own touch handling run as well.
                                return false;
                            }
                        });
                        mBurnAfterReadMessagePopupWindow.showAtLocation(mLinearlayout, Gravity.CENTER, 0, 0);
                        break;

                    // 2002 carries the list of processed image paths.
                    case 2002:
                        List<String> imagePathList = (List<String>) msg.obj;
                        sendImageMessage(imagePathList);
                        break;
                    // arg1 is used as a child index of the list, so only a row that is attached
                    // can be played. Clicking its message_layout reuses that row's own playback
                    // click.
                    case HandlerConstant.PLAYING_NEXT:
                        int position = msg.arg1;
                        View itemView = lvPTR.getChildAt(position);
                        if (itemView == null) {
                            XLog.e("play next audio view is null:" + position);
                            break;
                        }
                        View viewVoice = itemView.findViewById(R.id.message_layout);
                        if (viewVoice == null) {
                            XLog.e("play next audio content view is null:" + position);
                            break;
                        }

                        boolean result = viewVoice.performClick();
                        XLog.i("perform click :" + position + ";perform:" + result);
                        break;
                    // The sensors and the wake lock live only while audio plays.
                    case HandlerConstant.START_PLAYING:
                        registerSensor();
                        break;
                    case HandlerConstant.STOP_PLAYING:
                        unRegisterSensor();
                        break;
                    // 48 and 49 schedule and cancel the delayed burn, just as ACTION_CANCEL and
                    // ACTION_MOVE on the list do in onTouch.
                    case 48:
                        uiHandler.postDelayed(mBurnMessage, 500);
                        break;
                    case 49:
                        uiHandler.removeCallbacks(mBurnMessage);
                        break;
                    case 47:
                        if (mBurnAfterReadMessagePopupWindow != null && mBurnAfterReadMessagePopupWindow.isShowing()) {
                            mBurnAfterReadMessagePopupWindow.burnMessage();
                        }
                        break;
                    // 46: the burned message is removed from the cache and the list, and the
                    // burn-touch flag is cleared.
                    case 46:
                        final MessagesInfo messagesInfo = (MessagesInfo) msg.obj;
                        MessageCache.getInstant().removeMessageInfo(messagesInfo);
                        adapter.setIsBurnTouch(false);
                        adapter.removeMessageItem(messagesInfo);
                        break;
                }


            }
        };
        // Also runs on the main thread and carries recording, upload and send results back to the
        // views.
        uiHandler = new Handler() {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 22:
                        onUploadImageFaild(msg.obj);
                        break;
                    case 10:
                        adapter.stopVoicePlayAnim((String) msg.obj, true);
                        break;
                    case 21:
                        XLog.d("pic#upload image ok");
                        adapter.notifyDataSetChanged();
                        break;
                    case 29:
                        enableBottomView(true);
                        break;
                    // 41 comes from wellPrepared. The volume dialog replaces the prepare dialog,
                    // mTime restarts at 0, and the level thread begins polling.
                    case 41:
                        showStartImg();
                        mTime = 0;
                        new Thread(mGetVoiceLevelRunnable).start();
                        break;
                    // Sent by onRefresh with arg1 equal to the number of older messages inserted,
                    // so the row that was first before the pull stays at the top.
                    case 431:
                        adapter.notifyDataSetChanged();
                        mLinearLayoutManager.scrollToPositionWithOffset(msg.arg1, 0);
                        break;

                    case 30:
                        onReceiveMaxVolume((int) msg.obj);
                        break;
                    // 24 comes from recordFinish, carrying mTime in seconds.
                    case 24:
                        onRecordVoiceEnd((float) msg.obj);
                        break;
                    case 31:
                        doFinishRecordAudio();
                        break;
                    case 35:
                        showTimeShort();
                        break;
                    case 34:
                        showIllegalRecord();
                        break;
                    // 9 and 110 both carry the failed MessagesInfo itself and mark it with state
                    // 5.
                    case 9:
                    case 110:
                        MessagesInfo failedMsg = (MessagesInfo) msg.obj;
                        adapter.updateMessageState(failedMsg, 5);
                        break;
                    // 32 disables sending and typing.
                    case 32:
                        onRequestCustomServiceFailed();
                        break;

                    default:
                        break;
                }

            }
        };
        // Runs the earpiece logic; headsets skip it, both by the live check and by the player's
        // headset mode. 1000 and 1001 set isNear from proximity. 1002 only sets isMoved, and
        // nothing here clears it, so after one movement proximity alone switches modes until
        // unRegisterSensor resets both flags.
        sensorHandler = new Handler() {
            @SuppressLint("Wakelock")
            @Override
            public void handleMessage(Message msg) {
                if (AudioPlayer.getInstant(MessageActivity.this).isHeadset()) {
                    return;
                }
                if (AudioPlayer.getInstant(MessageActivity.this).getCurrentMode() == AudioPlayer.MODE_HEADSET) {
                    return;
                }
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1000:
                        isNear = false;
                        break;
                    case 1001:
                        isNear = true;
                        break;
                    case 1002:
                        isMoved = true;
                        break;
                }

                // Near and moved while playing: the screen-off lock is taken, the player goes to
                // earpiece, and playback restarts in the new mode. Near and moved while idle only
                // resets the player's mode.
                if (isNear && isMoved) {
                    if (AudioPlayer.getInstant(MessageActivity.this).isPlaying()) {
                        XLog.i("切换听筒模式");
                        // mWakeLock stays null until registerSensor runs on START_PLAYING. It is a
                        // proximity screen-off lock, and it is acquired only if not already held.
                        if (mWakeLock != null && !mWakeLock.isHeld()) {
                            XLog.i("mWakeLock acquire");
                            mWakeLock.acquire();

                        }
                        AudioPlayer.getInstant(MessageActivity.this).changeToEarpieceMode();
                        AudioPlayer.getInstant(MessageActivity.this).reStartPlaying();
                    } else {
                        AudioPlayer.getInstant(MessageActivity.this).resetPlayMode();
                    }
                } else {
                    // When the phone leaves the near-and-moved state, only earpiece mode is
                    // switched back to the speaker. Other modes are left as they are.
                    if (AudioPlayer.getInstant(MessageActivity.this).getCurrentMode() == AudioPlayer.MODE_EARPIECE) {
                        AudioPlayer.getInstant(MessageActivity.this).changeToSpeakerMode();
                        AudioPlayer.getInstant(MessageActivity.this).reStartPlaying();
                        XLog.i("切换外放模式");

                    }
                    if (mWakeLock != null && mWakeLock.isHeld()) {
                        XLog.i("mWakeLock release");
                        mWakeLock.release();

                    }


                }

            }
        };
    }

    private void showGroupManageActivity(boolean isFromBar) {

    }

    /**
     * Dismisses the processing dialog. For each path it builds a message with the current
     * mImageMessageType, stores and shows it through addItem, and uploads it with sendFileImage.
     * The final scroll waits 100 ms for the new rows.
     */
    private void sendImageMessage(List<String> imagePathList) {

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        List<MessagesInfo> messageInfos = new ArrayList<>();
        Iterator<String> iterator = imagePathList.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            MessagesInfo info = drawMessageInfo(path, 2, mImageMessageType);
            messageInfos.add(info);
            addItem(info);
            MessageHelper.sendFileImage(info, this);
        }

        scrollToBottomListItem(100);
    }

    private void onRequestCustomServiceFailed() {

        enableBottomView(false);

    }

    /**
     * Turns the send button and the text field off or on together.
     */
    private void enableBottomView(boolean isEnable) {

        sendBtn.setEnabled(isEnable);
        messageEdt.setEnabled(isEnable);
    }

    private AudioRecordManager mRecordManager;

    /**
     * Ends a recording at the 60 second limit. It releases a prepared recorder, closes the volume
     * dialog, and restores background audio and the button look. Any exception is caught and
     * ignored.
     */
    private void doFinishRecordAudio() {
        try {
            if (mRecordManager.isPrepared()) {
                mRecordManager.release();

            }
            if (soundVolumeDialog != null && soundVolumeDialog.isShowing()) {
                soundVolumeDialog.dismiss();
            }
            CommonUtils.controlBackgroudVoice(this, false);
            recordAudioBtn.setBackgroundResource(R.drawable.btn_voiceforward_normal);
        } catch (Exception e) {

        }


    }

    /**
     * Moves from the prepare dialog to the volume dialog at its lowest level.
     */
    private void showStartImg() {
        if (mPrepareDialog != null && mPrepareDialog.isShowing()) {
            mPrepareDialog.dismiss();
        }
        soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_01);
        soundVolumeImg.setVisibility(View.VISIBLE);
        soundVolumeLayout.setBackgroundResource(R.drawable.tt_sound_volume_default_bk);
        soundVolumeDialog.show();
    }

    /**
     * Shows nothing itself. It closes both recording dialogs, the first time only.
     */
    private void showIllegalRecord() {
        if (isIllegel) {
            return;
        }
        isIllegel = true;
        if (soundVolumeDialog != null && soundVolumeDialog.isShowing()) {
            soundVolumeDialog.dismiss();
        }
        if (mPrepareDialog != null && mPrepareDialog.isShowing()) {
            mPrepareDialog.dismiss();
        }

    }

    /**
     * Without an accelerometer, isMoved starts true, so the near-and-moved check rests on
     * proximity alone while that flag holds.
     */
    private void initAudioSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometerSensor == null) {
            isMoved = true;
        }
    }

    /**
     * Called on each START_PLAYING. It registers both sensors and makes a fresh proximity
     * screen-off wake lock, which sensorHandler acquires only when the phone is near and moved.
     */
    @SuppressLint("InlinedApi")
    private void registerSensor() {

        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        XLog.i("init mWake lock");
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, this.getClass().getName());

    }

    /**
     * Resets both flags, stops both sensors, and drops the wake lock after releasing it if held.
     * It checks sensorManager for null, so clearAll may call it.
     */
    private void unRegisterSensor() {
        isMoved = false;
        isNear = false;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, accelerometerSensor);
            sensorManager.unregisterListener(this, proximitySensor);
        }
        if (mWakeLock != null) {
            XLog.i("unRegisterSensor release mWakeLock");
            if (mWakeLock.isHeld()) {
                XLog.i("unRegisterSensor release mWakeLock ok");
                mWakeLock.release();
            }
            mWakeLock = null;
        }

    }

    /**
     * initHandler must run first, because the adapter and the recorder callbacks use msgHandler
     * and uiHandler.
     */
    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    protected void initView() {
        initHandler();
        mAtUserInfos = new ArrayList<>();
        mScrollTop = (TextView) findViewById(R.id.scroll_to_old);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lvPTR = (RecyclerView) findViewById(R.id.message_list);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.message_list_refresh);
        mSmartRefreshLayout.setRefreshHeader(new BezierRadarHeader(this));
        mSmartRefreshLayout.setEnableLoadmore(false);
        recordAudioBtn = (Button) findViewById(R.id.record_voice_btn);
        lvPTR.setOnTouchListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        lvPTR.setLayoutManager(mLinearLayoutManager);
        adapter = new MessageAdapter(this);
        adapter.setPresent(getP());
        adapter.setHandler(msgHandler);
        adapter.setRecyclerView(lvPTR);
        // A long press builds a menu. Copy appears only for content type 1, delete appears for
        // every message, and the third item enters selection mode 1 and shows the delete button.
        adapter.setMessagesInfoRecyclerViewLongClickListener(new RecyclerViewLongClickListener<MessagesInfo>() {

            @Override
            public void onLongClickListener(final MessagesInfo messageInfo, final int position) {
                hideAllInput();
                hideKeyboard();
                List<OperationItem> list = new ArrayList<>();
                boolean isMsgText = CommonUtil.equal(messageInfo.getMsgContentInfo().getMsgContentType(), 1);
                if (isMsgText) {
                    OperationItem copyItem = new OperationListPopupWindow.OperationItem();
                    copyItem.mItemName = "复制";
                    copyItem.mOnClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonUtils.copyContentToClipborad(MessageActivity.this, messageInfo.getMsgContentInfo().getStringContent());
                        }
                    };
                    list.add(copyItem);
                }

                OperationItem deleteItem = new OperationListPopupWindow.OperationItem();
                deleteItem.mItemName = "删除";
                deleteItem.mOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The message is removed from both the list and MessageCache.
                        adapter.removeMessageItem(messageInfo);
                        MessageCache.getInstant().removeMessageInfo(messageInfo);
                    }
                };
                list.add(deleteItem);

                OperationItem multiItem = new OperationListPopupWindow.OperationItem();
                multiItem.mItemName = "更多";
                multiItem.mOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideAllInput();
                        mDeleteMsg.setVisibility(View.VISIBLE);
                        adapter.setMessageMode(1);
                    }
                };
                list.add(multiItem);
                OperationListPopupWindow operationListPopupWindow = new OperationListPopupWindow(MessageActivity.this, list);
                operationListPopupWindow.showAtLocation(MessageActivity.this.mLinearlayout, Gravity.BOTTOM, 0, 0);
            }
        });
        lvPTR.setAdapter(adapter);


        mSmartRefreshLayout.setOnRefreshListener(this);
        mDeleteMsg = findViewById(R.id.delete_msg);
        mDeleteMsg.setVisibility(View.GONE);
        mDeleteMsg.setOnClickListener(this);
        sendBtn = (ImageView) findViewById(R.id.send_message_btn);
        messageEdt = (WithAtEmojiconEditText) findViewById(R.id.message_text);
        messageEdt.setNameList(mAtUserInfos);
        emojiImageView = (ImageView) findViewById(R.id.show_add_emoji_btn);
        emojiImageView.setOnClickListener(this);
        addOthersPanelView = findViewById(R.id.add_others_panel);
        audioInputImg = (ImageView) findViewById(R.id.voice_btn);
        keyboardInputImg = (ImageView) findViewById(R.id.show_keyboard_btn);
        addPhotoBtn = (ImageView) findViewById(R.id.show_add_photo_btn);
        addPhotoBtn.setOnClickListener(this);
        bottomInputView = findViewById(R.id.tt_layout_bottom);
        bottomInputView.setOnClickListener(this);
        messageEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    scrollToBottomListItem(0);
                    if (addOthersPanelView.getVisibility() == View.VISIBLE) {
                        addOthersPanelView.setVisibility(View.GONE);
                    }
                }

            }
        });
        messageEdt.setOnTouchListener(this);
        initSoundVolumeDlg();
        initSoundPrepareDialog();
        addOthersPanelView = findViewById(R.id.add_others_panel);
        takePhotoBtn = findViewById(R.id.take_photo_btn);
        takePhotoBtn.setOnClickListener(this);
        takeCameraBtn = findViewById(R.id.take_camera_btn);
        takeCameraBtn.setOnClickListener(this);
        mSendAliRedPacket = findViewById(R.id.send_ali_red_packet);
        mSendAliRedPacket.setOnClickListener(this);
        positionBtn = findViewById(R.id.position_btn);
        positionBtn.setOnClickListener(this);
        burnAfterReadBtn = findViewById(R.id.burn_after_read_btn);
        burnAfterReadBtn.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        emojiconsFragment = (EmojiconsViewPagerFragment) fragmentManager.findFragmentById(R.id.tt_emoji_fragment);
        fragmentManager.beginTransaction().show(emojiconsFragment).commit();
        fragmentContainer = findViewById(R.id.tt_emoji_fragment_container);
        addContainerView = findViewById(R.id.tt_activity_add_view_container);
        // A single params object, 276 dp tall and full width, is given to both the emoji container
        // and the add panel, so they take the same space.
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) addOthersPanelView.getLayoutParams();
        layoutparams.height = CommonUtils.dip2px(276, this);
        layoutparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        fragmentContainer.setLayoutParams(layoutparams);
        addOthersPanelView.setLayoutParams(layoutparams);
        messageEdt.addTextChangedListener(this);
        sendBtn.setOnClickListener(this);

        messageEdt.addTextChangedListener(this);
        keyboardInputImg.setOnClickListener(this);
        audioInputImg.setOnClickListener(this);
        recordAudioBtn.setOnTouchListener(this);
        sendBtn.setOnClickListener(this);


        // lastInputType is still 1 here, so the text layout is used. The branch for 2 matches what
        // voice_btn sets.
        if (lastInputType == 2) {
            hideKeyboard();
            messageEdt.setVisibility(View.GONE);
            audioInputImg.setVisibility(View.GONE);
            recordAudioBtn.setVisibility(View.VISIBLE);
            keyboardInputImg.setVisibility(View.VISIBLE);
            addOthersPanelView.setVisibility(View.GONE);

            messageEdt.setText("");
            messageEdt.setVisibility(View.INVISIBLE);
        } else {
            recordAudioBtn.setVisibility(View.GONE);
            messageEdt.setVisibility(View.VISIBLE);
            keyboardInputImg.setVisibility(View.GONE);
            messageEdt.setVisibility(View.VISIBLE);
            audioInputImg.setVisibility(View.VISIBLE);
        }
        // The recorder is a shared instance. Its callbacks become uiHandler messages 41 and 24, so
        // the dialog work runs on the main thread whichever thread calls them.
        mRecordManager = AudioRecordManager.getInstance(FileUtil.getPttFilePath(this));
        mRecordManager.setOnAudioStageListener(new AudioRecordManager.AudioStageListener() {
            @Override
            public void wellPrepared() {
                Message message = uiHandler.obtainMessage();
                message.what = 41;
                uiHandler.sendMessage(message);
            }

            @Override
            public void recordFinish() {
                Message message1 = uiHandler.obtainMessage();
                message1.what = 24;
                message1.obj = mTime;
                uiHandler.sendMessage(message1);
            }
        });


    }

    /**
     * Hides the add panel, the emoji panel and the keyboard. hideKeyboard leaves the emoji button
     * in keyboard state, so the icon and isNeedShowEmoji are set back afterwards. The container is
     * hidden 10 ms later.
     */
    private void hideAllInput() {

        if (addOthersPanelView != null && addOthersPanelView.getVisibility() == View.VISIBLE) {
            addOthersPanelView.setVisibility(View.GONE);
        }
        if (fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE) {
            fragmentContainer.setVisibility(View.GONE);
        }
        hideKeyboard();
        if (emojiImageView != null) {
            emojiImageView.setImageResource(R.drawable.message_emoji_add);
        }
        isNeedShowEmoji = true;

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (addContainerView != null) {
                    addContainerView.setVisibility(View.GONE);
                }
            }
        }, 10);


    }

    /**
     * Sets isNeedShowEmoji to false and shows the keyboard icon on the emoji button, so the
     * button's next tap calls showKeyboard.
     */
    private void hideKeyboard() {

        isNeedShowEmoji = false;
        if (messageEdt != null) {
            inputManager.hideSoftInputFromWindow(messageEdt.getWindowToken(), 0);
        }
        if (emojiImageView != null) {
            emojiImageView.setImageResource(R.drawable.switch_to_keyboard_btn);
        }
    }

    /**
     * Shows the keyboard for the message field. The bottom scroll waits 50 ms for the
     * keyboard to change the layout.
     */
    private void showKeyboard() {

        emojiImageView.setImageResource(R.drawable.message_emoji_add);
        isNeedShowEmoji = true;
        addContainerView.setVisibility(View.VISIBLE);
        messageEdt.requestFocus();
        inputManager.showSoftInput(messageEdt, InputMethodManager.SHOW_FORCED);
        if (uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollToBottomListItem(100);

                }
            }, 50);
        }
        messageEdt.requestFocus();

        if (addOthersPanelView.getVisibility() == View.VISIBLE) {
            addOthersPanelView.setVisibility(View.GONE);
        }
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            fragmentContainer.setVisibility(View.GONE);
        }


    }

    /**
     * A full-screen, untitled dialog whose image and background show the live level, the cancel
     * hint and the too-short hint.
     */
    private void initSoundVolumeDlg() {
        soundVolumeDialog = new Dialog(this, R.style.SoundVolumeStyle);
        soundVolumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        soundVolumeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        soundVolumeDialog.setContentView(R.layout.sound_volume_dialog);
        soundVolumeDialog.setCanceledOnTouchOutside(true);

        soundVolumeImg = (ImageView) soundVolumeDialog.findViewById(R.id.sound_volume_img);
        soundVolumeLayout = (LinearLayout) soundVolumeDialog.findViewById(R.id.sound_volume_bk);
    }

    private Dialog mPrepareDialog;

    /**
     * A second full-screen dialog, shown on press until the recorder reports that it is ready. No
     * content view is set here.
     */
    private void initSoundPrepareDialog() {
        mPrepareDialog = new Dialog(this, R.style.SoundVolumeStyle);
        mPrepareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPrepareDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mPrepareDialog.setCanceledOnTouchOutside(true);


    }

    /**
     * Returns a copy of the cached messages for id, or null when there are none. It also records
     * the first cached message's create time in firstHistoryMsgTime.
     */
    private List<MessagesInfo> loadHistory(int id) {
        List<MessagesInfo> messageInfos = MessageCache.getInstant().getMessages(id);
        if (messageInfos == null || messageInfos.isEmpty()) {
            return null;
        }
        firstHistoryMsgTime = messageInfos.get(0).getCreateTime();
        List<MessagesInfo> msgs = new ArrayList<>();

        for (int i = 0; i < messageInfos.size(); i++) {
            msgs.add(messageInfos.get(i));
        }

        return msgs;
    }

    /**
     * Clears the list, fills it with the first page from loadTenMessages at offset 0, and scrolls
     * to the bottom. isClear also lets loadTenMessages fall back to the cache when the database
     * returns nothing.
     */
    private void loadHistoryMessage(int id, boolean isClear) {

        if (adapter == null) {
            XLog.e("message adapter is null");
            return;
        }
        adapter.clearItem();
        adapter.clearMsgIndexMap();
        if (isClear) {
            firstHistoryMsgTime = 0;
        }

        List<MessagesInfo> msgInfos = loadTenMessages(0, isClear);
        if (msgInfos != null && !msgInfos.isEmpty()) {

            CommonUtils.sortMessages(msgInfos);
            adapter.addItem(true, msgInfos);
            adapter.notifyDataSetChanged();

        }
        scrollToBottomListItem(0);
    }

    /**
     * Only contact types 0 and 5 use the user's nickname as the title. An unknown user is
     * requested through the presenter, and event 1005 calls this method again to set the title.
     */
    private void setTitleByUser2() {
        if (session.getRecentContactType() != 0 && session.getRecentContactType() != 5) {
            return;
        }
        RosebarCommon.UserInfo user = UserCache.getInstance().getUserInfo(session.getContactId());
        if (user == null) {
            getP().getUserInfo(session.getContactId());
            return;
        }
        mHeaderView.setTitle(user.getNickname());
    }

    /**
     * 更新消息状态
     */
    public void updateMessageState(String msgId, int state) {
        if (adapter != null) {
            adapter.updateItemState(msgId, state);
        }

    }

    /**
     * Stores a new outgoing message in the database and MessageCache before adding it to the list.
     * A zero sender id is only logged.
     */
    private void addItem(MessagesInfo message) {
        int talkerId = message.getFromId();
        if (talkerId == 0) {
            XLog.e("talkerid#empty talkerid");

        }
        if (adapter == null) {
            return;
        }
        UserDbManager.getInstant().addMessage(message);
        MessageCache.getInstant().addMessage(message, true, true);
        adapter.addItem(message);
        refreshUI();


    }

    /**
     * Posting the refresh puts it after the current handler work.
     */
    private void refreshUI() {
        if (uiHandler == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Below 1300 shows image 01 and above 1650 shows image 09. Between them, each 50-wide band
     * steps one image, so 1420 shows 04. A value exactly on a band edge, such as 1350, matches no
     * branch and the image stays as it was. Once audioReday is set, the image no longer changes.
     */
    private void onReceiveMaxVolume(int volume) {
        if (audioReday) {
            return;
        }
        if (soundVolumeDialog != null && soundVolumeDialog.isShowing()) {
            if (volume < 1300) {
                soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_01);
            } else if (volume > 1300 && volume < 1350) {
                soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_02);
            } else if (volume > 1350 && volume < 1400) {
                soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_03);
            } else if (volume > 1400 && volume < 1450) {
                soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_04);
            } else if (volume > 1450 && volume < 1500) {
                soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_05);
            } else if (volume > 1500 && volume < 1550) {
                soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_06);
            } else if (volume > 1550 && volume < 1600) {
                soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_07);
            } else if (volume > 1600 && volume < 1650) {
                soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_08);
            } else if (volume > 1650) {
                soundVolumeImg.setImageResource(R.drawable.tt_sound_volume_09);
            }
        }
    }

    private void onUploadImageFaild(Object obj) {
        if (obj == null) {
            return;
        }
        MessagesInfo info = (MessagesInfo) obj;
        adapter.updateMessageState(info, 5);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * The camera's result intent is not read. The photo is the file at takePhotoSavePath, which
     * onClick passed to the camera.
     */
    private void handleTakePhotoData(Intent data) {
        List<PhotoModel> photos = new ArrayList<PhotoModel>();
        PhotoModel model = new PhotoModel();
        model.setOriginalPath(takePhotoSavePath);
        photos.add(model);
        dealPhotoModlel(photos);
    }

    /**
     * A zero time shows the too-short hint through message 35. Otherwise the length is rounded up,
     * so 3.2 seconds is sent as 4. The recorded file's path goes into a content type 3 message
     * that is stored, shown and uploaded like an image file.
     */
    private void onRecordVoiceEnd(float recordTime) {

        if (recordTime == 0) {
            uiHandler.sendEmptyMessage(35);
            return;
        }
        MessagesInfo mInfo = new MessagesInfo();
        mInfo = MessageHelper.setMsgBaseInfo(session.getContactId(), mInfo, session.getRecentContactType());
        int duration = (int) Math.ceil(recordTime);

        AoelailiaoMessage.VoiceMsgInfo voiceInfo = AoelailiaoMessage.VoiceMsgInfo.newBuilder()
                .setVoiceTime(duration)
                .setVoiceUrl(mRecordManager.getCurrentFilePath()).build();

        AoelailiaoMessage.MsgContentInfo content = AoelailiaoMessage.MsgContentInfo.newBuilder()
                .setMsgContentType(3)
                .setVoiceMsg(voiceInfo)
                .build();

        AoelailiaoMessage.MsgInfo messageInfo1 = AoelailiaoMessage.MsgInfo.newBuilder()
                .setFromId(UserCache.getInstance().getLoginUserId())
                .setMsgContent(content)
                .setMsgTime(mInfo.getCreateTime())
                .setIsGroupMsg(mInfo.getIsGroup())
                .setToId(mInfo.getToId())
                .setClientMsgUuid(mInfo.getMsgUuid())
                .build();
        mInfo.setMsgInfo(messageInfo1);
        addItem(mInfo);
        XLog.i("add audio message");
        MessageHelper.sendFileImage(mInfo, this);
        scrollToBottomListItem(0);

    }

    /**
     * Clears the list, stops playback, and resets the session id that initContainerView set,
     * before clearAll drops views and sensors. The observers are unregistered before
     * super.onDestroy.
     */
    @Override
    protected void onDestroy() {

        unregistEvents();
        if (adapter != null) {
            adapter.clearItem();
        }
        AudioPlayer.getInstant(this).stop();
        UserCache.getInstance().setSessionId(0);
        clearAll();

        if (mInternalObserver != null) {
            getContentResolver().unregisterContentObserver(mInternalObserver);
        }
        if (mExternalObserver != null) {
            getContentResolver().unregisterContentObserver(mExternalObserver);
        }
        super.onDestroy();

    }

    private void clearAll() {

        // Runs first, while sensorManager is still set.
        unRegisterSensor();
        msgHandler = null;
        lvPTR = null;
        messageEdt = null;
        sendBtn = null;
        soundVolumeDialog = null;
        soundVolumeImg = null;
        soundVolumeLayout = null;
        inputManager = null;
        soundVolumeDialog = null;
        addOthersPanelView = null;
        proximitySensor = null;
        sensorManager = null;
        takePhotoSavePath = null;
    }

    /**
     * Loads the page for an anchored rebuild. With an empty cache it takes 10 messages from the
     * database and puts them in the cache. Otherwise it sorts the cache: if mScrollMsgTime is
     * later than the first message's time, the cache is returned alone; if not, 20 more database
     * messages are merged and sorted. getMessageCnt grows by the number returned.
     */
    private List<MessagesInfo> loadScrollPreMessage() {
        List<MessagesInfo> result = new ArrayList<>();
        List<MessagesInfo> msgFormCache = loadHistory(session.getContactId());
        if (msgFormCache == null) {
            List<MessagesInfo> messageInfos = UserDbManager.getInstant().loadMessageFromDb(session.getContactId(),
                    10, session.getRecentContactType(), adapter.getMessageUUid());
            MessageCache.getInstant().removeExitMessage(messageInfos, session.getContactId());
            MessageCache.getInstant().addMessage(messageInfos, true, false);
            CommonUtils.sortMessages(messageInfos);
            getMessageCnt += messageInfos.size();
            return messageInfos;
        }
        CommonUtils.sortMessages(msgFormCache);
        int firstTime = msgFormCache.get(0).getCreateTime();
        if (mScrollMsgTime > firstTime) {
            return msgFormCache;
        }
        result.addAll(msgFormCache);
        List<MessagesInfo> list = UserDbManager.getInstant().loadMessageFromDb(
                session.getContactId(), 20,
                session.getRecentContactType(), adapter.getMessageUUid());
        result.addAll(list);
        MessageCache.getInstant().removeExitMessage(list, session.getContactId());
        MessageCache.getInstant().addMessage(list, true, false);

        CommonUtils.sortMessages(result);

        CommonUtils.sortMessages(result);
        getMessageCnt += result.size();
        return result;

    }

    /**
     * Returns the next history page, where cnt is the number of messages already loaded. With an
     * empty cache it loads mUnreadCount + 20 from the database. A cache of at least cnt + 20 +
     * mUnreadCount is returned whole. Otherwise the shortfall comes from the database: with cnt 0,
     * no unread and 8 cached, 12 are requested. A cache smaller than cnt gives an empty page.
     */
    private List<MessagesInfo> loadTenMessages(int cnt, boolean isClear) {

        List<MessagesInfo> result = new ArrayList<>();
        List<MessagesInfo> msgFormCache = loadHistory(session.getContactId());
        if (msgFormCache == null) {
            List<MessagesInfo> messageInfos = UserDbManager.getInstant().loadMessageFromDb(session.getContactId(),
                    mUnreadCount + LOAD_MESSAGE_CNT, session.getRecentContactType(), adapter.getMessageUUid());
            MessageCache.getInstant().removeExitMessage(messageInfos, session.getContactId());
            MessageCache.getInstant().addMessage(messageInfos, true, false);
            CommonUtils.sortMessages(messageInfos);
            getMessageCnt += messageInfos.size();
            return messageInfos;
        }
        if (msgFormCache.size() >= (cnt + LOAD_MESSAGE_CNT + mUnreadCount)) {
            result.addAll(msgFormCache);
        } else {
            if (msgFormCache.size() >= cnt) {

                if (msgFormCache.size() <= cnt + (LOAD_MESSAGE_CNT + mUnreadCount)) {
                    int dbCnt = (LOAD_MESSAGE_CNT + mUnreadCount + cnt) - msgFormCache.size();
                    List<MessagesInfo> dbMessageList = loadHistoryFromDb(session.getContactId(), dbCnt);
                    // When the database returns nothing, the first load falls back to the cache,
                    // while a pull returns the empty page.
                    if (dbMessageList == null) {
                        if (isClear) {
                            return msgFormCache;
                        } else {
                            MessageCache.getInstant().removeExitMessage(result, session.getContactId());
                            return result;
                        }
                    }
                    MessageCache.getInstant().removeExitMessage(dbMessageList, session.getContactId());
                    MessageCache.getInstant().addMessage(dbMessageList, true, false);
                    result.addAll(dbMessageList);
                    int i = 0;
                    // Only the first size minus cnt cached messages are checked, and any the
                    // adapter already shows are skipped.
                    for (i = 0; i < msgFormCache.size() - cnt; i++) {
                        if (!adapter.isMessageExit(msgFormCache.get(i))) {
                            result.add(msgFormCache.get(i));
                        }

                    }
                }
            }
        }

        CommonUtils.sortMessages(result);
        // getMessageCnt sums the sizes of every page returned, and onRefresh passes it as cnt.
        // After a first page of 20, the next pull passes 20.
        getMessageCnt += result.size();
        return result;
    }


    /**
     * Loads cnt database messages for id, passing the adapter's getMessageUUid value, and sorts
     * them.
     */
    private List<MessagesInfo> loadHistoryFromDb(int id, int cnt) {

        int time = 0;
        if (MessageCache.getInstant().getMessages(id) != null && MessageCache.getInstant().getMessages(id).size() != 0) {
            time = MessageCache.getInstant().getMessages(id).get(0).getCreateTime();
        }

        List<MessagesInfo> messageInfos = UserDbManager.getInstant().loadMessageFromDb(id, cnt, session.getRecentContactType(), adapter.getMessageUUid());
        CommonUtils.sortMessages(messageInfos);
        return messageInfos;

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.send_message_btn: {

                // An empty field only shows a toast. A null message from obtainTextMessage returns
                // early and leaves the text in place.
                String content = messageEdt.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    getvDelegate().toastShort("不能发送空消息");
                } else {
                    MessagesInfo message = MessageHelper.obtainTextMessage(session.getContactId(),
                            content, session.getRecentContactType(), 1);
                    if (null == message) {
                        return;
                    }
                    // The message is shown and stored before sending, so it appears at once. The
                    // field and the at-user list are cleared afterwards.
                    addItem(message);
                    MessageHelper.sendMessage(message);
                    messageEdt.setText("");
                    mAtUserInfos.clear();
                    messageEdt.requestFocus();
                    scrollToBottomListItem(0);
                }

            }
            break;

            case R.id.message_text: {

                addOthersPanelView.setVisibility(View.GONE);
                showKeyboard();

            }
            break;

            // A tap on the bottom bar refocuses the text field only in text mode.
            case R.id.tt_layout_bottom: {
                if (lastInputType == 1) {
                    addOthersPanelView.setVisibility(View.GONE);
                    messageEdt.requestFocus();

                }
            }
            break;

            // Toggles the add panel. When opening it, the keyboard is hidden first and the panel
            // appears 100 ms later, with the emoji panel closed.
            case R.id.show_add_photo_btn: {
                if (addOthersPanelView.getVisibility() == View.VISIBLE) {
                    addContainerView.setVisibility(View.GONE);
                    addOthersPanelView.setVisibility(View.GONE);
                } else if (addOthersPanelView.getVisibility() == View.GONE) {
                    addContainerView.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    if (uiHandler != null) {
                        uiHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                addOthersPanelView.setVisibility(View.VISIBLE);
                                if (fragmentContainer.getVisibility() == View.VISIBLE) {
                                    fragmentContainer.setVisibility(View.GONE);
                                }
                            }
                        }, 100);
                    } else {
                        addOthersPanelView.setVisibility(View.VISIBLE);
                        if (fragmentContainer.getVisibility() == View.VISIBLE) {
                            fragmentContainer.setVisibility(View.GONE);
                        }
                    }

                }

                scrollToBottomListItem(100);

            }
            break;

            // Switches to voice mode. The text field is hidden and emptied, the emoji button is
            // reset, and lastInputType is set to 2.
            case R.id.voice_btn:
                hideKeyboard();
                messageEdt.setVisibility(View.GONE);
                audioInputImg.setVisibility(View.GONE);
                recordAudioBtn.setVisibility(View.VISIBLE);
                messageEdt.setVisibility(View.GONE);
                keyboardInputImg.setVisibility(View.VISIBLE);
                addOthersPanelView.setVisibility(View.GONE);

                messageEdt.setText("");
                emojiImageView.setImageResource(R.drawable.message_emoji_add);
                isNeedShowEmoji = true;
                lastInputType = 2;
                break;
            case R.id.show_keyboard_btn:
                recordAudioBtn.setVisibility(View.GONE);
                messageEdt.setVisibility(View.VISIBLE);
                keyboardInputImg.setVisibility(View.GONE);
                messageEdt.setVisibility(View.VISIBLE);
                audioInputImg.setVisibility(View.VISIBLE);
                lastInputType = 1;
                showKeyboard();
                break;
            // Opens the album picker for at most 8 photos. The result returns with request code
            // 2007.
            case R.id.take_photo_btn:

                Intent intent1 = new Intent(this, PhotoSelectorActivity.class);
                intent1.putExtra("photo_count", 8);
                this.overridePendingTransition(R.anim.tt_album_enter, R.anim.tt_stay);
                startActivityForResult(intent1, 2007);
                addOthersPanelView.setVisibility(View.GONE);
                scrollToBottomListItem(0);
                addOthersPanelView.setVisibility(View.GONE);
                break;

            case R.id.take_camera_btn:
                // The file name is the current time in milliseconds under the cache path.
                // handleTakePhotoData reads the same path when 3023 returns.
                takePhotoSavePath =
                        FileUtil.getCachePath(getApplicationContext())
                                + String.valueOf(System.currentTimeMillis()) + ".jpg";
                CommonUtils.takeCamera(this,
                        3023, takePhotoSavePath);
                addOthersPanelView.setVisibility(View.GONE);
                scrollToBottomListItem(0);

                addOthersPanelView.setVisibility(View.GONE);
                break;
            // Passes the session to SendAliRedPacketActivity with request code 2002.
            case R.id.send_ali_red_packet:
                Intent intent2 = new Intent(this, SendAliRedPacketActivity.class);
                intent2.putExtra("recent_contact", session);
                startActivityForResult(intent2, 2002);
                addOthersPanelView.setVisibility(View.GONE);
                break;

            // Deletes every selected message from the list and the cache, then leaves selection
            // mode. With nothing selected, the mode stays on.
            case R.id.delete_msg:
                List<MessagesInfo> selectMsgInfos = adapter.getDeleteMsg();
                if (selectMsgInfos.isEmpty()) {
                    return;
                }
                Iterator<MessagesInfo> iterator = selectMsgInfos.iterator();
                while (iterator.hasNext()) {
                    MessagesInfo msgInf = iterator.next();
                    adapter.removeMessageItem(msgInf);
                    MessageCache.getInstant().removeMessageInfo(msgInf);

                }
                adapter.setMessageMode(0);
                mDeleteMsg.setVisibility(View.GONE);

                break;

            case R.id.show_add_emoji_btn:

                // When isNeedShowEmoji is false the button shows the keyboard icon, so the tap
                // returns to typing. Otherwise the keyboard is hidden and the emoji panel is shown
                // 100 ms later in text mode.
                if (!isNeedShowEmoji) {
                    showKeyboard();
                } else {
                    addContainerView.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    if (uiHandler != null) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragmentContainer.setVisibility(View.VISIBLE);
                                addOthersPanelView.setVisibility(View.GONE);
                                messageEdt.setVisibility(View.VISIBLE);
                                recordAudioBtn.setVisibility(View.GONE);
                                audioInputImg.setVisibility(View.VISIBLE);
                                keyboardInputImg.setVisibility(View.GONE);
                            }
                        }, 100);
                    } else {
                        fragmentContainer.setVisibility(View.VISIBLE);
                        addOthersPanelView.setVisibility(View.GONE);
                        messageEdt.setVisibility(View.VISIBLE);
                        recordAudioBtn.setVisibility(View.GONE);
                        audioInputImg.setVisibility(View.VISIBLE);
                        keyboardInputImg.setVisibility(View.GONE);
                    }
                }
                scrollToBottomListItem(100);
                break;

            // Uses the same picker as take_photo_btn but under 2008, so the images go out with
            // show type 3.
            case R.id.burn_after_read_btn:
                Intent intent5 = new Intent(this, PhotoSelectorActivity.class);
                intent5.putExtra("photo_count", 8);
                this.overridePendingTransition(R.anim.tt_album_enter, R.anim.tt_stay);
                startActivityForResult(intent5, 2008);
                addOthersPanelView.setVisibility(View.GONE);
                scrollToBottomListItem(0);
                addOthersPanelView.setVisibility(View.GONE);
                break;
            case R.id.position_btn:
                Intent in = new Intent(context, LocationActivity.class);
                startActivityForResult(in, 2011);
                break;
            default:
                break;

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An up or cancel anywhere burns an open burn-after-read message. The gesture detector
        // then receives the event.
        XLog.i("MessageActivity#onTouchEvent#" + event.toString());
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mBurnAfterReadMessagePopupWindow != null && mBurnAfterReadMessagePopupWindow.isShowing()) {
                mBurnAfterReadMessagePopupWindow.burnMessage();
            }
        }
        return this.detector.onTouchEvent(event);
    }

    /**
     * The gesture callbacks only log and consume nothing.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        Log.i("tag00", "================================");

        Log.i("tag00", "onDown");
        return false;
    }

    @Override
    public void onShowPress(MotionEvent pressEvent) {
        Log.i("tag00", "onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent tapEvent) {
        Log.i("tag00", "onSingleTapUp");
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent startEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        Log.i("tag00", "onScroll");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent pressEvent) {
        Log.i("tag00", "onLongPress");

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.i("tag00", "onFling");
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.message_text:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showKeyboard();
                }
                break;
            case R.id.record_voice_btn:
                scrollToBottomListItem(0);
                // On press, if the RECORD_AUDIO permission is missing, a request with code 2004 is
                // made and nothing is recorded. Otherwise background audio is paused, playback is
                // stopped, the press Y is kept, the prepare dialog is shown and the recorder is
                // prepared.
                if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
                    XLog.i("MessageActivity#recordbtn#down");
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                        List<String> permissions = new ArrayList<String>();
                        permissions.add(Manifest.permission.RECORD_AUDIO);
                        EasyPermissions.requestPermissions(this, "需要录音", 2004, Manifest.permission.RECORD_AUDIO);
                        return false;
                    }
                    isRecorderPress = true;

                    CommonUtils.controlBackgroudVoice(this, true);
                    if (AudioPlayer.getInstant(this).isPlaying()) {
                        AudioPlayer.getInstant(this).stopPlayer(true);
                    }
                    y1 = event.getY();
                    recordAudioBtn.setBackgroundResource(R.drawable.btn_voiceforward_pressed);
                    recordAudioBtn.setText(getResources().getString(R.string.release_to_send_voice));
                    mPrepareDialog.show();
                    audioReday = false;
                    mRecordManager.setVocDir(FileUtil.getPttFilePath(this));
                    mRecordManager.prepareAudio();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) { // 滑动手指
                    // A finger more than 50 px above the press point switches the dialog to the
                    // cancel look. For example, y1 of 800 and y2 of 720 give 80.
                    y2 = event.getY();
                    if ((y1 - y2) > 50) {
                        soundVolumeImg.setVisibility(View.GONE);
                        soundVolumeLayout.setBackgroundResource(R.drawable.tt_sound_volume_cancel_bk);
                    } else {
                        soundVolumeImg.setVisibility(View.VISIBLE);
                        soundVolumeLayout.setBackgroundResource(R.drawable.tt_sound_volume_default_bk);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP | event.getAction() == MotionEvent.ACTION_CANCEL) { // 松开手指
                    XLog.i("MessageActivity#recordbtn#up");
                    isRecorderPress = false;
                    CommonUtils.controlBackgroudVoice(this, false);

                    if (mPrepareDialog.isShowing()) {
                        mPrepareDialog.dismiss();
                    }
                    y2 = event.getY();
                    if (soundVolumeDialog.isShowing()) {
                        soundVolumeDialog.dismiss();
                    }

                    recordAudioBtn.setBackgroundResource(R.drawable.btn_voiceforward_normal);
                    recordAudioBtn.setText(getResources().getString(R.string.tip_for_voice_forward));


                    // 上滑超过 50 取消录音
                    if ((y1 - y2) > 50) {
                        if (mRecordManager.isPrepared()) {
                            XLog.i("MessageActivity#stop record");
                            mRecordManager.cancel();

                        }
                        return false;
                    }

                    // A release after at least 0.5 s and under 60 s sets audioReday; a shorter one
                    // shows the hint. Releasing the recorder afterwards ends the recording.
                    if (mTime >= 0.5) {
                        if (mTime < 60) {
                            audioReday = true;
                        }
                    } else {
                        showTimeShort();
                    }
                    if (mRecordManager.isPrepared()) {
                        XLog.i("MessageActivity#stop record");
                        mRecordManager.release();

                    }

                }
                break;

            // On the list, up burns at once, down closes the inputs, cancel schedules the burn in
            // 500 ms, and move cancels it. The list consumes the touch only while the adapter's
            // burn-touch flag is set.
            case R.id.message_list:
                XLog.i("MessageActivity#message event :" + event.toString());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    adapter.setIsBurnTouch(false);
                    if (mBurnAfterReadMessagePopupWindow != null && mBurnAfterReadMessagePopupWindow.isShowing()) {
                        mBurnAfterReadMessagePopupWindow.burnMessage();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideAllInput();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    uiHandler.postDelayed(mBurnMessage, 500);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    uiHandler.removeCallbacks(mBurnMessage);
                }
                return adapter.isBurnTouch();
        }

        return false;
    }

    /**
     * Shows the too-short hint in the volume dialog and closes it after 700 ms.
     */
    private void showTimeShort() {
        soundVolumeImg.setVisibility(View.GONE);
        soundVolumeLayout.setBackgroundResource(R.drawable.tt_sound_volume_short_tip_bk);
        soundVolumeDialog.show();
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (soundVolumeDialog.isShowing()) {
                    soundVolumeDialog.dismiss();
                }

            }
        }, 700);
    }

    @Override
    protected void onStop() {
        // Hides the adapter's popup and clears MessageAdapter's static playing path before the
        // screen stops.
        if (adapter != null) {
            adapter.hidePopup();
        }
        MessageAdapter.clearPlayingPath();
        super.onStop();
    }

    @Override
    protected void onStart() {

        super.onStart();


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // When there is text, the send button replaces the add-photo button. The emoji button is
        // anchored to the left of whichever of the two is visible.
        if (s.length() > 0) {
            sendBtn.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (emojiImageView.getLayoutParams());
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.send_message_btn);
            addPhotoBtn.setVisibility(View.GONE);

        } else {
            addPhotoBtn.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (emojiImageView.getLayoutParams());
            layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.show_add_photo_btn);
            sendBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Posts a scroll to the last row after time ms. The scroll is skipped when the list, the
     * adapter or uiHandler is already null. The count is read when the runnable runs, so rows
     * added meanwhile are included.
     */
    private void scrollToBottomListItem(int time) {
        if (lvPTR == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (uiHandler == null) {
            return;
        }

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = adapter.getItemCount();
                int index = count - 1;
                lvPTR.scrollToPosition(index);

            }
        }, time);
    }

    @Override
    protected void onPause() {

        // Clears isFront, so sensor readings are ignored, and closes all inputs.
        super.onPause();
        isFront = false;
        imServiceConnectionEnabled = false;
        hideAllInput();
        CommonUtils.hideInputMethod(this);

    }

    public Handler getMsgHandler() {
        return msgHandler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!isFront) {
            return;
        }

        // A proximity value equal to the maximum range counts as far (1000), and anything less
        // counts as near (1001).
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (event.values[0] == proximitySensor.getMaximumRange()) {
                sensorHandler.sendEmptyMessage(1000);
            } else {
                sensorHandler.sendEmptyMessage(1001);
            }

        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Readings are truncated to int and compared with the last one. A change of more than
            // 2 on any axis, such as x going from 9 to 12, posts 1002.
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];

            int maxV = getMaxValue(Math.abs(mX - x), Math.abs(mY - y), Math.abs(mZ - z));
            if (maxV > 2) {
                sensorHandler.sendEmptyMessage(1002);
            }
            mX = x;
            mY = y;
            mZ = z;

        }

    }

    /**
     * Returns the largest of three values. With (1, 3, 2) the second test picks 3, and ties keep
     * the earlier argument.
     */
    private int getMaxValue(int x, int y, int z) {
        int max;
        if (x >= y && x >= z) {
            max = x;
        } else if (y >= x && y >= z) {
            max = y;
        } else {
            max = z;
        }
        return max;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode 1 and only closes the screen when not selecting.
        if (adapter.getMessageMode() == 1) {

            adapter.setMessageMode(0);
            mDeleteMsg.setVisibility(View.GONE);

        } else {
            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pulls the next older page with getMessageCnt as the offset. While firstHistoryMsgTime is
        // still -1, existing rows are cleared first. New rows are inserted at the top, and message
        // 431 keeps the old first row in view. The refresh indicator finishes after 200 ms.
        if (firstHistoryMsgTime < 0) {
            if (adapter.getItemCount() > 0) {
                adapter.clearItem();
            }
        }
        List<MessagesInfo> msgInfos = loadTenMessages(getMessageCnt, false);
        int addPosition = 0;
        if (msgInfos != null && msgInfos.size() > 0) {
            addPosition = msgInfos.size();
            adapter.addItem(true, msgInfos);
            android.os.Message temp = uiHandler.obtainMessage();
            temp.what = 431;
            temp.arg1 = addPosition;
            uiHandler.sendMessage(temp);
        }
        mSmartRefreshLayout.finishRefresh(200);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(messageEdt, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(messageEdt);
    }

    @Override
    public String getBarTitle() {
        return null;
    }

    /**
     * Runs on its own thread, started by message 41, while the recorder is prepared. Every 100 ms
     * it sends the level, capped at 1650, as message 30 and adds 0.1 s to mTime. At 60 s it pins
     * mTime and sends 31 to stop. An interrupt is printed and the loop goes on.
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            while (mRecordManager.isPrepared()) {
                try {
                    Thread.sleep(100);

                    Message msg = uiHandler.obtainMessage();
                    msg.what = 30;
                    msg.obj = mRecordManager.getVoiceLevel(1650);
                    mTime += 0.1F;
                    uiHandler.sendMessage(msg);
                    if (mTime >= 60.0) {
                        // 录音达到 60 秒上限，结束录音
                        mTime = 60;
                        uiHandler.sendEmptyMessage(31);
                        break;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }

    };
    /**
     * Recording time in seconds. The level thread writes it, and it is read on the main thread in
     * onTouch and recordFinish.
     */
    private float mTime;


    private ImageView audioInputImg;//添加音频输入
    private View mDeleteMsg;
    private boolean isRecorderPress;
    private View burnAfterReadBtn;

    @Override
    public int getContainerLayoutId() {

        return R.layout.activity_message;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // A missing uid or the user's own id closes the screen. Otherwise the session id is
        // registered and the session is built before initView, since handleOnResume and the title
        // need it.
        detector = new GestureDetector(this, this);
        detector.setIsLongpressEnabled(true);
        int type = getIntent().getIntExtra("contact_type", 0);
        int uid = getIntent().getIntExtra("uid", 0);

        if (uid == 0) {
            getvDelegate().toastShort("错误的聊天对象");
            finish();
            return;
        }
        if (uid == UserCache.getInstance().getLoginUserId()) {
            getvDelegate().toastShort("您不能和自己聊天");
            finish();
            return;
        }
        UserCache.getInstance().setSessionId(uid);
        setRecentContact(uid, type);
        SoftKeyInputHidWidget.assistActivity(this, new SoftKeyInputHidWidget.OnLayoutHeightChangeListener() {
            @Override
            public void onLayoutChange(int keyboardHeight) {
                // A negative height reported by SoftKeyInputHidWidget closes the add panel.
                if (keyboardHeight < 0) {
                    addOthersPanelView.setVisibility(View.GONE);
                }

            }
        });

        initView();
        initAudioSensor();
        setTitleByUser2();
        handleOnResume(true);
        cancelSessionNotifications();
        initScreenShotObserver();

    }

    @Override
    public MessagePresent newP() {
        return new MessagePresent();
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        // Routes bus events by tag: 1002 state change, 1003 ack timeout, 1004 ack, 1006 new
        // message, 1005 user info for the title, and 1020 envelope detail.
        if (event.getTag() == 1002) {
            onMsgStatechange(event);
        } else if (event.getTag() == 1003) {
            onMsgUnAckTimeout(event);
        } else if (event.getTag() == 1004) {
            onMsgAck(event);
        } else if (event.getTag() == 1006) {
            onMsgRecv(event);
        } else if (event.getTag() == 1005) {
            setTitleByUser2();
        } else if (event.getTag() == 1020) {
            AoelailiaoCommon.EnvelopeDetailInfo detailInfo = (AoelailiaoCommon.EnvelopeDetailInfo) event.get("red_envelopes");
            if (detailInfo == null) {
                return;
            }
            // An envelope whose state is not 1 marks its packet in the list with state 101.
            boolean isReceived = CommonUtil.equal(detailInfo.getEnvelopeState(), 1);
            if (!isReceived) {
                adapter.updateRedPacketState(detailInfo.getEnvelopeInfo().getEnvelopeId(), 101);
            }

        }

    }

    private void registEvents() {
    }

    private void unregistEvents() {
    }

    private void initBackText() {

    }

    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // For request 2004, a permanent denial offers the system settings dialog; otherwise a
        // toast is shown.
        if (requestCode == 2004) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限设置")
                        .setNegativeButton("暂不")
                        .setPositiveButton("去设置")
                        .setRationale("您未允许获取录音，您可在系统设置中开启")
                        .build()
                        .show();
            } else {
                getvDelegate().toastShort("你拒绝了本权限，将录制语音");
            }


        }


    }

    public void dealGetEnvelopeDetail(AoelailiaoEnvelope.UserGetEnvelopeDetailInfoAns envelopeDetailInfoAns) {
        // Someone else's envelope opens the open-packet popup, and the user's own opens
        // AliRedPacketDetailActivity. Either way, a state other than 1 marks the packet with 101.
        if (envelopeDetailInfoAns.getEnvelopeDetailInfo().getEnvelopeInfo().getEnvelopeOwnerUid() != UserCache.getInstance().getLoginUserId()) {
            OpenAliRedPacketPopupWindow window = new OpenAliRedPacketPopupWindow(MessageActivity.this, envelopeDetailInfoAns.getEnvelopeDetailInfo());
            window.showAtLocation(mBaseContentLayout, Gravity.CENTER, 0, 0);
        } else {
            Intent intent = new Intent(MessageActivity.this, AliRedPacketDetailActivity.class);
            intent.putExtra("red_packet_id", envelopeDetailInfoAns.getEnvelopeDetailInfo().getEnvelopeInfo().getEnvelopeId());
            context.startActivity(intent);
        }
        boolean isReceived = CommonUtil.equal(envelopeDetailInfoAns.getEnvelopeDetailInfo().getEnvelopeState(), 1);
        if (!isReceived) {
            adapter.updateRedPacketState(envelopeDetailInfoAns.getEnvelopeDetailInfo().getEnvelopeInfo().getEnvelopeId(), 101);
        }

    }

    /**
     * Shared by the 500 ms delayed burn paths. It clears the burn-touch flag and burns the message
     * in an open popup.
     */
    private Runnable mBurnMessage = new Runnable() {
        @Override
        public void run() {
            adapter.setIsBurnTouch(false);
            if (mBurnAfterReadMessagePopupWindow != null && mBurnAfterReadMessagePopupWindow.isShowing()) {
                mBurnAfterReadMessagePopupWindow.burnMessage();
            }

        }
    };
}
