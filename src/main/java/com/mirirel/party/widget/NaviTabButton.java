/*
 * A bottom navigation tab showing an icon, a title, an unread count badge and a notice dot.
 * Callers set the index, colors and selected/unselected icon resources through the setters, then
 * call setSelectedButton to paint the matching state. A tap asks the hosting MainActivity to bring
 * this tab's fragment back to the top when the tab is already selected, or else to switch to this
 * tab's index.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirirel.party.R;
import com.mirirel.party.ui.main.MainActivity;

public class NaviTabButton extends FrameLayout {

    private Context context;
    private int     index;
    private int     selectedColor;
    private int     unselectedColor;
    private int     selectedImageRes;
    private int     unselectedImageRes;
    private boolean selected;

    private ImageView defaultImage;
    private TextView  titleView;
    private TextView  unreadNotifyView;
    private ImageView notifyImage;
    private String    selectedImgMd5;
    private String    unselectedImgMd5;

    public void setmSelectedImgMd5(String selectedImgMd5) {
        this.selectedImgMd5 = selectedImgMd5;
    }

    public void setmUnselectedImgMd5(String unselectedImgMd5) {
        this.unselectedImgMd5 = unselectedImgMd5;
    }

    public NaviTabButton(Context context) {
        this(context, null);
    }

    public NaviTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("ResourceType")
    public NaviTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The context passed in must be a MainActivity, since the handler casts it; the selected
        // flag chooses between the two calls.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected) {
                    ((MainActivity) NaviTabButton.this.context).setFragmentToTop(index);
                } else {
                    ((MainActivity) NaviTabButton.this.context).setFragmentIndicator(index);
                }
            }
        };
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can reach them.
        inflater.inflate(R.layout.navi_tab_button, this, true);

        RelativeLayout tabContainer = (RelativeLayout) findViewById(R.id.tab_btn_container);
        defaultImage = (ImageView) findViewById(R.id.tab_btn_default);
        titleView = (TextView) findViewById(R.id.tab_btn_title);
        unreadNotifyView = (TextView) findViewById(R.id.tab_unread_notify);
        notifyImage = (ImageView) findViewById(R.id.tab_unread_notify_image);
        // Clicks are taken by the inner container, not by this view itself.
        tabContainer.setOnClickListener(onClickListener);
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }


    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    public void setSelectDefaultImg(int selectedImageRes) {
        this.selectedImageRes = selectedImageRes;
    }

    public void setUnselectDefaultImg(int unselectedImageRes) {
        this.unselectedImageRes = unselectedImageRes;
    }

    private void setSelectedColor(Boolean iisSelected) {
        if (iisSelected) {
            titleView.setTextColor(selectedColor);
        } else {
            titleView.setTextColor(unselectedColor);
        }
    }

    /**
     * Colors and image ids must be set before this call; values set later are not shown until it
     * runs again.
     */
    public void setSelectedButton(Boolean iiisSelected) {
        selected = iiisSelected;
        setSelectedColor(iiisSelected);
        if (iiisSelected) {
            defaultImage.setImageResource(selectedImageRes);
            // When the selected image is an AnimationDrawable, it plays once and stops on its last
            // frame; an animation already running is not restarted.
            if (defaultImage.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable ad = (AnimationDrawable) defaultImage.getDrawable();
                if ((null != ad) && (!ad.isRunning())) {
                    ad.setOneShot(true);
                    ad.start();
                }
            }
        } else {
            defaultImage.setImageResource(unselectedImageRes);
        }

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    /**
     * Zero hides the badge, and counts above 99 show "99+": 150 displays "99+", while 7 displays
     * "7".
     */
    public void setUnreadNotify(int unReadNum) {
        String unReadResult = "";
        if (0 == unReadNum) {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            unreadNotifyView.setVisibility(INVISIBLE);
        } else {
            if (unReadNum > 99) {
                unReadResult = "99+";
            } else {
                unReadResult = Integer.toString(unReadNum);
            }
            unreadNotifyView.setText(unReadResult);
            unreadNotifyView.setVisibility(VISIBLE);
        }
    }

    public void setNotify(int notifyState) {
        // Only 0 hides the dot; any other state value shows it.
        if (0 == notifyState) {
            notifyImage.setVisibility(INVISIBLE);
        } else {
            notifyImage.setVisibility(VISIBLE);
        }
    }
}
