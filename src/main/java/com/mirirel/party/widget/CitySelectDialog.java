/*
 * Bottom-sheet dialog for picking regions: a vertical list shows either provinces or one
 * province's cities, and a horizontal strip holds the current picks. Tapping a province swaps the
 * list to its cities from CityCache. Tapping a city adds it to the strip or removes it, within the
 * maxSelect limit. The back button walks back to provinces or closes. cityAdapter's type (1
 * provinces, 2 cities) is shared state read by both the row click and the back button.
 * setMaxSelect must run after construction and after setNeedAll, since only it fills the list and
 * sets the limit.
 */
package com.mirirel.party.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.mirirel.party.adapter.CityAdapter;
import com.mirirel.party.adapter.SelectCityAdapter;
import com.mirirel.party.cache.CityCache;
import com.mirirel.party.model.CityModel;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CitySelectDialog extends Dialog {
    private Context context;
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

    private CityAdapter cityAdapter;
    private SelectCityAdapter selectCityAdapter;

    /**
     * Stays 0 until setMaxSelect runs; at 0 every city tap fails the size check and shows the
     * over-limit toast.
     */
    private int maxSelect;
    private OnCitySelectListener selectListener;

    private boolean showNearby = false; // 显示附近
    private boolean needAll = true; // 需要全国

    private CityModel allCityModel;

    /**
     * Only resetProvince reads this, so call it before setMaxSelect; a later change has no effect
     * until the province list is rebuilt.
     */
    public void setNeedAll(boolean needAll) {
        this.needAll = needAll;
    }

    public interface OnCitySelectListener {
        void onCitySelect(List<CityModel> cityModels);
    }

    public CitySelectDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        initView(context);
    }

    public CitySelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected CitySelectDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_position_select, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        cityAdapter = new CityAdapter(context);
        mCityContent.setLayoutManager(new LinearLayoutManager(context));
        mCityContent.setAdapter(cityAdapter);
        cityAdapter.setType(1);
        cityAdapter.setRecItemClick(new RecyclerItemCallback<CityModel, CityAdapter.CityHolder>() {
            @Override
            public void onItemClick(int position, CityModel model, int tag, CityAdapter.CityHolder holder) {
                // Rows are told apart by their codes: empty province code plus empty code is the
                // sentinel row, empty province code with a code is a province, and a province code
                // marks a city.
                if (TextUtils.isEmpty(model.getProvinceCode())) {
                    if (TextUtils.isEmpty(model.getCode())) {
                        // The sentinel replaces every pick, so the strip is emptied and the list
                        // highlights cleared before it is added alone.
                        selectCityAdapter.clearData();
                        cityAdapter.setSelectCity(new ArrayList<CityModel>());
                        selectCityAdapter.addElement(model);
                    } else {
                        cityAdapter.setType(2);
                        mSelectBack.setText(model.getName());
                        cityAdapter.clearData();
                        // Moves to the city level: the back label shows the province name, the
                        // list is refilled with that province's cities and scrolled to the top.
                        cityAdapter.addData(CityCache.getInstance().getCities(model.getCode()));
                        mCityContent.smoothScrollToPosition(0);
                    }
                } else {
                    // City row: when isCitySelect does not report it among the picks it is added,
                    // otherwise the else branch removes it, so a second tap toggles it off.
                    if (!CommonUtils.isCitySelect(selectCityAdapter.getDataSource(),
                            model, 2)) {
                        // With a limit of one the old pick is dropped first so the tap replaces
                        // it; with 3 picks held under maxSelect 3, the check below shows the toast
                        // and adds nothing.
                        if (maxSelect == 1) {
                            selectCityAdapter.clearData();
                        }
                        if (selectCityAdapter.getDataSource().size() >= maxSelect) {
                            CommonUtils.showToast(context, "选择区域超过范围");
                            return;
                        }

                        selectCityAdapter.removeAll();
                        selectCityAdapter.addElement(model);

                        // Passes the picks back to the list adapter so its rows reflect the
                        // selection, then scrolls the strip toward its end where the new pick
                        // went.
                        cityAdapter.setSelectCity(selectCityAdapter.getDataSource());
                        mCitySelect.smoothScrollToPosition(selectCityAdapter.getDataSource().size());
                    } else {
                        selectCityAdapter.removeElement(model);
                        cityAdapter.setSelectCity(selectCityAdapter.getDataSource());
                    }
                }
            }
        });
        mSelectBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At province level back closes the dialog; at city level it rebuilds the province
                // list and restores the cancel label.
                if (cityAdapter.getType() == 1) {
                    dismiss();
                } else {
                    cityAdapter.setType(1);
                    resetProvince();
                    mSelectBack.setText("取消");
                }
            }
        });

        selectCityAdapter = new SelectCityAdapter(context);
        mCitySelect.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mCitySelect.setAdapter(selectCityAdapter);
        selectCityAdapter.setRecItemClick(new RecyclerItemCallback<CityModel, SelectCityAdapter.SelectCityHolder>() {
            @Override
            public void onItemClick(int position, CityModel model, int tag, SelectCityAdapter.SelectCityHolder holder) {
                // Tapping a chip in the strip removes that pick and refreshes the list highlights,
                // as a second tap on the city row does.
                selectCityAdapter.removeElement(model);
                cityAdapter.setSelectCity(selectCityAdapter.getDataSource());
            }
        });

        mSelectConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing while the strip is empty; otherwise the listener, if set,
                // gets the picks and the dialog closes.
                if (selectCityAdapter.getDataSource() != null &&
                        !selectCityAdapter.getDataSource().isEmpty()) {
                    if (selectListener != null) {
                        selectListener.onCitySelect(selectCityAdapter.getDataSource());
                    }
                    dismiss();
                }
            }
        });

        // Shared sentinel row. Its empty code and province code send a tap to the replace-all
        // branch. resetProvince sets its label to the unrestricted or the nearby text as needed.
        allCityModel = new CityModel();
        allCityModel.setCode("");
        allCityModel.setProvinceCode("");
        allCityModel.setName("不限区域");
    }

    public void setMaxSelect(int maxSelect, String title) {
        setMaxSelect(maxSelect, title, false);
    }

    public void setMaxSelect(int maxSelect, String title, boolean showNearby) {
        this.maxSelect = maxSelect;
        mSelectTitle.setText(title);
        this.showNearby = showNearby;
        resetProvince();
    }

    /**
     * The sentinel goes first when maxSelect is above 1 and needAll is true, or else when
     * showNearby is set; otherwise it is omitted and only CityCache's provinces appear. Example:
     * maxSelect 1 with showNearby gives a nearby row.
     */
    public void resetProvince() {
        cityAdapter.clearData();
        if (maxSelect > 1 && needAll) {
            allCityModel.setName("不限区域");
            cityAdapter.addElement(allCityModel);
        } else if (showNearby) {
            allCityModel.setName("附近");
            cityAdapter.addElement(allCityModel);
        }
        cityAdapter.addData(CityCache.getInstance().getProvince());
    }

    /**
     * Replaces the strip's contents with the given picks, such as an earlier choice; the province
     * list is left as it is.
     */
    public void setSelectCity(List<CityModel> selectCityModels) {
        selectCityAdapter.clearData();
        selectCityAdapter.addData(selectCityModels);
    }

    public void setListener(OnCitySelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
