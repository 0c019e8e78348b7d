/*
 * Lists evaluation entries in a RecyclerView, each row showing a description and a count. The
 * operation type chosen through setOperationType decides how every count is drawn. In see mode a
 * row shows the real number, with a highlighted background when it is non-zero; in input mode it
 * shows a plain zero. Row clicks are forwarded to the item-click listener held by
 * SimpleRecAdapter.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;

public class EvaluateItemAdapter extends SimpleRecAdapter<RosebarCommon.EvaluationInfo, EvaluateItemAdapter.EvaluateHolder> {
    public final static int EVALUATION_OPERATION_TYPE_SEE = 1;
    public final static int EVALUATION_OPERATION_TYPE_INPUT = 2;

    /**
     * Starts at 0, which matches neither constant, so until setOperationType is called
     * onBindViewHolder leaves the count view's text and background untouched.
     */
    private int mOperationType;

    public EvaluateItemAdapter(Context context) {
        super(context);
    }

    @Override
    public EvaluateHolder newViewHolder(View view) {
        return new EvaluateHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_eveluate;
    }

    @Override
    public void onBindViewHolder(final EvaluateHolder holder, final int position) {
        final RosebarCommon.EvaluationInfo info = data.get(position);

        holder.mEvaluateName.setText(info.getEvaluationDesc());

        // Example: in see mode an entry with count 3 gets evaluate_press_bg and the text "3",
        // while count 0 gets evaluate_normal_bg and "0".
        if (mOperationType == EVALUATION_OPERATION_TYPE_SEE) {
            if (info.getEvaluationNum() != 0) {
                holder.mEvaluateCount.setBackgroundResource(R.drawable.evaluate_press_bg);
            } else {
                holder.mEvaluateCount.setBackgroundResource(R.drawable.evaluate_normal_bg);
            }
            holder.mEvaluateCount.setText(info.getEvaluationNum() + "");
        } else if (mOperationType == EVALUATION_OPERATION_TYPE_INPUT) {
            holder.mEvaluateCount.setBackgroundResource(R.drawable.evaluate_normal_bg);
            holder.mEvaluateCount.setText("0");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null) {
                    // position and info are captured as finals at bind time, and the constant 2 is
                    // passed through as the third argument.
                    getRecItemClick().onItemClick(position, info, 2, holder);
                }
            }
        });
    }

    public void setOperationType(int mOperationType) {
        this.mOperationType = mOperationType;
        // Rebinds all rows, because the mode changes how every visible count is drawn.
        notifyDataSetChanged();
    }

    public static class EvaluateHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.evaluate_count)
        public TextView mEvaluateCount;
        @BindView(R.id.evaluate_name)
        EmojiconTextView mEvaluateName;

        EvaluateHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means the fields are ready before onBindViewHolder first
            // runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
