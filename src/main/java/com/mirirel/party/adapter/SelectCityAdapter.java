/*
 * Lists CityModel entries by name and reports a tap on a name to the item-click listener, passing
 * the row's position and model. removeAll takes out a leading entry whose province code is empty
 * and leaves the rest of the list alone.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleRecAdapter;

import com.mirirel.party.R;
import com.mirirel.party.model.CityModel;

public class SelectCityAdapter extends SimpleRecAdapter<CityModel,SelectCityAdapter.SelectCityHolder> {


    public SelectCityAdapter(Context context) {
        super(context);
    }

    @Override
    public SelectCityHolder newViewHolder(View itemView) {
        return new SelectCityHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SelectCityHolder holder, final int position) {
        final CityModel cityModel = data.get(position);
        holder.mSelectCity.setText(cityModel.getName());
        // The listener sits on the TextView, not on the whole row, and reports the position
        // captured when the row was bound.
        holder.mSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, cityModel, 2, holder);
                }
            }
        });

    }

    public void removeAll() {
        // Only index 0 is checked, and at most one element is removed. For [entry with null or
        // empty province code, entry with a code], the first entry goes; an empty list is left
        // unchanged.
        if (!data.isEmpty() && TextUtils.isEmpty(data.get(0).getProvinceCode()))
            removeElement(data.get(0));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_city;
    }

    public static class SelectCityHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.select_city)
        TextView mSelectCity;

        SelectCityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
