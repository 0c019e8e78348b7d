/*
 * Builds one reusable, centered dialog that shows a user's avatar and nickname above a
 * three-column grid of evaluation entries. The three show methods reconfigure the same adapter and
 * buttons for three modes: read-only viewing with a 去评价 button, read-only viewing with no buttons,
 * and picking evaluations with a 匿名评价 button plus a report link. Call initUserInfo before the
 * report link is used, because the link passes the stored user to ReportActivity. destory
 * dismisses the dialog and drops it, after which no other method may be called.
 */
package com.mirirel.party.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.adapter.EvaluateItemAdapter;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.ui.main.ReportActivity;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class EvaluateInputUtil {
    private Dialog dialog;
    private Context context;
    private EvaluateInputHolder holder;
    private EvaluateItemAdapter itemAdapter;
    private RosebarCommon.UserInfo userInfo;

    public EvaluateInputUtil(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_evaluate, null);
        // The views are bound once here; every later call changes these same view instances.
        holder = new EvaluateInputHolder(view);
        holder.mEvaluateContent.setLayoutManager(new GridLayoutManager(context, 3));
        itemAdapter = new EvaluateItemAdapter(context);
        holder.mEvaluateContent.setAdapter(itemAdapter);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    public void initUserInfo(RosebarCommon.UserInfo userInfo) {
        // A null user is ignored, which leaves any earlier user, avatar and name in place.
        if (userInfo != null) {
            this.userInfo = userInfo;
            ImageLoadManager.getInstant().displayHeadImageView(context, holder.mUserIcon, userInfo.getIcon(), R.drawable.default_user);
            holder.mUserName.setText(userInfo.getNickname());
        }
    }

    public void showSeeDialog(List<RosebarCommon.EvaluationInfo> list, View.OnClickListener onClickListener) {
        // Clearing before addData replaces the previous list instead of appending to it. The null
        // callback removes any click handler left by showInputEvaluateDialog.
        itemAdapter.clearData();
        itemAdapter.setOperationType(1);
        itemAdapter.setRecItemClick(null);
        itemAdapter.addData(list);
        // Text, visibility and listener are all reset because the button is shared with
        // showInputEvaluateDialog, which sets its own.
        holder.mPopConfirm.setText("去评价");
        holder.mPopConfirm.setVisibility(View.VISIBLE);
        holder.mPopConfirm.setOnClickListener(onClickListener);
        holder.mEvaluateReport.setVisibility(View.GONE);
        dialog.show();
    }

    public void showUserDialog(List<RosebarCommon.EvaluationInfo> list) {
        itemAdapter.clearData();
        itemAdapter.setOperationType(1);
        itemAdapter.setRecItemClick(null);
        itemAdapter.addData(list);
        // The confirm button is hidden here; the other show methods make it visible again.
        holder.mPopConfirm.setVisibility(View.GONE);
        holder.mEvaluateReport.setVisibility(View.GONE);
        dialog.show();
    }

    public void showInputEvaluateDialog(RecyclerItemCallback<RosebarCommon.EvaluationInfo, EvaluateItemAdapter.EvaluateHolder> itemOnClick, View.OnClickListener onClickListener) {
        // Unlike the other show methods, this one keeps the adapter's current items. The list
        // shown is whatever showSeeDialog or showUserDialog loaded last, or nothing.
        itemAdapter.setRecItemClick(itemOnClick);
        itemAdapter.setOperationType(2);
        holder.mPopConfirm.setText("匿名评价");
        holder.mPopConfirm.setVisibility(View.VISIBLE);
        holder.mPopConfirm.setOnClickListener(onClickListener);
        holder.mEvaluateReport.setVisibility(View.VISIBLE);
        holder.mEvaluateReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userInfo is read when the link is tapped. It holds the value from the latest
                // non-null initUserInfo, or null if none was ever given.
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("user_info", userInfo);
                context.startActivity(intent);
            }
        });
        dialog.show();
    }

    public void hidenDialog() {
        // dialog is null after destory, so this must not be called after it.
        dialog.dismiss();
    }

    public void destory() {
        if (dialog != null) {
            // Setting dialog to null makes a repeated destory call do nothing.
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Holds the dialog's views. ButterKnife.bind in the constructor fills every field or throws,
     * so all fields are non-null once construction returns.
     */
    static class EvaluateInputHolder {
        @BindView(R.id.user_name)
        EmojiconTextView mUserName;
        @BindView(R.id.evaluate_content)
        RecyclerView mEvaluateContent;
        @BindView(R.id.pop_confirm)
        Button mPopConfirm;
        @BindView(R.id.user_icon)
        ImageView mUserIcon;
        @BindView(R.id.user_icon_bg)
        ImageView mUserIconBg;
        @BindView(R.id.evaluate_report)
        TextView mEvaluateReport;

         EvaluateInputHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
