/*
 * Shared base for screens that publish a broadcast. It collects a region from a single-choice city
 * dialog, a date from a date picker and a time slot from an action sheet. Each choice is stored in
 * a protected field, and then an abstract update hook lets the subclass refresh its views.
 * onCreate calls initHandler before building the city dialog and calls initNotice last. Subclasses
 * also handle the publish and pay-order results.
 */
package com.mirirel.party.ui.broadcast;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.adapter.PublishBroadcastImageAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.model.CityModel;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.CitySelectDialog;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 基础的广播发布
 */
public abstract class BasePublishBroadcastActivity<T extends XPresent> extends BaseActivity<T> {

    /**
     * 省份信息
     */
    protected List<CityModel> mModels;

    /**
     * 图片
     */
    protected String[] mPhoto;

    protected int mPhoneCount;

    /**
     * 图片列表 adapter
     */
    protected PublishBroadcastImageAdapter mAdapter;

    /**
     * 城市选择
     */
    protected CitySelectDialog mCitySelectDialog;

    /**
     * 选择的时间
     */
    protected String mSelectTime;

    /**
     * 选择的日期
     */
    protected String mSelectData;

    /**
     * 约会时间段
     */
    protected String[] mTimeInfo = {"上午", "中午", "下午", "晚上", "通宵", "一整天",};

    protected Handler uiHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any dialog is built, so subclass setup done here comes ahead of everything
        // else in onCreate.
        initHandler();

        mCitySelectDialog = new CitySelectDialog(this);
        mCitySelectDialog.setListener(new CitySelectDialog.OnCitySelectListener() {
            @Override
            public void onCitySelect(List<CityModel> models) {

                // A null or empty selection is ignored: the previous mModels stays and
                // updateCitySelect is not called.
                if (models == null || models.isEmpty()) {
                    return;
                }

                mModels = models;
                updateCitySelect();
            }
        });
        // Limits the city dialog to a single region.
        mCitySelectDialog.setMaxSelect(1, "选择区域");

        // Called last, once the city dialog and its listener exist.
        initNotice();
    }

    /**
     * Keeps only photos that have an original path, which drops blank placeholders from earlier
     * calls. Below 8 real photos it appends one blank PhotoModel as an add slot. For example, 3
     * photos give 4 items, while 8 photos give 8 items and no slot. mAdapter must be set before
     * this is called.
     */
    protected void initImageData(List<PhotoModel> photoModels) {

        List<PhotoModel> models = new ArrayList<>();
        for (PhotoModel model : photoModels) {

            if (TextUtils.isEmpty(model.getOriginalPath())) {
                continue;
            }

            models.add(model);
        }

        if (models.size() < 8) {

            models.add(new PhotoModel());
        }

        mAdapter.clearData();
        mAdapter.addData(models);
    }

    /**
     * 选择约会时间
     */
    private UIActionSheetDialog.OnItemClickListener mListener = new UIActionSheetDialog.OnItemClickListener() {
        @Override
        public void onClick(BasisDialog dialog, View view, int position) {

            // The position indexes mTimeInfo directly because the sheet was built from that same
            // array, so position 2 gives "下午".
            mSelectTime = mTimeInfo[position];
            updateTimeSelect();
        }
    };

    /**
     * Refilled with today's date each time the picker opens, so it always starts on the current
     * day.
     */
    int mYear, mMonth, mDay;

    /**
     * 选择约会日期
     */
    protected void showDataPicker() {

        Calendar ca = Calendar.getInstance();
        mYear = ca.get(Calendar.YEAR);   //获取年月日
        mMonth = ca.get(Calendar.MONTH);   //获取到的月份是从0开始计数
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        // There is no date-set listener; the chosen date is read only when the positive button is
        // pressed.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, null, mYear, mMonth, mDay);
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                DatePicker datePicker = datePickerDialog.getDatePicker();
                int nowyear = datePicker.getYear();
                int nowmonth = datePicker.getMonth();
                int nowday = datePicker.getDayOfMonth();
                System.out.println(nowyear + "," + nowmonth + "," + nowday);
                StringBuffer date = new StringBuffer();
                // DatePicker months start at 0, so 1 is added and nothing is zero-padded. For
                // example, month index 2 and day 5 give "Y-3-5".
                date.append(nowyear).append("-").append((nowmonth + 1)).append("-").append(nowday);
                mSelectData = date.toString();
                updateDataSelect();
            }
        });

        // Stops dates before the current moment from being picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

        // Cancelling leaves mSelectData and the views unchanged.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Stores a literal in place of a date, so mSelectData can hold either a "Y-M-D" string or
        // "时间不限".
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "时间不限", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mSelectData = "时间不限";
                updateDataSelect();
            }
        });

        // An empty title keeps the dialog from showing a date header.
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    /**
     * 选择预约时间
     */
    protected void showDataTime() {
        // Items come from mTimeInfo so that clicked positions map back through mListener.
        UIActionSheetDialog dialog = new UIActionSheetDialog
                .ListSheetBuilder(context)
                .addItems(mTimeInfo)
                .setItemsTextColorResource(R.color.gray_c5)
                .setTitle("请选择约会时间")
                .setTitleTextSize(18f)
                .setTitleTextColorResource(R.color.gray_c5)
                .setOnItemClickListener(mListener)
                .create()
                .setDimAmount(0.6f);
        dialog.show();
    }

    protected abstract void initNotice();

    protected abstract void initHandler();

    /**
     * 显示城市选择
     */
    protected void showCitySelect() {
        mCitySelectDialog.show();
    }

    /**
     * 更新城市选择
     */
    protected abstract void updateCitySelect();

    /**
     * 更新日期选择
     */
    protected abstract void updateDataSelect();

    /**
     * 更新时间选择
     */
    protected abstract void updateTimeSelect();

    /**
     * 处理发布返回数据
     */
    public abstract void onSendResult(RosebarBroadcast.UserPublishNewBroadcastAns ans);

    /**
     * 获取订单返回信息
     */
    public abstract void onGetPayInfo(RosebarLogin.UserGetPayOrderInfoAns ans);

}
