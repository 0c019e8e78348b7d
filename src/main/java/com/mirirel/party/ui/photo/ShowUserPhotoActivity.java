/*
 * Shows a user's album photos one per page in a swipeable pager and handles paying a photo's
 * red-packet amount. The intent supplies the photo list, the starting index, the owner's uid and a
 * source type. Each page is a UserPhotoView that receives the presenter and the UI handler.
 * payRedPacketInfo opens a payment chooser, and the presenter's answer returns to onGetPayInfo,
 * which hands the order to the Alipay or WeChat helper. Results return through handler message
 * 1001 or through bus events. On success the photo id is added to mPayIds, which isPhotoPay reads,
 * and the attached pages are refreshed.
 */
package com.mirirel.party.ui.photo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.model.PayResult;
import com.mirirel.party.model.WxPayInfo;
import com.mirirel.party.present.photo.ShowUserPhotoPresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.GsonUtils;
import com.mirirel.party.utils.PayUtil;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.ExtendedViewPager;
import com.mirirel.party.widget.UserPhotoView;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 展示
 */
public class ShowUserPhotoActivity extends BaseActivity<ShowUserPhotoPresent> implements ViewPager.OnPageChangeListener {

    /**
     * Compared with the "from_type" extra: instantiateItem passes type != USER_PHOTO to
     * setUserPhoto.
     */
    public static final int USER_PHOTO = 1;

    @BindView(R.id.pic_list_viewpager)
    ExtendedViewPager mPicListViewpager;
    private List<RosebarCommon.PhotoInfo> mPhotoInfos;
    /**
     * Photo ids paid while this screen is open. The list only grows; mPhotoId is added on each
     * successful 1010 event.
     */
    private List<String> mPayIds = new ArrayList<>();
    /**
     * The last order stored by onGetPayInfo. queryPayResult reuses it after handler message 1001
     * and after event 1011. It stays null until an order arrives.
     */
    private RosebarCommon.PayOrderInfo info;
    /**
     * Id of the photo whose chooser was opened last. A later chooser overwrites it, and this id is
     * what gets recorded when a payment succeeds.
     */
    private String mPhotoId;
    private int mCurrentIndex = 0;
    private int mUid;
    private int type;
    private Handler uiHandler;

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_show_user_photo;
    }

    @Override
    public String getBarTitle() {
        return "";
    }

    @Override
    protected int getActivityType() {
        return 3;
    }

    @Override
    public ShowUserPhotoPresent newP() {
        return new ShowUserPhotoPresent();
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        initHandler();
        mPhotoInfos = (List<RosebarCommon.PhotoInfo>) getIntent().getSerializableExtra("user_photo");
        // Each of these extras defaults to 0 when it is absent.
        mCurrentIndex = getIntent().getIntExtra("current_index", 0);
        mUid = getIntent().getIntExtra("uid", 0);
        type = getIntent().getIntExtra("from_type", 0);
        // Finishing here, before setAdapter, means the pager adapter never sees a null list.
        if (mPhotoInfos == null) {
            finish();
            return;
        }
        mPicListViewpager.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current one attached. These attached children are the
        // ones the payment event refreshes.
        mPicListViewpager.setOffscreenPageLimit(1);
        mPicListViewpager.setCurrentItem(mCurrentIndex);
        mPicListViewpager.addOnPageChangeListener(this);
        // The listener is added after setCurrentItem, so the title for the starting page has to be
        // set here.
        updateIndex();
    }

    protected void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages that arrive after finish are dropped, so no toast or query runs for a
                // closing screen.
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case 1001:
                        // msg.obj is cast to a string map and wrapped in PayResult. Only a
                        // resultStatus equal to "9000" counts as success and triggers a query for
                        // the stored order.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String result = payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            getvDelegate().toastShort("支付成功");
                            getP().queryPayResult(info);
                        } else {
                            getvDelegate().toastShort("支付失败");
                        }
                        break;
                }
            }
        };
    }


    /**
     * Builds a new UserPhotoView for each page and removes it when the page is destroyed. The view
     * itself is the page key, so isViewFromObject compares by identity.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPhotoInfos.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            UserPhotoView userPhotoView = new UserPhotoView(context);

            // With an empty list, the view is returned without data and without being added to the
            // container.
            if (mPhotoInfos.size() == 0) {
                return userPhotoView;
            }
            final RosebarCommon.PhotoInfo photoInfo = mPhotoInfos.get(position);

            userPhotoView.setPresent(getP());
            userPhotoView.initData(photoInfo);
            // Pages opened from the USER_PHOTO source get false; pages from any other source get
            // true.
            userPhotoView.setUserPhoto(type != USER_PHOTO);
            userPhotoView.setUiHandler(uiHandler);
            container.addView(userPhotoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return userPhotoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };


    /**
     * Linear scan of the ids paid in this session. A photo paid before this screen opened is not
     * in mPayIds.
     */
    public boolean isPhotoPay(RosebarCommon.PhotoInfo photoInfo) {
        for (String photoId : mPayIds) {
            if (photoId.equals(photoInfo.getPhotoId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every entry with the same photo id is replaced, at the same index, by the new object, and
     * the pager is refreshed after each replacement. Bus event 1017 then carries the whole list as
     * an AlbumInfo. The event is posted even when no id matched.
     */
    public void readPhoto(RosebarCommon.PhotoInfo photoInfo) {
        for (int i = 0; i < mPhotoInfos.size(); i++) {
            if (mPhotoInfos.get(i).getPhotoId().equals(photoInfo.getPhotoId())) {
                mPhotoInfos.remove(i);
                mPhotoInfos.add(i, photoInfo);
                mPagerAdapter.notifyDataSetChanged();
            }
        }

        CommonEvent commonEvent = new CommonEvent(1017);
        commonEvent.put("album_info", RosebarCommon.AlbumInfo.newBuilder().addAllAlbumPhotoInfos(mPhotoInfos).build());
        BusProvider.getBus().post(commonEvent);
    }

    /**
     * 页面切换监听
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        updateIndex();
    }

    private void updateIndex() {
        if (!mPhotoInfos.isEmpty()) {
            // Wraps the index into range. For example, index 5 with 3 photos gives 2 and the title
            // "3/3"; index -1 gives -1, corrected to 2.
            int current = mCurrentIndex % mPhotoInfos.size();
            if (current < 0) {
                current += mPhotoInfos.size();
            }
            mHeaderView.setTitle((current + 1) + "/" + mPhotoInfos.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void payRedPacketInfo(final RosebarCommon.PhotoInfo photoInfo) {
        mPhotoId = photoInfo.getPhotoId();
        UIActionSheetDialog.ListWeChatBuilder builder =
                (UIActionSheetDialog.ListWeChatBuilder) ((UIActionSheetDialog.ListWeChatBuilder) new UIActionSheetDialog.ListWeChatBuilder(this)
                        .setBackgroundColor(-1)
                        .addItem("支付宝", R.drawable.pay_type_ali)
                        .addItem("微信", R.drawable.pay_type_weixin)
                        .setDragEnable(true).setTextDrawablePadding(CommonUtils.dip2px(10, this)))
                        .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(BasisDialog dialog, View itemView, int which) {
                                // The first item gives pay type 1 and the second gives 2, matching
                                // the branches in onGetPayInfo. The photo id, owner uid and
                                // red-packet amount go to the presenter with 1004.
                                int payType = which == 1 ? 2 : 1;
                                getP().getPayInfo(1004, photoInfo.getPhotoId(), payType, mUid, photoInfo.getPhotoRedpacketAmount());
                            }
                        });

        UIActionSheetDialog create = builder.create();
        // Sets 15dp of top and bottom padding on the created dialog's list view, with no side
        // padding.
        create.getListView().setPadding(0, CommonUtils.dip2px(15, this), 0, CommonUtils.dip2px(15, this));
        create.show();
    }

    /**
     * Presenter callback for getPayInfo. It closes the dialog and ignores a null answer. On result
     * 0 it stores the order in info and dispatches by pay type: type 1 goes to the Alipay helper
     * with uiHandler, and type 2 parses the WeChat JSON into a PayReq. Any other pay type does
     * nothing.
     */
    public void onGetPayInfo(RosebarLogin.UserGetPayOrderInfoAns payOrderInfoAns) {
        dismissDialog();
        if(payOrderInfoAns==null){
            return;
        }
        if (payOrderInfoAns.getResultCode() == 0) {
            info = payOrderInfoAns.getPayOrderInfo();
            if (info.getPayType() == 1) {
                CommonUtils.sendAliPayInfo(ShowUserPhotoActivity.this, info.getAlipayPayInfo(), uiHandler);
            } else if (info.getPayType() == 2) {
                PayReq req = new PayReq();
                WxPayInfo wxPayInfo = GsonUtils.getObj(info.getWeixinPayInfo(), WxPayInfo.class);
                // If the WeChat payload can't be parsed, this branch stops with a toast, but info
                // has already been stored.
                if (wxPayInfo == null) {
                    getvDelegate().toastShort("错误的微信支付信息");
                    return;
                }
                PayUtil.getWXPayReq(req, wxPayInfo);
                CommonUtils.sendWeixinPayInfo(ShowUserPhotoActivity.this, req);
            }
        } else {
            getvDelegate().toastShort(payOrderInfoAns.getResultString());
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        int tag = event.getTag();
        if (tag == 1010) {
            // Payment results are ignored while this screen is not showing.
            if (!isShowing) {
                return;
            }
            int resultCode = (Integer) event.get("result_code");
            String result_string = (String) event.get("result_string");
            String pay_order_no = (String) event.get("pay_order_no");
            if (resultCode == 0) {
                getvDelegate().toastShort("支付成功");
                // Records the photo from the last payRedPacketInfo call. Then every attached
                // UserPhotoView is refreshed, not only the paid photo's page.
                mPayIds.add(mPhotoId);
                for (int i = 0; i < mPicListViewpager.getChildCount(); i++) {
                    View childAt = mPicListViewpager.getChildAt(i);
                    if (childAt instanceof UserPhotoView) {
                        ((UserPhotoView) childAt).refresh();
                    }
                }
            } else {
                getvDelegate().toastShort(result_string);
            }
        } else if (tag == 1011) {
            // Queries the result again for the stored order. info is still null if no order has
            // been received.
            getP().queryPayResult(info);
        }
    }
}
