/*
 * Lists the user's push-message on/off switches and lets each one be toggled through
 * PushSettingPresent. initContainerView sets up the list and asks the presenter for the current
 * states. The answer comes back in dealGetPush, which replaces the list. A tapped item is sent to
 * changePushSetting, and its answer arrives in dealChangePushSetting, which refreshes only that
 * item. A nonzero result code shows the server's result string as a toast instead.
 */
package com.mirirel.party.ui.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarSysMsg;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.adapter.PushItemAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.present.main.PushSettingPresent;

@Route("diamondsParty://platformapi/pushSetting")
public class PushSettingActivity extends BaseActivity<PushSettingPresent> {

    @BindView(R.id.push_setting)
    RecyclerView mPushSetting;

    private PushItemAdapter mAdapter;

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        mPushSetting.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PushItemAdapter(this);
        mPushSetting.setAdapter(mAdapter);
        mAdapter.setRecItemClick(new RecyclerItemCallback<RosebarSysMsg.MsgOnOffStateInfo, PushItemAdapter.PushSettingHolder>() {
            @Override
            public void onItemClick(int position, RosebarSysMsg.MsgOnOffStateInfo model, int tag, PushItemAdapter.PushSettingHolder holder) {
                super.onItemClick(position, model, tag, holder);
                getP().changePushSetting(model);
            }
        });

        // Requested only after mAdapter is set, because dealGetPush writes into it.
        getP().getPushSetting();
    }

    @Override
    public PushSettingPresent newP() {
        return new PushSettingPresent();
    }

    public void dealGetPush(RosebarSysMsg.GetMsgOnOffStateListAns ans) {
        // The dialog is dismissed before the null check, so it also closes when no answer arrives.
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            mAdapter.clearData();
            mAdapter.addData(ans.getOnOffStateInfosList());
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void dealChangePushSetting(RosebarSysMsg.UpdateMsgOnOffStateAns ans, RosebarSysMsg.MsgOnOffStateInfo info) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // Refreshes the row from the info that was sent with the change request, not from data
            // in the answer.
            mAdapter.refreshItem(info);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_push_setting;
    }

    @Override
    public String getBarTitle() {
        return "消息推送设置";
    }
}
