/*
 * Screen for publishing a broadcast of type 2. The user picks a city, date and time through
 * base-class pickers, writes text and chooses images, and the publish button is enabled only while
 * all of these are set. Publishing uploads each image on the thread pool and stores each URL at
 * its image's index. The callback that finishes the last upload sends the protobuf BroadcastInfo
 * through the presenter. The presenter's answer may require payment, which leads through a
 * pay-type sheet to an order request and then an Alipay or WeChat payment. A successful payment
 * event runs publishBroadcast again, and the info field carries the latest order between
 * onGetPayInfo, the handler and the event bus.
 */
package com.mirirel.party.ui.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.event.DialogNoticeClickListener;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.adapter.PublishBroadcastImageAdapter;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.model.PayParamsEntity;
import com.mirirel.party.model.PayResult;
import com.mirirel.party.model.WxPayInfo;
import com.mirirel.party.present.broadcast.BasePublishBroadcastPresent;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.thread.UploadImageTask;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.GsonUtils;
import com.mirirel.party.upload.UploadFileCallback;
import com.mirirel.party.utils.PayUtil;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * mSelectData, mSelectTime, mModels, mAdapter, mPhoneCount, mPhoto, uiHandler and context are not
 * declared here; they come from the superclass chain, and this class fills the views from them and
 * reacts to their changes.
 */
public class PublishEntryBroadcastActivity extends BasePublishBroadcastActivity<BasePublishBroadcastPresent> {

    @BindView(R.id.broadcast_city)
    TextView mBroadcastCity;
    @BindView(R.id.broadcast_time_title)
    TextView mBroadcastTimeTitle;
    @BindView(R.id.broadcast_date)
    TextView mBroadcastDate;
    @BindView(R.id.broadcast_time)
    TextView mBroadcastTime;
    @BindView(R.id.broadcast_content)
    EmojiconEditText mBroadcastContent;
    @BindView(R.id.broadcast_image)
    RecyclerView mBroadcastImage;
    @BindView(R.id.publish_broadcast)
    Button mPublishBroadcast;
    @BindView(R.id.public_notice)
    TextView mPublicNotice;

    @Override
    public String getBarTitle() {
        return "发布报名约会广播";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_publish_entry_broadcast;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Each picker callback writes the chosen value into its label and then rechecks whether
     * publishing may be enabled.
     */
    @Override
    protected void updateDataSelect() {
        mBroadcastDate.setText(mSelectData);
        checkCando();
    }

    @Override
    protected void updateTimeSelect() {
        mBroadcastTime.setText(mSelectTime);
        checkCando();
    }

    @Override
    protected void updateCitySelect() {
        // Only the first selected city model is shown, and only its code is later sent as the
        // broadcast city.
        mBroadcastCity.setText(mModels.get(0).getName());
        checkCando();
    }

    @Override
    protected void initHandler() {
        // A Handler built without a Looper argument binds to the looper of the thread that runs
        // initHandler; it receives upload failures and the Alipay result.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // Messages that arrive after finish() are dropped, so no dialog or toast is
                // touched on a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (what == 35) {
                    dismissDialog();
                    getvDelegate().toastShort("上传图片失败");
                } else if (what == 2004) {
                    dismissDialog();
                    getvDelegate().toastShort("处理图片失败");
                } else if (msg.what == 1001) {
                    // Code 1001 carries a result map that PayResult parses. On the success status,
                    // the presenter is asked to query the order held in info.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        getvDelegate().toastShort("支付成功");
                        getP().queryPayResult(info);
                    } else {
                        getvDelegate().toastShort("支付失败");
                    }
                }
            }
        };
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // The chosen images are shown in a three-column grid, and the grid starts from an empty
        // selection.
        mAdapter = new PublishBroadcastImageAdapter(this);
        mBroadcastImage.setAdapter(mAdapter);
        mBroadcastImage.setLayoutManager(new GridLayoutManager(this, 3));
        initImageData(new ArrayList<PhotoModel>());
        mAdapter.setRecItemClick(new RecyclerItemCallback<PhotoModel, PublishBroadcastImageAdapter.BroadcastImageHolder>() {
            @Override
            public void onItemClick(int position, PhotoModel model, int tag, PublishBroadcastImageAdapter.BroadcastImageHolder holder) {
                // Any tap opens the photo selector with the current selection and a limit of 8;
                // the result comes back under request code 2007.
                Intent intent = new Intent(PublishEntryBroadcastActivity.this, PhotoSelectorActivity.class);
                intent.putExtra("photo_count", 8);
                intent.putExtra("photo_model", mAdapter.getBroadcastImage());
                startActivityForResult(intent, 2007);
            }
        });
        mBroadcastContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The publish button is re-evaluated after every edit.
                checkCando();
            }
        });
        mBroadcastContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // During a drag the parent is told not to intercept, so the text box can scroll
                // its own content; returning false leaves normal handling to the EditText.
                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    mBroadcastContent.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * Publishing is allowed only when the content, passed through CommonUtils.replaceBlank, is
     * non-empty, date and time are chosen, at least one city is selected, and the adapter holds
     * data. The null check on mModels comes before isEmpty so an unset city list disables the
     * button instead of throwing.
     */
    private void checkCando() {
        if (TextUtils.isEmpty(CommonUtils.replaceBlank(mBroadcastContent.getText().toString()))
                || TextUtils.isEmpty(mSelectData)
                || TextUtils.isEmpty(mSelectTime)
                || mModels == null
                || mModels.isEmpty()
                || mAdapter.getDataSource().isEmpty()) {
            mPublishBroadcast.setEnabled(false);
        } else {
            mPublishBroadcast.setEnabled(true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the current images untouched, and an empty or missing returned
        // list is ignored too, so the selection is never cleared here.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 2007 && data != null && data.getExtras() != null) {
            // 返回已选择的图片数据
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras()
                    .getSerializable("photos");
            if (photos != null && !photos.isEmpty()) {
                initImageData(photos);
            }
        }
    }

    @Override
    public BasePublishBroadcastPresent newP() {
        return new BasePublishBroadcastPresent();
    }

    /**
     * The four bound views route here. City, date and time open base-class pickers; publish is
     * reachable only while checkCando has enabled the button.
     */
    @OnClick({R.id.broadcast_city, R.id.broadcast_date, R.id.broadcast_time, R.id.publish_broadcast})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.broadcast_city) {
            showCitySelect();
        } else if (id == R.id.broadcast_date) {
            showDataPicker();
        } else if (id == R.id.broadcast_time) {
            showDataTime();
        } else if (id == R.id.publish_broadcast) {
            publishBroadcast();
        }
    }

    /**
     * Shows the wait dialog and builds a type-2 broadcast from the first city's code, the date and
     * time strings joined together, and the raw text.
     */
    private void publishBroadcast() {
        showWaitingDialog();
        // mPhoneCount serves as the countdown of pending uploads, and mPhoto holds one URL slot
        // per image.
        mPhoneCount = mAdapter.getBroadcastImage().size();
        mPhoto = new String[mPhoneCount];
        // With no images, the broadcast is sent at once with no image URLs.
        if (mPhoneCount == 0) {
            RosebarBroadcast.BroadcastContentInfo content = RosebarBroadcast.BroadcastContentInfo.newBuilder()
                    .setBroadcastType(2)
                    .setBroadcastCity(mModels.get(0).getCode())
                    .setBroadcastTime(mSelectData + mSelectTime)
                    .setBroadcastDesc(mBroadcastContent.getText().toString()).build();
            RosebarBroadcast.BroadcastInfo info = RosebarBroadcast.BroadcastInfo.newBuilder()
                    .setBroadcastContentInfo(content).build();
            getP().sendBroadcast(info);
        } else {
            // 上传图片
            for (int i = 0; i < mAdapter.getBroadcastImage().size(); i++) {
                PhotoModel model = mAdapter.getBroadcastImage().get(i);
                // index is captured so each URL lands in the slot of its own image, which keeps
                // selection order whatever order the uploads finish in.
                final int index=i;
                ThreadPoolManager.getInstance().executeThread(new UploadImageTask(model.getOriginalPath(), context, new UploadFileCallback() {
                    @Override
                    public void onUploadOk(String url, String bucket) {
                        // An empty URL stops with a toast. The counter is not decremented, so this
                        // attempt never sends the broadcast.
                        if (TextUtils.isEmpty(url)) {
                            dismissDialog();
                            getvDelegate().toastShort("上传图片失败");
                            return;
                        }
                        // Worked count: with 3 images the counter goes 3, 2, 1, 0. Only the
                        // callback that brings it to 0 builds and sends the broadcast with all
                        // three URLs.
                        mPhoneCount--;
                        mPhoto[index] = url;
                        if (mPhoneCount == 0) {
                            dismissDialog();
                            RosebarBroadcast.BroadcastContentInfo content = RosebarBroadcast.BroadcastContentInfo.newBuilder()
                                    .setBroadcastType(2)
                                    .setBroadcastCity(mModels.get(0).getCode())
                                    .setBroadcastTime(mSelectData + mSelectTime)
                                    .setBroadcastDesc(mBroadcastContent.getText().toString())
                                    .addAllBroadcastImageUrl(Arrays.asList(mPhoto))
                                    .build();
                            RosebarBroadcast.BroadcastInfo info = RosebarBroadcast.BroadcastInfo.newBuilder()
                                    .setBroadcastContentInfo(content).build();
                            getP().sendBroadcast(info);
                        }
                    }

                    @Override
                    public void onUploadFail(final int status, final String errorMessage) {
                        // The failure toast is shown on the UI thread. The other uploads keep
                        // running, but the counter can no longer reach 0 for this attempt.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                getvDelegate().toastShort(errorMessage);
                            }
                        });

                    }
                }));
            }
        }

    }

    /**
     * The notice text depends only on whether the logged-in user's sex field equals 1.
     */
    @Override
    protected void initNotice() {
        if (UserCache.getInstance().getLoginUserInfo()
                .getUserInfo().getSex() == 1) {
            mPublicNotice.setText("会员男士免费，否则需支付10元");
        } else {
            mPublicNotice.setText("已认证女士免费，否则需支付5元");
        }
    }

    /**
     * With result code 0, message code 40401 or 40402 opens a dialog whose click hands a
     * PayParamsEntity to showChoosePayType. Message code 0 posts event 1015 on the bus and closes
     * the screen. The result string is toasted for every non-null answer, failures included.
     */
    @Override
    public void onSendResult(RosebarBroadcast.UserPublishNewBroadcastAns result) {
        dismissDialog();
        if (result == null) {
            return;
        }
        if (result.getResultCode() == 0) {
            if(result.getMessageCode() == 40401){
                showPayOrVIPDialog(result.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int type, Object obj) {
                        PayParamsEntity params = (PayParamsEntity) obj;
                        showChoosePayType(params);
                    }
                });
            }else if(result.getMessageCode() == 40402) {
                showAuthenticationOrPayDialog(result.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int type, Object obj) {
                        PayParamsEntity params = (PayParamsEntity) obj;
                        showChoosePayType(params);
                    }
                });
            }else if(result.getMessageCode() == 0){
                CommonEvent event = new CommonEvent(1015);
                BusProvider.getBus().post(event);
                finish();
            }
        }
        getvDelegate().toastShort(result.getResultString());
    }

    public void showChoosePayType(final PayParamsEntity payParams){
        // Item order fixes the pay type: position 0 maps to type 1 and position 1 to type 2,
        // matching the branches in onGetPayInfo.
        UIActionSheetDialog.ListWeChatBuilder dialog = (UIActionSheetDialog.ListWeChatBuilder) new UIActionSheetDialog.ListWeChatBuilder(this)
                .setBackgroundColor(0xffffffff)
                .addItem("支付宝", R.drawable.pay_type_ali)
                .addItem("微信", R.drawable.pay_type_weixin)
                .setDragEnable(true)
                .setTextDrawablePadding(CommonUtils.dip2px(10f,this));
        UIActionSheetDialog uiDialog = dialog.setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
            @Override
            public void onClick(BasisDialog dialog, View view, int position) {
                int payType = 1;
                if(position == 1){
                    payType = 2;
                }
                // Requests an order for the item described by the dialog's parameters; the answer
                // arrives in onGetPayInfo.
                getP().getPayInfo(payParams.getItem_type(),payParams.getObject_info(),payType);
            }
        }).create();
        uiDialog.getListView().setPadding(0,CommonUtils.dip2px(15f,this),0,CommonUtils.dip2px(15f,this));
        uiDialog.show();
    }

    /**
     * Holds the last order received in onGetPayInfo and stays null until one arrives. It is read
     * again when the Alipay result or event 1011 triggers a payment query.
     */
    private RosebarCommon.PayOrderInfo info;
    @Override
    public void onGetPayInfo(RosebarLogin.UserGetPayOrderInfoAns result) {
        dismissDialog();
        if (result == null) {
            return;
        }
        if (result.getResultCode() == 0) {
            info = result.getPayOrderInfo();
            // Pay type 1 hands the Alipay string to CommonUtils together with uiHandler, so the
            // outcome returns as message 1001. Other types except 2 do nothing.
            if(info.getPayType() == 1){
                CommonUtils.sendAliPayInfo(this,info.getAlipayPayInfo(),uiHandler);
            }else if(info.getPayType()==2){
                PayReq req = new PayReq();
                // The WeChat pay string is converted through GsonUtils into WxPayInfo, and PayUtil
                // then copies it into the PayReq that is sent.
                WxPayInfo wxPayInfo = GsonUtils.getObj(info.getWeixinPayInfo(),WxPayInfo.class);
                // A pay string that does not convert stops the payment with a toast.
                if(wxPayInfo == null){
                    getvDelegate().toastShort("错误的微信支付信息");
                    return;
                }
                PayUtil.getWXPayReq(req,wxPayInfo);
                CommonUtils.sendWeixinPayInfo(this,req);
            }
        } else {
            getvDelegate().toastShort(result.getResultString());
        }
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        // Tag 1010 delivers a payment result and tag 1011 asks the presenter to query the order
        // stored in info.
        int tag = event.getTag();
        if (tag == 1010) {
            // The payment result is ignored while isShowing is false.
            if(!isShowing){
                return;
            }
            // 返回支付结果
            int resultCode = (int) event.get("result_code");
            String resultString = (String) event.get("result_string");
            String payOrderNo = (String) event.get("pay_order_no");
            // On result code 0, publishBroadcast runs again, which uploads the images again and
            // resends the broadcast.
            if(resultCode==0){
                getvDelegate().toastShort("支付成功");
                publishBroadcast();
            }else{
                getvDelegate().toastShort(resultString);
            }

        }else if(tag == 1011){
            // 查询支付结果
            getP().queryPayResult(info);
        }
    }
}
