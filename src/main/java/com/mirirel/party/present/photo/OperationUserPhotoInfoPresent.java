/*
 * Sends one album photo operation for the photo operation screen. The photo and operation type go
 * to the album endpoint, and the JSON reply is converted into the album answer for the view.
 */
package com.mirirel.party.present.photo;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.photo.OperationUserPhotoInfoActivity;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * 相册照片操作 P层
 */

public class OperationUserPhotoInfoPresent extends BaseActivityPresent<OperationUserPhotoInfoActivity> {
    public OperationUserPhotoInfoPresent() {
    }

    /**
     * No wait dialog is shown here. Only the parsed answer reaches the view, without the operation
     * type or the photo that were sent.
     */
    public void operationUserPhotoInfo(RosebarCommon.PhotoInfo photoinfo, final int operateType) {
        RosebarLogin.UserOperateAlbumPhotoReq mReq = RosebarLogin.UserOperateAlbumPhotoReq.newBuilder()
                .setOperateType(operateType).setPhotoInfo(photoinfo)
                .build();

        sendPacket(mReq, "api/v1/user/operateAlbumPhoto", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
               getV().showError(e);
            }

            @Override
            public void onNext(String s) {
                getV().dealOperationPhotoInfo(
                        (RosebarLogin.UserOperateAlbumPhotoAns) CommonUtils
                                .converterJson2Pb(s, RosebarLogin.UserOperateAlbumPhotoAns.class));

            }
        });
    }
}
