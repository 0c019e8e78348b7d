/*
 * Shows plain strings in the same item layout as the city picker and passes a tapped string, its
 * position and its holder to the item-click listener if one is set. Its holder type only shares a
 * name with the one in SelectCityAdapter, and each of the two is bound separately.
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

public class SelectStringAdapter extends SimpleRecAdapter<String,SelectStringAdapter.SelectCityHolder> {

    public SelectStringAdapter(Context context) {
        super(context);
    }

    @Override
    public SelectCityHolder newViewHolder(View itemView) {
        return new SelectCityHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SelectCityHolder holder, final int position) {
        final String age = data.get(position);
        holder.mSelectCity.setText(age);
        // The click reports the string and position captured at bind time, along with the holder
        // so the listener can reach its view.
        holder.mSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(position, age, 2, holder);
                }
            }
        });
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
