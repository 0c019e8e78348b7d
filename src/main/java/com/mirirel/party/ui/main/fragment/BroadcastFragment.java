/*
 * Shows a paged list of broadcasts in a RecyclerView inside a pull-to-refresh layout, and lets the
 * user sort it, filter it by sex and city, publish, apply to, check and close broadcasts. Each
 * refresh or load-more turns the current sort, city and sex choices into filter records with
 * buildFilterInfos and asks the presenter for data. The presenter answers through onLoadBroadcast,
 * which replaces or appends adapter items and keeps broadcastIds in step. Changing a filter only
 * updates state and calls autoRefresh, so onRefresh does the actual reload. Applying goes through
 * a confirm dialog, a photo picker, an image upload on a pooled thread, and then the presenter's
 * applyBroadcast with the uploaded URL.
 */
package com.mirirel.party.ui.main.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.R;
import com.mirirel.party.adapter.BroadcastAdapter;
import com.mirirel.party.base.view.BaseBroadcastItemView;
import com.mirirel.party.base.view.BaseFragment;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.event.RecyclerViewItemClickListener;
import com.mirirel.party.model.CityModel;
import com.mirirel.party.present.main.BroadcastPresent;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.thread.UploadImageTask;
import com.mirirel.party.ui.broadcast.AttendBroadcastAcivity;
import com.mirirel.party.ui.broadcast.PublishEntryBroadcastActivity;
import com.mirirel.party.ui.broadcast.PublishNormalBroadcastActivity;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.upload.UploadFileCallback;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.CitySelectDialog;
import com.mirirel.party.widget.CommentInputDialog;
import com.mirirel.party.widget.HeaderView;
import com.mirirel.party.widget.SpacesItemDecoration;
import com.mirirel.party.widget.UIAlertDialog;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for BroadcastPresent and as the refresh and load-more listener of its own
 * refresh layout; initData registers it for both.
 */
public class BroadcastFragment extends BaseFragment<BroadcastPresent> implements BaseBroadcastItemView<BroadcastPresent>, OnLoadmoreListener, OnRefreshListener {
    @BindView(R.id.broadcast_content)
    RecyclerView mBroadcastContent;
    @BindView(R.id.broadcast_refresh_layout)
    SmartRefreshLayout mBroadcastRefreshLayout;
    @BindView(R.id.select_broadcast_position_content)
    TextView mSelectBroadcastPositionContent;
    @BindView(R.id.select_broadcast_position)
    LinearLayout mSelectBroadcastPosition;
    @BindView(R.id.send_broadcast)
    TextView mSendBroadcast;
    @BindView(R.id.broadcast_header)
    HeaderView mBroadcastHeader;
    /**
     * Ids of the loaded broadcasts, in load order. Load-more passes them to getBroadcast, while
     * refresh passes an empty list. They are cleared together with the adapter when a load has
     * clearData set.
     */
    private List<Integer> broadcastIds = new ArrayList<>();
    private BroadcastAdapter adapter;
    private TextView leftText, rightText;
    /**
     * Position picked in the sort sheet, so it indexes sortItems. It is sent as the description of
     * filter type 0.
     */
    private int sortType;
    /**
     * Position picked in the filter sheet, so it indexes filterItems. It is sent as the
     * description of filter type 1, and 0 is the first entry.
     */
    private int filterType;
    /**
     * The order of these entries fixes the value of sortType, because the listener stores the
     * picked position directly.
     */
    private String[] sortItems = {"最新发布", "最近约会"};
    private String[] filterItems = {"全部", "男士", "女士"};

    private UIActionSheetDialog.OnItemClickListener sortItemClickListener = new UIActionSheetDialog.OnItemClickListener() {
        @Override
        public void onClick(BasisDialog dialog, View itemView, int position) {
            // The header label shows the picked entry, and the position becomes the new sort.
            // autoRefresh then fires onRefresh, which rebuilds the filters with this value.
            // Scrolling to 0 brings the top of the reloaded list into view.
            leftText.setText(sortItems[position]);
            sortType = position;

            mBroadcastRefreshLayout.autoRefresh();
            mBroadcastContent.smoothScrollToPosition(0);
        }
    };

    private UIActionSheetDialog.OnItemClickListener filterItemClickListener = new UIActionSheetDialog.OnItemClickListener() {
        @Override
        public void onClick(BasisDialog dialog, View itemView, int position) {
            // Works like the sort listener, but stores the position as the sex filter sent under
            // filter type 1.
            rightText.setText(filterItems[position]);
            filterType = position;

            mBroadcastRefreshLayout.autoRefresh();
            mBroadcastContent.smoothScrollToPosition(0);
        }
    };

    private UIActionSheetDialog.OnItemClickListener publishItemClickListener = new UIActionSheetDialog.OnItemClickListener() {
        @Override
        public void onClick(BasisDialog dialog, View itemView, int position) {
            // Position 0 opens the normal publish screen and position 1 opens the entry publish
            // screen, following the order of the broadcastType items built in onClick. Any other
            // position does nothing.
            if (position == 0) {
                Intent intent = new Intent(context, PublishNormalBroadcastActivity.class);
                startActivity(intent);
            } else if (position == 1) {
                Intent intent = new Intent(context, PublishEntryBroadcastActivity.class);
                startActivity(intent);
            }
        }
    };

    private CommentInputDialog commentInputDialog;
    protected CitySelectDialog citySelectDialog;

    /**
     * Cities picked in the city dialog. The field stays null until a non-empty choice arrives, and
     * the dialog listener never resets it to empty.
     */
    private List<CityModel> selectedCities;
    /**
     * Built by createUploadHandler, so it is bound to the looper of the thread that ran initData.
     * Upload callbacks post their dialog and toast work here.
     */
    private Handler uploadHandler;
    /**
     * Kept in a field because the upload result that needs it arrives later, in a callback.
     */
    private int selectedBroadcastId;

    /**
     * Sets up the header sheets, the list, the dialogs and item click handling. It starts the
     * first load with an empty id list and clearData true, the same request onRefresh makes.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mBroadcastHeader.setTextColor(CommonUtils.getColor(context, R.color.white));
        mBroadcastHeader.setTitle("约会电台");
        // leftText and rightText hold the header labels so the sheet listeners can show the picked
        // entry.
        leftText = mBroadcastHeader.setLeftText("最新发布");
        rightText = mBroadcastHeader.setRightText("全部");
        mBroadcastHeader.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UIActionSheetDialog.ListSheetBuilder(context)
                        .addItems(sortItems)
                        .setItemsTextColorResource(R.color.gray_c5)
                        .setTitle("请选择排序条件").setTitleTextSize(18).setTitleTextColorResource(R.color.gray_c5)
                        .setOnItemClickListener(sortItemClickListener).create().setDimAmount(0.6f).show();
            }
        });
        mBroadcastHeader.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UIActionSheetDialog.ListSheetBuilder(context)
                        .addItems(filterItems)
                        .setItemsTextColorResource(R.color.gray_c5)
                        .setTitle("请选择过滤条件").setTitleTextColorResource(R.color.gray_c5)
                        .setTitleTextSize(18)
                        .setOnItemClickListener(filterItemClickListener).create()
                        .setDimAmount(0.6f).show();
            }
        });

        mBroadcastRefreshLayout.setOnRefreshListener(BroadcastFragment.this);
        mBroadcastRefreshLayout.setOnLoadmoreListener(BroadcastFragment.this);

        mBroadcastContent.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BroadcastAdapter(mBroadcastContent, context);
        // The adapter gets the presenter so its items can call it directly.
        adapter.setPresent(getP());
        adapter.setFragment(true);
        mBroadcastContent.setAdapter(adapter);
        mBroadcastContent.addItemDecoration(new SpacesItemDecoration(0, CommonUtils.dip2px(10, context), 0, 0, 1, 1));

        getP().getBroadcast(buildFilterInfos(), new ArrayList<>(), true);
        citySelectDialog = new CitySelectDialog(context);
        citySelectDialog.setListener(new CitySelectDialog.OnCitySelectListener() {
            @Override
            public void onCitySelect(List<CityModel> cities) {
                // A null or empty choice is ignored, so the previous city filter and its label
                // stay as they were.
                if (cities == null || cities.isEmpty()) {
                    return;
                }
                selectedCities = cities;

                updatePositionFilter();
            }
        });
        citySelectDialog.setMaxSelect(6, "约会范围");

        commentInputDialog = new CommentInputDialog(context);
        commentInputDialog.setPresent(getP());
        // Must run before any upload starts, because the upload callbacks post through
        // uploadHandler.
        createUploadHandler();
        adapter.setListener(new RecyclerViewItemClickListener<RosebarBroadcast.BroadcastInfo>() {
            @Override
            public void onItemClick(View view, int position, RosebarBroadcast.BroadcastInfo data, int clickType) {
                // Applying to a broadcast whose publisher has the same sex as the logged-in user
                // is refused with a toast before any dialog opens.
                if (clickType == 7) {//apply
                    if (data.getPublishUserInfo().getUserInfo().getSex() == UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex()) {
                        getvDelegate().toastShort("不能报名同性广播");
                        return;
                    }
                    showApplyBroadcastDialog(data);
                } else if (clickType == 8) {//check
                    // Only the publisher, matched by uid against the logged-in id, may open the
                    // attendee screen. That screen receives the whole broadcast as the
                    // broadcast_info extra.
                    if (data.getPublishUserInfo().getUserInfo().getUid() == UserCache.getInstance().getLoginUserId()) {
                        Intent intent = new Intent(context, AttendBroadcastAcivity.class);
                        intent.putExtra("broadcast_info", data);
                        startActivity(intent);
                    } else {
                        getvDelegate().toastShort("只有发布者可以查看报名");
                    }
                } else if (6 == clickType) {//close
                    getP().closeBroadcast(data);
                }
            }
        });
    }

    /**
     * Joins the city names with commas and reloads from the top. For example, cities named A and B
     * show as "A,B"; with no cities the no-limit label is shown.
     */
    protected void updatePositionFilter() {
        //show the selected city names and reload
        if (selectedCities == null || selectedCities.isEmpty()) {
            mSelectBroadcastPositionContent.setText("不限区域");
        } else {
            StringBuffer names = new StringBuffer();
            for (int i = 0; i < selectedCities.size(); i++) {
                if (i != 0) {
                    names.append(",");
                }
                names.append(selectedCities.get(i).getName());
            }

            mSelectBroadcastPositionContent.setText(names);
        }
        mBroadcastRefreshLayout.autoRefresh();
        mBroadcastContent.smoothScrollToPosition(0);
    }

    @Override
    public BroadcastPresent newP() {
        return new BroadcastPresent();
    }

    /**
     * The generated binding wires both views' clicks here. The send button opens a sheet whose
     * positions publishItemClickListener maps to publish screens.
     */
    @OnClick({R.id.select_broadcast_position, R.id.send_broadcast})
    public void onClick(View v) {
        if (v.getId() == R.id.select_broadcast_position) {
            citySelectDialog.show();
        } else if (v.getId() == R.id.send_broadcast) {
            String[] broadcastType = {"普通约会广播", "报名约会广播"};
            new UIActionSheetDialog.ListSheetBuilder(context)
                    .addItems(broadcastType)
                    .setItemsTextColorResource(R.color.gray_c5)
                    .setItemsTextSize(18).setCancelTextSize(18).setCancel("取消")
                    .setCancelMarginTop(CommonUtils.dip2px(5, context))
                    .setCancelTextColorResource(R.color.gray_c5)
                    .setOnItemClickListener(publishItemClickListener).create()
                    .setDimAmount(0.6f).show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_broadcast;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Sends the ids already shown with clearData false, so onLoadBroadcast appends the answer.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        getP().getBroadcast(buildFilterInfos(), broadcastIds, false);
    }

    /**
     * An empty id list plus clearData true makes onLoadBroadcast replace the whole list.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getP().getBroadcast(buildFilterInfos(), new ArrayList<>(), true);
    }

    /**
     * Builds the filters in a fixed order: type 0 with the sort index, then type 2 with
     * comma-joined city codes, then type 1 with the sex index. For example, sortType 1, cities
     * coded X and Y, and filterType 2 give (0,"1"), (2,"X,Y"), (1,"2"). The city entry is left out
     * when no city is picked or the first city's code is empty; only the first code is checked.
     */
    private List<RosebarBroadcast.BroadcastFilterInfo> buildFilterInfos() {
        List<RosebarBroadcast.BroadcastFilterInfo> filterInfoList = new ArrayList<>();
        filterInfoList.add(RosebarBroadcast.BroadcastFilterInfo.newBuilder().setFilterType(0).setFilterDesc(sortType + "").build());
        if (selectedCities != null && !selectedCities.isEmpty() && !TextUtils.isEmpty(selectedCities.get(0).getCode())) {
            StringBuffer cityCodes = new StringBuffer();
            for (int i = 0; i < selectedCities.size(); i++) {
                if (i != 0) {
                    cityCodes.append(",");
                }
                cityCodes.append(selectedCities.get(i).getCode());
            }
            filterInfoList.add(RosebarBroadcast.BroadcastFilterInfo.newBuilder().setFilterType(2).setFilterDesc(cityCodes.toString()).build());
        }
        filterInfoList.add(RosebarBroadcast.BroadcastFilterInfo.newBuilder().setFilterType(1).setFilterDesc(filterType + "").build());

        return filterInfoList;
    }

    public void onLoadBroadcast(RosebarBroadcast.GetBroadcastListInfoAns ans, boolean clearData) {
        // Stops both spinners, whichever one is running, before any check. This way they end even
        // on a null answer or an error code.
        mBroadcastRefreshLayout.finishLoadmore();
        mBroadcastRefreshLayout.finishRefresh();
        if (ans == null) {
            return;
        }

        // Result code 0 is success. Any other code shows the answer's result string and leaves the
        // list unchanged.
        if (ans.getResultCode() == 0) {
            if (clearData) {
                // Clearing the adapter and the ids together keeps broadcastIds matching the items
                // on screen.
                adapter.clearItem();
                broadcastIds.clear();
            }
            adapter.addItems(ans.getBroadcastInfosList());
            for (RosebarBroadcast.BroadcastInfo info : ans.getBroadcastInfosList()) {
                broadcastIds.add(info.getBroadcastId());
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public void showError(NetError error) {
        super.showError(error);
        // unbind sets the bound views to null, so the layout is checked before use.
        if (mBroadcastRefreshLayout != null) {
            mBroadcastRefreshLayout.finishLoadmore();
            mBroadcastRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showCommentInput(RosebarBroadcast.BroadcastInfo info, RosebarBroadcast.BroadcastCommentInfo parent) {
        // Tells the dialog which broadcast and parent comment the text replies to, then shows it.
        commentInputDialog.setBroadcastCommentInfo(info.getBroadcastId(), parent);
        commentInputDialog.show();
    }

    @Override
    public void showApplyBroadcastDialog(RosebarBroadcast.BroadcastInfo info) {
        // Saved now because the id is used only after the photo is picked and uploaded.
        selectedBroadcastId = info.getBroadcastId();
        new UIAlertDialog.DividerIOSBuilder(context).setTitle("提示").setMessage("报名需发送你的正脸照")
                .setMessageTextColorResource(R.color.gray_c5)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButtonTextColorResource(R.color.gray_c7)
                .setPositiveButton("选择照片", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, PhotoSelectorActivity.class);
                        intent.putExtra("photo_count", 1);
                        // Asks the picker for exactly one photo. onActivityResult matches the
                        // result by request code 2007.
                        startActivityForResult(intent, 2007);
                    }
                }).setPositiveButtonTextColorResource(R.color.normal_text_color)
                .create().setDimAmount(0.6F).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the request code is checked.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == 2007 && data != null && data.getExtras() != null) {
            // Only the first photo is used, which matches the photo_count of 1 that was requested.
            final List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if (null == photos || photos.isEmpty()) {
                return;
            }
            final PhotoModel photo = photos.get(0);
            // The failure paths below dismiss this dialog. On success, applyBroadcast runs while
            // it is still shown.
            showWaitingDialog();

            UploadImageTask task = new UploadImageTask(photo.getOriginalPath(), context, new UploadFileCallback() {
                @Override
                public void onUploadOk(String url, String localPath) {
                    // A null URL counts as a silent failure: the dialog is dismissed through
                    // uploadHandler and nothing is applied.
                    if (url == null) {
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                            }
                        });
                        return;
                    }

                    getP().applyBroadcast(selectedBroadcastId, url);
                }

                @Override
                public void onUploadFail(int errCode, String errMsg) {
                    // The dismiss and toast are posted to uploadHandler so they run on its thread,
                    // not on the thread that delivers the callback.
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            getvDelegate().toastShort(errMsg);
                        }
                    });
                }
            });
            // Runs the upload through the shared thread pool instead of on the calling thread.
            ThreadPoolManager.getInstance().executeThread(task);
        }
    }

    /**
     * Handles message codes 35, 3666 and 2004 as the case comments describe, and ignores any other
     * code. For 3666, a null result returns without applying or dismissing.
     */
    protected void createUploadHandler() {
        uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 35: // image upload failed
                        dismissDialog();
                        getvDelegate().toastShort("上传图片失败");
                        break;
                    case 3666: // image uploaded, obj holds the result
                        String ret = (String) msg.obj;
                        if (ret == null) {
                            return;
                        }
                        getP().applyBroadcast(selectedBroadcastId, ret);
                        break;
                    case 2004: // image processing failed
                        dismissDialog();
                        getvDelegate().toastShort("处理图片失败");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Removes the broadcast from the adapter only on result code 0. The waiting dialog is
     * dismissed every time, including on a null answer.
     */
    @Override
    public void onDeleteBroadcast(RosebarBroadcast.deleteBroadcastAns ans, RosebarBroadcast.BroadcastInfo info) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            adapter.remove(info);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public void hidenCommentInput() {
        // Clears the text before dismissing so the next opening starts empty.
        commentInputDialog.clearText();
        commentInputDialog.dismiss();
    }

    @Override
    public void updateBroadcast(RosebarBroadcast.BroadcastInfo data) {
        adapter.updateBroadcast(data);
    }

    @Override
    public void onMessageEvent(CommonEvent requestEvent) {
        super.onMessageEvent(requestEvent);
        // Tag 1015 triggers the same reload as a pull-down, through autoRefresh and onRefresh.
        if (requestEvent.getTag() == 1015) {
            mBroadcastRefreshLayout.autoRefresh();
        }
    }
}
