/*
 * A dialog at the bottom of the screen that lets the user pick strings from a list, with the
 * current picks shown in a horizontal strip. setData fills the content list, the preselected
 * strings and the pick limit. A tap on a content item toggles it in selectAdapter, and after every
 * change the content adapter receives the selected list so it can mark it. Confirm passes the
 * selected list to the listener and closes, but only when at least one string is picked.
 */
package com.mirirel.party.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.mirirel.party.R;
import com.mirirel.party.adapter.SelectStringAdapter;
import com.mirirel.party.adapter.StringAdapter;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class StringSelectDialog extends Dialog {
    @BindView(R.id.select_title)
    TextView mSelectTitle;

    @BindView(R.id.select_back)
    TextView mSelectBack;
    @BindView(R.id.select_confirm)
    TextView mSelectConfirm;

    @BindView(R.id.city_content)
    RecyclerView mCityContent;

    @BindView(R.id.city_select)
    RecyclerView mCitySelect;

    private boolean loaded = false;
    private Context context;
    private StringAdapter contentAdapter;
    private SelectStringAdapter selectAdapter;
    private OnStringSelectListener listener;

    /**
     * Maximum number of picks. It is set only by setData, and the three-argument overload sets it
     * to Integer.MAX_VALUE.
     */
    private int selectLimit;

    public StringSelectDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        initView(context);
    }

    public StringSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected StringSelectDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_position_select, null);
        // Binding must come before any use of the @BindView fields, which are null until then.
        ButterKnife.bind(this, dialogView);
        setContentView(dialogView);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        contentAdapter = new StringAdapter(context);
        mCityContent.setLayoutManager(new LinearLayoutManager(context));
        mCityContent.setAdapter(contentAdapter);
        // selectAdapter is only assigned further down, but this callback runs on a later tap,
        // after initView has finished, so it is non-null by then.
        contentAdapter.setRecItemClick(new RecyclerItemCallback<String, StringAdapter.CityHolder>() {
            @Override public void onItemClick(int position, String model, int tag, StringAdapter.CityHolder holder) {
                if (!selectAdapter.getDataSource().contains(model)) {
                    // With a limit of 1, the previous pick is cleared first so that a new tap
                    // replaces it instead of being rejected.
                    if (selectLimit == 1) {
                        selectAdapter.clearData();
                    }
                    // With a limit of 2 and picks [A, B], tapping C shows the toast and leaves the
                    // picks unchanged.
                    if (selectAdapter.getDataSource().size() >= selectLimit) {
                        CommonUtils.showToast(context, "选择超过范围");
                    } else {
                        selectAdapter.addElement(model);
                        contentAdapter.setSelectCity(selectAdapter.getDataSource());
                        mCitySelect.smoothScrollToPosition(selectAdapter.getDataSource().size());
                    }
                } else {
                    // Tapping an already-picked string in the content list removes it, so content
                    // taps toggle.
                    selectAdapter.removeElement(model);
                    contentAdapter.setSelectCity(selectAdapter.getDataSource());
                }
            }
        });
        mSelectBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
        selectAdapter = new SelectStringAdapter(context);
        mCitySelect.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mCitySelect.setAdapter(selectAdapter);
        selectAdapter.setRecItemClick(new RecyclerItemCallback<String, SelectStringAdapter.SelectCityHolder>() {
            @Override public void onItemClick(int position, String model, int tag, SelectStringAdapter.SelectCityHolder holder) {
                // Tapping a chip in the horizontal strip removes that pick, and the content list
                // is refreshed to match.
                selectAdapter.removeElement( model);
                contentAdapter.setSelectCity(selectAdapter.getDataSource());
            }
        });
        mSelectConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Confirm is ignored while nothing is picked, so the dialog stays open.
                if (selectAdapter.getDataSource() == null || selectAdapter.getDataSource().isEmpty()) {
                    return;
                }
                if (listener != null) {
                    listener.onStringSelect(selectAdapter.getDataSource());
                }
                dismiss();
            }
        });
    }

    public interface OnStringSelectListener {
        void onStringSelect(List<String> strings);
    }


    /**
     * Replaces both the content and the picks. The same selected list is handed to contentAdapter
     * for marking and copied into selectAdapter through addData.
     */
    public void setData(int limit,String title,List<String> content,List<String> selected){
        selectLimit = limit;
        mSelectTitle.setText(title);
        contentAdapter.clearData();
        contentAdapter.addData(content);
        contentAdapter.setSelectCity(selected);
        selectAdapter.clearData();
        selectAdapter.addData(selected);
    }

    public void setData(String title,List<String> content,List<String> selected){
       setData(Integer.MAX_VALUE,title,content,selected);
    }

    public void setListener(OnStringSelectListener listener) {
        this.listener = listener;
    }
}
