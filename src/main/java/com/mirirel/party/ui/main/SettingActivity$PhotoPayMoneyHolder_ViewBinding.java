/*
 * Copies six views from the amount-dialog layout into a PhotoPayMoneyHolder's fields when
 * constructed, and nulls those fields again on unbind. The constructor must run before any holder
 * field is read, and after unbind all six fields are empty.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class SettingActivity$PhotoPayMoneyHolder_ViewBinding<T extends SettingActivity.PhotoPayMoneyHolder>
        implements Unbinder
{
    protected T target;

    @UiThread
    public SettingActivity$PhotoPayMoneyHolder_ViewBinding(T target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given
        // class. The quoted string names the field in that error.
        target.mUserIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
        target.mUserIconBg = Utils.findRequiredViewAsType(source, R.id.user_icon_bg, "field 'mUserIconBg'", ImageView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", EmojiconTextView.class);
        target.mSplit = Utils.findRequiredViewAsType(source, R.id.split, "field 'mSplit'", LinearLayout.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
        target.mPopConfirm = Utils.findRequiredViewAsType(source, R.id.pop_confirm, "field 'mPopConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        T target = this.target;
        // A second unbind finds target already null and throws, rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mUserIcon = null;
        target.mUserIconBg = null;
        target.mUserName = null;
        target.mSplit = null;
        target.mInput = null;
        target.mPopConfirm = null;

        this.target = null;
    }
}
