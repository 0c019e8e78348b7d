/*
 * Binds and unbinds the views of a FemaleDetailInfoView for ButterKnife.bind: the constructor
 * looks up each annotated field's view by id under source and casts it to TextView, and unbind
 * sets those fields back to null.
 */
package com.mirirel.party.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class FemaleDetailInfoView_ViewBinding<T extends FemaleDetailInfoView> implements Unbinder {
    protected T target;

    @UiThread
    public FemaleDetailInfoView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type.
        target.mDetailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'mDetailTitle'", TextView.class);
        target.mUserDes = Utils.findRequiredViewAsType(source, R.id.user_des, "field 'mUserDes'", TextView.class);
        target.mPartyItems = Utils.findRequiredViewAsType(source, R.id.party_items, "field 'mPartyItems'", TextView.class);
        target.mCondition = Utils.findRequiredViewAsType(source, R.id.condition, "field 'mCondition'", TextView.class);
        target.mWeixin = Utils.findRequiredViewAsType(source, R.id.weixin, "field 'mWeixin'", TextView.class);
        target.mStyle = Utils.findRequiredViewAsType(source, R.id.style, "field 'mStyle'", TextView.class);
        target.mLanguage = Utils.findRequiredViewAsType(source, R.id.language, "field 'mLanguage'", TextView.class);
        target.mEmotion = Utils.findRequiredViewAsType(source, R.id.emotion, "field 'mEmotion'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDetailTitle = null;
        target.mUserDes = null;
        target.mPartyItems = null;
        target.mCondition = null;
        target.mWeixin = null;
        target.mStyle = null;
        target.mLanguage = null;
        target.mEmotion = null;

        this.target = null;
    }
}
