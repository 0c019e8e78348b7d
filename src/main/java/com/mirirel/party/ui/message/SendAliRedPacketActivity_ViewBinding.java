/*
 * ButterKnife view binding for SendAliRedPacketActivity. The constructor looks up each view by id
 * in the source view and stores it on the activity's fields, and it routes commit-button taps to
 * the activity's onClick. unbind reverses this by nulling every bound field and removing the click
 * listener, so the activity's views are usable only between construction and unbind.
 */
package com.mirirel.party.ui.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class SendAliRedPacketActivity_ViewBinding<T extends SendAliRedPacketActivity> extends BaseActivity_ViewBinding<T> {

    /**
     * Kept so that unbind can remove the click listener from the commit button.
     */
    private View commitView;

    @UiThread
    public SendAliRedPacketActivity_ViewBinding(final T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if the id is missing from the layout or belongs to a view
        // of another type, so a mismatched layout fails at bind time rather than later.
        target.mAliRedPacketMoneyCountTitle = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_money_count_title, "field 'mAliRedPacketMoneyCountTitle'", TextView.class);
        target.mAliRedPacketMoneyCount = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_money_count, "field 'mAliRedPacketMoneyCount'", EditText.class);
        target.mAliRedPacketNotice = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_notice, "field 'mAliRedPacketNotice'", EmojiconEditText.class);

        // The commit button is looked up as a plain View first, because the same instance is both
        // cast into the field and given the click listener.
        View view = Utils.findRequiredView(source, R.id.ali_red_packet_commit, "field 'mAliRedPacketCommit' and method 'onClick'");
        target.mAliRedPacketCommit = Utils.castView(view, R.id.ali_red_packet_commit, "field 'mAliRedPacketCommit'", Button.class);
        commitView = view;
        // DebouncingOnClickListener drops taps that arrive before the previous one has been
        // handled, which keeps a quick double tap from sending the packet twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.mAliRedPacketNoticeTitle = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_notice_title, "field 'mAliRedPacketNoticeTitle'", TextView.class);
        target.mAliRedPacketNoticeDes = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_notice_des, "field 'mAliRedPacketNoticeDes'", TextView.class);
        target.mAliRedPacketAmount = Utils.findRequiredViewAsType(source, R.id.ali_red_packet_amount, "field 'mAliRedPacketAmount'", TextView.class);
    }

    @Override
    public void unbind() {
        SendAliRedPacketActivity target = (SendAliRedPacketActivity) this.target;

        super.unbind();

        target.mAliRedPacketMoneyCountTitle = null;
        target.mAliRedPacketMoneyCount = null;
        target.mAliRedPacketNotice = null;
        target.mAliRedPacketCommit = null;
        target.mAliRedPacketNoticeTitle = null;
        target.mAliRedPacketNoticeDes = null;
        target.mAliRedPacketAmount = null;
        // Removing the listener releases the anonymous listener's reference to the activity.
        commitView.setOnClickListener(null);
        commitView = null;
    }

}
