/*
 * Wraps an emoji-capable edit field in a LinearLayout with an image behind it, and swaps that
 * image between a pressed and a normal drawable as the field gains and loses focus. The hint and
 * text size are read from XML attributes. A focus listener set on the wrapper is stored and called
 * from the inner field's focus changes, after the swap.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.kit.KnifeKit;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class WithBackgroundEditText extends LinearLayout {

    @BindView(R.id.edit)
    EmojiconEditText mEditText;
    @BindView(R.id.background)
    ImageView mBackground;

    /**
     * Outer listener, called after each background swap; null means none.
     */
    private OnFocusChangeListener focusListener;

    public WithBackgroundEditText(Context context) {
        this(context, null);
    }

    public WithBackgroundEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs first so mEditText exists before the attributes are applied. Built from code
     * with no attrs, the field keeps the layout's defaults.
     */
    public WithBackgroundEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        if (attrs == null) {
            return;
        }
        // Index 0 is read as the hint and index 1 as the text size in pixels. A missing size keeps
        // the layout's size and a missing hint gives null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WithBackgroundEditText, defStyleAttr, 0);
        final String emptyText = a.getString(0);
        if (a.hasValue(1)) {
            int textSize = a.getDimensionPixelSize(1, 0);
            mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        mEditText.setHint(emptyText);
        // Returns the TypedArray for reuse, so it must come after the last read.
        a.recycle();
    }


    private void initView(Context context) {
        inflate(context, R.layout.view_edit_with_background, this);
        KnifeKit.bind(this);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBackground.setImageResource(R.drawable.edittext_press_bg);
                } else {
                    mBackground.setImageResource(R.drawable.edit_normal_bg);
                }
                if (focusListener != null) {
                    focusListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    /**
     * The listener is not passed to the layout itself, so it fires only for focus changes of the
     * inner field.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusListener = l;
    }

    /**
     * Exposes the inner field so callers can read or change its text and input settings.
     */
    public EmojiconEditText getEditText() {
        return mEditText;
    }
}
