/*
 * Lets the user report another user by choosing one reason, attaching up to five pictures and an
 * optional note, and then submitting. The reported user arrives as the "user_info" extra, and the
 * reason choices depend on that user's sex field. Pictures are picked in PhotoSelectorActivity
 * (request 2007) and come back through onActivityResult into initImageData. On commit, every
 * picture is uploaded on the thread pool; each returned URL is collected, and when the count of
 * outstanding uploads reaches zero the presenter's report call is made, with its answer landing in
 * dealReport.
 */
package com.mirirel.party.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.adapter.PublishBroadcastImageAdapter;
import com.mirirel.party.adapter.ReportReasonAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.present.main.ReportPresent;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.thread.UploadImageTask;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.upload.UploadFileCallback;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity<ReportPresent> {

    @BindView(R.id.report_reason)
    RecyclerView mReportReason;
    @BindView(R.id.report_image)
    RecyclerView mReportImage;
    @BindView(R.id.report_notice)
    EmojiconEditText mReportNotice;
    @BindView(R.id.commit)
    Button mCommit;

    private ReportReasonAdapter mReasonAdapter;
    private PublishBroadcastImageAdapter mAdapter;
    /**
     * The user being reported. Without it the screen closes in initContainerView.
     */
    private RosebarCommon.UserInfo mUserInfo;

    /**
     * URLs of the uploaded pictures, collected in the order the uploads finish. mPhoneCount counts
     * the uploads still outstanding.
     */
    private List<String> mPhoto = new ArrayList<>();
    private int mPhoneCount;

    /**
     * A zero result code confirms the report and closes the screen. Any other code shows the
     * server's message and keeps the screen open so the user can try again.
     */
    public void dealReport(RosebarLogin.UserTipoffUserAns ans) {
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            getvDelegate().toastShort("举报成功");
            finish();
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }


    @Override
    public void initContainerView(Bundle savedInstanceState) {
        mUserInfo = (RosebarCommon.UserInfo) getIntent().getSerializableExtra("user_info");
        // There is nobody to report, so the screen closes. The return stops the rest of the setup
        // from running.
        if (mUserInfo == null) {
            finish();
            return;
        }

        mReasonAdapter = new ReportReasonAdapter(this);
        mReasonAdapter.setRecItemClick(new RecyclerItemCallback<String, ReportReasonAdapter.ReportReasonHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, ReportReasonAdapter.ReportReasonHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Re-checks the commit button each time a reason is tapped.
                updateButton();
            }
        });
        mReportReason.setLayoutManager(new LinearLayoutManager(this));
        mReportReason.setAdapter(mReasonAdapter);

        mAdapter = new PublishBroadcastImageAdapter(this);
        mReportImage.setLayoutManager(new GridLayoutManager(this, 3));
        mReportImage.setAdapter(mAdapter);
        mAdapter.setRecItemClick(new RecyclerItemCallback<PhotoModel, PublishBroadcastImageAdapter.BroadcastImageHolder>() {
            @Override
            public void onItemClick(int position, PhotoModel model, int tag, PublishBroadcastImageAdapter.BroadcastImageHolder holder) {
                // Any tile, including the blank add tile, opens the selector with the current
                // selection and a cap of 5. The result returns to onActivityResult under 2007.
                Intent intent = new Intent(context, PhotoSelectorActivity.class);
                intent.putExtra("photo_count", 5);
                intent.putExtra("photo_model", mAdapter.getBroadcastImage());
                startActivityForResult(intent, 2007);
            }
        });
        // Starts with only the add tile; initImageData also runs updateButton, so the button
        // starts in the correct state.
        initImageData(new ArrayList<PhotoModel>());

        initReportReason();
    }

    /**
     * Enables commit only when a reason is selected and getBroadcastImage is not empty.
     */
    private void updateButton() {
        if (TextUtils.isEmpty(mReasonAdapter.getSelectReason()) ||
                mAdapter.getBroadcastImage().size() == 0) {
            mCommit.setEnabled(false);
        } else {
            mCommit.setEnabled(true);
        }
    }

    private void initReportReason() {
        String[] reason;
        // Sex value 1 gets the first reason list and every other value gets the second. Clearing
        // first means a repeated call does not append duplicates.
        if (mUserInfo.getSex() == 1) {
            reason = new String[] {"身份可疑", "骚扰变态", "他是骗子"};
        } else {
            reason = new String[] {"骚扰广告", "虚假照片", "骗子", "不能联系"};
        }
        mReasonAdapter.clearData();
        mReasonAdapter.addData(reason);
    }


    /**
     * Drops entries without an original path, then adds one blank model as the add tile while
     * fewer than 5 remain. For example, 3 valid photos give 4 tiles, while 5 give exactly 5 tiles
     * and no add tile.
     */
    protected void initImageData(List<PhotoModel> imageList) {
        List<PhotoModel> photos = new ArrayList<>();
        for (PhotoModel photo : imageList) {
            if (!TextUtils.isEmpty(photo.getOriginalPath())) {
                photos.add(photo);
            }
        }
        // 未满 5 张时补一个空项作为添加入口
        if (photos.size() < 5) {
            photos.add(new PhotoModel());
        }
        mAdapter.clearData();
        mAdapter.addData(photos);
        updateButton();
    }


    @Override
    public ReportPresent newP() {
        return new ReportPresent();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    public String getBarTitle() {
        return "举报";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 2007 && data != null && data.getExtras() != null) {
            List<PhotoModel> imageList = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            // An empty or missing list leaves the current selection unchanged.
            if (imageList == null || imageList.isEmpty()) {
                return;
            }
            initImageData(imageList);
        }
    }

    @OnClick(R.id.commit)
    public void onClick(View v) {
        if (v.getId() == R.id.commit) {
            if (TextUtils.isEmpty(mReasonAdapter.getSelectReason())) {
                return;
            }
            showWaitingDialog();
            // The collected URLs and the counter are reset from the current selection on each
            // press.
            mPhoto.clear();
            mPhoneCount = mAdapter.getBroadcastImage().size();
            if (mPhoneCount == 0) {
                return;
            }
            for (final PhotoModel photoModel : mAdapter.getBroadcastImage()) {
                // One upload task per picture, each with its own callback. The counter, not the
                // order of callbacks, decides when to submit.
                ThreadPoolManager.getInstance().executeThread(new UploadImageTask(photoModel.getOriginalPath(), context, new UploadFileCallback() {
                    @Override
                    public void onUploadOk(String url, String md5) {
                        // An empty URL does not lower the counter, so this attempt never reaches
                        // the report call; the dialog closes so that the user can try again.
                        if (TextUtils.isEmpty(url)) {
                            dismissDialog();
                            getvDelegate().toastShort("上传图片失败");
                        } else {
                            mPhoneCount--;
                            mPhoto.add(url);
                            // 全部图片上传完成后提交举报
                            if (mPhoneCount == 0) {
                                dismissDialog();
                                getP().report(mUserInfo.getUid(), mReasonAdapter.getSelectReason(), mPhoto, mReportNotice.getText().toString());
                            }
                        }
                    }

                    @Override
                    public void onUploadFail(int errorCode, final String error) {
                        // Posts to the UI thread before dismissing the dialog and showing the
                        // error. The report is not sent, because this callback does not lower
                        // mPhoneCount.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                getvDelegate().toastShort(error);
                            }
                        });

                    }
                }));
            }

        }
    }
}
