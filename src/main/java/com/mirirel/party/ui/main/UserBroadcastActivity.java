/*
 * Lists one user's broadcasts in a pull-to-refresh RecyclerView and handles actions on them
 * through UserBroadcastPresent. Pages are fetched by passing the ids already shown in mReceiveIds
 * to getBroadcast, and onLoadBroadcast appends each answer, clearing the list first on a refresh.
 * Applying to a broadcast runs in steps. An item click checks sex, then showApplyBroadcastDialog
 * saves mBroadcastId and opens a one-photo picker. onActivityResult uploads the chosen photo on
 * the thread pool, and the resulting URL goes to applyBroadcast. The remaining view methods update
 * the list or the comment dialog.
 */
package com.mirirel.party.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.R;
import com.mirirel.party.adapter.BroadcastAdapter;
import com.mirirel.party.base.view.BaseBroadcastItemView;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.event.RecyclerViewItemClickListener;
import com.mirirel.party.present.main.UserBroadcastPresent;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.thread.UploadImageTask;
import com.mirirel.party.ui.broadcast.AttendBroadcastAcivity;
import com.mirirel.party.ui.broadcast.PublishEntryBroadcastActivity;
import com.mirirel.party.ui.broadcast.PublishNormalBroadcastActivity;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.upload.UploadFileCallback;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.CommentInputDialog;
import com.mirirel.party.widget.SpacesItemDecoration;
import com.mirirel.party.widget.UIAlertDialog;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人广播详情
 *
 */
public class UserBroadcastActivity extends BaseRecyclerViewActivity<UserBroadcastPresent>
        implements BaseBroadcastItemView<UserBroadcastPresent> {

    /**
     * Id of the user whose broadcasts are listed, read from the "uid" extra in initAdapter; it is
     * 0 when the extra is absent. Comparing it with the logged-in id chooses between the own-list
     * header and the other-user header.
     */
    private int uid;
    private CommentInputDialog mCommentInputDialog;

    private BroadcastAdapter mAdapter;

    /**
     * Ids of every broadcast added so far, in arrival order; onLoadMore sends them so the
     * presenter can ask for the next page, and a refresh clears them. Example: a first page with
     * ids 9, 8, 7 leaves [9, 8, 7], which the next load-more passes on.
     */
    private List<Integer> mReceiveIds = new ArrayList<>();

    /**
     * Broadcast being applied to, set in showApplyBroadcastDialog and read when the chosen photo's
     * upload finishes, so it must be set before the photo picker returns.
     */
    private int mBroadcastId;

    /**
     * Created in initHandler and used to move upload-failure handling onto the handler's thread.
     */
    private Handler uiHandler;


    @Override
    public void onRefresh() {
        // A refresh passes a new empty id list rather than mReceiveIds, so the presenter starts
        // from the first page; onLoadBroadcast then drops the old items because refresh is true.
        getP().getBroadcast(uid, new ArrayList<>(), true);

    }

    @Override
    public void onLoadMore() {
        getP().getBroadcast(uid, mReceiveIds, false);

    }

    @Override
    public void initAdapter() {
        // The handler is created first so it exists before any upload callback can post to it.
        initHandler();
        uid = getIntent().getIntExtra("uid", 0);
        View empty = LayoutInflater.from(context).inflate(R.layout.layout_empty, mLinearlayout, false);
        TextView emptyNotice = (TextView) empty.findViewById(R.id.empty_notice);

        mContentLayout.emptyView(empty);
        // Only the logged-in user's own list gets the right-hand header button that leads to
        // publishing.
        if (uid == UserCache.getInstance().getLoginUserId()) {
            mHeaderView.setTitle("我的广播");
            emptyNotice.setText("你还没用发布广播");

            mHeaderView.setRightText("我要广播");

            mHeaderView.setRightClickListener(new View.OnClickListener() {

                /**
                 * Called when a view has been clicked.
                 *
                 * @param v The view that was clicked.
                 */
                @Override
                public void onClick(View v) {
                    String[] stringItems = {"普通约会广播", "报名约会广播"};
                    final UIActionSheetDialog dialog = new UIActionSheetDialog.ListSheetBuilder(context)
                            .addItems(stringItems)
                            .setItemsTextColorResource(R.color.gray_c5)
                            .setItemsTextSize(18)
                            .setCancelTextSize(18)
                            .setCancel("取消")
                            .setCancelMarginTop(CommonUtils.dip2px(5, context))
                            .setCancelTextColorResource(R.color.gray_c5)
                            .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                                @Override
                                public void onClick(BasisDialog dialog, View v, int position) {
                                    // Position 0 opens the normal publish screen and position 1
                                    // opens the entry publish screen; any other position does
                                    // nothing.
                                    if (position == 0) {
                                        Intent intent = new Intent(context, PublishNormalBroadcastActivity.class);
                                        startActivity(intent);
                                    } else if (position == 1) {
                                        Intent intent = new Intent(context, PublishEntryBroadcastActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .create();
                    dialog.setDimAmount(0.6f);
                    dialog.show();
                }
            });

        } else {
            mHeaderView.setTitle("Ta的广播");
            emptyNotice.setText("Ta还没用发布广播");

        }

        mAdapter = new BroadcastAdapter(mRecyclerView, context);
        mAdapter.setPresent(getP());
        mAdapter.setUser(true);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, CommonUtils.dip2px(10, context), 0, 0, 1, 1));


        // Initial load, the same request onRefresh makes.
        getP().getBroadcast(uid, new ArrayList<>(), true);


        mCommentInputDialog = new CommentInputDialog(context);
        mCommentInputDialog.setPresent(getP());

        // Item clicks arrive with a type code; only 7, 8 and 6 are handled here, and any other
        // code is ignored.
        mAdapter.setListener(new RecyclerViewItemClickListener<RosebarBroadcast.BroadcastInfo>() {
            @Override
            public void onItemClick(View v, int position, RosebarBroadcast.BroadcastInfo broadcastInfo, int type) {
                if (7 == type) {

                    // Applying is refused with a toast when the publisher's sex value equals the
                    // logged-in user's, before any dialog opens.
                    if (broadcastInfo.getPublishUserInfo().getUserInfo().getSex() == UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex()) {
                        getvDelegate().toastShort("不能报名同性广播");
                        return;
                    }
                    showApplyBroadcastDialog(broadcastInfo);

                } else if (8 == type) {
                    // Only the publisher is sent to the attendee screen, with the whole broadcast
                    // passed in the "broadcast_info" extra; anyone else gets a toast.
                    if (broadcastInfo.getPublishUserInfo().getUserInfo().getUid() == UserCache.getInstance().getLoginUserId()) {

                        Intent intent = new Intent(context, AttendBroadcastAcivity.class);
                        intent.putExtra("broadcast_info", broadcastInfo);
                        startActivity(intent);
                    } else {
                        getvDelegate().toastShort("只有发布者可以查看报名");
                    }


                } else if (6 == type) {
                    //关闭广播
                    getP().closeBroadcast(broadcastInfo);
                }
            }
        });
    }


    protected void initHandler() {
        // Handler() with no Looper argument binds to the thread running initHandler, so runnables
        // posted to it, such as the upload-failure toast, run there.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // What codes 2004 and 35 close the waiting dialog and show a failure toast; 3666
                // carries an image URL in obj and applies with it, ignoring a null URL.
                if (msg.what == 2004) {
                    dismissDialog();
                    getvDelegate().toastShort("处理图片失败");
                } else if (msg.what == 3666) {
                    String imageUrl = (String) msg.obj;
                    if (imageUrl == null) {
                        return;
                    }
                    getP().applyBroadcast(mBroadcastId, imageUrl);

                } else if (msg.what == 35) {
                    dismissDialog();
                    getvDelegate().toastShort("上传图片失败");
                }
            }
        };
    }

    @Override
    public UserBroadcastPresent newP() {
        return new UserBroadcastPresent();
    }

    @Override
    public void showCommentInput(RosebarBroadcast.BroadcastInfo broadcastInfo, RosebarBroadcast.BroadcastCommentInfo commentInfo) {

        // The dialog is told which broadcast and which comment the input belongs to before it is
        // shown.
        mCommentInputDialog.setBroadcastCommentInfo(broadcastInfo.getBroadcastId(), commentInfo);
        mCommentInputDialog.show();

    }

    @Override
    public void showApplyBroadcastDialog(RosebarBroadcast.BroadcastInfo broadcastInfo) {
        // Stored here because the photo result arrives later in onActivityResult with no broadcast
        // attached.
        mBroadcastId = broadcastInfo.getBroadcastId();
        UIAlertDialog dialog = new UIAlertDialog.DividerIOSBuilder(this)
                .setTitle("提示")
                .setMessage("报名需发送你的正脸照")
                .setMessageTextColorResource(R.color.gray_c5)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButtonTextColorResource(R.color.gray_c7)
                .setPositiveButton("选择照片", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, PhotoSelectorActivity.class);
                        intent.putExtra("photo_count", 1);
                        // photo_count 1 limits the picker to one photo; request code 2007 is
                        // matched in onActivityResult.
                        startActivityForResult(intent, 2007);
                    }
                })
                .setPositiveButtonTextColorResource(R.color.normal_text_color)
                .create();
        dialog.setDimAmount(0.6f);
        dialog.show();

    }

    public void onLoadBroadcast(RosebarBroadcast.GetIndividualBroadcastListInfoAns ans, boolean refresh) {
        // Both indicators are stopped, whichever one started the request, and before the null
        // check, so no answer leaves a spinner running.
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();

        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // On a refresh the adapter and the id list are emptied together, so mReceiveIds keeps
            // matching the items shown.
            if (refresh) {
                mAdapter.clearItem();
                mReceiveIds.clear();
            }
            mAdapter.addItems(ans.getBroadcastInfosList());
            for (RosebarBroadcast.BroadcastInfo broadcastInfo : ans.getBroadcastInfosList()) {
                mReceiveIds.add(broadcastInfo.getBroadcastId());
            }

            // Emptiness is judged on the whole adapter after adding, so a load-more that returns
            // nothing still shows content when earlier pages exist.
            if (mAdapter.getItemCount() == 0) {
                mContentLayout.showEmpty();
            } else {
                mContentLayout.showContent();
            }
        } else {

            getvDelegate().toastShort(ans.getResultString());
        }


    }

    @Override
    public String getBarTitle() {
        return "我的广播";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker returns here without starting an upload.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {

            case 2007:

                if (data != null && data.getExtras() != null) {
                    List<PhotoModel> photoModels = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    if (photoModels == null || photoModels.isEmpty()) {
                        return;
                    }
                    // Only the first photo is used, matching the single-photo limit set when the
                    // picker was opened.
                    PhotoModel model = photoModels.get(0);
                    // The failure callback below dismisses this dialog; the success path hands the
                    // URL to the presenter instead.
                    showWaitingDialog();
                    ThreadPoolManager.getInstance().executeThread(new UploadImageTask(model.getOriginalPath(), context, new UploadFileCallback() {
                        @Override
                        public void onUploadOk(String url, String bucketName) {
                            if (url == null) {
                                return;
                            }
                            // The uploaded URL is paired with the mBroadcastId saved when the
                            // apply dialog opened.
                            getP().applyBroadcast(mBroadcastId, url);

                        }

                        @Override
                        public void onUploadFail(int errCode, final String message) {
                            // Posted through uiHandler so the dialog and toast are handled on the
                            // handler's thread rather than on whichever thread reports the
                            // failure.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    getvDelegate().toastShort(message);
                                }
                            });
                        }
                    }));
                }
                break;
        }
    }

    @Override
    public void onDeleteBroadcast(RosebarBroadcast.deleteBroadcastAns ans, RosebarBroadcast.BroadcastInfo broadcastInfo) {
        // The dialog is closed before the null check, so it never stays open after an empty
        // response.
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // The item is removed only on result code 0; any other code shows the server's message
            // and keeps the item.
            mAdapter.remove(broadcastInfo);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public void hidenCommentInput() {
        // Text is cleared before dismissing so the next comment starts empty.
        mCommentInputDialog.clearText();
        mCommentInputDialog.dismiss();
    }

    @Override
    public void updateBroadcast(RosebarBroadcast.BroadcastInfo broadcastInfo) {
        mAdapter.updateBroadcast(broadcastInfo);
    }
}
