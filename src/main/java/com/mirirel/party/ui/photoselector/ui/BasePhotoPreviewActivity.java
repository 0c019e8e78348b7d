/*
 * Full-screen pager for previewing photos and choosing which to send. photos holds the pages,
 * selects holds the chosen ones, and current tracks the visible page; both lists must be set
 * before bindData, which attaches the pager and syncs the check box. The check box adds or removes
 * the visible photo, up to PhotoSelectorActivity.mPhoneCnt. The screen returns selects under
 * "selects" with RESULT_OK, with "isSend" true from the done button and false from back.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.widget.ExtendedViewPager;

import java.util.ArrayList;
import java.util.List;

public class BasePhotoPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
    @BindView(R.id.vp_base_app)
    ExtendedViewPager mVpBaseApp;

    @BindView(R.id.btn_image_check)
    CheckBox          mBtnImageCheck;

    @BindView(R.id.layout_botton_app)
    RelativeLayout    mLayoutBottonApp;

    private TextView mRightView;

    protected List<PhotoModel> photos;

    protected ArrayList<PhotoModel> selects;

    /**
     * Index of the page being shown; onPageSelected updates it, and the check box and done button
     * read it.
     */
    protected int current;

    protected boolean isUp;

    /**
     * Each page is a new PhotoPreview built on the application context. Because instantiateItem
     * returns the view itself, isViewFromObject is an identity check and destroyItem simply
     * removes the view.
     */
    protected PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount()
        {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position)
        {
            PhotoPreview iv = new PhotoPreview(getApplicationContext());
            container.addView(iv);
            iv.loadImage(photos.get(position));

            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {

            container.removeView((View) object);
        }
    };

    @Override
    public Object newP()
    {
        return null;
    }

    @Override
    protected int getActivityType()
    {
        return 3;
    }

    @Override
    public String getBarTitle()
    {
        return "";
    }

    @Override
    public int getContainerLayoutId()
    {
        return R.layout.activity_photopreview;
    }

    /**
     * Photos are matched by original path, so a different PhotoModel object for the same file
     * still counts as selected; returns -1 when there is no match.
     */
    protected int getIndex(PhotoModel photoModel)
    {
        for (int i = 0; i < this.selects.size(); i++)
        {
            if (selects.get(i).getOriginalPath().equals(photoModel.getOriginalPath()))
            {
                return i;
            }
        }
        return -1;
    }

    protected void bindData()
    {
        mVpBaseApp.setAdapter(mPagerAdapter);
        // Keeps one page on each side of the visible one alive in the pager.
        mVpBaseApp.setOffscreenPageLimit(1);
        mVpBaseApp.setCurrentItem(current);
        // Moving to page 0 selects no page, so the first page's box is synced here.
        onPageSelected(current);
    }

    @Override
    public void onBackPressed()
    {
        // The result is set before super.onBackPressed, because that call finishes the activity.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("selects", selects);
        b.putBoolean("isSend", false);

        intent.putExtras(b);

        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {

    }

    @Override
    public void onPageSelected(int arg0)
    {
        this.current = arg0;
        updatePercent();
        // A photo found in selects gets its checked flag set, and then the box mirrors that flag.
        // setChecked fires the box's listener, which returns early for a photo already in selects,
        // so re-syncing adds no duplicate.
        if (isChecked(photos.get(arg0)))
        {
            photos.get(arg0).setChecked(true);
        }
        if (photos.get(arg0).isChecked())
        {
            mBtnImageCheck.setChecked(true);
        }
        else
        {
            mBtnImageCheck.setChecked(false);
        }
    }

    protected void updatePercent()
    {
        // e.g. current 2 out of 10 photos gives the title "3/10".
        mHeaderView.setTitle((this.current + 1) + "/" + photos.size());
    }

    protected void updateSend()
    {
        // With 2 selected and mPhoneCnt 9 this reads "完成(2/9)"; an empty selection shows the plain
        // "完成".
        this.mRightView.setText("完成(" + selects.size() + "/" + PhotoSelectorActivity.mPhoneCnt + ")");
        if (selects.isEmpty())
        {
            this.mRightView.setText("完成");
        }
    }

    protected boolean isChecked(PhotoModel photo)
    {
        for (PhotoModel select : this.selects)
        {
            if (select.getOriginalPath().equals(photo.getOriginalPath()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initContainerView(Bundle savedInstanceState)
    {
        mRightView = mHeaderView.setRightText("完成");
        mRightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                // with nothing selected, the page being viewed is sent
                if (selects.isEmpty())
                {
                    selects.add(photos.get(current));
                }
                // Both exits return RESULT_OK with the selection; isSend, true here and false on
                // back, is what tells the two results apart.
                b.putBoolean("isSend", true);
                b.putSerializable("selects", selects);
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mVpBaseApp.addOnPageChangeListener(BasePhotoPreviewActivity.this);
        mBtnImageCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // Re-checking a photo that is already in selects, as onPageSelected does,
                    // changes nothing.
                    if (isChecked(photos.get(current)))
                    {
                        return;
                    }
                    // At the limit the box is unchecked again. That re-enters this listener with
                    // false, where getIndex returns -1 so nothing is removed, and then the photo's
                    // flag is cleared and the header refreshed.
                    if (selects.size() == PhotoSelectorActivity.mPhoneCnt)
                    {
                        mBtnImageCheck.setChecked(false);
                        return;
                    }
                    selects.add(photos.get(current));
                }
                else
                {
                    int index = getIndex(photos.get(current));
                    if (index != -1)
                    {
                        selects.remove(index);
                    }
                }
                photos.get(current).setChecked(isChecked);
                updateSend();
            }
        });
        // Plays R.anim.activity_alpha_action_in as the enter animation; the 0 means no exit
        // animation.
        overridePendingTransition(R.anim.activity_alpha_action_in, 0);
    }
}
