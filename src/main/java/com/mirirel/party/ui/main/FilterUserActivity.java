/*
 * Collects search filters (height, bust number and cup ranges from three drag bars, plus chosen
 * party items and conditions) and asks the presenter for matching home-page users. On start it
 * fetches the option lists that the two pick dialogs show. The confirm click sends the filters
 * built by getFilterInfo. When a successful answer comes back to dealHomePageInfo, the filters are
 * rebuilt from the same widgets and passed to SearchUserActivity.
 */
package com.mirirel.party.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.DialogNoticeClickListener;

import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.present.main.FilterUserPresent;
import com.mirirel.party.widget.ATDragView;
import com.mirirel.party.widget.StringSelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterUserActivity extends BaseActivity<FilterUserPresent> {

    @BindView(R.id.height_drag)
    ATDragView mHeightDrag;
    @BindView(R.id.bust_number_drag)
    ATDragView mBustNumberDrag;
    @BindView(R.id.bust_cup_drag)
    ATDragView mBustCupDrag;
    @BindView(R.id.party_items)
    TextView mPartyItems;
    @BindView(R.id.condition)
    TextView mCondition;
    @BindView(R.id.filter_confirm)
    Button mFilterConfirm;
    @BindView(R.id.party_items_layout)
    LinearLayout mPartyItemsLayout;
    @BindView(R.id.condition_layout)
    LinearLayout mConditionLayout;
    /**
     * These three arrays are the drag bars' choices; the bars report positions as indices into
     * them, and getFilterInfo reads the labels back by the same indices.
     */
    private String[] height = {"150cm", "155cm", "160cm", "165cm", "170cm", "175cm", "180cm"};
    private String[] bust_number_items = {"30", "31", "32", "33", "34", "35", "36", "37", "38", "39", "40"};
    private String[] bust_cup_items = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};
    /**
     * Holds the option lists for the two pick dialogs; it stays null until a successful
     * dealExtendInfo answer.
     */
    private RosebarLogin.UserGetExtentInfoItemListAns mItemListAns;
    private List<String> mSelectPartyItems;
    /**
     * The last selections, passed back into the dialog so that earlier picks show as already
     * chosen.
     */
    private List<String> mSelectConditions;
    StringSelectDialog mStringSelectDialog;

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // Requests the option lists at once; dealExtendInfo handles the answer and closes the
        // screen if it fails.
        getP().getExtendInfo();
        // The drag-finished callbacks do nothing; the chosen range is read from the bars only when
        // getFilterInfo runs.
        mHeightDrag.setData(Arrays.asList(height), new ATDragView.OnDragFinishedListener() {
            @Override
            public void dragFinished(int leftIndex, int rightIndex) {

            }
        });
        mBustNumberDrag.setData(Arrays.asList(bust_number_items), new ATDragView.OnDragFinishedListener() {
            @Override
            public void dragFinished(int leftIndex, int rightIndex) {

            }
        });
        mBustCupDrag.setData(Arrays.asList(bust_cup_items), new ATDragView.OnDragFinishedListener() {
            @Override
            public void dragFinished(int leftIndex, int rightIndex) {

            }
        });
    }

    @Override
    public FilterUserPresent newP() {
        return new FilterUserPresent();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_filter_info;
    }

    @OnClick({R.id.filter_confirm, R.id.party_items_layout, R.id.condition_layout})
    public void onClick(View view) {
        if (view.getId() == R.id.filter_confirm) {
            // Sends the filters currently shown, with a new empty list and true as the other two
            // arguments.
            getP().getHomePageUser(getFilterInfo(), new ArrayList(), true);
        } else if (view.getId() == R.id.party_items_layout) {
            List<String> userExtentInfoItems = new ArrayList<>();
            // If the options have not arrived yet, the dialog opens with an empty list instead of
            // failing.
            if (mItemListAns != null) {
                userExtentInfoItems.addAll(mItemListAns.getPartyItemsItemsList());
            }
            mStringSelectDialog = new StringSelectDialog(this);
            mStringSelectDialog.setData("约会节目", userExtentInfoItems, mSelectPartyItems);
            mStringSelectDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> leftSelect) {
                    mSelectPartyItems = leftSelect;
                    if (mSelectPartyItems != null) {
                        // Joins the picks with commas and no spaces: "A", "B" becomes "A,B". An
                        // empty selection sets an empty text, which getFilterInfo then skips.
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < leftSelect.size(); i++) {
                            if (i != 0)
                                stringBuffer.append(",");
                            stringBuffer.append(leftSelect.get(i));
                        }
                        mPartyItems.setText(stringBuffer);
                    }
                }
            });
            mStringSelectDialog.show();
        } else if (view.getId() == R.id.condition_layout) {
            // Same flow as the party items branch, but it uses the condition options and stores
            // the result in mSelectConditions and mCondition.
            List<String> userExtentInfoItems = new ArrayList<>();
            if (mItemListAns != null) {
                userExtentInfoItems.addAll(mItemListAns.getConditionItemsList());
            }
            mStringSelectDialog = new StringSelectDialog(this);
            mStringSelectDialog.setData("约会条件", userExtentInfoItems, mSelectConditions);
            mStringSelectDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> leftSelect) {
                    mSelectConditions = leftSelect;
                    if (mSelectConditions != null) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < leftSelect.size(); i++) {
                            if (i != 0)
                                stringBuffer.append(",");
                            stringBuffer.append(leftSelect.get(i));
                        }
                        mCondition.setText(stringBuffer);
                    }
                }
            });
            mStringSelectDialog.show();
        }
    }

    public ArrayList<RosebarLogin.UserFilterInfo> getFilterInfo() {
        ArrayList<RosebarLogin.UserFilterInfo> filterInfos = new ArrayList<>();
        // Each range becomes "left,right" from the bar's positions: left index 2 and right index 4
        // on the height bar give "160cm,170cm". Type 31 goes with height, 32 with bust number and
        // 33 with bust cup.
        RosebarLogin.UserFilterInfo heightInfo = RosebarLogin.UserFilterInfo.newBuilder().setFilterType(31)
                .setFilterDesc(height[mHeightDrag.getLeftPosition()] + "," + height[mHeightDrag.getRightPosition()]).build();
        filterInfos.add(heightInfo);
        RosebarLogin.UserFilterInfo bustNumberInfo = RosebarLogin.UserFilterInfo.newBuilder().setFilterType(32)
                .setFilterDesc(bust_number_items[mBustNumberDrag.getLeftPosition()] + "," + bust_number_items[mBustNumberDrag.getRightPosition()]).build();
        filterInfos.add(bustNumberInfo);
        RosebarLogin.UserFilterInfo bustCupInfo = RosebarLogin.UserFilterInfo.newBuilder().setFilterType(33)
                .setFilterDesc(bust_cup_items[mBustCupDrag.getLeftPosition()] + "," + bust_cup_items[mBustCupDrag.getRightPosition()]).build();
        filterInfos.add(bustCupInfo);
        // Conditions (type 35) and party items (type 34) are added only when their text views are
        // non-empty, so the list holds three to five entries.
        if (!TextUtils.isEmpty(mCondition.getText())) {
            RosebarLogin.UserFilterInfo conditionInfo = RosebarLogin.UserFilterInfo.newBuilder().setFilterType(35)
                    .setFilterDesc(mCondition.getText().toString()).build();
            filterInfos.add(conditionInfo);
        }
        if (!TextUtils.isEmpty(mPartyItems.getText())) {
            RosebarLogin.UserFilterInfo partyItemInfo = RosebarLogin.UserFilterInfo.newBuilder().setFilterType(34)
                    .setFilterDesc(mPartyItems.getText().toString()).build();
            filterInfos.add(partyItemInfo);
        }
        return filterInfos;
    }

    public void dealExtendInfo(RosebarLogin.UserGetExtentInfoItemListAns ans) {
        // The screen cannot work without the option lists, so a null answer or a non-zero result
        // code closes it; the failure case also shows the server's message first.
        if (ans == null) {
            finish();
            return;
        } else {
            if (ans.getResultCode() == 0) {
                mItemListAns = ans;
            } else {
                getvDelegate().toastShort(ans.getResultString());
                finish();
            }
        }
    }

    public void dealHomePageInfo(RosebarLogin.GetHomePageUserListAns ans, boolean isRefresh) {
        if (ans == null)
            return;
        if (ans.getResultCode() == 0) {
            // Message code 0 opens the results screen. The filters are rebuilt from the widgets at
            // that moment and passed as a serializable ArrayList extra under "filter_info".
            if (ans.getMessageCode() == 0) {
                Intent intent = new Intent(context, SearchUserActivity.class);
                intent.putExtra("filter_info", getFilterInfo());
                startActivity(intent);
            } else if (ans.getMessageCode() == 40701) {
                showOnlyVIPDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int p1, Object p2) {
                    }
                });
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public String getBarTitle() {
        return "条件搜索";
    }
}
