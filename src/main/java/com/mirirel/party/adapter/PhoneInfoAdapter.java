/*
 * Lists phone numbers as strings, with the middle digits masked and a delete icon on each row. The
 * one-argument and three-argument methods named a forward to createViewHolder and bindItem, and
 * the no-argument a returns item_phone_info. A delete tap reports the number and its position to
 * the callback of SimpleListAdapter.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleListAdapter;

import com.mirirel.party.R;

public class PhoneInfoAdapter extends SimpleListAdapter {

    @Override
    protected Object a(View view) {
        return createViewHolder(view);
    }

    @Override
    protected void a(Object holder, Object item, int position) {
        bindItem((PhoneInfoHolder) holder, (String) item, position);
    }

    public PhoneInfoAdapter(Context context) {
        super(context);
    }

    protected PhoneInfoHolder createViewHolder(View view) {
        return new PhoneInfoHolder(view);
    }

    protected void bindItem(PhoneInfoHolder holder, final String phone, final int position) {
        // Keeps the first three characters and everything from index 7 on; for "13812345678" this
        // gives "138****5678". The phone must be at least 7 characters long, or substring throws
        // StringIndexOutOfBoundsException.
        String mPhone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        holder.mPhoneContent.setText(mPhone);
        holder.mPhoneDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCallback() != null) {
                    // The unmasked number is passed, with 1 as the third argument.
                    getCallback().onItemClick(position, phone, 1);
                }
            }
        });
    }

    @Override
    protected int a() {
        return R.layout.item_phone_info;
    }

    static class PhoneInfoHolder {
        @BindView(R.id.phone_content)
        TextView mPhoneContent;
        @BindView(R.id.phone_delete)
        ImageView mPhoneDelete;

        PhoneInfoHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
