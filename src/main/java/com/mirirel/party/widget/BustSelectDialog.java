/*
 * Bottom-docked dialog for a two-level pick: a first list and, after a tap, a second list, with
 * the pick shown in a horizontal selection row and reported on confirm. setData fills the first
 * list and must be called before showing; every first-level entry leads to the same districtList.
 * level, selectedProvince and selectedCity are shared state read and reset by the list, back,
 * selection-row and confirm handlers. Confirm calls OnBustSelectListener only when both picks are
 * non-empty, then dismisses.
 */
package com.mirirel.party.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.mirirel.party.R;
import com.mirirel.party.adapter.SelectStringAdapter;
import com.mirirel.party.adapter.StringAdapter;

import java.util.ArrayList;
import java.util.List;

public class BustSelectDialog extends Dialog {
  public static final int BUST_TYPE_CUP = 2;
  public static final int BUST_TYPE_NUMBER = 1;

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

  private Context context;
  /**
   * 1 while the first list is shown and 2 while the second is shown; back moves from 2 to 1.
   */
  private int level = 1;
  private List<String> cityList;
  private List<String> districtList;
  private String selectedProvince;
  private String selectedCity;
  private StringAdapter cityAdapter;
  private OnBustSelectListener listener;
  private SelectStringAdapter selectAdapter;

  public BustSelectDialog(@NonNull Context context) {
    super(context, R.style.bottom_dialog);
    initView(context);
  }

  public BustSelectDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    initView(context);
  }

  protected BustSelectDialog(@NonNull Context context, boolean cancelable,
      @Nullable DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    // Inflated with no parent and bound before setContentView, so the fields are set for the
    // adapter setup below.
    View view = LayoutInflater.from(context).inflate(R.layout.layout_position_select, null);
    ButterKnife.bind(this, view);
    setContentView(view);
    Window dialogWindow = getWindow();
    // Makes the window full width, content height and docked at the bottom.
    WindowManager.LayoutParams params = dialogWindow.getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialogWindow.setAttributes(params);
    dialogWindow.setGravity(Gravity.BOTTOM);
    cityAdapter = new StringAdapter(context);
    mCityContent.setLayoutManager(new LinearLayoutManager(context));
    mCityContent.setAdapter(cityAdapter);
    cityAdapter.setRecItemClick(new RecyclerItemCallback<String, StringAdapter.CityHolder>() {
      @Override
      public void onItemClick(int position, String model, int tag, StringAdapter.CityHolder holder) {
        if (level == 1) {
          // One fixed first-level entry is a complete pick by itself: it clears the selection row,
          // passes an empty selection to the list, and stores the same string as selectedCity so
          // confirm can fire without a second level.
          if("\u4fdd\u5bc6".equals(model)){
            selectAdapter.clearData();
            cityAdapter.setSelectCity(new ArrayList<String>());
            selectAdapter.addElement(model);
            selectedCity = "\u4fdd\u5bc6";
          }else {
            // Any other entry moves to level 2: back shows the chosen entry, the list becomes
            // districtList scrolled to the top, and selectedCity is emptied until a second pick.
            level = 2;
            mSelectBack.setText(model);
            cityAdapter.clearData();
            cityAdapter.addData(districtList);
            mCityContent.smoothScrollToPosition(0);
            selectedCity = "";
          }
          selectedProvince = model;
        } else {
          // Level 2 keeps one item in the selection row, the first and second picks joined with no
          // separator, so A then B gives "AB"; only the tapped entry is passed as the list's
          // selection.
          selectAdapter.clearData();
          selectAdapter.addElement(selectedProvince + model);
          ArrayList<String> select = new ArrayList<>();
          select.add(model);
          selectedCity = model;
          cityAdapter.setSelectCity(select);
          mCitySelect.smoothScrollToPosition(selectAdapter.getDataSource().size());
        }
      }
    });
    mSelectBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // From level 2 back restores the first list and empties selectedCity but keeps
        // selectedProvince; from level 1 it closes the dialog.
        if (level == 2) {
          resetCities();
          mSelectBack.setText("\u53d6\u6d88");
          level = 1;
        } else {
          dismiss();
        }
      }
    });
    selectAdapter = new SelectStringAdapter(context);
    mCitySelect.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    mCitySelect.setAdapter(selectAdapter);
    selectAdapter.setRecItemClick(
        new RecyclerItemCallback<String, SelectStringAdapter.SelectCityHolder>() {
          @Override public void onItemClick(int position, String model, int tag, SelectStringAdapter.SelectCityHolder holder) {
            // Removing an item empties selectedCity, so confirm does nothing until another pick is
            // made.
            selectAdapter.removeElement(model);
            selectedCity = "";
            cityAdapter.setSelectCity(selectAdapter.getDataSource());
          }
        });
    mSelectConfirm.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // If either value is empty the tap is ignored and the dialog stays open.
        if (TextUtils.isEmpty(selectedProvince) || TextUtils.isEmpty(selectedCity)) return;
        if (listener != null) {
          listener.onBustSelect(selectedProvince, selectedCity);
        }
        dismiss();
      }
    });
  }

  /**
   * Shows the first list again; selectedProvince is left unchanged.
   */
  private void resetCities() {
    cityAdapter.clearData();
    cityAdapter.addData(cityList);
    selectedCity = "";
  }

  /**
   * Sets the title and both lists, then shows the first list; it uses bound views, so it works
   * only after construction.
   */
  public void setData(List<String> cityList, List<String> districtList) {
    mSelectTitle.setText("\u80f8\u56f4");
    this.cityList = cityList;
    this.districtList = districtList;
    resetCities();
  }

  public void setListener(OnBustSelectListener listener) {
    this.listener = listener;
  }

  public interface OnBustSelectListener {
    void onBustSelect(String province, String city);
  }
}
