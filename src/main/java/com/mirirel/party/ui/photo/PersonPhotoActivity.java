/*
 * Pages through a user's album photos and keeps the header title at position/count. The photos
 * come from the user_photo extra, and paging starts at current_index. Each page is a
 * PersonPhotoView that shares this activity's presenter, so a delete or photo-type change made on
 * a page comes back through dealOperationPhotoInfo, which edits mPhotoInfos and rebuilds the
 * pages. A handler also turns message 1001 into a PayResult and, on success, asks the presenter to
 * query the order held in info.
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

import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.model.PayResult;
import com.mirirel.party.present.photo.PersonPhotoPresent;
import com.mirirel.party.widget.ExtendedViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 展示相册列表activity
 *
 */

public class PersonPhotoActivity extends
        BaseActivity<PersonPhotoPresent> implements ViewPager.OnPageChangeListener {

    public static final int USER_PHOTO = 1;
    private RosebarCommon.PayOrderInfo info;
    @BindView(R.id.pic_list_viewpager)
    ExtendedViewPager mPicListViewpager;
    /**
     * Backing list for the pager: every page reads from it and deletes and type changes write to
     * it, so it must be non-null before the adapter is attached.
     */
    private List<RosebarCommon.PhotoInfo> mPhotoInfos;
    private List<String> mPayIds = new ArrayList<>();
    private int mCurrentIndex = 0;
    /**
     * Adapter that creates a fresh PersonPhotoView for each position. Because getItemPosition
     * reports every page as gone, notifyDataSetChanged discards and recreates all live pages,
     * which is what removes a deleted photo's page.
     */
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPhotoInfos.size();
        }

        @SuppressLint("InflateParams")
        @Override
        public View instantiateItem(ViewGroup container, int po) {
            PersonPhotoView view = new PersonPhotoView(context);
            // With an empty list, the view is returned without being added to the container.
            if (mPhotoInfos.size() == 0) {
                return view;
            }
            RosebarCommon.PhotoInfo info = mPhotoInfos.get(po);
            view.setPresent(getP());
            view.initData(info);
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object object) {
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };
    private Handler uiHandler;


    @Override
    public void initContainerView(Bundle savedInstanceState) {
        initHandler();
        mPhotoInfos = (List<RosebarCommon.PhotoInfo>) getIntent().getSerializableExtra("user_photo");
        // Defaults to the first photo.
        mCurrentIndex = getIntent().getIntExtra("current_index", 0);
        if (mPhotoInfos == null) {
            finish();
            return;
        }

        // The adapter is set before setCurrentItem so the index has a page to land on. The
        // listener is added afterwards, so updateIndex is called directly for the initial title.
        mPicListViewpager.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the current page alive.
        mPicListViewpager.setOffscreenPageLimit(1);
        mPicListViewpager.setCurrentItem(mCurrentIndex);
        mPicListViewpager.addOnPageChangeListener(this);
        updateIndex();

    }

    protected void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isFinishing()) {
                    return;
                }
                // Only message 1001 is handled, and its obj must be a Map of strings for
                // PayResult.
                if (msg.what == 1001) {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //该笔订单是否真实支付成功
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
    public PersonPhotoPresent newP() {
        return new PersonPhotoPresent();
    }


    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        mCurrentIndex = index;
        updateIndex();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    private void updateIndex() {
        // An empty list leaves the old title and avoids a modulo by zero.
        if (mPhotoInfos.isEmpty()) {
            return;
        }
        // Wraps the index into range and makes it 1-based. With 5 photos, 6 gives 6 % 5 = 1, shown
        // as 2/5; -1 stays -1, is raised to 4, and is shown as 5/5.
        int index = mCurrentIndex % mPhotoInfos.size();
        if (index < 0) {
            index += mPhotoInfos.size();
        }
        index = index + 1;
        mHeaderView.setTitle(index + "/" + mPhotoInfos.size());
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        event.getTag();
    }

    /**
     * Operation 2 is a delete. The photo is removed by equality, the pages are rebuilt and the
     * title refreshed, and the screen closes once no photos remain. Operation 3 (burn-after-read
     * switched) replaces the current page's entry. Any success also reloads the user details.
     */
    public void dealOperationPhotoInfo(RosebarLogin.UserOperateAlbumPhotoAns ans,
                                       int operationType,
                                       RosebarCommon.PhotoInfo info) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            if (operationType == 2) {
                mPhotoInfos.remove(info);
                mPagerAdapter.notifyDataSetChanged();
                updateIndex();
            } else if (operationType == 3) {
                // The replaced slot is the pager's current item, so this relies on the toggled
                // page being the one on screen.
                mPhotoInfos.set(mPicListViewpager.getCurrentItem(), info);
            }
            if (mPhotoInfos.isEmpty()) {
                finish();
            }
            getP().loadUserDetailInfo(null);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }

    }

    @Override
    protected int getActivityType() {
        return 3;
    }

    @Override
    public String getBarTitle() {
        return "";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_show_user_photo;
    }

}
