/*
 * Runs the VIP purchase screen. The presenter loads the recharge items, and dealVipItem then asks
 * for the coupon list, so coupons are always counted against a chosen item. Picking an item or
 * returning from the coupon picker updates mTotal and the coupon label. Pressing confirm asks for
 * a pay order, and onGetPayInfo hands it to one of two payment flows. The stored order info is
 * checked again from three places: the handler's success branch, event tag 1011 and every
 * onResume.
 */
package com.mirirel.party.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarCoupon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.adapter.PayTypeAdapter;
import com.mirirel.party.adapter.VipItemAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.model.PayResult;
import com.mirirel.party.model.PayTypeInfo;
import com.mirirel.party.model.WxPayInfo;
import com.mirirel.party.present.login.OpenVipPresent;
import com.mirirel.party.ui.main.SelectCouponActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.GsonUtils;
import com.mirirel.party.utils.PayUtil;
import com.mirirel.party.widget.SpacesItemDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述：开通会员
 */
@Route("diamondsParty://platformapi/openVIP")
public class OpenVipActivity extends BaseActivity<OpenVipPresent> {

    /**
     * Shown as a four-column grid set up in initContainerView.
     */
    @BindView(R.id.vip_item)
    RecyclerView mVipItem;
    @BindView(R.id.pay_type)
    RecyclerView mPayType;

    private VipItemAdapter mVipItemAdapter;
    private PayTypeAdapter mPayTypeAdapter;
    @BindView(R.id.pay_amount)
    TextView mPayAmount;
    @BindView(R.id.pay_confirm)
    Button mPayConfirm;
    @BindView(R.id.coupon_info)
    RelativeLayout mCouponInfo;
    @BindView(R.id.coupon_info_count)
    TextView mCouponInfoCount;

    /**
     * Pay order from the last successful onGetPayInfo. It is null until then and is not cleared
     * anywhere in this class.
     */
    private RosebarCommon.PayOrderInfo info;

    /**
     * Read from the "activity_open_from" extra, default 0. Only 1 changes behaviour: after a
     * successful payment it opens EditUserInfoActivity instead of reloading user details.
     */
    private int mFrom;//页面来源

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "开通会员";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_open_vip;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        int tag = event.getTag();
        // Tag 1010 carries a payment outcome in the event map. A result_code of 0 is success, and
        // any other code shows result_string as a toast.
        if (tag == 1010) {
            // Events that arrive while isShowing is false are dropped, so this screen takes no
            // action on them.
            if (!isShowing) {
                return;
            }
            int code = (int) event.get("result_code");
            String data = (String) event.get("result_string");
            String orderNo = (String) event.get("pay_order_no");
            if (code == 0) {
                getvDelegate().toastShort("支付成功");
                if (mFrom == 1) {
                    Intent intent = new Intent(OpenVipActivity.this, EditUserInfoActivity.class);
                    intent.putExtra("sex", 1);
                    startActivity(intent);
                } else {
                    getP().loadUserDetailInfo(null);
                }
                // Both success branches close this screen.
                finish();
            } else {
                getvDelegate().toastShort(data);
            }
        } else if (tag == 1011) {
            // Tag 1011 asks again for the status of the stored order, which is still null if
            // onGetPayInfo has not yet succeeded.
            getP().queryPayResult(info);
        }
    }

    /**
     * Full coupon list from onGetCoupon. It is null until that answer arrives.
     */
    private List<RosebarCoupon.Coupon> mCoupons;
    /**
     * Currently selected item. It is set by the default match in dealVipItem or by an item click,
     * and its full fee is the base price for coupons.
     */
    private RosebarLogin.VipRechargeItemInfo mVipRechargeItemInfo;

    @Override
    public OpenVipPresent newP() {
        return new OpenVipPresent();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.pay_confirm, R.id.coupon_info})
    public void onClick(View view) {
        int id = view.getId();
        // Object type 1000 together with the adapter's selection, which dealVipItem sets from the
        // default item id. The selection is sent as a string along with the pay type and the
        // selected coupon ids.
        if (id == R.id.pay_confirm) {
            getP().getPayInfo(1000,
                    mVipItemAdapter.getSelect() + "",
                    mPayTypeAdapter.getPayType(),
                    mSelectCoupon);
        } else if (id == R.id.coupon_info) {
            // Depends on mVipRechargeItemInfo already being set. The picker gets the item's full
            // fee, not the discounted mTotal, and replies through onActivityResult with request
            // code 2012.
            Intent intent = new Intent(context, SelectCouponActivity.class);
            intent.putExtra("object_id", mVipItemAdapter.getSelect());
            intent.putExtra("object_type", 1000);
            intent.putExtra("select_info", mSelectCoupon);
            intent.putExtra("object_price", mVipRechargeItemInfo.getItemTotalFee());
            startActivityForResult(intent, 2012);
        }
    }

    /**
     * Amount currently shown. It is the discounted price once coupons are applied, and 0 makes
     * onGetPayInfo skip the payment SDKs.
     */
    private int mTotal;

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        mFrom = getIntent().getIntExtra("activity_open_from", 0);
        // Must run before any payment starts, because onGetPayInfo passes uiHandler to the pay
        // type 1 flow.
        initHandler();
        mVipItem.setLayoutManager(new GridLayoutManager(context, 4));
        mVipItemAdapter = new VipItemAdapter(this);
        mVipItem.setAdapter(mVipItemAdapter);
        mVipItem.addItemDecoration(new SpacesItemDecoration(
                CommonUtils.dip2px(5, this), 0, 0, 0, 1, 0));
        mPayType.setLayoutManager(new LinearLayoutManager(context));
        mPayTypeAdapter = new PayTypeAdapter(this);
        mPayType.setAdapter(mPayTypeAdapter);
        initPayType();

        // Asynchronous; the answer arrives in dealVipItem.
        getP().getVipItem();

        // A new item resets the price to its full fee and clears the coupon ids, because coupons
        // were chosen against the previous item's price.
        mVipItemAdapter.setRecItemClick(new RecyclerItemCallback<RosebarLogin.VipRechargeItemInfo, VipItemAdapter.VipItemHolder>() {
            @Override
            public void onItemClick(int position, RosebarLogin.VipRechargeItemInfo model, int tag, VipItemAdapter.VipItemHolder holder) {
                super.onItemClick(position, model, tag, holder);
                mPayConfirm.setEnabled(true);
                mVipRechargeItemInfo = model;
                updatePayCount(model.getItemTotalFee());
                mSelectCoupon.clear();
                updateCouponSize();
            }
        });
        // Confirm is enabled here even before any item has loaded.
        mPayConfirm.setEnabled(true);

        CommonEvent event = new CommonEvent(1019);
        BusProvider.getBus().post(event);
    }

    /**
     * 初始化支付款式
     */
    private void initPayType() {
        // Pay type values 1 and 2 match the info.getPayType() checks in onGetPayInfo.
        List<PayTypeInfo> list = new ArrayList<>();
        PayTypeInfo info = new PayTypeInfo();
        info.setPayIcon(R.drawable.pay_type_ali);
        info.setPayName("支付宝");
        info.setPayType(1);
        list.add(info);

        info = new PayTypeInfo();
        info.setPayType(2);
        info.setPayIcon(R.drawable.pay_type_weixin);
        info.setPayName("微信");
        list.add(info);
        // Type 1 is selected before the rows are added.
        mPayTypeAdapter.setPayType(1);//默认支付宝
        mPayTypeAdapter.clearData();
        mPayTypeAdapter.addData(list);
    }

    private Handler uiHandler;

    protected void initHandler() {
        // A Handler built without a Looper uses the looper of the thread that calls initHandler.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Handles messages with what 1001, whose obj is a String-to-String result map.
                if (msg.what == 1001) {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // 支付宝返回此次付款结果及加签后的支付后的回调信息
                    String result = payResult.getResult();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        getvDelegate().toastShort("支付成功");
                        // Even after a success status, the server is asked to confirm the order.
                        getP().queryPayResult(info);
                    } else {
                        getvDelegate().toastShort("支付失败");
                    }
                }
            }
        };
    }

    /**
     * Replaces the item list and selects the server's default item. The loop finds the matching
     * item to set the price and mVipRechargeItemInfo; if no id matches, both stay as they were.
     * Coupons are only requested after an answer with result code 0.
     */
    public void dealVipItem(RosebarLogin.UserGetVipRechargeItemInfoAns vipItem) {
        if (vipItem == null) {
            return;
        }
        if (vipItem.getResultCode() == 0) {
            mVipItemAdapter.clearData();
            mVipItemAdapter.addData(vipItem.getVipRechargeItemInfosList());
            mVipItemAdapter.setSelect(vipItem.getDefaultItemId());
            for (RosebarLogin.VipRechargeItemInfo itemInfo : vipItem.getVipRechargeItemInfosList()) {
                if (itemInfo.getItemId() == vipItem.getDefaultItemId()) {
                    updatePayCount(itemInfo.getItemTotalFee());
                    mVipRechargeItemInfo = itemInfo;
                }
            }
            getP().queryCouponList();
        } else {
            getvDelegate().toastShort(vipItem.getResultString());
        }
    }

    /**
     * Keeps mTotal in step with the text, so onGetPayInfo sees the same amount the user saw,
     * including any coupon discount.
     */
    private void updatePayCount(int total) {
        this.mTotal = total;
        mPayAmount.setText(Html.fromHtml("支付金额:<strong>"
                + CommonUtils.getPrice(total) + "</strong>元"));
    }

    public void onGetPayInfo(RosebarLogin.UserGetPayOrderInfoAns payOrderInfoAns) {
        // Runs first so the loading dialog closes even on a null or failed answer.
        dismissDialog();
        if (payOrderInfoAns == null) {
            return;
        }
        if (payOrderInfoAns.getResultCode() == 0) {
            info = payOrderInfoAns.getPayOrderInfo();
            // A free order, for example a coupon that brings final_price to 0, skips both SDKs and
            // goes straight to the result query.
            if (mTotal == 0) {
                getP().queryPayResult(info);
                return;
            }
            // Uses the pay type in the server's order, not the adapter's current selection.
            if (info.getPayType() == 1) {
                CommonUtils.sendAliPayInfo(this, info.getAlipayPayInfo(), uiHandler);
            } else if (info.getPayType() == 2) {
                PayReq request = new PayReq();
                // The pay type 2 info is JSON. If it cannot be parsed into WxPayInfo, payment
                // stops with a toast.
                WxPayInfo wxPayInfo = GsonUtils.getObj(info.getWeixinPayInfo(), WxPayInfo.class);
                if (wxPayInfo == null) {
                    getvDelegate().toastShort("错误的微信支付信息");
                    return;
                }
                PayUtil.getWXPayReq(request, wxPayInfo);
                CommonUtils.sendWeixinPayInfo(this, request);
            }
        } else {
            getvDelegate().toastShort(payOrderInfoAns.getResultString());
        }
    }

    /**
     * Coupon ids that are replaced by the picker's result, cleared on an item click and sent with
     * getPayInfo.
     */
    private ArrayList<Long> mSelectCoupon = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the selection and price unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 2012) {
            // Empty result: restore the full fee and the available-coupon count. Non-empty result:
            // show the picker's final_price and discount_price, both defaulting to 0. For example,
            // final 2500 and discount 500 show 2500 as the amount and "-" plus getPrice(500) plus
            // "元" as the label.
            mSelectCoupon = (ArrayList<Long>) data.getSerializableExtra("select_info");
            if (mSelectCoupon.isEmpty()) {
                if (mVipRechargeItemInfo != null) {
                    updatePayCount(mVipRechargeItemInfo.getItemTotalFee());
                }
                updateCouponSize();
            } else {
                int finalPrice = data.getIntExtra("final_price", 0);
                updatePayCount(finalPrice);
                int discount = data.getIntExtra("discount_price", 0);
                mCouponInfoCount.setText("-" + CommonUtils.getPrice(discount) + "元");
            }
        }
    }

    /**
     * Coupons are only stored on result code 0; otherwise the server message is shown.
     */
    public void onGetCoupon(RosebarCoupon.QueryCouponListsAns lists) {
        if (lists == null) {
            return;
        }
        if (lists.getResultCode() == 0) {
            mCoupons = lists.getCouponsList();
            updateCouponSize();
        } else {
            getvDelegate().toastShort(lists.getResultString());
        }
    }

    /**
     * Counts coupons whose minimum amount is at most the item's full fee. For example, a fee of
     * 3000 and minimums of 0, 2000 and 5000 give "2张可用". A count of 0, no selected item or no
     * coupon list clears the label.
     */
    private void updateCouponSize() {
        int size = 0;
        if (mVipRechargeItemInfo != null && mCoupons != null) {
            for (RosebarCoupon.Coupon coupon : mCoupons) {
                if (coupon.getAmountLimitMin() <= mVipRechargeItemInfo.getItemTotalFee()) {
                    size++;
                }
            }
        }
        if (size != 0) {
            mCouponInfoCount.setText(size + "张可用");
        } else {
            mCouponInfoCount.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the stored order's status on every return to this screen, including returns from
        // an external payment app.
        if (info != null) {
            getP().queryPayResult(info);
        }
    }
}
