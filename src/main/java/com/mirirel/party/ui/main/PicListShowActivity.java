/*
 * Shows a list of picture URLs from the launching intent in a swipeable pager with an "n/total"
 * counter, and hands the same list back as the activity result whenever the screen is closed.
 * initContainerView reads the "pic_md5" list and the starting "position", wires up the views, and
 * then calls bindDate, which attaches the adapter and jumps to the starting page. onPageSelected
 * keeps index in step with the pager, so updateIndex can redraw the counter. Tapping a picture,
 * the back view or the system back key each call onReturn before closing, so the caller gets the
 * list under the same "pic_md5" key on every one of these paths.
 */
package com.mirirel.party.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.model.BitmapUploadEntity;
import com.mirirel.party.widget.ExtendedViewPager;
import com.mirirel.party.widget.PictureShowView;
import com.mirirel.party.widget.SavePicturePopupWindow;

import java.util.ArrayList;

/**
 * 查看图片
 */
public class PicListShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ExtendedViewPager viewPager = null;
    private ImageView delete = null;
    private TextView position = null;
    private View back = null;
    
    /**
     * Holds picture URLs despite its name, because instantiateItem passes each entry on as an
     * upload URL. initContainerView replaces the whole list with the intent extra, so this empty
     * initial list is only seen before that call.
     */
    private ArrayList<String> picMd5 = new ArrayList<String>();
    /**
     * Current pager page. It starts from the "position" extra and is then updated by
     * onPageSelected; updateIndex reads it to draw the counter.
     */
    private int index = 0;
    private SavePicturePopupWindow savePicturePopupWindow = null;
    
    // 图片列表
    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so an identity check matches what
            // instantiateItem returns.
            return view == object;
        }
        
        @Override
        public int getCount() {
            return picMd5.size();
        }
        
        @SuppressLint("InflateParams")
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new view is built for each page. With an offscreen limit of 1, the pager keeps the
            // current page and one neighbour on each side, and releases the others through
            // destroyItem.
            PictureShowView contentView = new PictureShowView(PicListShowActivity.this);
            
            contentView.mImageView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Tapping the picture closes the viewer the same way as the back view, and
                    // sets the result first so the caller still receives the list.
                    onReturn();
                    finish();
                    overridePendingTransition(0, R.anim.zoom_exit);
                }
            });
            
            // With an empty list there is no entry to read, so the bare view is returned before
            // any get(position) call.
            if (picMd5.size() == 0) {
                return contentView;
            }
            String entity = picMd5.get(position);
            // setImageView takes a BitmapUploadEntity, so the URL is wrapped in one; only
            // uploadUrl is filled in.
            BitmapUploadEntity entity1 = new BitmapUploadEntity();
            entity1.uploadUrl = entity;
            contentView.setImageView(entity1);
            
            container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return contentView;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added to the container.
            container.removeView((View) object);
        }
    };
    
    /**
     * Puts the current list under "pic_md5" with RESULT_OK. It has to run before finish() or
     * super.onBackPressed(), so the result is already set when the activity closes.
     */
    private void onReturn() {
        Intent intent = new Intent();
        Bundle args = new Bundle();
        args.putStringArrayList("pic_md5", picMd5);
        intent.putExtras(args);
        setResult(Activity.RESULT_OK, intent);
    }
    
    @Override
    public void onBackPressed() {
        onReturn();
        super.onBackPressed();
    }
    
    /**
     * Wraps index into range and makes it 1-based before showing it. For 5 pictures: index 7 gives
     * 7 % 5 = 2 and shows "3/5". Index -1 gives -1, plus 5 = 4, and shows "5/5". With an empty
     * list the text is left unchanged.
     */
    private void updateIndex() {
        if (!picMd5.isEmpty()) {
            int temp = index % picMd5.size();
            temp = temp < 0 ? temp + picMd5.size() : temp;
            ++temp;
            position.setText(temp + "/" + picMd5.size());
        }
    }
    
    private void bindDate() {
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        // The adapter is set first so the page can be chosen. Choosing the page the pager is
        // already on (index 0) reports no page change, so the counter is drawn here directly.
        viewPager.setCurrentItem(index);
        updateIndex();
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }
    
    @Override
    public void onPageSelected(int newIndex) {
        index = newIndex;
        updateIndex();
    }
    
    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // Hides the base title bar so the pictures fill the screen.
        mBaseTitleLayout.setVisibility(View.GONE);
        // 初始化
        savePicturePopupWindow = new SavePicturePopupWindow(this);
        
        picMd5 = getIntent().getStringArrayListExtra("pic_md5");
        // Falls back to the first page when the caller passes no position.
        index = getIntent().getIntExtra("position", 0);
        
        back = findViewById(R.id.tt_pic_list_back);
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onReturn();
                finish();
                overridePendingTransition(0, R.anim.zoom_exit);
            }
        });
        // The back view is wired up but hidden, so the picture tap and the back key are the exits
        // the user can reach.
        back.setVisibility(View.GONE);
        
        viewPager = (ExtendedViewPager) findViewById(R.id.tt_pic_list_viewpager);
        // The listener is registered before bindDate, so the jump to the start page is reported to
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
        
        delete = (ImageView) findViewById(R.id.tt_pic_delete);
        delete.setVisibility(View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        position = (TextView) findViewById(R.id.tt_pic_index);
        // Runs last because it needs both viewPager and position assigned.
        bindDate();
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
        return R.layout.activity_pic_list_show;
    }
    
    @Override
    public Object newP() {
        return null;
    }
}
