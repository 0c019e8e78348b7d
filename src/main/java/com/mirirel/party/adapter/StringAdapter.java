/*
 * Shows city names, drawing each one found in a caller-supplied selection list in the normal text
 * colour and the others in gray. The adapter never changes the selection itself: a tap goes to the
 * item-click listener, and the highlight changes only when setSelectCity is called again, which
 * redraws every row.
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
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class StringAdapter extends SimpleRecAdapter<String,StringAdapter.CityHolder> {

    /**
     * Starts empty, and setSelectCity replaces null with an empty list, so binding can always call
     * contains. The caller's list object itself is stored, so later edits to it show up on the
     * next bind.
     */
    private List<String> mSelectCity = new ArrayList<>();
    public StringAdapter(Context context) {
        super(context);
    }

    @Override
    public CityHolder newViewHolder(View itemView) {
        return new CityHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CityHolder holder, final int position) {
        final String city = data.get(position);
        // Membership uses equals, so selecting "Paris" colours every row whose text is "Paris".
        if(mSelectCity.contains(city)){
            holder.mCityName.setTextColor(CommonUtils.getColor(context, R.color.normal_text_color));
        }else{
            holder.mCityName.setTextColor(CommonUtils.getColor(context, R.color.gray_c7));
        }
        holder.mCityName.setText(city);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getRecItemClick()!=null){
                    getRecItemClick().onItemClick(position,city,2,holder);
                }
            }
        });
    }

    public void setSelectCity(List<String> selectCity) {
        mSelectCity = selectCity;
        if(mSelectCity == null){
            mSelectCity = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_city;
    }

    public static class CityHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.city_name)
        TextView mCityName;
        CityHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
