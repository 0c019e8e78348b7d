/*
 * Shows a full-screen, transparent popup holding a list of named actions. Each OperationItem pairs
 * a label with an optional click listener. The inner adapter binds labels to rows, and tapping a
 * row runs that item's listener and then closes the popup. Tapping the background also closes it.
 */
package com.mirirel.party.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.base.SimpleListAdapter;

import com.mirirel.party.R;

import java.util.List;

public class OperationListPopupWindow extends PopupWindow {

    private ListView listView = null;
    private View     contentView;

    @SuppressLint("InflateParams")
    public OperationListPopupWindow(final Activity context, List<OperationItem> operationItems) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.recent_contact_popupwindow, null);//加载布局
        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置popUpwindow弹出窗体的高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置popUpwindow弹出窗体的宽
        // Focusable, so the popup takes key input such as the back key while it is shown.
        this.setFocusable(true);//设置popUpwindow可获焦
        // A fully transparent background lets the activity show through while the popup covers the
        // screen.
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);//设置背景
        this.setBackgroundDrawable(colorDrawable);
        listView = (ListView) contentView.findViewById(R.id.recent_contact_operation_list);
        final RecentContactOperationAdapter adapter = new RecentContactOperationAdapter(
                context,
                operationItems);
        listView.setAdapter(adapter);
        // Clicks on the root view, which fills the screen, dismiss the popup; rows handle clicks
        // with their own listeners.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Filled in by the caller; a null listener makes the row only close the popup.
     */
    public static class OperationItem {
        public String              mItemName;
        public View.OnClickListener mOnClickListener;
    }


    /**
     * An inner, non-static class so row clicks can call the enclosing popup's dismiss.
     */
    public class RecentContactOperationAdapter extends SimpleListAdapter {

        private RecentContactOperationAdapter(Context context, List<OperationItem> items) {
            super(context);
            this.inflater = LayoutInflater.from(context);
            // The item list is stored in the base adapter's field a.
            this.a = items;
        }

        private LayoutInflater inflater;

        protected OperationHolder createHolder(View convertView) {
            return new OperationHolder(convertView);
        }


        protected void bindOperation(OperationHolder holder, final OperationItem
                operation, int position) {
            holder.content.setText(operation.mItemName);
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's action runs before dismiss and is passed the clicked row as its
                    // view.
                    if (operation.mOnClickListener != null) {
                        operation.mOnClickListener.onClick(v);
                    }
                    dismiss();
                }
            });
        }

        /**
         * Base-class hook returning the row layout resource.
         */
        @Override
        protected int a() {
            return R.layout.item_recent_contact_operation;
        }

        @Override
        protected Object a(View convertView) {
            return createHolder(convertView);
        }

        /**
         * Base-class hook that casts holder and data back to their types before binding; data must
         * be an OperationItem.
         */
        @Override
        protected void a(Object viewHolder, Object data, int position) {
            bindOperation(((OperationHolder) viewHolder), (OperationItem) data, position);
        }

        public class OperationHolder {
            public TextView content;
            public View     convertView;

            OperationHolder(View convertView) {
                this.convertView = convertView;
                this.content = (TextView) convertView.findViewById(
                        R.id.item_recent_contact_operation_text);
            }
        }
    }
}
