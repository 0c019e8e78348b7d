/*
 * Shows report reason strings as single-choice rows and remembers the one the user tapped.
 * onBindViewHolder colours each row by comparing it with mSelectReason. A tap stores the row's
 * string, forwards it to the item-click listener if one is set, and redraws every row so the
 * earlier choice loses its highlight. getSelectReason lets the caller read the choice afterwards.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.mirirel.party.R;
import com.mirirel.party.ui.utils.CommonUtils;

public class ReportReasonAdapter extends SimpleRecAdapter<String,ReportReasonAdapter.ReportReasonHolder>{

    /**
     * Selected reason, matched by string equality, so two rows with the same text both show as
     * chosen; it stays null until the first tap, and then no row matches.
     */
    private String mSelectReason;

    public ReportReasonAdapter(Context context) {
        super(context);
    }

    @Override
    public ReportReasonHolder newViewHolder(View itemView) {
        return new ReportReasonHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReportReasonHolder holder, int position) {
        final String reason = data.get(position);
        // equals is called on the list entry, so entries in data must be non-null; a null
        // selection simply leaves every row unselected.
        if(reason.equals(mSelectReason)){
            holder.mReportReason.setTextColor(CommonUtils.getColor(context, R.color.normal_text_color));
            holder.mReportReasonStatus.setImageResource(R.drawable.report_select_press);
        }else {
            holder.mReportReason.setTextColor(CommonUtils.getColor(context, R.color.gray_c5));
            holder.mReportReasonStatus.setImageResource(R.drawable.report_select_none);
        }
        holder.mReportReason.setText(reason);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectReason = reason;
                if(getRecItemClick()!=null){
                    getRecItemClick().onItemClick(position,reason,2,holder);
                }
                // A full refresh is needed because the previously chosen row, which may be
                // anywhere in the list, has to be rebound with the unselected colour and icon.
                notifyDataSetChanged();
            }
        });
    }

    public String getSelectReason() {
        return mSelectReason;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_report_reason;
    }

    public static class ReportReasonHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.report_reason_status)
        ImageView mReportReasonStatus;
        @BindView(R.id.report_reason)
        TextView mReportReason;
        @BindView(R.id.report_reason_layout)
        RelativeLayout mReportReasonLayout;
        ReportReasonHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
