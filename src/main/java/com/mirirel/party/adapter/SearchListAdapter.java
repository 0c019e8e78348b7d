/*
 * Fills a list of location search results, drawing each result's name and address with the first
 * case-insensitive occurrence of the keyword coloured. The overrides named a pass rows to
 * createViewHolder and bindSearchItem and return the search item layout. The keyword comes from
 * the three-argument constructor or from setKeyword, and setKeyword does not redraw rows itself.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xdroidmvp.base.SimpleListAdapter;

import com.mirirel.party.R;
import com.mirirel.party.model.SearchLocationInfo;

import java.util.List;

public class SearchListAdapter extends SimpleListAdapter {

    private String keyword;

    @Override
    protected Object a(View vs) {
        return createViewHolder(vs);
    }

    @Override
    protected void a(Object searchViewHolder, Object searchLocationInfo, int i) {
        // The casts are unchecked: the holder must be one returned by createViewHolder, and the
        // item must be a SearchLocationInfo.
        bindSearchItem((SearchViewHolder) searchViewHolder, (SearchLocationInfo) searchLocationInfo, i);
    }

    public SearchListAdapter(Context context, List<SearchLocationInfo> data, String keyword) {
        super(context);
        this.keyword = keyword;
        addData(data);
    }

    /**
     * Leaves keyword null, so setKeyword must be called before any row is bound, because the
     * highlight code lowercases it.
     */
    public SearchListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int a() {
        return R.layout.item_location_search;
    }

    protected SearchViewHolder createViewHolder(View vs){
        return new SearchViewHolder(vs);
    }

    protected void bindSearchItem(SearchViewHolder holder, SearchLocationInfo location, int position){
        highlightName(holder.tvName, location.getName(), keyword);
        highlightAddress(holder.tvAddress, location.getAddress(), keyword);
    }

    private void highlightName(TextView textView, String data, String keyword) {
        SpannableStringBuilder name = new SpannableStringBuilder();
        SpannableStringBuilder source = new SpannableStringBuilder(data);
        // The match is found on lowercased copies. For data "Main Street" and keyword "street",
        // index is 5 and characters 5 to 11 get coloured, while the original casing of data is
        // kept.
        int index = data.toLowerCase().indexOf(keyword.toLowerCase());
        if(index >= 0) {
            source.setSpan(new ForegroundColorSpan(b.getResources().getColor(R.color.normal_text_color)), index, index + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            name.append(source);
            textView.setText(name);
        } else {
            textView.setText(data);
        }
    }

    private void highlightAddress(TextView textView, String data, String keyword) {
        SpannableStringBuilder name = new SpannableStringBuilder();
        SpannableStringBuilder source = new SpannableStringBuilder(data);
        // Same matching as highlightName, applied to the address; if the keyword does not occur in
        // it, the address is shown as plain text.
        int index = data.toLowerCase().indexOf(keyword.toLowerCase());
        if(index >= 0) {
            source.setSpan(new ForegroundColorSpan(b.getResources().getColor(R.color.normal_text_color)), index, index + keyword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            name.append(source);
            textView.setText(name);
            textView.setText(name);
        } else {
            textView.setText(data);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Not static, so each holder keeps a reference to its adapter; it carries only the two bound
     * TextViews.
     */
    class SearchViewHolder {

        @BindView(R.id.rc_search_name)
        TextView tvName;
        @BindView(R.id.rc_search_address)
        TextView tvAddress;

        SearchViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
