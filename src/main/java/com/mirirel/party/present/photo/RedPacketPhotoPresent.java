/*
 * Runs an album operation on a red packet photo and reports the parsed answer to a callback
 * supplied by the caller instead of to the view. It sends with sendPacketWithoutLift rather than
 * sendPacket, and it checks for a missing view before reporting errors.
 */
package com.mirirel.party.present.photo;

import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.base.present.BaseActivityPresent;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.photo.RedPacketPhotoActivity;
import com.mirirel.party.ui.utils.CommonUtils;

/**
 * 上传红包照片的 p 层
 */

public class RedPacketPhotoPresent extends BaseActivityPresent<RedPacketPhotoActivity> {
    public RedPacketPhotoPresent() {
    }

    /**
     * callBack must not be null, since onNext calls it without a check; photoinfo and operateType
     * are only sent, not echoed back.
     */
    public void operationUserPhotoInfo(RosebarCommon.PhotoInfo photoinfo, final int operateType, final RedPacketPhotoCallBack callBack) {
        getV().showWaitingDialog();
        RosebarLogin.UserOperateAlbumPhotoReq mReq = RosebarLogin.UserOperateAlbumPhotoReq.newBuilder()
                .setOperateType(operateType).setPhotoInfo(photoinfo)
                .build();

        sendPacketWithoutLift(mReq, "api/v1/user/operateAlbumPhoto", new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError e) {
                // Errors go to the view and not to callBack, so callBack only ever receives parsed
                // answers. The answer outlives the screen, which may be gone by then.
                if (getV() != null) {
                    getV().showError(e);
                }
            }

            @Override
            public void onNext(String s) {
                callBack.onOperationPhotoCallback(
                        (RosebarLogin.UserOperateAlbumPhotoAns) CommonUtils
                                .converterJson2Pb(s, RosebarLogin.UserOperateAlbumPhotoAns.class));
            }
        });
    }

    /**
     * Receiver for a successful album reply, which lets code other than the view handle the
     * result.
     */
    public interface RedPacketPhotoCallBack {
        void onOperationPhotoCallback(RosebarLogin.UserOperateAlbumPhotoAns ans);
    }
}
