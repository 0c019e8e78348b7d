// Replacement for the app's HTTP API, areas api/v1/wallet/, coupon/ and pay/: wallet, withdrawals, coupons and pay orders, which nothing pays.
package stubserver;

import com.google.protobuf.Message;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarCoupon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.telvivio.rosebar.protobuf.RosebarWallet;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

/**
 * Money is in cents, shown in yuan. Pay orders are made for real prices, but no payment provider
 * reports here, so every order stays unpaid and what it would buy stays locked.
 */
class WalletApi implements Servers.Area {

    /**
     * Server settings: withdrawal platforms (1 Alipay, 2 WeChat, 3 bank card), the least
     * withdrawal and the least fee in cents; the fee rate is 2% for men and 20% for women.
     */
    static final int[] PLATFORMS = {1, 2, 3};
    static final int MIN_WITHDRAW = 1000;
    static final int MIN_SERVICE_FEE = 100;

    private final ApiState state;

    WalletApi(ApiState state) {
        this.state = state;
    }

    @Override
    public Message handle(String name, ApiState.User me, String body, String base) throws IOException {
        switch (name) {
            case "getWalletBalance":
                return RosebarWallet.GetIMWalletBalanceAns.newBuilder().setResultCode(0)
                        .setTotalBalance(ApiState.yuan(me.balance)).setAvaibleBalance(ApiState.yuan(me.balance)).build();
            case "getWithdrawPlatformListInfo":
                RosebarWallet.GetWithdrawPlatformListInfoAns.Builder platforms = RosebarWallet.GetWithdrawPlatformListInfoAns.newBuilder()
                        .setResultCode(0).setResultString("");
                for (int platform : PLATFORMS) {
                    platforms.addTypes(platform);
                }
                return platforms.build();
            case "getWalletBalanceExchangeList":
                int below = ApiState.parse(body, RosebarWallet.GetIMWalletBalanceExchangeListReq.newBuilder()).build().getLocalFlowIdMin();
                RosebarWallet.GetIMWalletBalanceExchangeListAns.Builder flows = RosebarWallet.GetIMWalletBalanceExchangeListAns.newBuilder()
                        .setResultCode(0).setResultString("");
                for (int i = me.ledger.size() - 1; i >= 0 && flows.getImWalletBalanceExchangeInfosCount() < ApiState.PAGE; i--) {
                    if (below == 0 || me.ledger.get(i).getFlowId() < below) {
                        flows.addImWalletBalanceExchangeInfos(me.ledger.get(i));
                    }
                }
                return flows.build();
            case "getWithDrawListInfo":
                int before = ApiState.parse(body, RosebarWallet.UserGetWithDrawListInfoReq.newBuilder()).build().getLocalFlowIdMin();
                RosebarWallet.UserGetWithDrawListInfoAns.Builder withdrawals = RosebarWallet.UserGetWithDrawListInfoAns.newBuilder()
                        .setResultCode(0).setResultString("");
                for (int i = me.withdrawals.size() - 1; i >= 0 && withdrawals.getWithDrawInfosCount() < ApiState.PAGE; i--) {
                    if (before == 0 || me.withdrawals.get(i).getFlowId() < before) {
                        withdrawals.addWithDrawInfos(me.withdrawals.get(i));
                    }
                }
                return withdrawals.build();
            case "getWalletAvailableBalance":
                return RosebarWallet.UserGetWalletAvailableBalanceAns.newBuilder().setResultCode(0).setResultString("")
                        .setAvailableAmount(me.balance).setMinWithdrawAmount(MIN_WITHDRAW).setMinServiceFee(MIN_SERVICE_FEE)
                        .setServiceFeeRate(me.sex == 1 ? 2 : 20).build();
            case "operateWithDrawAccountListInfo":
                RosebarWallet.UserOperateWithDrawAccountListInfoReq operate = ApiState.parse(body,
                        RosebarWallet.UserOperateWithDrawAccountListInfoReq.newBuilder()).build();
                RosebarWallet.WithDrawAccountInfo account = operate.getWithDrawAccountInfo();
                RosebarWallet.UserOperateWithDrawAccountListInfoAns.Builder accounts = RosebarWallet.UserOperateWithDrawAccountListInfoAns.newBuilder();
                if (operate.getOperateType() == 1) {
                    if (account.getType() < 1 || account.getType() > 3 || account.getAccountId().isEmpty()) {
                        return accounts.setResultCode(1).setResultString("请填写提现账号").build();
                    }
                    me.accounts.put(account.getType(), account);
                }
                return accounts.setResultCode(0).setResultString("").addAllWithDrawAccountInfos(me.accounts.values()).build();
            case "applyWithDraw":
                return withdraw(me, ApiState.parse(body, RosebarWallet.UserApplyWithDrawReq.newBuilder()).build().getWithDrawInfo());
            case "queryCouponLists":
                return coupons(me, ApiState.parse(body, RosebarCoupon.QueryCouponListsReq.newBuilder()).build());
            case "getFinalPayAmountByCoupon":
                RosebarCoupon.GetFinalPayAmountByCouponReq priced = ApiState.parse(body, RosebarCoupon.GetFinalPayAmountByCouponReq.newBuilder()).build();
                RosebarCoupon.GetFinalPayAmountByCouponAns.Builder amount = RosebarCoupon.GetFinalPayAmountByCouponAns.newBuilder();
                int price = priced.getObjectType() == ApiState.ITEM_VIP ? vipPrice(String.valueOf(priced.getObjectId())) : -1;
                int discount = discount(me, priced.getCouponIdsList());
                if (price < 0 || discount < 0) {
                    return amount.setResultCode(1).setResultString("优惠券不可用").build();
                }
                return amount.setResultCode(0).setResultString("").setDiscountAmount(discount)
                        .setFinalAmount(Math.max(0, price - discount)).setTip(discount >= price ? "优惠金额已超过订单金额" : "").build();
            case "getPayOrderInfo":
                return payOrder(me, ApiState.parse(body, RosebarLogin.UserGetPayOrderInfoReq.newBuilder()).build());
            case "queryPayResult":
                Integer payer = state.orders.get(ApiState.parse(body, RosebarLogin.UserQueryPayResultReq.newBuilder()).build().getPayOrderNo());
                return RosebarLogin.UserQueryPayResultAns.newBuilder().setResultCode(1)
                        .setResultString(payer != null && payer == me.uid ? "未支付" : "订单不存在").build();
            default:
                return null;
        }
    }

    /**
     * amount is yuan as typed ("12.50"); it leaves the balance at once and waits as a pending
     * withdrawal (state 1) for the payout, which is an operator's work. The account is remembered.
     */
    private Message withdraw(ApiState.User me, RosebarWallet.WithDrawInfo info) {
        RosebarWallet.UserApplyWithDrawAns.Builder ans = RosebarWallet.UserApplyWithDrawAns.newBuilder();
        int cents;
        try {
            cents = new BigDecimal(info.getAmount().trim()).movePointRight(2).intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return ans.setResultCode(1).setResultString("请输入提现金额").build();
        }
        if (cents < MIN_WITHDRAW) {
            return ans.setResultCode(1).setResultString("最少提现" + ApiState.yuan(MIN_WITHDRAW) + "元").build();
        }
        if (cents > me.balance) {
            return ans.setResultCode(1).setResultString("可提现余额不足").build();
        }
        if (info.getAccountType() < 1 || info.getAccountType() > 3 || info.getAccountId().isEmpty()) {
            return ans.setResultCode(1).setResultString("请填写提现账号").build();
        }
        me.accounts.put(info.getAccountType(), RosebarWallet.WithDrawAccountInfo.newBuilder().setType(info.getAccountType())
                .setAccountId(info.getAccountId()).setAccountName(info.getAccountName()).setNickName(info.getNickName())
                .setAccountBankInfo(info.getAccountBankInfo()).build());
        state.ledger(me, 2, cents, "提现", me);
        me.withdrawals.add(info.toBuilder().setFlowId(state.nextId()).setState(1).setAmount(ApiState.yuan(cents))
                .setCreateTime(ApiState.time(System.currentTimeMillis())).build());
        int fee = Math.max(cents * (me.sex == 1 ? 2 : 20) / 100, MIN_SERVICE_FEE);
        System.out.println("withdrawal (to pay out): uid=" + me.uid + " amount=" + ApiState.yuan(cents) + " fee=" + ApiState.yuan(fee)
                + " account=" + info.getAccountType() + ":" + info.getAccountId());
        return ans.setResultCode(0).setResultString("提现申请已提交").build();
    }

    /**
     * A coupon's state from its dates: 1 usable, 2 not yet valid, 4 expired (3, used, needs a paid
     * order, which never comes).
     */
    private static int couponState(RosebarCoupon.Coupon coupon) {
        int now = ApiState.now();
        return now < coupon.getStartTime() ? 2 : now > coupon.getEndTime() ? 4 : 1;
    }

    /**
     * Type 2 unused (usable or not yet valid), 3 used, 4 expired; usage the order type they serve
     * (all coupons here serve VIP orders); paged by coupon id below min_coupon_id, newest first.
     * Listing them ends the "new coupons" tip.
     */
    private Message coupons(ApiState.User me, RosebarCoupon.QueryCouponListsReq req) {
        RosebarCoupon.QueryCouponListsAns.Builder ans = RosebarCoupon.QueryCouponListsAns.newBuilder().setResultCode(0).setResultString("");
        me.newCoupons = 0;
        if (req.getUsage() != 0 && req.getUsage() != ApiState.ITEM_VIP) {
            return ans.build();
        }
        for (int i = me.coupons.size() - 1; i >= 0 && ans.getCouponsCount() < ApiState.PAGE; i--) {
            RosebarCoupon.Coupon coupon = me.coupons.get(i);
            int couponState = couponState(coupon);
            if ((req.getMinCouponId() == 0 || coupon.getCouponId() < req.getMinCouponId())
                    && (req.getType() == 2 ? couponState != 4 : couponState == req.getType())) {
                ans.addCoupons(coupon.toBuilder().setState(couponState));
            }
        }
        return ans.build();
    }

    /**
     * The fee of VIP item itemId in cents, -1 if there is no such item.
     */
    private static int vipPrice(String itemId) {
        for (int[] item : LoginApi.VIP_ITEMS) {
            if (String.valueOf(item[0]).equals(itemId)) {
                return item[1];
            }
        }
        return -1;
    }

    /**
     * What the caller's usable coupons ids take off together, -1 if one is not such a coupon.
     */
    private static int discount(ApiState.User me, List<Long> ids) {
        int discount = 0;
        for (long id : ids) {
            RosebarCoupon.Coupon found = null;
            for (RosebarCoupon.Coupon coupon : me.coupons) {
                if (coupon.getCouponId() == id && couponState(coupon) == 1) {
                    found = coupon;
                }
            }
            if (found == null) {
                return -1;
            }
            discount += found.getCouponAmount();
        }
        return discount;
    }

    /**
     * The price of an item in cents, -1 if it cannot be bought: a VIP item less the coupons, a
     * locked album, a chat, a contact, a red-packet photo (object_info its photo id), a broadcast.
     */
    private int price(ApiState.User me, RosebarLogin.UserGetPayOrderInfoReq req) {
        ApiState.User owner = state.users.get(req.getObjectUid());
        switch (req.getItemType()) {
            case ApiState.ITEM_VIP:
                int price = vipPrice(req.getObjectInfo());
                int discount = discount(me, req.getCouponIdsList());
                return price < 0 || discount < 0 ? -1 : Math.max(0, price - discount);
            case ApiState.ITEM_ALBUM:
                return owner != null && state.privilegeFor(owner, me) == 1 ? owner.albumAmount : -1;
            case ApiState.ITEM_CHAT:
                return owner != null && owner != me ? ApiState.CHAT_PRICE : -1;
            case ApiState.ITEM_CONTACT:
                return owner != null && owner != me ? ApiState.CONTACT_PRICE : -1;
            case ApiState.ITEM_RED_PACKET:
                if (owner != null && owner != me) {
                    for (RosebarCommon.PhotoInfo photo : owner.album) {
                        if (photo.getPhotoId().equals(req.getObjectInfo()) && photo.getPhotoNeedRedpacket() == 1) {
                            return photo.getPhotoRedpacketAmount();
                        }
                    }
                }
                return -1;
            case ApiState.ITEM_PUBLISH:
                return me.sex == 2 ? BroadcastApi.PUBLISH_PRICE_FEMALE : BroadcastApi.PUBLISH_PRICE_MALE;
            default:
                return -1;
        }
    }

    /**
     * A pay order: the Alipay order string (pay type 1) or the WeChat pay JSON that WxPayInfo
     * reads (pay type 2).
     */
    private Message payOrder(ApiState.User me, RosebarLogin.UserGetPayOrderInfoReq req) {
        RosebarLogin.UserGetPayOrderInfoAns.Builder ans = RosebarLogin.UserGetPayOrderInfoAns.newBuilder();
        int cents = price(me, req);
        if (cents < 0) {
            return ans.setResultCode(1).setResultString("商品不存在").build();
        }
        if (req.getPayType() != 1 && req.getPayType() != 2) {
            return ans.setResultCode(1).setResultString("请选择支付方式").build();
        }
        String orderNo = "P" + state.nextId();
        state.orders.put(orderNo, me.uid);
        RosebarCommon.PayOrderInfo.Builder order = RosebarCommon.PayOrderInfo.newBuilder().setPayType(req.getPayType()).setPayOrderNo(orderNo);
        if (req.getPayType() == 2) {
            order.setWeixinPayInfo("{\"appid\":\"\",\"partnerid\":\"\",\"prepayid\":\"" + orderNo + "\",\"package\":\"Sign=WXPay\","
                    + "\"noncestr\":\"" + orderNo + "\",\"timestamp\":\"" + ApiState.now() + "\",\"sign\":\"\"}");
        } else {
            order.setAlipayPayInfo("out_trade_no=" + orderNo + "&total_amount=" + ApiState.yuan(cents) + "&subject=" + req.getItemType());
        }
        return ans.setResultCode(0).setResultString("").setPayOrderInfo(order).build();
    }
}
