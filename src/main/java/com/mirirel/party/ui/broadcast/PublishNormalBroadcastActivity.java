/*
 * Lets the user write a broadcast with text, photos, a city, a date and a time, then uploads the
 * photos and sends it through the presenter; if the server asks for payment, it walks the user
 * through paying by Alipay or WeChat. Publishing starts in onClick, which calls publishBroadcast
 * to upload every photo on the thread pool; once the last upload returns, it builds the protobuf
 * message and calls getP().sendBroadcast, whose answer reaches onSendResult. A payment prompt
 * leads to showChoosePayType, then getP().getPayInfo, then onGetPayInfo, which stores the order in
 * info and starts the chosen payment. Results come back through uiHandler message 1001 or bus
 * events 1010 and 1011, and two of these paths call queryPayResult(info), so info must already be
 * set by onGetPayInfo. checkCando runs after every input change and enables the publish button
 * only when all fields and photos are present.
 */
package com.mirirel.party.ui.broadcast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
 * 发布普通约会广播
 */

public class PublishNormalBroadcastActivity extends BasePublishBroadcastActivity<BasePublishBroadcastPresent> {

    // 当前支付订单信息
    private RosebarCommon.PayOrderInfo info;

    @BindView(R.id.broadcast_content)
    EmojiconEditText mBroadcastContent;

    @BindView(R.id.broadcast_image)
    RecyclerView mBroadcastImage;


    @BindView(R.id.broadcast_city)
    TextView mBroadcastCity;


    @BindView(R.id.broadcast_time_title)
    TextView mBroadcastTimeTitle;

    @BindView(R.id.broadcast_date)
    TextView mBroadcastDate;

    @BindView(R.id.broadcast_time)
    TextView mBroadcastTime;

    /**
     * Enabled and disabled by checkCando, so a tap only reaches publishBroadcast once every input
     * is filled.
     */
    @BindView(R.id.publish_broadcast)
    Button mPublicBroadcast;

    //vip 通知
    @BindView(R.id.public_notice)
    TextView mPublicNotice;

    //发布结果
    @Override
    public void onSendResult(final RosebarBroadcast.UserPublishNewBroadcastAns ans) {
        // The waiting dialog is closed before the null check, so it also closes when no answer
        // arrives.
        dismissDialog();
        if(ans==null){
            return;
        }
        // messageCode is only examined when resultCode is 0; codes 40401 and 40402 both open a
        // dialog that ends in showChoosePayType, while code 0 posts a CommonEvent tagged 1015 and
        // closes the screen.
        if(ans.getResultCode()==0){
            if(ans.getMessageCode()==40401){ // 需要会员或者扣费了

                // The dialog's data object is cast to PayParamsEntity, so the dialog must deliver
                // that type for the pay sheet to open.
                showPayOrVIPDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int what, Object data) {
                        PayParamsEntity payParams = (PayParamsEntity) data;
                        showChoosePayType(payParams);
                    }
                });
            }else if(ans.getMessageCode()==40402){ // 要认证，或者扣费

                showAuthenticationOrPayDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int what, Object data) {
                        PayParamsEntity payParams = (PayParamsEntity) data;
                        showChoosePayType(payParams);
                    }
                });
            }else if(ans.getMessageCode()==0){

                CommonEvent event = new CommonEvent(1015);
                BusProvider.getBus().post(event);
                finish();
            }
        }
        // The server's result string is toasted for every non-null answer, including a failed
        // resultCode and after finish() has been called.
        getvDelegate().toastShort(ans.getResultString());
    }

    /**
     * Shows a sheet with Alipay first and WeChat second; the tapped row decides the pay type sent
     * to getP().getPayInfo, whose answer arrives in onGetPayInfo.
     */
    public void showChoosePayType(final PayParamsEntity payParams){
         /*选择支付方式*/
        UIActionSheetDialog.ListWeChatBuilder builder = (UIActionSheetDialog.ListWeChatBuilder) new UIActionSheetDialog.ListWeChatBuilder(PublishNormalBroadcastActivity.this)
                .setBackgroundColor(Color.WHITE)
                .addItem("支付宝", R.drawable.pay_type_ali)
                .addItem("微信", R.drawable.pay_type_weixin)
                .setDragEnable(true)
                .setTextDrawablePadding(CommonUtils.dip2px(10, PublishNormalBroadcastActivity.this));

        UIActionSheetDialog mMenuDialog = ((UIActionSheetDialog.ListWeChatBuilder) builder.setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
            @Override
            public void onClick(BasisDialog dialog, View view, int position) {
                // 1 支付宝, 2 微信
                int payType = 1;
                // Rows are numbered from 0, so only the second row (position 1, WeChat) gives
                // payType 2, and any other position gives 1.
                if(position==1){
                    payType = 2;
                }

                getP().getPayInfo(payParams.getItem_type(),payParams.getObject_info(),payType);
            }
        })).create();

        // Adds 15dp, converted to pixels, above and below the list inside the sheet.
        mMenuDialog.getListView().setPadding(0, CommonUtils.dip2px(15,PublishNormalBroadcastActivity.this),0,CommonUtils.dip2px(15,PublishNormalBroadcastActivity.this));

        mMenuDialog.show();
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        int what = event.getTag();
        // Tag 1010 is acted on only while isShowing is true; on result_code 0 it calls
        // publishBroadcast again, which re-uploads the photos and resends the broadcast.
        if(what== 1010){ // 支付宝支付结果

            if(!isShowing){
                return;
            }
            int result_code = (int) event.get("result_code");
            final String result_string = (String) event.get("result_string");
            final String pay_order_no = (String) event.get("pay_order_no");

            if(result_code==0){ //支付成功
                getvDelegate().toastShort("支付成功");
                publishBroadcast();
            }else{

                getvDelegate().toastShort(result_string);

            }

        }else if(what==1011){ // 微信支付完成
            // Tag 1011 carries no result, so the outcome is fetched from the server using the
            // order saved in info by onGetPayInfo.
            getP().queryPayResult(info);
        }
    }

    @Override
    protected void updateDataSelect() {
        // Shows the chosen date string and rechecks whether publishing is allowed.
        mBroadcastDate.setText(mSelectData);
        checkCando();
    }

    @Override
    protected void updateTimeSelect() {
        mBroadcastTime.setText(mSelectTime);
        checkCando();
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // Sets up a four-column photo grid that starts from an empty list.
        mAdapter = new PublishBroadcastImageAdapter(this);
        mBroadcastImage.setAdapter(mAdapter);
        mBroadcastImage.setLayoutManager(new GridLayoutManager(this, 4));
        initImageData(new ArrayList<>());
        // A photo deleted from the grid changes whether publishing is allowed.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                checkCando();
            }
        });
        // Tapping any grid cell opens the photo selector with a limit of 8 and the current
        // selection; its result comes back to onActivityResult under request code 2007.
        mAdapter.setRecItemClick(new RecyclerItemCallback<PhotoModel, PublishBroadcastImageAdapter.BroadcastImageHolder>() {
            @Override
            public void onItemClick(int position, PhotoModel model, int tag,
                    PublishBroadcastImageAdapter.BroadcastImageHolder holder) {
                Intent intent = new Intent(PublishNormalBroadcastActivity.this, PhotoSelectorActivity.class);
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
                checkCando();
            }
        });
        // While the finger drags inside the text box, the parent is told not to intercept, so the
        // text scrolls instead of the outer view; returning false leaves normal EditText handling
        // in place.
        mBroadcastContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBroadcastContent.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * The button is enabled only if all of these hold: the text is non-empty after
     * CommonUtils.replaceBlank, a date and a time are chosen, mModels has a city, and both of the
     * adapter's lists are non-empty.
     */
    private void checkCando() {

        if(!TextUtils.isEmpty(CommonUtils.replaceBlank(mBroadcastContent.getText().toString()))
                && !TextUtils.isEmpty(mSelectData)
                && !TextUtils.isEmpty(mSelectTime)
                && mModels != null && !mModels.isEmpty()
                && !mAdapter.getDataSource().isEmpty()
                && mAdapter.getBroadcastImage().size() != 0)
        {
            mPublicBroadcast.setEnabled(true);
        }else {
            mPublicBroadcast.setEnabled(false);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public BasePublishBroadcastPresent newP() {
        return new BasePublishBroadcastPresent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed child activity leaves the current photos unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode)
        {
            //图片
            case 2007: {
                if(data != null && data.getExtras() != null){
                    List<PhotoModel> dataList = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    // An empty selection returns early, so the existing photos stay instead of
                    // being cleared.
                    if(dataList == null || dataList.isEmpty()){
                        return;
                    }
                    initImageData(dataList);
                    checkCando();
                }
            }
        }
    }

    @Override
    protected void updateCitySelect() {
        // Only the first entry of mModels is shown; the same entry's code is later sent as the
        // broadcast city.
        mBroadcastCity.setText(mModels.get(0).getName());
        checkCando();
    }


    @Override
    public boolean useEventBus() {
        return true;
    }
    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_publish_normal_broadcast;
    }
    @Override
    public String getBarTitle() {
        return "发布普通约会广播";
    }

    @OnClick({R.id.broadcast_city,R.id.broadcast_date,R.id.broadcast_time,R.id.publish_broadcast})
    public void onClick(View view) {
        // Sends each tap to the picker or action that matches the view id; the generated binding
        // routes the four clickable views here.
        int i = view.getId();
        if (i == R.id.broadcast_city) {
            showCitySelect();
        } else if (i == R.id.broadcast_date) {
            showDataPicker();
        } else if (i == R.id.broadcast_time) {
            showDataTime();
        } else if (i == R.id.publish_broadcast) {
            publishBroadcast();
        }
    }

    /**
     * mPhoneCount counts down the uploads still pending, and mPhoto has one slot per photo. Each
     * callback writes to its own index, so the URLs keep grid order whatever order the uploads
     * finish in. For example, with 3 photos finishing as index 2, then 0, then 1, the count goes
     * 3, 2, 1, 0, and the send at 0 lists them in the order 0, 1, 2.
     */
    private void publishBroadcast() {
        showWaitingDialog();

        mPhoneCount = mAdapter.getBroadcastImage().size();
        mPhoto = new String[mPhoneCount];

        if (mPhoneCount != 0) {
            for (int i = 0;i<mAdapter.getBroadcastImage().size();i++) {
                PhotoModel bean = (PhotoModel) mAdapter.getBroadcastImage().get(i);
                final int index = i;
                ThreadPoolManager.getInstance().executeThread(new UploadImageTask(bean.getOriginalPath(), context,
                        new UploadFileCallback() {
                            @Override
                            public void onUploadOk(String fileName, String bucketName) {
                                // An empty file name stops this attempt with a toast and does not
                                // decrement the counter, so the broadcast is not sent for this
                                // attempt.
                                if (TextUtils.isEmpty(fileName)) {
                                    dismissDialog();
                                    getvDelegate().toastShort("上传图片失败");
                                    return;
                                }

                                mPhoneCount--;

                                mPhoto[index] = fileName;
                                // 全部图片上传完成后发送广播
                                if (mPhoneCount == 0) {
                                    dismissDialog();

                                    // Builds a broadcast of type 1; the time field is the date
                                    // string joined directly to the time string.
                                    RosebarBroadcast.BroadcastContentInfo broadcastContentInfo = RosebarBroadcast.BroadcastContentInfo
                                            .newBuilder()
                                            .setBroadcastType(1)
                                            .setBroadcastCity(mModels.get(0).getCode())
                                            .setBroadcastTime(mSelectData + mSelectTime)
                                            .setBroadcastDesc(mBroadcastContent.getText().toString())
                                            .addAllBroadcastImageUrl(Arrays.asList(mPhoto))
                                            .build();

                                    RosebarBroadcast.BroadcastInfo broadcastInfo = RosebarBroadcast.BroadcastInfo.newBuilder().setBroadcastContentInfo(broadcastContentInfo).build();

                                    getP().sendBroadcast(broadcastInfo);
                                }
                            }

                            @Override
                            public void onUploadFail(int responseCode,final String msg) {
                                // The dialog and toast are UI calls, so the failure handling is
                                // posted to the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        dismissDialog();
                                        getvDelegate().toastShort(msg);
                                    }
                                });

                            }
                        }));
            }
        }
    }

    @Override
    protected void initHandler() {

        // Messages that arrive after the activity has started finishing are dropped. Codes 35 and
        // 2004 close the dialog and show an error, and code 1001 carries the Alipay result map in
        // msg.obj.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                if (isFinishing()) {
                    return;
                }
                if (what == 35) { //上传图片失败
                    dismissDialog();
                    getvDelegate().toastShort("上传图片失败");
                    return;
                }else if(what == 2004 ){ //处理图片失败
                    dismissDialog();
                    getvDelegate().toastShort("处理图片失败");
                }else if (msg.what == 1001) { //支付宝支付结果
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        getvDelegate().toastShort("支付成功");
                        // An Alipay success is confirmed with the server through queryPayResult
                        // using the stored order, and is not published directly here.
                        getP().queryPayResult(info);
                    } else {
                        getvDelegate().toastShort("支付失败");
                    }
                }
            }
        };
    }

    @Override
    public void onGetPayInfo(RosebarLogin.UserGetPayOrderInfoAns ans) {
        dismissDialog();
        if(ans==null){
            return;
        }
        if(ans.getResultCode()==0){//0 成功

            // Saved so that the later payment-result paths can query this order.
            info = ans.getPayOrderInfo();

            if(info.getPayType()== 1){ //1 支付宝

                // uiHandler is passed in, and its 1001 branch handles the Alipay result.
                CommonUtils.sendAliPayInfo(this,info.getAlipayPayInfo(),uiHandler);

            }else if(info.getPayType()==2){ //2 微信
                PayReq req = new PayReq();

                // The WeChat parameters arrive as a JSON string; if parsing yields null, the user
                // sees an error and no payment request is sent.
                WxPayInfo wxPayInfo = GsonUtils.getObj(info.getWeixinPayInfo(), WxPayInfo.class);
                if(wxPayInfo==null){
                    getvDelegate().toastShort("错误的微信支付信息");
                    return;
                }
                PayUtil.getWXPayReq(req,wxPayInfo);

                CommonUtils.sendWeixinPayInfo(this,req);


            }


        }else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    protected void initNotice() {
        // The notice text depends on whether the cached login user's sex value is 1.
        if(UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex()==1){ //男

            mPublicNotice.setText("会员男士免费，否则需支付10元");

        }else{
            mPublicNotice.setText("已认证女士免费，否则需支付5元");
        }
    }

}
