/*
 * Performs album photo operations for a user's photo screen. It posts the photo and operation type
 * to the album endpoint and passes the parsed answer to the view.
 */
package com.mirirel.party.present.photo;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.photo.PersonPhotoActivity;
import com.mirirel.party.ui.utils.CommonUtils;

public class PersonPhotoPresent extends BaseActivityPresent<PersonPhotoActivity> {
    public PersonPhotoPresent() {
    }

    public void operationUserPhotoInfo(final RosebarCommon.PhotoInfo photoInfo, final int operateType) {
        // The wait dialog opens before the request and is not closed anywhere in this class.
        getV().showWaitingDialog();
        RosebarLogin.UserOperateAlbumPhotoReq mReq = RosebarLogin.UserOperateAlbumPhotoReq.newBuilder()
                .setOperateType(operateType).setPhotoInfo(photoInfo)
                .build();

        sendPacket(mReq, "api/v1/user/operateAlbumPhoto", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                getV().showError(e);
            }

            @Override
            public void onNext(String s) {
                // operateType and photoInfo are echoed back with the answer so the handler
                // receives the same photo and action the request was made for.
                getV().dealOperationPhotoInfo(
                        (RosebarLogin.UserOperateAlbumPhotoAns) CommonUtils
                                .converterJson2Pb(s, RosebarLogin.UserOperateAlbumPhotoAns.class)
                        , operateType, photoInfo);
            }
        });
    }
}
