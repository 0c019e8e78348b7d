/*
 * Runs the chat screen for one conversation with a customer-service account whose id arrives in
 * the "uid" intent extra. initContainerView checks that id, builds the views and three Handlers
 * through initView, and handleOnResume fills the RecyclerView from MessageCache, falling back to
 * UserDbManager; pulling down calls onRefresh, which pages older messages using the running
 * getMessageCnt. Outgoing text, image and voice messages are built as protobuf MsgInfo, saved and
 * shown by addItem, then handed to MessageHelper to send. Event-bus CommonEvents reach
 * onMessageEvent and carry acks, timeouts, state changes and newly received messages. msgHandler
 * takes adapter and picture-task callbacks, uiHandler serialises UI updates including the voice
 * recorder's, and sensorHandler switches audio between speaker and earpiece from proximity and
 * motion readings.
 */
package com.mirirel.party.ui.message;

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
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.log.XLog;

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
import com.mirirel.party.present.message.CustomerPresent;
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
import com.mirirel.party.widget.at.WithAtEmojiconEditText;
import com.mirirel.party.widget.message.BurnAfterReadMessagePopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the target for sensor, text, click, touch, pull-to-refresh and emoji callbacks.
 * onClick and onTouch tell the sources apart by view id, so a new clickable view needs both a
 * listener registration in initView and a branch in the matching dispatcher.
 */
public class CustomerMessageActivity extends BaseActivity<CustomerPresent> implements SensorEventListener, TextWatcher, View.OnClickListener,
        View.OnTouchListener, OnRefreshListener, EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Page size for database loads. loadTenMessages adds mUnreadCount to it, so with 5 unread
     * messages a first page asks for 25 rows.
     */
    private static final int LOAD_MESSAGE_CNT = 20;
    /**
     * The sensor fields are static, so every instance of this screen shares them; clearAll sets
     * proximitySensor and sensorManager to null and initAudioSensor fills them again.
     */
    private static Sensor accelerometerSensor;
    private static Sensor proximitySensor;
    private static SensorManager sensorManager;
    private ImageView addPhotoBtn;
    private ImageView audioInputImg;
    private View burnAfterReadBtn;
    private boolean isRecorderPress;
    /**
     * The same list object is given to messageEdt.setNameList in initView and is cleared after
     * each text send, so it is emptied in place rather than replaced.
     */
    private List<RosebarCommon.UserInfo> mAtUserInfos;
    private BurnAfterReadMessagePopupWindow mBurnAfterReadMessagePopupWindow;
    private View mDeleteMsg;
    private ContentObserver mExternalObserver;
    /**
     * Set by onActivityResult to 1 for picker request 2007 and to 3 for request 2008, and passed
     * by sendImageMessage into drawMessageInfo.
     */
    private int mImageMessageType;
    private ContentObserver mInternalObserver;
    private LinearLayoutManager mLinearLayoutManager;
    private PowerManager mPowerManager;
    private Dialog mPrepareDialog;
    private AudioRecordManager mRecordManager;
    /**
     * When non-zero, the first handleOnResume calls loadScrollMessage and positions the list at
     * the message whose time matches this value instead of loading the newest page.
     */
    private int mScrollMsgTime;
    /**
     * Banner showing how many unread messages arrived; handleUnreadMsgs sets its text, its
     * visibility and what a tap on it does.
     */
    private TextView mScrollTop;
    private View mSendAliRedPacket;
    /**
     * Recording length in seconds. It is reset on uiHandler code 41, grows by 0.1 on each 100 ms
     * tick of mGetVoiceLevelRunnable, is clamped at 60, and is read on finger release and by the
     * recorder's recordFinish callback.
     */
    private float mTime;
    /**
     * Unread count taken by handleUnreadMsgs; it drives the banner text, the scroll target of a
     * banner tap and the extra rows requested by loadTenMessages.
     */
    private int mUnreadCount;
    /**
     * Kept so the previous listener can be removed before a new one is added; without the removal
     * each resume with more than 15 unread would stack another listener on the list.
     */
    private RecyclerView.OnScrollListener mUnreadScrollListener;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Last accelerometer reading per axis, truncated to int, used by onSensorChanged to measure
     * the change between two events.
     */
    private int mX;
    private int mY;
    private int mZ;
    private View positionBtn;
    private View takeCameraBtn;
    private View takePhotoBtn;
    private Handler uiHandler;
    protected float x1;
    protected float x2;
    /**
     * y1 holds the finger's Y when it presses the record button and y2 its latest Y; a rise of
     * more than 50 pixels (y1 - y2 > 50) means the user slid up to cancel the recording.
     */
    protected float y1;
    private Handler msgHandler = null;
    private Handler sensorHandler = null;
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
     * Set true on release when the recording is long enough; onReceiveMaxVolume then stops
     * changing the volume image.
     */
    private boolean audioReday = false;
    /**
     * Set in onClick just before the camera starts with request 3023 and read back in
     * handleTakePhotoData, because that path does not use the returned Intent.
     */
    private String takePhotoSavePath = "";
    /**
     * Starts at -1; fresh loads set it to 0 and loadHistory sets it to the create time of the
     * first cached message. onRefresh clears the adapter only while it is still negative and the
     * adapter has rows.
     */
    private int firstHistoryMsgTime = -1;
    /**
     * True between onResume and onPause; onSensorChanged ignores every event while it is false.
     */
    private boolean isFront = false;
    private boolean imServiceConnectionEnabled = false;
    /**
     * sensorHandler switches to the earpiece only while both flags are true: isNear from the
     * proximity sensor and isMoved from an accelerometer jump.
     */
    private boolean isMoved = false;
    private boolean isNear = false;
    /**
     * Running total of messages handed to the adapter. onRefresh passes this value as
     * currDbCnt, so after 20 loaded messages the next refresh passes 20.
     */
    private int getMessageCnt = 0;
    /**
     * Latch so showIllegalRecord does its dismissals at most once while it stays true.
     */
    private boolean isIllegel = false;
    /**
     * Value 2 lays out the hold-to-record button in initView and any other value the text field;
     * the keyboard button sets it to 1, and tapping the bottom bar focuses the text field only
     * when it is 1.
     */
    private int lastInputType = 1;
    private boolean isLeave = false;
    protected float y2 = 0;
    private ImageView emojiImageView = null;
    private FragmentManager fragmentManager = null;
    private EmojiconsViewPagerFragment emojiconsFragment = null;
    private View fragmentContainer = null;
    private View addContainerView = null;
    /**
     * Decides what the emoji button does: true opens the emoji panel, false reopens the keyboard.
     * hideKeyboard sets it false, while hideAllInput and showKeyboard set it true.
     */
    private boolean isNeedShowEmoji = true;
    /**
     * Peer id read from the "uid" extra; initContainerView closes the screen when it is 0 or
     * equals the logged-in user's id.
     */
    private int mCustomerId = 0;

    /**
     * initContainerView calls this with true and onResume with false. Unread handling runs on each
     * call, but the list is rebuilt only on the first: with mScrollMsgTime at 0 the newest page is
     * loaded, otherwise loadScrollMessage positions around that time.
     */
    private void handleOnResume(boolean isFirst) {
        handleUnreadMsgs();
        if (isFirst) {
            if (mScrollMsgTime == 0) {
                loadHistoryMessage(true);
            } else {
                loadScrollMessage();
            }
        }
    }

    /**
     * Clears the adapter, loads messages through loadScrollPreMessage, then scrolls to the row
     * whose time matches mScrollMsgTime, or to the bottom when none matches or nothing was loaded.
     */
    private void loadScrollMessage() {
        if (adapter == null) {
            XLog.e("message adapter is null");
            return;
        }
        adapter.clearItem();
        adapter.clearMsgIndexMap();
        // Zero rather than -1, so a later onRefresh does not clear the rows loaded here.
        firstHistoryMsgTime = 0;
        List<MessagesInfo> dataList = loadScrollPreMessage();
        int scrollIndex = -1;
        if (dataList != null && !dataList.isEmpty()) {
            CommonUtils.sortMessages(dataList);
            adapter.addItem(true, dataList);
            adapter.notifyDataSetChanged();
            scrollIndex = adapter.getMessagePosition(mScrollMsgTime);
        }
        // Both scrolls are posted on uiHandler: the bottom scroll runs at once and
        // scrollToPosition waits 100 ms, so when a match exists the list ends on that row.
        scrollToBottomListItem(0);
        if (scrollIndex != -1) {
            scrollToPosition(scrollIndex);
        } else {
            scrollToBottomListItem(0);
        }
    }

    /**
     * The 100 ms delay lets the layout pass triggered by notifyDataSetChanged run first; an offset
     * of 0 puts the row at the top edge of the list.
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
     * clearUnreadCnt returns the stored unread count for this peer and resets it. The banner text
     * is rewritten when there are new unread messages or when the banner is not visible, so a
     * visible banner keeps its old count when nothing new arrived.
     */
    private void handleUnreadMsgs() {
        int unreadCnt = MessageCache.getInstant().clearUnreadCnt(mCustomerId);
        if (unreadCnt > 0 || mScrollTop.getVisibility() != View.VISIBLE) {
            mUnreadCount = unreadCnt;
            mScrollTop.setText("<<" + mUnreadCount + "条消息");
        }
        // The banner appears only for more than 15 unread messages; 15 or fewer leave its
        // visibility as it was.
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
                        // Hides the banner once scrolling stops with the first visible row above
                        // the first unread one. Example: 100 rows and 20 unread put the first
                        // unread at index 80, so stopping with row 75 on top hides it.
                        if (mLinearLayoutManager.findFirstVisibleItemPosition() < mLinearLayoutManager.getItemCount() - mUnreadCount) {
                            mScrollTop.setVisibility(View.GONE);
                        }
                    }
                }
            };
            lvPTR.addOnScrollListener(mUnreadScrollListener);
        }

        // Replaced on each call so the tap uses the current counts; with 100 rows and 20 unread it
        // scrolls row 80, the first unread message, to the top.
        mScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToPosition(adapter.getItemCount() - mUnreadCount);
                mScrollTop.setVisibility(View.GONE);
            }
        });

        // Unread messages waiting in the cache are appended, recent contacts refreshed and the
        // list scrolled to the bottom; a null or empty list ends the method here.
        List<MessagesInfo> unreadMessages = MessageCache.getInstant().getCustomerUnreadMessages();
        if (unreadMessages == null || unreadMessages.isEmpty()) {
            return;
        }
        for (MessagesInfo msgInfo : unreadMessages) {
            adapter.addItem(msgInfo);
        }
        CommonUtils.refreshRecentContact(this);
        adapter.notifyDataSetChanged();
        scrollToBottomListItem(0);
    }

    /**
     * The event must carry result_code as an Integer. -2 sends the user to login, any other
     * non-zero code shows result_string as a toast, and 0 sets the message named by message_id to
     * state 101 and redraws.
     */
    private void onMsgAck(CommonEvent event) {
        int resultCode = (Integer) event.get("result_code");
        if (resultCode == -2) {
            CommonUtils.jumpToLogin(this);
            return;
        }
        if (resultCode != 0) {
            String errorString = (String) event.get("result_string");
            getvDelegate().toastShort(errorString);
            return;
        }
        String messageId = (String) event.get("message_id");
        updateMessageState(messageId, 101);
        adapter.notifyDataSetChanged();
    }

    /**
     * The unread count is cleared before the null check, so it is reset even when the cache
     * returns no list; otherwise every listed message is appended, the list redrawn and scrolled
     * down, and recent contacts refreshed.
     */
    private void onMsgRecv(CommonEvent event) {
        List<MessagesInfo> unreadMessages = MessageCache.getInstant().getCustomerUnreadMessages();

        MessageCache.getInstant().clearUnreadCnt(mCustomerId);
        if (unreadMessages == null) {
            XLog.e("messageactivity#no any unread MessageInfo list");
            return;
        }
        for (MessagesInfo msgInfo : unreadMessages) {
            adapter.addItem(msgInfo);
        }
        refreshUI();
        scrollToBottomListItem(0);
        CommonUtils.refreshRecentContact(this);
    }

    /**
     * Finds the row by its msg_seq_num key and calls adapter.updateMessage with 5 and 0, then
     * redraws and scrolls to the bottom.
     */
    private void onMsgStatechange(CommonEvent event) {
        String key = (String) event.get("msg_seq_num");
        adapter.updateMessage(key, 5, 0);
        refreshUI();
        scrollToBottomListItem(0);
    }

    /**
     * Puts the timed-out message into state 5, the same value uiHandler uses for failed image
     * uploads.
     */
    private void onMsgUnAckTimeout(CommonEvent event) {
        String messsageId = (String) event.get("message_id");
        updateMessageState(messsageId, 5);
    }

    /**
     * Watches both the internal and the external image stores, passing uiHandler to the observers;
     * notifyForDescendants is false, and onDestroy unregisters both observers.
     */
    private void initScreenShotObserver() {
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, uiHandler, this);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uiHandler, this);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
    }

    /*
     * 删除通知栏中的消息
     */
    private void cancelSessionNotifications() {
        // getSystemService can return null, in which case nothing is cancelled.
        NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager == null) {
            return;
        }

        // Cancels only the notification with SysConstant.NOTIFICATION_ID, not every notification
        // of the app.
        notifyManager.cancel(SysConstant.NOTIFICATION_ID);
    }

    @Override
    protected void onResume() {
        // isFront must be true before sensor events are handled, and handleOnResume(false) only
        // merges newly unread messages into the list already shown.
        isFront = true;
        isLeave = false;
        super.onResume();
        imServiceConnectionEnabled = true;
        cancelSessionNotifications();
        handleOnResume(false);
        // The fully qualified name is needed because android.app.NotificationManager is imported
        // under the same simple name.
        com.mirirel.party.utils.NotificationManager.getInstant().reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks return here. Request 2007 comes from the photo button, 2008 from the
        // burn-after-read button, 3023 from the camera and 2011 from the position button, whose
        // result is not used.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 2007:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                // The "photos" extra must be a Serializable list of PhotoModel; a missing or empty
                // list stops here before any progress dialog is shown.
                List<PhotoModel> result = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                if (result == null || result.isEmpty()) {
                    return;
                }
                dealPhotoModlel(result);
                mImageMessageType = 1;
                break;
            case 3023:
                // The camera result uses takePhotoSavePath rather than the returned Intent, so a
                // null Intent is accepted here.
                handleTakePhotoData(data);
                break;
            case 2008:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                if (photos == null || photos.isEmpty()) {
                    return;
                }
                dealPhotoModlel(photos);
                mImageMessageType = 3;
                break;
            case 2011:
                break;
            default:
                break;
        }
    }

    /**
     * Shows a cancelable progress dialog in the inherited mDialog and runs DealPicTask with
     * msgHandler. msgHandler's case 2002 expects a List of picture path strings and passes it to
     * sendImageMessage, which dismisses this dialog.
     */
    private void dealPhotoModlel(List<PhotoModel> result) {
        mDialog = ProgressDialog.show(this, "", "图片处理中");
        mDialog.setCancelable(true);
        new DealPicTask(1, CustomerMessageActivity.this).execute(result, this, msgHandler);
    }

    /**
     * 绘制一个图片消息的实体 图片消息
     *
     * @param photoUrl 图片文件名
     */
    private MessagesInfo drawMessageInfo(String photoUrl, int msgType, int msgShowType) {

        // setMsgBaseInfo must run first, because the protobuf below copies its create time, to-id,
        // group flag and uuid.
        MessagesInfo messageInfo = new MessagesInfo();
        MessagesInfo msgInfo = MessageHelper.setMsgBaseInfo(mCustomerId, messageInfo, 0);

        // photoUrl is a bare file name; joined to FileUtil.getPicFilePath it gives the local path
        // stored as the image URL.
        String mPhotoPath = FileUtil.getPicFilePath(this) + photoUrl;
        AoelailiaoMessage.ImageMsgInfo imageMsgInfo = AoelailiaoMessage.ImageMsgInfo.newBuilder().setImageUrl(mPhotoPath).build();
        // 构造消息的实体
        AoelailiaoMessage.MsgContentInfo msgContentInfo = AoelailiaoMessage.MsgContentInfo.newBuilder().setImageMsg(imageMsgInfo).setMsgContentType(2)
                .build();
        // Content type 2 and show type 5 are fixed here, with the logged-in user as sender.
        AoelailiaoMessage.MsgInfo msgInfo2 = AoelailiaoMessage.MsgInfo.newBuilder().setMsgShowType(5).setFromId(UserCache.getInstance().getLoginUserId())
                .setMsgContent(msgContentInfo).setMsgTime(msgInfo.getCreateTime()).setIsGroupMsg(msgInfo.getIsGroup()).setToId(msgInfo.getToId())
                .setClientMsgUuid(msgInfo.getMsgUuid()).build();
        msgInfo.setMsgInfo(msgInfo2);
        // The protobuf already holds the group flag from setMsgBaseInfo, so this changes only the
        // MessagesInfo field; sendImageMessage sets it to 5 again.
        msgInfo.setIsGroup(5);
        return msgInfo;
    }

    protected void initHandler() {
        // Handlers made with the no-argument constructor bind to the looper of the thread running
        // initView. msgHandler takes the picture result from DealPicTask and the adapter's row
        // callbacks.
        msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                switch (what) {
                    case 2002:
                        List<String> picPaths = (List<String>) msg.obj;
                        sendImageMessage(picPaths);
                        break;
                    case HandlerConstant.START_PLAYING:
                        registerSensor();
                        break;
                    case HandlerConstant.STOP_PLAYING:
                        unRegisterSensor();
                        break;
                    // arg1 goes to getChildAt, which counts only rows currently attached to the
                    // RecyclerView, not adapter positions; a row outside that set gives null and
                    // the next clip is not started.
                    case HandlerConstant.PLAYING_NEXT: {
                        // 播放下一条语音
                        int position = msg.arg1;
                        View childView = lvPTR.getChildAt(position);
                        if (childView == null) {
                            XLog.e("play next audio view is null:" + position);
                            break;
                        }
                        View contentView = childView.findViewById(R.id.message_layout);
                        if (contentView == null) {
                            XLog.e("play next audio content view is null:" + position);
                            break;
                        }
                        // performClick runs the row's own click handler, as a tap would.
                        XLog.i("perform click :" + position + ";perform:" + contentView.performClick());
                        break;
                    }
                    // 47 destroys the message in the open burn-after-read popup, 45 opens that
                    // popup for msg.obj after hiding input, and 46 removes msg.obj from both the
                    // cache and the list.
                    case 47:
                        if (mBurnAfterReadMessagePopupWindow != null && mBurnAfterReadMessagePopupWindow.isShowing()) {
                            mBurnAfterReadMessagePopupWindow.burnMessage();
                        }
                        break;
                    case 45:
                        // 此时需要控制展示popwindow
                        hideAllInput();
                        hideKeyboard();

                        MessagesInfo messageInfo = (MessagesInfo) msg.obj;

                        mBurnAfterReadMessagePopupWindow = new BurnAfterReadMessagePopupWindow(CustomerMessageActivity.this, messageInfo,
                                msgHandler);

                        mBurnAfterReadMessagePopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                XLog.i(event.toString());
                                return false;
                            }
                        });
                        // mLinearlayout is an inherited root view used as the anchor for centring
                        // the popup.
                        mBurnAfterReadMessagePopupWindow.showAtLocation(mLinearlayout, Gravity.CENTER, 0, 0);
                        break;
                    case 46:
                        MessagesInfo info = (MessagesInfo) msg.obj;
                        MessageCache.getInstant().removeMessageInfo(info);

                        adapter.removeMessageItem(info);

                        break;
                    default:
                        break;
                }
            }
        };
        // uiHandler runs recorder, upload and refresh callbacks on the UI thread;
        // mGetVoiceLevelRunnable, which runs on its own thread, reaches the views only through it.
        uiHandler = new Handler() {

            @Override
            @SuppressLint("NewApi")
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 21:
                        XLog.d("pic#upload image ok");
                        adapter.notifyDataSetChanged();
                        break;
                    case 22:
                        // update MsgState
                        onUploadImageFaild(msg.obj);
                        break;
                    // msg.obj must be a Float; it is the mTime value boxed by the recordFinish
                    // callback.
                    case 24:
                        float time = (Float) msg.obj;
                        onRecordVoiceEnd(time);
                        break;
                    case 29:
                        enableBottomView(true);
                        break;
                    case 30:
                        int volume = (Integer) msg.obj;
                        onReceiveMaxVolume(volume);
                        break;
                    case 31:
                        doFinishRecordAudio();
                        break;
                    case 32:
                        onRequestCustomServiceFailed();
                        break;
                    case 10:
                        String audioUrl = (String) msg.obj;
                        adapter.stopVoicePlayAnim(audioUrl, true);
                        break;
                    case 110:
                        adapter.updateMessageState((MessagesInfo) msg.obj, 5);
                        break;
                    case 9:
                        adapter.updateMessageState((MessagesInfo) msg.obj, 5);
                        break;
                    case 34:
                        showIllegalRecord();
                        break;
                    case 35:
                        showTimeShort();
                        break;
                    // The recorder is ready: swap dialogs, restart the clock at 0 and start the
                    // level-polling thread, which loops while the recorder reports prepared.
                    case 41:
                        showStartImg();
                        mTime = 0;
                        new Thread(mGetVoiceLevelRunnable).start();
                        break;
                    // Sent by onRefresh with arg1 set to the number of rows just prepended;
                    // scrolling that index to the top keeps the row the user was reading in place.
                    // Example: 20 older rows added move the previous first row to index 20.
                    case 431:
                        adapter.notifyDataSetChanged();
                        mLinearLayoutManager.scrollToPositionWithOffset(msg.arg1, 0);
                        break;
                    default:
                        break;
                }
            }
        };

        // Earpiece switching is skipped entirely while a headset is plugged in or the player is in
        // headset mode; otherwise 1000 and 1001 set isNear and 1002 sets isMoved.
        sensorHandler = new Handler() {
            @SuppressLint("Wakelock")
            @Override
            public void handleMessage(Message msg) {

                if (AudioPlayer.getInstant(CustomerMessageActivity.this).isHeadset()) {
                    return;
                }

                if (AudioPlayer.getInstant(CustomerMessageActivity.this).getCurrentMode() == AudioPlayer.MODE_HEADSET) {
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
                    default:
                        break;
                }
                // Near and moved while playing: take the wake lock and restart in earpiece mode.
                // Near and moved but idle: reset the play mode. Any other state: go back to the
                // speaker if the earpiece was active and release a held wake lock.
                if (isNear && isMoved) {

                    if (AudioPlayer.getInstant(CustomerMessageActivity.this).isPlaying()) {
                        // 切换到听筒模式并重新播放
                        XLog.i("切换听筒模式");
                        if (mWakeLock != null && !mWakeLock.isHeld()) {
                            XLog.i("mWakeLock acquire");
                            mWakeLock.acquire();
                        }

                        AudioPlayer.getInstant(CustomerMessageActivity.this).changeToEarpieceMode();
                        AudioPlayer.getInstant(CustomerMessageActivity.this).reStartPlaying();

                    } else {
                        AudioPlayer.getInstant(CustomerMessageActivity.this).resetPlayMode();
                    }

                } else {
                    // 切换到扬声器模式
                    if (AudioPlayer.getInstant(CustomerMessageActivity.this).getCurrentMode() == AudioPlayer.MODE_EARPIECE) {
                        AudioPlayer.getInstant(CustomerMessageActivity.this).changeToSpeakerMode();
                        AudioPlayer.getInstant(CustomerMessageActivity.this).reStartPlaying();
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

    /**
     * Polls the recorder every 100 ms while it is prepared, posting getVoiceLevel(1650) as code 30
     * and adding 0.1 s to mTime. After about 600 ticks mTime reaches 60, is clamped, and code 31
     * ends the recording.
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
                    mTime += 0.1f;
                    uiHandler.sendMessage(msg);
                    if (mTime >= 60.0f) {
                        mTime = 60;
                        uiHandler.sendEmptyMessage(31);
                        break;
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the sleep is only logged, and the loop goes on while the
                    // recorder stays prepared.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Reached through msgHandler code 2002 once pictures are processed: closes the progress
     * dialog, then for each path builds, stores, shows and uploads one image message, and scrolls
     * to the bottom 100 ms later.
     */
    private void sendImageMessage(List<String> picPaths) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        List<MessagesInfo> msgList = new ArrayList<MessagesInfo>();
        for (final String path : picPaths) {
            MessagesInfo messageInfoNew = drawMessageInfo(path, 2, mImageMessageType);
            msgList.add(messageInfoNew);
            messageInfoNew.setIsGroup(5);
            addItem(messageInfoNew);
            MessageHelper.sendFileImage(messageInfoNew, CustomerMessageActivity.this);
        }
        scrollToBottomListItem(100);
    }

    /**
     * On code 32 typing and sending are disabled; code 29 enables them again.
     */
    private void onRequestCustomServiceFailed() {
        enableBottomView(false);
    }

    private void enableBottomView(boolean isEnable) {
        sendBtn.setEnabled(isEnable);
        messageEdt.setEnabled(isEnable);
    }

    /**
     * Called on code 41 when the recorder is prepared: the preparing dialog gives way to the
     * volume dialog with the lowest level image.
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
     * Without an accelerometer, isMoved starts true so that a near reading alone passes the isNear
     * && isMoved check until unRegisterSensor resets it.
     */
    private void initAudioSensor() {
        sensorManager = ((SensorManager) getSystemService(SENSOR_SERVICE));
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (null == accelerometerSensor) {
            isMoved = true;
        }
    }

    /**
     * Runs on START_PLAYING. A new wake lock object is created on each call, but sensorHandler
     * acquires it only once the phone is held near and moved.
     */
    @SuppressLint("InlinedApi")
    private void registerSensor() {
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        XLog.i("init mWake lock");
        mWakeLock = mPowerManager.newWakeLock(32, getClass().getName());
    }

    /**
     * Runs on STOP_PLAYING and from clearAll; clears both motion flags so the next playback starts
     * in speaker mode, and releases the wake lock if held before dropping it.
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

    @SuppressWarnings("deprecation")
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    protected void initView() {
        // Must run first: the adapter gets msgHandler, and several listeners set up below post to
        // uiHandler.
        initHandler();
        mAtUserInfos = new ArrayList<>();
        mScrollTop = (TextView) findViewById(R.id.scroll_to_old);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        lvPTR = (RecyclerView) findViewById(R.id.message_list);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.message_list_refresh);
        mSmartRefreshLayout.setEnableLoadmore(false);
        recordAudioBtn = (Button) findViewById(R.id.record_voice_btn);
        lvPTR.setOnTouchListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this);
        lvPTR.setLayoutManager(mLinearLayoutManager);
        adapter = new MessageAdapter(this);
        // The adapter gets msgHandler so its rows can post codes 45, 46, 47 and PLAYING_NEXT back
        // here.
        adapter.setMessageType(1);
        adapter.setHandler(msgHandler);
        adapter.setRecyclerView(lvPTR);
        // The long-press menu offers copy only when content type is 1, always offers delete, which
        // removes the message from the list and the customer cache, and offers more, which enters
        // selection mode 1 and shows the delete bar handled in onClick.
        adapter.setMessagesInfoRecyclerViewLongClickListener(new RecyclerViewLongClickListener<MessagesInfo>() {
            @Override
            public void onLongClickListener(final MessagesInfo messageInfo, int position) {
                hideAllInput();
                hideKeyboard();
                List<OperationListPopupWindow.OperationItem> items = new ArrayList<>();
                if (CommonUtil.equal(messageInfo.getMsgContentInfo().getMsgContentType(), 1)) {
                    OperationListPopupWindow.OperationItem item = new OperationListPopupWindow.OperationItem();
                    item.mItemName = "复制";
                    item.mOnClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CommonUtils.copyContentToClipborad(CustomerMessageActivity.this, messageInfo.getMsgContentInfo().getStringContent());
                        }
                    };
                    items.add(item);
                }

                OperationListPopupWindow.OperationItem removeItem = new OperationListPopupWindow.OperationItem();
                removeItem.mItemName = "删除";
                removeItem.mOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.removeMessageItem(messageInfo);
                        MessageCache.getInstant().removeCustomerMessageInfo(messageInfo);
                    }
                };
                items.add(removeItem);

                OperationListPopupWindow.OperationItem item = new OperationListPopupWindow.OperationItem();
                item.mItemName = "更多";
                item.mOnClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideAllInput();
                        mDeleteMsg.setVisibility(View.VISIBLE);
                        adapter.setMessageMode(1);
                    }
                };
                items.add(item);

                OperationListPopupWindow popupWindow = new OperationListPopupWindow(CustomerMessageActivity.this, items);
                popupWindow.showAtLocation(mLinearlayout, Gravity.BOTTOM, 0, 0);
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
        // 输入框获得焦点后，界面向下回滚
        messageEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the list jumps to the newest message and the extra panel closes.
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

        // These three views keep their click listeners but are made invisible, so they still take
        // space in the layout while receiving no taps.
        mSendAliRedPacket.setVisibility(View.INVISIBLE);
        positionBtn.setVisibility(View.INVISIBLE);
        burnAfterReadBtn.setVisibility(View.INVISIBLE);

        fragmentManager = getSupportFragmentManager();
        emojiconsFragment = (EmojiconsViewPagerFragment) fragmentManager.findFragmentById(R.id.tt_emoji_fragment);
        fragmentManager.beginTransaction().show(emojiconsFragment).commit();
        fragmentContainer = findViewById(R.id.tt_emoji_fragment_container);
        addContainerView = findViewById(R.id.tt_activity_add_view_container);

        // One LayoutParams object is given to both the emoji container and the extra panel, so
        // both are 276 dp tall and full width, and changing that object affects both.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addOthersPanelView.getLayoutParams();
        layoutParams.height = CommonUtils.dip2px(276.0F, this);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        fragmentContainer.setLayoutParams(layoutParams);
        addOthersPanelView.setLayoutParams(layoutParams);
        messageEdt.addTextChangedListener(this);
        sendBtn.setOnClickListener(this);
        messageEdt.addTextChangedListener(this);
        keyboardInputImg.setOnClickListener(this);
        audioInputImg.setOnClickListener(this);
        recordAudioBtn.setOnTouchListener(this);
        sendBtn.setOnClickListener(this);

        // Input type 2 shows the hold-to-record button in place of the text field; any other value
        // shows the text field and voice button.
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
        // The recorder is a shared instance writing into the voice-file folder; its callbacks are
        // forwarded to uiHandler as codes 41 and 24 so views are touched on the UI thread.
        mRecordManager = AudioRecordManager.getInstance(FileUtil.getPttFilePath(this));
        mRecordManager.setOnAudioStageListener(new AudioRecordManager.AudioStageListener() {
            @Override
            public void wellPrepared() {
                Message msg = uiHandler.obtainMessage();
                msg.what = 41;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void recordFinish() {
                Message msg = uiHandler.obtainMessage();
                msg.what = 24;
                msg.obj = mTime;
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Order matters: hideKeyboard sets isNeedShowEmoji false, and it is set back to true
     * afterwards so the next emoji tap opens the emoji panel. The add container is hidden 10 ms
     * later, after the other views.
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
        }, 10L);
    }

    /**
     * Setting isNeedShowEmoji false and showing the keyboard icon make the next emoji-button tap
     * reopen the keyboard.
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
     * Focuses the text field, forces the keyboard up and closes both panels; the bottom scroll is
     * posted after 50 ms and then delayed another 100 ms, so it runs about 150 ms later.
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
     * Full-screen, title-less dialog whose image and background show the volume, cancel and
     * too-short states during recording.
     */
    private void initSoundVolumeDlg() {
        soundVolumeDialog = new Dialog(this, R.style.SoundVolumeStyle);
        soundVolumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        soundVolumeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        soundVolumeDialog.setContentView(R.layout.sound_volume_dialog);
        soundVolumeDialog.setCanceledOnTouchOutside(true);
        soundVolumeImg = (ImageView) soundVolumeDialog.findViewById(R.id.sound_volume_img);
        soundVolumeLayout = (LinearLayout) soundVolumeDialog.findViewById(R.id.sound_volume_bk);
    }

    /**
     * The preparing dialog gets no content view here; it is shown from the record-button press
     * until the recorder's wellPrepared callback.
     */
    private void initSoundPrepareDialog() {
        mPrepareDialog = new Dialog(this, R.style.SoundVolumeStyle);
        mPrepareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPrepareDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mPrepareDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Returns a new list copied from the cache, or null when the cache is empty, and records the
     * create time of the cache's first element in firstHistoryMsgTime before any sorting.
     */
    private List<MessagesInfo> loadHistory() {
        List<MessagesInfo> tmpList = MessageCache.getInstant().getCustomerMessages();
        if (tmpList == null || tmpList.isEmpty())
            return null;

        firstHistoryMsgTime = tmpList.get(0).getCreateTime();

        List<MessagesInfo> list = new ArrayList<MessagesInfo>();
        for (int i = 0; i < tmpList.size(); ++i) {
            list.add(tmpList.get(i));
        }
        return list;
    }

    /**
     * isFromStart true resets firstHistoryMsgTime to 0 so onRefresh will not clear these rows; the
     * page is loaded with currDbCnt 0 as the newest page.
     */
    private void loadHistoryMessage(boolean isFromStart) {

        if (adapter == null) {
            XLog.e("message adapter is null");
            return;
        }
        adapter.clearItem();
        adapter.clearMsgIndexMap();
        if (isFromStart) {
            firstHistoryMsgTime = 0;
        }
        List<MessagesInfo> dataList = loadTenMessages(0, isFromStart);
        // An empty result leaves the list cleared and still scrolls to the bottom.
        if (dataList == null || dataList.isEmpty()) {
        } else {
            CommonUtils.sortMessages(dataList);
            adapter.addItem(true, dataList);
            adapter.notifyDataSetChanged();
        }
        scrollToBottomListItem(0);
    }

    private void setTitleByUser2() {
        // The header title is a fixed label; event 1005 sets it again.
        mHeaderView.setTitle("客服");
    }

    // ******************************************数据更新**************************************************

    public void updateMessageState(String messageId, int state) {
        // Does nothing while the adapter is null.
        if (adapter != null) {
            adapter.updateItemState(messageId, state);
        }
    }

    /**
     * A zero sender id is only logged and the message is still stored. The message is written to
     * the database, then the cache, then appended to the list; when the adapter is null nothing is
     * stored.
     */
    private void addItem(MessagesInfo item) {

        if (item.getFromId() == 0) {
            XLog.e("talkerid#empty talkerid");
        }
        if (adapter == null) {
            return;
        }
        UserDbManager.getInstant().addMessage(item);
        MessageCache.getInstant().addMessage(item, true, true);

        adapter.addItem(item);
        refreshUI();
    }

    /**
     * 更新列表UI
     */
    private void refreshUI() {
        // Posting the notify lets it run after the current handler work; when uiHandler is null no
        // redraw happens.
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
     * 语音结束
     */
    private void doFinishRecordAudio() {
        // Runs on code 31 when the 60-second cap is hit: releases the recorder if prepared, closes
        // the volume dialog, calls controlBackgroudVoice with false and resets the record button.
        // An exception skips the remaining steps without being reported.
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
     * Dismisses both recording dialogs the first time code 34 arrives.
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
     * 实时接收并改变录音图标的大小
     */
    private void onReceiveMaxVolume(int volume) {
        // Maps the level to one of nine images in steps of 50 from 1300 to 1650. Example: 1420
        // selects image 04. A value exactly on a step, such as 1400, matches no branch and leaves
        // the current image.
        if (audioReday) {
            return;
        }
        if (soundVolumeDialog == null || !soundVolumeDialog.isShowing()) {
            return;
        }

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

    /**
     * obj is the MessagesInfo whose upload failed; its row goes to state 5.
     */
    private void onUploadImageFaild(Object obj) {
        if (obj == null) {
            return;
        }
        MessagesInfo messageInfo = (MessagesInfo) obj;
        adapter.updateMessageState(messageInfo, 5);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Wraps the photo saved at takePhotoSavePath as a single PhotoModel and processes it like a
     * gallery pick; mImageMessageType keeps its previous value.
     */
    private void handleTakePhotoData(Intent data) {
        List<PhotoModel> result = new ArrayList<>();
        PhotoModel model = new PhotoModel();
        model.setOriginalPath(takePhotoSavePath);
        result.add(model);
        dealPhotoModlel(result);
    }

    /**
     * A zero length sends code 35 for the too-short tip and nothing is sent. Otherwise the length
     * is rounded up to whole seconds, 3.2 becoming 4, and the message is stored and sent through
     * MessageHelper.sendFileImage with the recorder's current file path.
     */
    private void onRecordVoiceEnd(float recordTime) {
        if (recordTime == 0.0f) {
            uiHandler.sendEmptyMessage(35);
            return;
        }
        MessagesInfo messageInfo = new MessagesInfo();
        MessagesInfo addMessageInfo = MessageHelper.setMsgBaseInfo(mCustomerId, messageInfo, 0);

        // 定义语音消息
        AoelailiaoMessage.VoiceMsgInfo voiceMsgInfo = AoelailiaoMessage.VoiceMsgInfo.newBuilder()
                .setVoiceTime((int) Math.ceil(recordTime))
                .setVoiceUrl(mRecordManager.getCurrentFilePath())
                .build();
        // 设置语音消息的类型
        AoelailiaoMessage.MsgContentInfo msgContentInfo = AoelailiaoMessage.MsgContentInfo.newBuilder().setMsgContentType(3)
                .setVoiceMsg(voiceMsgInfo).build();

        // 定义用户消息的实体
        AoelailiaoMessage.MsgInfo msgInfo2 = AoelailiaoMessage.MsgInfo.newBuilder().setMsgShowType(5).setFromId(UserCache.getInstance().getLoginUserId())
                .setMsgContent(msgContentInfo).setMsgTime(addMessageInfo.getCreateTime()).setIsGroupMsg(addMessageInfo.getIsGroup())
                .setToId(addMessageInfo.getToId()).setClientMsgUuid(addMessageInfo.getMsgUuid()).build();

        addMessageInfo.setMsgInfo(msgInfo2);
        addMessageInfo.setIsGroup(5);
        addItem(addMessageInfo);
        XLog.i("add audio message");
        MessageHelper.sendFileImage(addMessageInfo, this);
        scrollToBottomListItem(0);
    }

    /**
     * Unregisters events, empties the list, stops playback, resets the session id set in
     * initContainerView, releases sensors and views, and unregisters the screenshot observers
     * before calling super.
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
        // unRegisterSensor must run before sensorManager is set to null, since it needs the
        // manager to unregister the listeners.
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
     * Without cached messages, loads LOAD_MESSAGE_CNT rows from the database relative to
     * adapter.getMessageUUid and adds them to the cache. With a cache, a scroll time later than
     * the earliest cached message means the cache covers it and is returned as is; otherwise a
     * database page is appended and everything sorted. getMessageCnt grows in the database
     * branches but not in the cache-only branch.
     */
    private List<MessagesInfo> loadScrollPreMessage() {
        List<MessagesInfo> dataList = new ArrayList<MessagesInfo>();
        List<MessagesInfo> historyDataList = loadHistory(); // 内存中消息记录
        if (historyDataList == null) {
            // 记录中的消息加载完成，加载db中
            List<MessagesInfo> tmpDataList = UserDbManager.getInstant().loadCustomerMessageFromDb(LOAD_MESSAGE_CNT, adapter.getMessageUUid());
            MessageCache.getInstant().removeExitCustomerMessage(tmpDataList);
            MessageCache.getInstant().addMessage(tmpDataList, true, false);
            CommonUtils.sortMessages(tmpDataList);
            dataList = tmpDataList;
            getMessageCnt += dataList.size();
            return dataList;
        }
        // 对内存中数据进行排序
        CommonUtils.sortMessages(historyDataList);
        int earliestMsgCreateTime = historyDataList.get(0).getCreateTime();
        if (mScrollMsgTime > earliestMsgCreateTime) {
            // 通知中的消息时间大于内存中的消息,则 直接使用内存
            return historyDataList;
        } else {
            dataList.addAll(historyDataList);
            // 记录中的消息加载完成，加载db中
            List<MessagesInfo> tmpDataList = UserDbManager.getInstant().loadCustomerMessageFromDb(LOAD_MESSAGE_CNT, adapter.getMessageUUid());
            dataList.addAll(tmpDataList);
            MessageCache.getInstant().removeExitCustomerMessage(tmpDataList);
            MessageCache.getInstant().addMessage(tmpDataList, true, false);
            CommonUtils.sortMessages(dataList);
        }
        // 对数据进行排序
        CommonUtils.sortMessages(dataList);
        getMessageCnt += dataList.size();
        return dataList;
    }

    /**
     * 从内存和数据库中加载一页消息
     */
    private List<MessagesInfo> loadTenMessages(int currDbCnt, boolean isReconnect) {
        // Three cases: an empty cache loads LOAD_MESSAGE_CNT + mUnreadCount rows from the
        // database; a cache large enough for currDbCnt plus one page is returned whole; a cache
        // between currDbCnt and that total is topped up from the database.
        List<MessagesInfo> currList = new ArrayList<MessagesInfo>();
        List<MessagesInfo> historyList = loadHistory();
        if (historyList == null)// 获取不到历史消息
        {
            // 记录中的消息加载完成，加载db中
            List<MessagesInfo> currTmpList = UserDbManager.getInstant().loadCustomerMessageFromDb(LOAD_MESSAGE_CNT + mUnreadCount,
                    adapter.getMessageUUid());

            MessageCache.getInstant().removeExitCustomerMessage(currTmpList);
            MessageCache.getInstant().addMessage(currTmpList, true, false);
            CommonUtils.sortMessages(currTmpList);
            currList = currTmpList;
            getMessageCnt += currList.size();
            return currList;
        }
        int historyCnt = historyList.size();
        // In this branch every cached message is returned, not just one page.
        if (historyCnt >= LOAD_MESSAGE_CNT + currDbCnt + mUnreadCount)// 历史消息可以满足量
        {
            currList.addAll(historyList);
        } else if (historyList.size() >= currDbCnt && historyList.size() <= LOAD_MESSAGE_CNT + currDbCnt + mUnreadCount) {
            // 剩余消息小于待加载的消息，或者为0
            int historyUsed = historyList.size() - currDbCnt;
            // left is what the database must supply to fill the page. Example with no unread:
            // currDbCnt 20 and 30 cached give historyUsed 10 and left 10, so 10 database rows plus
            // cached rows 0 to 9 not already shown.
            int left = LOAD_MESSAGE_CNT + mUnreadCount - historyUsed;
            List<MessagesInfo> currTmpList = loadHistoryFromDb(left);
            if (currTmpList == null) {
                // With no database rows, a reconnect load returns the full cache without counting
                // it, while a refresh returns the still-empty list, so the pull adds nothing.
                if (isReconnect) {
                    return historyList;
                }
                MessageCache.getInstant().removeExitCustomerMessage(currList);
                return currList;
            }
            MessageCache.getInstant().removeExitCustomerMessage(currTmpList);
            MessageCache.getInstant().addMessage(currTmpList, true, false);

            currList.addAll(currTmpList);
            for (int i = 0; i < historyUsed; i++) {
                if (!adapter.isMessageExit(historyList.get(i)))
                    currList.add(historyList.get(i));
            }
        }
        // When the cache holds fewer messages than currDbCnt neither branch runs and an empty list
        // comes back; for example currDbCnt 40 with 25 cached.
        CommonUtils.sortMessages(currList);
        getMessageCnt += currList.size();
        return currList;
    }

    /**
     * Loads count rows from the database relative to adapter.getMessageUUid and sorts them; the
     * caller puts them into the cache.
     */
    private List<MessagesInfo> loadHistoryFromDb(int count) {
        if (MessageCache.getInstant().getCustomerMessages() != null && MessageCache.getInstant().getCustomerMessages().size() != 0) {
            ((MessagesInfo) MessageCache.getInstant().getCustomerMessages().get(0)).getCreateTime();
        }

        List<MessagesInfo> dataList = UserDbManager.getInstant().loadCustomerMessageFromDb(count, adapter.getMessageUUid());
        CommonUtils.sortMessages(dataList);
        return dataList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The picker allows up to 8 pictures and answers with request 2007.
        if (id == R.id.take_photo_btn) {// 图片
            Intent subIntent = new Intent(this, PhotoSelectorActivity.class);
            int maxSelecteCount = 8;
            subIntent.putExtra("photo_count", maxSelecteCount);
            overridePendingTransition(R.anim.tt_album_enter, R.anim.tt_stay);
            startActivityForResult(subIntent, 2007);
            addOthersPanelView.setVisibility(View.GONE);
            scrollToBottomListItem(0);
            addOthersPanelView.setVisibility(View.GONE);
        } else if (id == R.id.take_camera_btn) {
            // A timestamped file in the cache folder; the path is kept for handleTakePhotoData.
            takePhotoSavePath = FileUtil.getCachePath(getApplicationContext()) + String.valueOf(System.currentTimeMillis()) + ".jpg";
            CommonUtils.takeCamera(this, 3023, takePhotoSavePath);
            addOthersPanelView.setVisibility(View.GONE);
            scrollToBottomListItem(0);
            addOthersPanelView.setVisibility(View.GONE);
        } else if (id == R.id.send_message_btn) {
            // Empty text shows a toast. obtainTextMessage may return null, and then nothing is
            // sent and the text stays in the field. Otherwise the message is stored and shown
            // before MessageHelper sends it, and later ack events change its row's state.
            String content = messageEdt.getText().toString();
            if (TextUtils.isEmpty(content)) {
                getvDelegate().toastShort("不能发送空消息");
                return;
            }
            MessagesInfo textMessage = MessageHelper.obtainTextMessage(mCustomerId, content, 0, 5);
            if (textMessage == null) {
                return;
            }

            textMessage.setIsGroup(5);
            addItem(textMessage);

            MessageHelper.sendMessage(textMessage);
            messageEdt.setText("");
            mAtUserInfos.clear();
            messageEdt.requestFocus();
            scrollToBottomListItem(0);
        } else if (id == R.id.message_text) {
            addOthersPanelView.setVisibility(View.GONE);
            showKeyboard();

        } else if (id == R.id.tt_layout_bottom) {// 文字输入
            if (lastInputType == 1) {
                addOthersPanelView.setVisibility(View.GONE);
                messageEdt.requestFocus();
            }
        } else if (id == R.id.show_add_photo_btn) {
            // Toggles the extra panel: when visible it closes with the add container; when gone
            // the keyboard is hidden first and the panel appears 100 ms later, closing the emoji
            // panel. An INVISIBLE panel matches neither branch.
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
                    }, 100L);
                } else {
                    addOthersPanelView.setVisibility(View.VISIBLE);
                    if (fragmentContainer.getVisibility() == View.VISIBLE) {
                        fragmentContainer.setVisibility(View.GONE);
                    }
                }
            }
            scrollToBottomListItem(100);
        } else if (id == R.id.voice_btn) {// 客服界面不支持语音
                // Voice input is not switched on for this screen; a toast is shown instead.
                getvDelegate().toastShort("客服暂时不支持发送语音");
        } else if (id == R.id.show_keyboard_btn) {// 切换到键盘输入
            recordAudioBtn.setVisibility(View.GONE);
            messageEdt.setVisibility(View.VISIBLE);
            keyboardInputImg.setVisibility(View.GONE);
            messageEdt.setVisibility(View.VISIBLE);
            audioInputImg.setVisibility(View.VISIBLE);
            lastInputType = 1;
            showKeyboard();
        } else if (R.id.delete_msg == id) {
            // Deletes every row checked in selection mode from the list and the cache, then leaves
            // selection mode; with nothing checked, selection mode stays on.
            List<MessagesInfo> deleteList = adapter.getDeleteMsg();
            if (deleteList.isEmpty()) {
                return;
            }

            for (MessagesInfo msgInfo: deleteList) {
                adapter.removeMessageItem(msgInfo);
                MessageCache.getInstant().removeCustomerMessageInfo(msgInfo);
            }
            adapter.setMessageMode(0);
            mDeleteMsg.setVisibility(View.GONE);
        } else if (id == R.id.show_add_emoji_btn) {
            // After the emoji panel opens, hideKeyboard has left isNeedShowEmoji false, so the
            // next tap returns to the keyboard; otherwise the keyboard is hidden and the emoji
            // panel appears 100 ms later with the text layout restored.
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
                    }, 100L);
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
        } else if (id == R.id.burn_after_read_btn) {
            // Same picker as the photo button, but request 2008 makes onActivityResult set
            // mImageMessageType to 3.
            Intent subIntent = new Intent(this, PhotoSelectorActivity.class);
            int maxSelecteCount = 8;
            subIntent.putExtra("photo_count", maxSelecteCount);
            overridePendingTransition(R.anim.tt_album_enter, R.anim.tt_stay);
            startActivityForResult(subIntent, 2008);
            addOthersPanelView.setVisibility(View.GONE);
            scrollToBottomListItem(0);
            addOthersPanelView.setVisibility(View.GONE);
        } else if (R.id.position_btn == id) {
            Intent intent = new Intent(context, LocationActivity.class);
            startActivityForResult(intent, 2011);
        }
    }

    /**
     * A finger lift that no view consumed destroys the message in an open burn-after-read popup;
     * returning false leaves default handling in place.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mBurnAfterReadMessagePopupWindow != null && mBurnAfterReadMessagePopupWindow.isShowing()) {
                mBurnAfterReadMessagePopupWindow.burnMessage();
            }

        }

        return false;
    }

    /**
     * Returns false for every view, so each view's own touch handling, such as text editing and
     * clicks, still runs after this code.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.message_text) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showKeyboard();
            }
        } else if (id == R.id.record_voice_btn) {
            scrollToBottomListItem(0);
            // Press: stop any playing clip, show the preparing dialog and prepare the recorder;
            // its wellPrepared callback then posts code 41.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                XLog.i("MessageActivity#recordbtn#down");
                isRecorderPress = true;
                CommonUtils.controlBackgroudVoice(this, true);
                // 如果语音正在播放，则停止播放
                if (AudioPlayer.getInstant(CustomerMessageActivity.this).isPlaying()) {
                    AudioPlayer.getInstant(CustomerMessageActivity.this).stopPlayer(true);
                }
                y1 = event.getY();
                recordAudioBtn.setBackgroundResource(R.drawable.btn_voiceforward_pressed);
                recordAudioBtn.setText(getResources().getString(R.string.release_to_send_voice));
                mPrepareDialog.show();
                audioReday = false;
                mRecordManager.setVocDir(FileUtil.getPttFilePath(this));
                mRecordManager.prepareAudio();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                y2 = event.getY();
                // Example: pressed at y1 900 and now at 820, the rise of 80 is over 50, so the
                // cancel background shows.
                if (y1 - y2 > 50) {
                    soundVolumeImg.setVisibility(View.GONE);
                    soundVolumeLayout.setBackgroundResource(R.drawable.tt_sound_volume_cancel_bk);
                } else {
                    soundVolumeImg.setVisibility(View.VISIBLE);
                    soundVolumeLayout.setBackgroundResource(R.drawable.tt_sound_volume_default_bk);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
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
                // Release within 50 px sends: under 0.5 s shows the too-short tip, under 60 s sets
                // audioReday, and release() ends the take. Release higher up calls cancel()
                // instead.
                if (y1 - y2 <= 50) {
                    if (mTime < 0.5) {
                        showTimeShort();
                    } else if (mTime < 60.0f) {
                        audioReday = true;
                    }
                    if (mRecordManager.isPrepared()) {
                        XLog.i("MessageActivity#stop record");
                        mRecordManager.release();
                    }
                } else {
                    if (mRecordManager.isPrepared()) {
                        XLog.i("MessageActivity#stop record");
                        mRecordManager.cancel();
                    }
                }
            }
        } else if (id == R.id.message_list) {
            XLog.i("message event :" + event.toString());
            // On the message list, lifting the finger ends a burn-after-read touch and burns the
            // popup message, and pressing down hides all input panels.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                adapter.setIsBurnTouch(false);
                if (mBurnAfterReadMessagePopupWindow != null && mBurnAfterReadMessagePopupWindow.isShowing()) {
                    mBurnAfterReadMessagePopupWindow.burnMessage();
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideAllInput();
            }
        }
        return false;
    }

    /**
     * Shows the too-short tip in the volume dialog and dismisses it 700 ms later.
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
        if (adapter != null) {
            adapter.hidePopup();
        }
        // Clears the static playing-path state held by MessageAdapter.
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

    /**
     * With text, the send button replaces the add-photo button and the emoji button is anchored
     * left of send; with empty text the reverse.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            sendBtn.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emojiImageView.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, R.id.send_message_btn);
            addPhotoBtn.setVisibility(View.GONE);
        } else {
            addPhotoBtn.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emojiImageView.getLayoutParams();
            params.addRule(RelativeLayout.LEFT_OF, R.id.show_add_photo_btn);
            sendBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * The item count is read when the posted task runs, so rows added in the meantime are
     * included.
     */
    private void scrollToBottomListItem(int delayTime) {
        if (lvPTR == null) {
            return;
        }
        if (adapter != null && uiHandler != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int count = adapter.getItemCount();
                    lvPTR.scrollToPosition(count - 1);
                }
            }, delayTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFront false stops sensor handling while the screen is in the background; all input
        // panels and the input method are closed.
        isFront = false;
        imServiceConnectionEnabled = false;
        hideAllInput();
        CommonUtils.hideInputMethod(this);
    }

    /**
     * Proximity: a reading equal to the sensor's maximum range counts as far (1000), anything else
     * as near (1001). Accelerometer: axis values are truncated to int and a largest single-axis
     * change above 2 sends 1002. Example: from (0,9,1) to (4,9,1) the change on x is 4, so it
     * counts.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        if (isFront == false) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (event.values[0] == proximitySensor.getMaximumRange()) {
                sensorHandler.sendEmptyMessage(1000);
            } else {
                sensorHandler.sendEmptyMessage(1001);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];
            int px = Math.abs(mX - x);
            int py = Math.abs(mY - y);
            int pz = Math.abs(mZ - z);
            // With two axes tied for the largest change getMaxValue gives 0, so a jump of 5 on
            // both x and y does not mark movement.
            int maxValue = getMaxValue(px, py, pz);
            if (maxValue > 2) {
                sensorHandler.sendEmptyMessage(1002);
            }

            mX = x;
            mY = y;
            mZ = z;
        }
    }

    /**
     * to get the max value of three numbers, 0 if there is no single largest one
     */
    private int getMaxValue(int px, int py, int pz) {
        int max = 0;
        if (px > py && px > pz) {
            max = px;
        }
        if (py > px && py > pz) {
            max = py;
        }
        if (pz > px && pz > py) {
            max = pz;
        }
        return max;
    }

    private void initBackText() {
    }

    private void unregistEvents() {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode and hides the delete bar; a second back press then
        // finishes the screen.
        if (adapter.getMessageMode() == 1) {
            adapter.setMessageMode(0);
            mDeleteMsg.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // firstHistoryMsgTime is -1 until a load path sets it; while it is negative the existing
        // rows are dropped before the older page is added.
        if (firstHistoryMsgTime < 0 && adapter.getItemCount() > 0) {
            adapter.clearItem();
        }

        // getMessageCnt counts rows already loaded and is passed as currDbCnt, so loadTenMessages
        // knows how much of the cache has been used.
        List<MessagesInfo> dataList = loadTenMessages(getMessageCnt, false);
        if (dataList == null || dataList.size() <= 0) {
        } else {
            int preSize = dataList.size();
            adapter.addItem(true, dataList);
            Message msg = uiHandler.obtainMessage();
            msg.what = 431;
            msg.arg1 = preSize;
            uiHandler.sendMessage(msg);
        }
        // Hides the refresh header 200 ms after the load, whether or not anything was found.
        mSmartRefreshLayout.finishRefresh(200);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the picked emoji into the text field; the backspace callback below deletes from
        // the same field.
        EmojiconsFragment.input(messageEdt, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(messageEdt);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public String getBarTitle() {
        // Returning null leaves the title to setTitleByUser2.
        return null;
    }

    @Override
    public void initContainerView(Bundle bundle) {
        Intent textentry = getIntent();
        // A missing "uid" extra yields 0 and closes the screen with a toast, as does the user's
        // own id.
        mCustomerId = textentry.getIntExtra("uid", 0);
        if (mCustomerId == 0) {
            getvDelegate().toastShort("错误的聊天对象");
            finish();
            return;
        }
        if (mCustomerId == UserCache.getInstance().getLoginUserId()) {
            getvDelegate().toastShort("您不能和自己聊天");
            finish();
            return;
        }
        // Marks this peer as the active session; onDestroy resets it to 0.
        UserCache.getInstance().setSessionId(mCustomerId);
        SoftKeyInputHidWidget.assistActivity(this, new SoftKeyInputHidWidget.OnLayoutHeightChangeListener() {

            @Override
            public void onLayoutChange(int height) {
                // A negative height change from the keyboard helper closes the extra panel.
                if (height < 0) {
                    addOthersPanelView.setVisibility(View.GONE);
                }
            }
        });
        // initView must run before handleOnResume(true) so the adapter and handlers exist, and the
        // sensors are looked up before playback can call registerSensor.
        initView();
        initAudioSensor();
        setTitleByUser2();
        handleOnResume(true);
        cancelSessionNotifications();
        initScreenShotObserver();
    }

    @Override
    public CustomerPresent newP() {
        return new CustomerPresent();
    }

    @Override
    public boolean useEventBus() {
        // Enables delivery of CommonEvents to onMessageEvent.
        return true;
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        // Routes tags 1002, 1003, 1004 and 1006 to the state-change, unacked-timeout, ack and
        // receive handlers, and 1005 to the title; other tags reach only the base class.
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
        }
    }
}
