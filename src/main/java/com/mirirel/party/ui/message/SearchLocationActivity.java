/*
 * Each change to the typed text runs search. search geocodes the keyword on a new thread, asking
 * for up to 20 matches, and back on the UI thread it shows them only if the field still holds that
 * keyword. An accepted answer replaces results, and a tapped row is returned to the caller and
 * closes the screen. Clearing the field hides the result area.
 */
package com.mirirel.party.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.log.XLog;

import com.mirirel.party.R;
import com.mirirel.party.adapter.SearchListAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.model.SearchLocationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds places by name for LocationActivity. A tapped result comes back with RESULT_OK and the
 * String extras "lat", "lng", "poi" (name) and "detail" (address).
 */
public class SearchLocationActivity extends BaseActivity {

    @BindView(R.id.rc_filtered_location_list)
    ListView searchListView;
    @BindView(R.id.rc_tv_search_no_results)
    TextView searchNoResult;
    @BindView(R.id.ac_ll_filter_view)
    LinearLayout mAcLlFilterView;

    private EditText mSearchInput;
    /**
     * The rows of the shown adapter; row clicks index into this list, so it is swapped only
     * together with the adapter.
     */
    private List<SearchLocationInfo> results = new ArrayList<>();

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_search_location;
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "搜索地点";
    }

    @Override
    public void initContainerView(Bundle bundle) {
        // The result area stays hidden until a search answer is shown.
        mAcLlFilterView.setVisibility(View.GONE);
        // The input is found here without @BindView, and it must exist before any text change
        // calls search.
        mSearchInput = (EditText) findViewById(R.id.search_location_input);
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a new lookup, and trim makes "abc " and "abc" the same keyword.
                search(s.toString().trim());
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes results, the list that the current adapter was built from.
                SearchLocationInfo info = results.get(position);
                Intent data = new Intent();
                // The coordinates are sent as text, and LocationActivity parses them back to
                // doubles.
                data.putExtra("lat", String.valueOf(info.getLatitude()));
                data.putExtra("lng", String.valueOf(info.getLongitude()));
                data.putExtra("poi", info.getName());
                data.putExtra("detail", info.getAddress());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Looks the keyword up off the main thread. An answer for a keyword that is no longer typed
     * is dropped.
     */
    private void search(final String keyword) {
        // Empty input hides the results without a lookup, and any lookup still running is later
        // dropped, because its keyword no longer matches the empty field.
        if (TextUtils.isEmpty(keyword)) {
            mAcLlFilterView.setVisibility(View.GONE);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final List<SearchLocationInfo> found = new ArrayList<>();
                try {
                    List<Address> addresses = new Geocoder(SearchLocationActivity.this, Locale.CHINA)
                            .getFromLocationName(keyword, 20);
                    for (Address address : addresses) {
                        // A match with no feature name is shown under the typed keyword.
                        String name = TextUtils.isEmpty(address.getFeatureName()) ? keyword : address.getFeatureName();
                        // String.valueOf turns a null address line into the text "null" rather
                        // than passing null on.
                        found.add(new SearchLocationInfo(name, String.valueOf(address.getAddressLine(0)),
                                address.getLatitude(), address.getLongitude()));
                    }
                } catch (Exception e) {
                    // A failed lookup leaves found empty, so the no-result text is shown.
                    XLog.e("SearchLocationActivity#search#" + e.toString());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, typing "ab" and then "abc" starts two lookups; the "ab"
                        // answer is dropped here whenever it arrives, since the field now reads
                        // "abc".
                        if (isFinishing() || !keyword.equals(mSearchInput.getText().toString().trim())) {
                            return;
                        }
                        results = found;
                        mAcLlFilterView.setVisibility(View.VISIBLE);
                        // An empty answer shows the no-result text in place of the list.
                        searchNoResult.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
                        searchListView.setVisibility(found.isEmpty() ? View.GONE : View.VISIBLE);
                        // The keyword goes to the adapter together with the rows.
                        searchListView.setAdapter(new SearchListAdapter(SearchLocationActivity.this, found, keyword));
                    }
                });
            }
        }.start();
    }
}
