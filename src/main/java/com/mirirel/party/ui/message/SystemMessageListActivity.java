/*
 * Shows the messages of one system-message class, passed in the intent as system_message_info, in
 * a pull-to-refresh list. A refresh loads with an empty cursor, and load-more passes mLocalMinId,
 * the smallest message id seen so far, which getNoticeMessageContent recomputes from each page.
 * Taps on items dispatch by action code to presenter calls or to other screens. The presenter's
 * answers come back to the public callbacks, which update a single message in the adapter or show
 * the server's error text. A 1017 bus event updates the message tied to a viewed photo.
 */
package com.mirirel.party.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.telvivio.messagelibs.utils.CommonUtil;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;
import com.mirirel.party.R;
import com.mirirel.party.adapter.SystemMessageDetailAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.event.RecyclerViewItemClickListener;
import com.mirirel.party.present.message.SystemMessageListPresent;
import com.mirirel.party.ui.photo.ShowUserPhotoActivity;

import java.util.ArrayList;

public class SystemMessageListActivity extends BaseRecyclerViewActivity<SystemMessageListPresent> {

    private SystemMessageDetailAdapter mAdapter;
    /**
     * Paging cursor. Empty requests the first page; it is reset on refresh and lowered as pages
     * arrive.
     */
    private String mLocalMinId;
    private RosebarSysMsg.NotifyClassMsgListInfo mMsgListInfo;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onRefresh() {
        getP().getNoticeMessageContent(mMsgListInfo.getMsgClassId(), "", true);
    }

    @Override
    public void onLoadMore() {
        getP().getNoticeMessageContent(mMsgListInfo.getMsgClassId(), mLocalMinId, false);
    }

    @Override
    public void initAdapter() {
        // Without this extra the screen closes at once, and no adapter or load is set up.
        mMsgListInfo = (RosebarSysMsg.NotifyClassMsgListInfo) getIntent().getSerializableExtra("system_message_info");
        if (mMsgListInfo == null) {
            finish();
            return;
        }
        mHeaderView.setTitle(mMsgListInfo.getMsgClassTitle());
        View emptyView = LayoutInflater.from(context)
                .inflate(R.layout.layout_empty, mContentLayout, false);
        TextView emptyNotice = (TextView) emptyView.findViewById(R.id.empty_notice);
        emptyNotice.setText("您还没有" + mMsgListInfo.getMsgClassTitle());
        mContentLayout.emptyView(emptyView);
        mAdapter = new SystemMessageDetailAdapter(mRecyclerView, context);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new RecyclerViewItemClickListener<RosebarSysMsg.NotifyMsgInfo>() {
            @Override
            public void onItemClick(View view, int position, RosebarSysMsg.NotifyMsgInfo item, int action) {
                // Actions 1 and 2 send that value as the operation, together with the applicant's
                // uid and the message id. userApplyAccessInfo later writes the status into that
                // row.
                if (action == 1) {
                    getP().userApplyAccessInfo(1, item.getApplyAccessUserMsgInfo().getUid(), item.getMsgId());
                } else if (action == 2) {
                    getP().userApplyAccessInfo(2, item.getApplyAccessUserMsgInfo().getUid(), item.getMsgId());
                } else if (action == 4) {
                    CommonEvent commonEvent = new CommonEvent(1014);
                    commonEvent.put("choose_index", 1);
                    BusProvider.getBus().post(commonEvent);
                    finish();
                } else if (action == 5) {
                    getP().appealEvaluate(item.getMsgId());
                } else if (action == 3) {
                    RosebarSysMsg.ApplyAccessUserMsgInfo applyAccessUserMsgInfo = item.getApplyAccessUserMsgInfo();
                    ArrayList<RosebarCommon.PhotoInfo> photoList = new ArrayList<>();
                    RosebarCommon.PhotoInfo photoInfo = RosebarCommon.PhotoInfo.newBuilder()
                            .setPhotoId(item.getMsgId())
                            .setPhotoUrl(applyAccessUserMsgInfo.getApplyPhotoUrl())
                            .setPhotoType(2)
                            .setPhotoIsDestoryed(applyAccessUserMsgInfo.getHasDestoryed())
                            .setPhotoDestoryedShowtime(2)
                            .build();
                    photoList.add(photoInfo);
                    Intent intent = new Intent(context, ShowUserPhotoActivity.class);
                    intent.putExtra("user_photo", photoList);
                    intent.putExtra("current_index", 0);
                    intent.putExtra("from_type", 1);
                    intent.putExtra("uid", applyAccessUserMsgInfo.getUid());
                    context.startActivity(intent);
                }
            }
        });
        // The first load runs as a refresh with an empty cursor.
        getP().getNoticeMessageContent(mMsgListInfo.getMsgClassId(), "", true);
    }

    @Override
    public String getBarTitle() {
        return "";
    }

    @Override
    public SystemMessageListPresent newP() {
        return new SystemMessageListPresent();
    }

    public void getNoticeMessageContent(RosebarSysMsg.SWGetNoticeMsgContentAns ans, boolean isRefresh) {
        if (ans == null) {
            return;
        }
        // Both indicators are stopped, because this one callback serves both refresh and
        // load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (ans.getResultCode() == 0) {
            // Every successful page, whether refresh or load-more, also calls
            // getNoticeClassMsgList(0) on the presenter.
            getP().getNoticeClassMsgList(0);
            // A refresh drops the old rows and the old cursor before the new page is added.
            if (isRefresh) {
                mAdapter.clearItem();
                mLocalMinId = "";
            }
            mAdapter.addItems(ans.getNotifyMsgInfosList());

            // The first id seeds an empty cursor, and any later id for which
            // CommonUtil.compare(cursor, id) > 0 replaces it. If compare orders ids numerically,
            // ids 105, 103 and 107 leave 103. A page with no items leaves the cursor unchanged.
            for (int i = 0; i < ans.getNotifyMsgInfosCount(); i++) {
                if (TextUtils.isEmpty(mLocalMinId)) {
                    mLocalMinId = ans.getNotifyMsgInfos(i).getMsgId();
                }
                if (CommonUtil.compare(mLocalMinId, ans.getNotifyMsgInfos(i).getMsgId()) > 0) {
                    mLocalMinId = ans.getNotifyMsgInfos(i).getMsgId();
                }
            }
            // Emptiness is judged on all rows held, so a load-more page with no items keeps the
            // existing content shown.
            if (mAdapter.getItemCount() == 0) {
                mContentLayout.showEmpty();
            } else {
                mContentLayout.showContent();
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    /**
     * The adapter row changes only on result code 0. Any other code leaves the row as it is and
     * shows the reason.
     */
    public void userApplyAccessInfo(RosebarLogin.UserOperateApplyAccessUserInfoAns ans, String msgId, int applyStatus) {
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            mAdapter.updateMessageApplyStatus(msgId, applyStatus);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    /**
     * The message row's report status is updated only on result code 0. Any other code shows the
     * server text instead.
     */
    public void userAppealEvaluate(RosebarLogin.UserAppealEvaluationAns ans, String msgId) {
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            mAdapter.updateMessageReportStatus(msgId);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);

        int tag = event.getTag();
        if (tag == 1017) {
            // Only the album's first photo is read. Its photo id is the message id that was set
            // when action 3 opened the viewer.
            RosebarCommon.AlbumInfo albumInfo = (RosebarCommon.AlbumInfo) event.get("album_info");
            String msgId = albumInfo.getAlbumPhotoInfos(0).getPhotoId();
            mAdapter.updateMessageBurnAfterReadStatus(msgId);
        }
    }
}
