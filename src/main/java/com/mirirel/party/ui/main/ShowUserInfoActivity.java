/*
 * Profile-completion screen that shows one of two web pages, chosen by the cached user's sex, and
 * talks to it over a JavaScript bridge. Bridge handlers let the page save its data through the
 * presenter, pick and crop a head image through two chained activity results, read the cached user
 * as JSON, and ask for option lists whose answer comes back later through dealExtentInfoItem. The
 * head-image and option-list callbacks are kept in fields so those later results can reach the
 * page. With no cached user the presenter is asked to load one, and an event tagged 1001 reruns
 * the setup.
 */
package com.mirirel.party.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.messagelibs.MessageApi;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.model.BitmapUploadEntity;
import com.mirirel.party.present.main.ShowUserInfoPresent;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.CropSelectImageActivity;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.widget.SwapshopWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.googlecode.protobuf.format.JsonFormat;

import java.util.List;

public class ShowUserInfoActivity extends BaseActivity<ShowUserInfoPresent> {

    @BindView(R.id.tt_activity_webview_progressbar)
    ProgressBar mTtActivityWebviewProgressbar;
    @BindView(R.id.tt_activity_webview)
    SwapshopWebView mTtActivityWebview;

    /**
     * Set from the cached user in initDataView and sent along with every save from the page.
     */
    private int sex;
    private CallBackFunction mChooseHead;
    private CallBackFunction mGetPerfectFunction;

    @Override
    public ShowUserInfoPresent newP() {
        return new ShowUserInfoPresent();
    }

    @Override
    public void initContainerView(Bundle bundle) {
        // Kept hidden; the page loads without a visible progress bar.
        mTtActivityWebviewProgressbar.setVisibility(View.GONE);
        initDataView();
    }

    public void initDataView() {
        final RosebarCommon.UserDetailInfo userInfo = UserCache.getInstance().getLoginUserInfo();
        // No cached user: nothing is loaded or registered here; the page appears only when
        // initDataView runs again, which onMessageEvent does for event tag 1001.
        if (userInfo == null) {
            getP().loadUserDetailInfo(null);
            return;
        }
        sex = userInfo.getUserInfo().getSex();
        // A value of 1 selects the male page; every other value, 0 included, selects the female
        // page.
        if (sex == 1) {
            mTtActivityWebview.loadUrl("https://test.web.example/web/malePerfect.html", this);
        } else {
            mTtActivityWebview.loadUrl("https://test.web.example/web/femalePerfect.html", this);
        }

        mTtActivityWebview.registerHandler("savePerfectInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                getP().editUserInfo(data, sex);
            }
        });

        mTtActivityWebview.registerHandler("tapHeadIcon", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                // The page's callback is kept until the crop result arrives in onActivityResult
                // with the uploaded URL.
                mChooseHead = callBack;
                Intent intent = new Intent(context, PhotoSelectorActivity.class);
                intent.putExtra("photo_count", 1);
                // Request 2007 opens the selector limited to one photo; its result starts the crop
                // step.
                startActivityForResult(intent, 2007);
            }
        });

        mTtActivityWebview.registerHandler("checkIsEditInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                // Answers with the userInfo captured when the handlers were registered, not a
                // fresh cache read, and also pushes the same JSON to the page's saveEditInfo
                // handler.
                callBack.onCallBack(JsonFormat.printToString(userInfo));
                mTtActivityWebview.callHandler("saveEditInfo", JsonFormat.printToString(userInfo), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        XLog.i("obtainHeadIcon : " + data);
                    }
                });
            }
        });

        mTtActivityWebview.registerHandler("obtainPerfectArrs", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                // The callback is held until the presenter's result reaches dealExtentInfoItem.
                mGetPerfectFunction = callBack;
                getP().getEditFilterInfo();
            }
        });

        mTtActivityWebview.registerHandler("obtainPerfectArrs", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBack) {
                mGetPerfectFunction = callBack;
                getP().getEditFilterInfo();
            }
        });
    }

    @Override
    public String getBarTitle() {
        return "个人资料";
    }

    @Override
    public void onMessageEvent(CommonEvent commonEvent) {
        super.onMessageEvent(commonEvent);
        // Tag 1001 rebuilds the page from the cache, which covers the case where no user was
        // cached at first.
        if (commonEvent.getTag() == 1001) {
            initDataView();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Any non-null answer ends in a toast of its result string, success included. Result code 0
     * opens the main screen, stores the login token in both the user cache and the message API,
     * and finishes this screen.
     */
    public void addBasicInfo(RosebarLogin.UserAddUserInfoAns respUserInfo) {
        dismissDialog();
        if (null == respUserInfo) {
            return;
        } else if (respUserInfo.getResultCode() == 0) {
            startActivity(new Intent(this, MainActivity.class));
            UserCache.getInstance().setUserToken(respUserInfo.getUserLoginToken());
            MessageApi.getInstance().setToken(respUserInfo.getUserLoginToken());
            finish();
        }
        getvDelegate().toastShort(respUserInfo.getResultString());
    }

    /**
     * Does nothing until the page has asked through obtainPerfectArrs. The callback is not cleared
     * afterwards, so a later call answers it again and also pushes the data to savePerfectArrs.
     */
    public void dealExtentInfoItem(String data) {
        if (mGetPerfectFunction != null) {
            mGetPerfectFunction.onCallBack(data);
            mTtActivityWebview.callHandler("savePerfectArrs", data, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    XLog.i("obtainHeadIcon : " + data);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or crop leaves the page unchanged.
        if (RESULT_OK != resultCode) {
            return;
        }

        // Photo selection (2007) passes only the first photo to the crop screen, whose result
        // returns as 2008.
        if (requestCode == 2007) {
            if (null != data && null != data.getExtras()) {
                List<PhotoModel> photos = (List<PhotoModel>) (data.getExtras().getSerializable("photos"));
                if ((null != photos) && (!photos.isEmpty())) {
                    PhotoModel photoModel = photos.get(0);
                    Intent intent = new Intent(this, CropSelectImageActivity.class);
                    intent.putExtra("select_crop_images", photoModel);
                    startActivityForResult(intent, 2008);
                }
            }
        } else if (requestCode == 2008) {
            if (null != data && null != data.getExtras()) {
                // The crop screen reuses the "photos" key, here holding one upload entity rather
                // than a list.
                BitmapUploadEntity entity = (BitmapUploadEntity) (data.getExtras().getSerializable("photos"));
                // The URL goes to the page only if it asked through tapHeadIcon; it is sent to the
                // obtainHeadIcon handler and also answers the stored callback.
                if ((null != entity) && (mChooseHead != null)) {
                    mTtActivityWebview.callHandler("obtainHeadIcon", entity.uploadUrl, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            XLog.i("obtainHeadIcon : " + data);
                        }
                    });
                    mChooseHead.onCallBack(entity.uploadUrl);
                }
            }
        }
    }
}
