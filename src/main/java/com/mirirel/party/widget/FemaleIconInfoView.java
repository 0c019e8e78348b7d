/*
 * Shows an icon next to a text; the shorter constructors chain to the three-argument one, which
 * inflates the layout into this view before binding the two views, and initData sets both.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirirel.party.R;

public class FemaleIconInfoView extends LinearLayout {


    @BindView(R.id.info_icon)
    ImageView mInfoIcon;
    @BindView(R.id.info_content)
    TextView mInfoContent;

    public FemaleIconInfoView(Context context) {
        this(context, null);
    }

    public FemaleIconInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FemaleIconInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_user_icon_info, this);
        ButterKnife.bind(this);
    }

    /**
     * Each call replaces both the icon and the text.
     */
    public void initData(int iconResId,String content){
        mInfoIcon.setImageResource(iconResId);
        mInfoContent.setText(content);
    }
}
