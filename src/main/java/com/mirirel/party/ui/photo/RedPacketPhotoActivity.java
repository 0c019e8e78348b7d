/*
 * Lets the user choose which of their album photos carries the red-packet flag, then sends the
 * change through the presenter and closes. The photo list comes from the "user_photo" intent extra
 * and is shown in a three-column grid. Photos whose getPhotoNeedRedpacket() is 1 become the
 * adapter's starting selection. The right header button compares the adapter's selection with the
 * photo flagged in the original list, then makes zero, one or two operationUserPhotoInfo calls;
 * the second call is made inside the first one's callback. Each final answer goes through
 * dealOperationPhotoInfo.
 */
package com.mirirel.party.ui.photo;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.adapter.RedPacketPhotoAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.present.photo.RedPacketPhotoPresent;
import com.mirirel.party.ui.photoselector.util.CommonUtils;
import com.mirirel.party.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RedPacketPhotoActivity extends BaseActivity<RedPacketPhotoPresent> {

    @BindView(R.id.gv_photos_ar)
    RecyclerView mGvPhotosAr;
    /**
     * Full list from the intent. The confirm handler reads it again to find the photo that was
     * flagged when the screen opened.
     */
    private List<RosebarCommon.PhotoInfo> mPhotoInfos;
    private RedPacketPhotoAdapter mAdapter;

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_redpacket_photo;
    }

    @Override
    public String getBarTitle() {
        return "设置红包照片";
    }

    @Override
    protected int getActivityType() {
        return 3;
    }

    @Override
    public RedPacketPhotoPresent newP() {
        return new RedPacketPhotoPresent();
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        mPhotoInfos = (List<RosebarCommon.PhotoInfo>) getIntent().getSerializableExtra("user_photo");
        // Without a list the screen has nothing to show, so it finishes and returns before any
        // view is set up.
        if (mPhotoInfos == null) {
            finish();
            return;
        }
        mAdapter = new RedPacketPhotoAdapter(this);
        int itemWidth = CommonUtils.getWidthPixels(this) ;
        mAdapter.setItemWidth(itemWidth);

        // Preselects every photo already flagged with getPhotoNeedRedpacket() == 1, so the grid
        // opens showing the current choice.
        List<RosebarCommon.PhotoInfo> infos = new ArrayList<>();
        for (RosebarCommon.PhotoInfo photoInfo : mPhotoInfos) {
            if (photoInfo.getPhotoNeedRedpacket() == 1) {
                infos.add(photoInfo);
            }
        }
        mGvPhotosAr.setLayoutManager(new GridLayoutManager(this, 3));
        // Five dp converted to pixels. The decoration gets the full space and half of it
        // alternately; for example, at density 3.0 space is 15 and space/2 is 7 by integer
        // division.
        int space = com.mirirel.party.ui.utils.CommonUtils.dip2px(5, context);
        mGvPhotosAr.addItemDecoration(new SpacesItemDecoration(space,space/2,space,space/2,0,3));
        mAdapter.setSelectInfos(infos);
        mGvPhotosAr.setAdapter(mAdapter);

        mAdapter.setData(mPhotoInfos);

        mHeaderView.clearLeftView();
        mHeaderView.setLeftText("取消");

        mHeaderView.setRightText("确定").setTextColor(com.mirirel.party.ui.utils.CommonUtils.getColor(this, R.color.normal_text_color));
        mHeaderView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final List<RosebarCommon.PhotoInfo> selectInfos = mAdapter.getSelectInfos();

                // Scans the original list, not the selection. If several photos are flagged, the
                // last one found becomes oldRedPacket.
                RosebarCommon.PhotoInfo oldRedPacket = null;
                for (RosebarCommon.PhotoInfo photoInfo : mPhotoInfos) {
                    if (photoInfo.getPhotoNeedRedpacket() == 1) {
                        oldRedPacket = photoInfo;
                    }
                }

                // Four cases: nothing selected and nothing flagged before, nothing selected with
                // an old flag, a selection without an old flag, and both.
                if (selectInfos.isEmpty()) {
                    if (oldRedPacket == null) {
                        //无旧照片 返回
                        finish();
                    } else {
                        // Empty selection with a previously flagged photo: only operation 7 is
                        // sent, for the old photo.
                        getP().operationUserPhotoInfo(oldRedPacket, 7, new RedPacketPhotoPresent.RedPacketPhotoCallBack() {
                            @Override
                            public void onOperationPhotoCallback(RosebarLogin.UserOperateAlbumPhotoAns  operateAlbumPhotoAns) {
                                dealOperationPhotoInfo(operateAlbumPhotoAns);
                            }
                        });
                    }
                } else {
                    if (oldRedPacket == null) {
                        // Selection with no previous flag: operation 6 is sent for the first
                        // selected photo only. Any further selected photos are ignored.
                        getP().operationUserPhotoInfo(selectInfos.get(0), 6, new RedPacketPhotoPresent.RedPacketPhotoCallBack() {
                            @Override
                            public void onOperationPhotoCallback(RosebarLogin.UserOperateAlbumPhotoAns operateAlbumPhotoAns) {
                                dealOperationPhotoInfo(operateAlbumPhotoAns);
                            }
                        });

                    } else {
                        // Both present: operation 7 on the old photo must succeed before operation
                        // 6 is sent for the first selected photo. Both calls are made even when
                        // they are the same photo.
                        getP().operationUserPhotoInfo(oldRedPacket, 7, new RedPacketPhotoPresent.RedPacketPhotoCallBack() {
                            @Override
                            public void onOperationPhotoCallback(RosebarLogin.UserOperateAlbumPhotoAns operateAlbumPhotoAns) {
                                // A null answer ends the chain: the dialog is closed, no message
                                // is shown, and operation 6 is never sent.
                                if(operateAlbumPhotoAns==null){
                                    dismissDialog();
                                    return;
                                }
                                if (operateAlbumPhotoAns.getResultCode() == 0) {
                                    getP().operationUserPhotoInfo(selectInfos.get(0), 6, new RedPacketPhotoPresent.RedPacketPhotoCallBack() {
                                        @Override
                                        public void onOperationPhotoCallback(RosebarLogin.UserOperateAlbumPhotoAns operateAlbumPhotoAns) {
                                            dealOperationPhotoInfo(operateAlbumPhotoAns);
                                        }
                                    });

                                } else {
                                    // If the first step fails, the chain stops and the server's
                                    // result string is shown. The screen stays open, so the user
                                    // can retry.
                                    dismissDialog();
                                    getvDelegate().toastShort(operateAlbumPhotoAns.getResultString());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Common end of every confirm path that reaches the server. It closes the dialog and silently
     * ignores a null answer. On result code 0 it asks the presenter to reload user details with a
     * null argument, then finishes. Any other code keeps the screen open and toasts the result
     * string.
     */
    public void dealOperationPhotoInfo(RosebarLogin.UserOperateAlbumPhotoAns operateAlbumPhotoAns){
        dismissDialog();
        if(operateAlbumPhotoAns==null){
            return;
        }
        if (operateAlbumPhotoAns.getResultCode() == 0) {
            getP().loadUserDetailInfo(null);
            finish();
        }else{
            getvDelegate().toastShort(operateAlbumPhotoAns.getResultString());
        }
    }

}
