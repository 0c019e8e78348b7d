/*
 * Lists CityModel entries as text rows. An entry that CommonUtils.isCitySelect reports as chosen
 * is drawn in the normal text color, and every other entry in gray. The selection list and mType
 * both feed that check. setSelectCity replaces the list and redraws, while setType only stores the
 * value. Taps go to the item-click callback.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.mirirel.party.R;
import com.mirirel.party.model.CityModel;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends SimpleRecAdapter<CityModel, CityAdapter.CityHolder> {

    public static final int SHOW_TYPE_PROVINCE = 1;
    public static final int SHOW_TYPE_CITY = 2;
    /**
     * Starts as an empty list, so isCitySelect receives a list even before setSelectCity is
     * called.
     */
    private List<CityModel> mSelectCity = new ArrayList<>();
    /**
     * Stays 0 until setType is called, and is passed unchanged to isCitySelect.
     */
    private int mType;

    public CityAdapter(Context context) {
        super(context);
    }

    @Override
    public CityHolder newViewHolder(View view) {
        return new CityHolder(view);
    }

    @Override
    public void onBindViewHolder(final CityHolder holder, final int position) {
        final CityModel city = data.get(position);
        // Both branches set a color, because rows are recycled and must not keep a color from an
        // earlier city.
        if (CommonUtils.isCitySelect(mSelectCity, city, mType)) {
            holder.mCityName.setTextColor(CommonUtils.getColor(context, R.color.normal_text_color));
        } else {
            holder.mCityName.setTextColor(CommonUtils.getColor(context, R.color.gray_c7));
        }
        holder.mCityName.setText(city.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null) {
                    // Always reports SHOW_TYPE_CITY as the type, whatever mType holds.
                    getRecItemClick().onItemClick(position, city, SHOW_TYPE_CITY, holder);
                }
            }
        });
    }

    public void setSelectCity(List<CityModel> mSelectCity) {
        // Keeps the caller's list object itself, so later edits by the caller show on the next
        // rebind.
        this.mSelectCity = mSelectCity;
        notifyDataSetChanged();
    }

    public void setType(int mType) {
        // Does not refresh the view, so visible rows keep their colors until they are bound again.
        this.mType = mType;
    }

    public int getType() {
        return mType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_city;
    }

    public static class CityHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.city_name)
        TextView mCityName;


        CityHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
