package com.mirirel.party.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.event.DialogNoticeClickListener;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.InjectParam;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.adapter.BroadcastAdapter;
import com.mirirel.party.adapter.EvaluateItemAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.base.view.BaseBroadcastItemView;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.event.RecyclerViewItemClickListener;
import com.mirirel.party.model.OnlyVipInfo;
import com.mirirel.party.model.PayParamsEntity;
import com.mirirel.party.model.PayResult;
import com.mirirel.party.model.WxPayInfo;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.broadcast.BaseBroadcastItemPresent;
import com.mirirel.party.present.main.UserInfoPresent;
import com.mirirel.party.thread.ThreadPoolManager;
import com.mirirel.party.thread.UploadImageTask;
import com.mirirel.party.ui.broadcast.AttendBroadcastAcivity;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.EvaluateInputUtil;
import com.mirirel.party.ui.utils.GsonUtils;
import com.mirirel.party.upload.UploadFileCallback;
import com.mirirel.party.utils.PayUtil;
import com.mirirel.party.widget.BasisDialog;
import com.mirirel.party.widget.CommentInputDialog;
import com.mirirel.party.widget.SpacesItemDecoration;
import com.mirirel.party.widget.UIAlertDialog;
import com.mirirel.party.widget.UserDetailInfoView;
import com.mirirel.party.widget.sheet.UIActionSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opened through either router URI; the string uid param is injected below, while the int "uid"
 * extra is the other source read in initContainerView.
 */
@Route({"diamondsParty://platformapi/userDetailInfo", "diamondsParty://userDetailInfo"})
public class UserInfoActivity extends BaseActivity<UserInfoPresent> implements BaseBroadcastItemView<UserInfoPresent>, OnLoadmoreListener, OnRefreshListener {

    @BindView(R.id.user_message)
    LinearLayout mUserMessage;
    @BindView(R.id.user_evaluate)
    LinearLayout mUserEvaluate;
    @BindView(R.id.user_contact)
    LinearLayout mUserContact;
    @BindView(R.id.user_appointment)
    LinearLayout mUserAppointment;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    private BroadcastAdapter mBroadcastAdapter;
    private UserDetailInfoView mUserDetailInfoView;
    // Last profile from the server. It stays null until a detail reply arrives, so the block and
    // report menu actions return early before then.
    private RosebarCommon.UserDetailInfo mInfo;
    // Id of the shown user; resolved once in initContainerView and passed with every presenter
    // request on this screen.
    private int mUid;
    // Broadcast being applied to. showApplyBroadcastDialog sets it and the 2009 flow resets it to
    // 0. The handler's 3666 case uses it to choose between applyBroadcast and applyCheckUserInfo.
    private int mBroadcastId;
    private CommentInputDialog mCommentInputDialog;
    private EvaluateInputUtil mEvaluateInputUtil;
    // Evaluation tags currently toggled on in the input dialog. It is emptied each time the entry
    // dialog opens and sent with evaluateUser.
    private List<RosebarCommon.EvaluationInfo> mEvaluationInfos = new ArrayList<>();
    // Ids of broadcasts already listed, sent with each load-more request; onLoadBroadcast clears
    // it on refresh.
    private List<Integer> mReceiveIds = new ArrayList<>();
    private Dialog dialog;
    private Handler uiHandler;
    // Uploads still outstanding in the 2010 evaluation-photo flow; evaluateUser is sent when a
    // success brings it to zero.
    protected int mPhoneCount;
    // Filled by Router.injectParams; when non-empty it overrides the int extra.
    @InjectParam
    String uid;

    // Header menu actions by row position, matching the item order built in initContainerView. Row
    // 0 opens a three-column share grid, row 1 confirms blocking, and row 2 opens the report
    // screen.
    private UIActionSheetDialog.OnItemClickListener mOnItemClickListener = new UIActionSheetDialog.OnItemClickListener() {

        @Override
        public void onClick(BasisDialog dialog, View v, int position) {
            if (position == 0) {
                //分享
                new UIActionSheetDialog.GridBuilder(context)
                        .addItem("微信好友", R.drawable.ic_more_operation_share_friend)
                        .addItem("朋友圈", R.drawable.ic_more_operation_share_moment)
                        .addItem("QQ好友", R.drawable.ic_more_operation_share_qq)
                        .setItemsTextColorResource(R.color.normal_text_color)
                        .setTitle("分享到")
                        .setTitleTextSize(13)
                        .setTitleTextColorResource(R.color.gray_c5)
                        .setCancel(R.string.cancel)
                        .setCancelMarginTop(CommonUtils.dip2px(8, context))
                        .setNumColumns(3)
                        .setItemsTextSize(11)
                        .setItemsImageWidth(CommonUtils.dip2px(50, context))
                        .setItemsImageHeight(CommonUtils.dip2px(50, context))
                        .setItemsClickBackgroundEnable(false)
                        .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                            @Override
                            public void onClick(BasisDialog dialog, View v, int position) {
                                // Only clicks delivered from a TextView request share info. The
                                // grid position is shifted by one, so the three rows send 1, 2 and
                                // 3.
                                if (v instanceof TextView) {
                                    getP().getShareInfo(position + 1, mUid);
                                }
                            }
                        })
                        .create().setDimAmount(0.6f).show();


            } else if (position == 1) {
                //拉黑

                new UIAlertDialog.DividerIOSBuilder(context)
                        .setTitle("提示")
                        .setMessage("拉黑后我们无法在钻石派对和约会电台上看见对方")
                        .setMessageTextColorResource(R.color.gray_c5)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButtonTextColorResource(R.color.gray_c7)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Blocking needs the loaded profile's uid, so confirming before
                                // the first detail reply does nothing.
                                if (mInfo == null) {
                                    return;
                                }
                                // The uid comes from the loaded profile rather than mUid, with
                                // operation 2.
                                getP().operationUserBlack(2, mInfo.getUserInfo().getUid());
                            }
                        }).setPositiveButtonTextColorResource(R.color.normal_text_color)
                        .create().setDimAmount(0.6f).show();



            } else if (position == 2) {
                //点击举报

                if (mInfo == null) {
                    return;
                }
                // The report screen receives the shown user's basic info under "user_info".
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("user_info", mInfo.getUserInfo());
                context.startActivity(intent);
            }
        }
    };
    // Which gated action a pending payment belongs to: 1 album unlock, 2 chat entry, 3 contact
    // info, 0 none. The deal methods set it before showing pay dialogs. The 1010 event reads it to
    // retry with argument 1, then resets it to 0, as does event 1019.
    private int mPayFor;
    // Order from the last successful getPayInfo reply. queryPayResult is sent with it after the
    // handler's 1001 success and on the 1011 event.
    private RosebarCommon.PayOrderInfo info;
    // Keys of evaluation photos uploaded in the current 2010 batch, in completion order.
    protected List<String> mPhoto = new ArrayList<>();

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // Must run before the uid resolution below, because it is what fills the uid field.
        Router.injectParams(this);
        // Created before any upload or payment can start, since both report back through
        // uiHandler.
        initHandler();
        mEvaluateInputUtil = new EvaluateInputUtil(this);

        mHeaderView.setRightImage(R.drawable.icon_operation_more);
        mHeaderView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order of these rows defines the positions mOnItemClickListener switches on.
                String[] items = {"分享", "拉黑(屏蔽对方)", "举报"};
                new UIActionSheetDialog.ListSheetBuilder(context)
                        .addItems(items)
                        .setItemsTextColorResource(R.color.gray_c5)
                        .setCancel(R.string.cancel)
                        .setCancelMarginTop(CommonUtils.dip2px(5, context))
                        .setCancelTextColorResource(R.color.gray_c5)
                        .setOnItemClickListener(mOnItemClickListener)
                        .create().setDimAmount(0.6f).show();
            }
        });


        // The int extra defaults to 0 when absent. A non-empty injected string replaces it: uid
        // "123" gives mUid 123. Integer.parseInt throws on non-numeric text.
        mUid = getIntent().getIntExtra("uid", 0);
        if (!TextUtils.isEmpty(uid)) {
            mUid = Integer.parseInt(uid);
        }
        // The profile is requested first. The broadcast list is only requested later, from
        // dealGetUserDetailInfo, once sex and access privilege are known.
        getP().getUserDetailInfo(mUid);

        mBroadcastAdapter = new BroadcastAdapter(mRecyclerView, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, CommonUtils.dip2px(10, context), 0, 0, 1, 1));
        mRecyclerView.setAdapter(mBroadcastAdapter);
        // This activity handles both pull-to-refresh and load-more itself.
        mRefreshLayout.setOnLoadmoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);

        // Adapter item actions by tag. Tag 7 applies to the broadcast, tag 8 opens its applicant
        // list, and tag 6 closes it through the presenter.
        mBroadcastAdapter.setListener(new RecyclerViewItemClickListener<RosebarBroadcast.BroadcastInfo>() {
            @Override
            public void onItemClick(View view, int position, RosebarBroadcast.BroadcastInfo model, int tag) {


                if (tag == 7) {
                    // Applying is refused when the publisher's sex equals the logged-in user's
                    // sex.
                    if (model.getPublishUserInfo().getUserInfo().getSex() == UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex()) {
                        getvDelegate().toastShort("不能报名同性广播");
                        return;
                    }
                    showApplyBroadcastDialog(model);
                } else if (tag == 8) {
                    // Only the publisher, matched by uid against the logged-in user, may open the
                    // applicant list.
                    if (model.getPublishUserInfo().getUserInfo().getUid() == UserCache.getInstance().getLoginUserId()) {
                        Intent intent = new Intent(context, AttendBroadcastAcivity.class);
                        intent.putExtra("broadcast_info", model);
                        startActivity(intent);
                    } else {
                        getvDelegate().toastShort("只有发布者可以查看报名");
                    }

                } else if (6 == tag) {
                    getP().closeBroadcast(model);
                }
            }
        });
        // The same presenter, viewed as a BaseBroadcastItemPresent, also serves the adapter's and
        // the comment dialog's broadcast actions.
        mBroadcastAdapter.setPresent((BaseBroadcastItemPresent) getP());

        mUserDetailInfoView = new UserDetailInfoView(this);
        mUserDetailInfoView.setUserInfoPresent(getP());
        // The profile view is added as the list's header, so it scrolls together with the
        // broadcasts.
        mBroadcastAdapter.addHeaderView(mUserDetailInfoView);
        mCommentInputDialog = new CommentInputDialog(context);
        mCommentInputDialog.setPresent((BaseBroadcastItemPresent) getP());
    }

    protected void initHandler() {
        // Handler bound to the looper of the thread that calls initHandler. It dispatches on
        // msg.what: 35 and 2004 report failures, 3666 carries an uploaded image path, and 1001
        // carries a payment result map for PayResult.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 35:
                        dismissDialog();
                        getvDelegate().toastShort("上传图片失败");
                        break;
                    case 3666:
                        String imagePath = (String) msg.obj;
                        // A null path returns without dismissing the waiting dialog.
                        if (imagePath == null) {
                            return;
                        }
                        // A non-zero mBroadcastId means a broadcast application is under way.
                        // Otherwise the image goes with a profile access request for mUid.
                        if (mBroadcastId != 0) {
                            getP().applyBroadcast(mBroadcastId, imagePath);
                        } else {
                            getP().applyCheckUserInfo(mUid, imagePath);
                        }
                        break;
                    case 2004:
                        dismissDialog();
                        getvDelegate().toastShort("处理图片失败");
                        break;
                    case 1001:
                        // msg.obj must be a String-to-String map.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            getvDelegate().toastShort("支付成功");
                            // After a success, the order saved by onGetPayInfo is confirmed with
                            // the server.
                            getP().queryPayResult(info);

                        } else {
                            getvDelegate().toastShort("支付失败");
                        }
                        break;
                }
            }
        };
    }

    @Override
    public UserInfoPresent newP() {
        return new UserInfoPresent();
    }

    @Override
    public String getBarTitle() {
        return "详情";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void showCommentInput(RosebarBroadcast.BroadcastInfo broadcastInfo, RosebarBroadcast.BroadcastCommentInfo commentInfo) {
        // The dialog gets the broadcast id and the comment being replied to; it sends through the
        // presenter set in initContainerView.
        mCommentInputDialog.setBroadcastCommentInfo(broadcastInfo.getBroadcastId(), commentInfo);
        mCommentInputDialog.show();
    }

    @Override
    public void showApplyBroadcastDialog(RosebarBroadcast.BroadcastInfo model) {
        // Stored before the photo prompt so the 2007 result knows which broadcast to apply to.
        mBroadcastId = model.getBroadcastId();
        new UIAlertDialog.DividerIOSBuilder(this)
                .setTitle("提示")
                .setMessage("报名需发送你的正脸照")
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
                        // Picker limited to one photo; code 2007 routes the result to the
                        // broadcast application branch of onActivityResult.
                        intent.putExtra("photo_count", 1);
                        startActivityForResult(intent, 2007);
                    }

                }).setPositiveButtonTextColorResource(R.color.normal_text_color)
                .create().setDimAmount(0.6f).show();
    }

    // Handles the profile reply; the result code must be 0 to get past the outer check. Message
    // code 40501 shows a dismissable prompt and still shows the profile in the header only. 40502
    // shows a prompt whose cancel closes the screen and shows no profile. Any other message code
    // loads the profile fully: evaluation setup, title, button visibility, and broadcasts for sex
    // 1.
    public void dealGetUserDetailInfo(RosebarLogin.UserGetUserDetailInfoAns ans) {
        if (ans == null) {
            return;
        }
        // The refresh spinner stops for every non-null reply, whatever its result.
        mRefreshLayout.finishRefresh();
        if (ans.getResultCode() == 0) {
            if (ans.getMessageCode() == 40501) {
                // The message string is parsed as JSON into title and description. If parsing
                // yields null, no prompt appears, but the profile is still shown.
                OnlyVipInfo onlyVipInfo = GsonUtils.getObj(ans.getMessageString(), OnlyVipInfo.class);
                if (onlyVipInfo != null) {
                    new UIAlertDialog.DividerIOSBuilder(this)
                            .setTitle(onlyVipInfo.getTitle())
                            .setMessage(onlyVipInfo.getDesc())
                            .setMessageTextColorResource(R.color.gray_c5)
                            .setNegativeButton("继续查看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setNegativeButtonTextColorResource(R.color.gray_c7)
                            .setPositiveButton("升级会员", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CommonUtils.jumpToOpenVip(UserInfoActivity.this.context);
                                }
                            }).setPositiveButtonTextColorResource(R.color.normal_text_color)
                            .create().setDimAmount(0.6f).show();
                }
                // Only mInfo and the header are updated on this path. mEvaluateInputUtil, the
                // title and the broadcast list are left as they were.
                mInfo = ans.getUserDetailInfo();
                mUserDetailInfoView.initUserDetailInfo(mInfo);
            } else if (ans.getMessageCode() == 40502) {
                OnlyVipInfo onlyVipInfo = GsonUtils.getObj(ans.getMessageString(), OnlyVipInfo.class);
                if (onlyVipInfo != null) {
                    new UIAlertDialog.DividerIOSBuilder(this)
                            .setTitle(onlyVipInfo.getTitle())
                            .setMessage(onlyVipInfo.getDesc())
                            .setMessageTextColorResource(R.color.gray_c5)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UserInfoActivity.this.finish();
                                }
                            }).setNegativeButtonTextColorResource(R.color.gray_c7)
                            .setPositiveButton("升级会员", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CommonUtils.jumpToOpenVip(UserInfoActivity.this.context);
                                }
                            }).setPositiveButtonTextColorResource(R.color.normal_text_color)
                            .create().setDimAmount(0.6f).show();
                }
            } else if (ans.getResultCode() == 0) {
                mInfo = ans.getUserDetailInfo();
                // The evaluation helper needs the shown user's basic info before any evaluation
                // dialog can open.
                mEvaluateInputUtil.initUserInfo(mInfo.getUserInfo());
                if (mInfo.getUserInfo().getSex() == 1) { //男士
                    //加载广播列表
                    if (mInfo.getAccessPrivilege() != 2) {
                        // An empty id list with true for refresh; onLoadBroadcast clears the
                        // adapter and mReceiveIds when its isRefresh flag is set.
                        getP().getBroadcast(mUid, new ArrayList<Integer>(), true);
                        mRefreshLayout.setEnableLoadmore(true);
                    } else {
                        mBroadcastAdapter.clearItem();
                    }
                    mHeaderView.setTitle("男士详情");
                    // The contact entry is hidden for both sexes, and the appointment entry only
                    // for sex 1.
                    mUserContact.setVisibility(View.GONE);
                    mUserAppointment.setVisibility(View.GONE);
                } else {
                    // Non-male profiles have no broadcast paging, so load-more is switched off.
                    mRefreshLayout.setEnableLoadmore(false);
                    mHeaderView.setTitle("女士详情");
                    mUserContact.setVisibility(View.GONE);
                }
                mUserDetailInfoView.initUserDetailInfo(mInfo);
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @OnClick({R.id.user_message, R.id.user_evaluate, R.id.user_contact, R.id.user_appointment})
    public void onClick(View view) {
        // Each button starts a presenter request for mUid. Message and contact pass 0 here, while
        // the free-use and paid retry paths pass 1.
        switch (view.getId()) {
            case R.id.user_message:
                getP().getUserIMEntryAccess(mUid, 0);
                break;
            case R.id.user_evaluate:
                getP().getUserEvaluation(mUid);
                break;
            case R.id.user_contact:
                getP().getUserContact(mUid, 0);
                break;
            case R.id.user_appointment:
                getP().launchAppointment(mUid);
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Needs mInfo from a detail reply. With privilege 2, only the spinner is ended after 200
        // ms. Otherwise the next page is requested while excluding the ids already shown.
        if (mInfo.getAccessPrivilege() == 2) {
            mRefreshLayout.finishLoadmore(200);
        } else {
            getP().getBroadcast(mUid, mReceiveIds, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Refresh reloads the profile; the broadcast list is then reloaded from
        // dealGetUserDetailInfo when allowed.
        getP().getUserDetailInfo(mUid);
    }

    public void dealOperationUserFollow(RosebarLogin.GetMyFollowedUserInfoAns ans, int uid, int operation) {
        if (ans == null) {
            return;
        }
        dismissDialog();
        if (ans.getResultCode() == 0) {
            // The header's follow state changes only after the server accepts the change, using
            // the uid and operation the caller passes.
            mUserDetailInfoView.updateUserFollowStatus(uid, operation);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void showApplyAccessPrivilege() {
        // Asks for one photo to send with a profile access request; code 2009 routes the pick to
        // the upload that calls applyCheckUserInfo. It reads the nickname from mInfo, so a profile
        // must be loaded first.
        new UIAlertDialog.DividerIOSBuilder(this)
                .setTitle(mInfo.getUserInfo().getNickname() + "设置了限制")
                .setMessage("申请查看需给对方发一张你的照片。放心，你的照片会在对方长按屏幕查看的2秒内焚毁。")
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
                        startActivityForResult(intent, 2009);
                    }

                }).setPositiveButtonTextColorResource(R.color.normal_text_color)
                .create().setDimAmount(0.6f).show();
    }

    // Handles the album unlock reply. Message code 40101 offers a free unlock that resends with 1
    // on status 1009. 40102 and 40105 go to the pay-type sheet only on status 1008. 40103 and
    // 40104 pass any callback's object straight to showChoosePayType, whose null check covers a
    // missing object. Code 0 shows the album.
    public void dealUnlockImage(RosebarLogin.UserGetUserAlbumInfoAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        // Set whenever a reply arrives, error or not, so a later 1010 payment event retries
        // unlockImage.
        mPayFor = 1;
        if (ans.getResultCode() == 0) {
            if (ans.getMessageCode() == 40101) {
                showFreeDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        if (status == 1009) {
                            getP().unlockImage(mUid, 1);
                        }
                    }
                });
            } else if (ans.getMessageCode() == 40102) {
                showPayDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        if (1008 == status) {
                            PayParamsEntity payParams = (PayParamsEntity) object;
                            showChoosePayType(payParams);
                        }
                    }
                });
            } else if (ans.getMessageCode() == 40103) {
                showPayOrVIPDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        PayParamsEntity payParams = (PayParamsEntity) object;
                        showChoosePayType(payParams);
                    }
                });
            } else if (ans.getMessageCode() == 40104) {
                showAuthenticationOrPayDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        PayParamsEntity payParams = (PayParamsEntity) object;
                        showChoosePayType(payParams);
                    }
                });
            } else if (ans.getMessageCode() == 40105) {
                showPayDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        if (1008 == status) {
                            PayParamsEntity payParams = (PayParamsEntity) object;
                            showChoosePayType(payParams);
                        }
                    }
                });
            } else if (ans.getMessageCode() == 0) {
                mUserDetailInfoView.showImage(ans.getUserAlbumInfo());
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks stop here for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (requestCode == 2007) {
            if (data != null && data.getExtras() != null) {
                // The picker returns its selection as a serializable list under "photos"; only the
                // first entry is used for broadcast applications.
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                if (photos == null || photos.isEmpty()) {
                    return;
                }

                PhotoModel photoModel = photos.get(0);

                // The waiting dialog is closed by the failure callback here, or by whichever reply
                // handler later calls dismissDialog.
                showWaitingDialog();

                // The upload runs on the shared thread pool. The callback's key is the stored
                // image reference passed on to the presenter; url is not used.
                ThreadPoolManager.getInstance().executeThread(new UploadImageTask(photoModel.getOriginalPath(), context, new UploadFileCallback() {

                    @Override
                    public void onUploadOk(String key, String url) {

                        // A null key ends the flow silently, leaving the waiting dialog showing.
                        if (key == null) {
                            return;
                        }
                        getP().applyBroadcast(mBroadcastId, key);
                    }

                    @Override
                    public void onUploadFail(int errorCode, final String errorInfo) {
                        // Failure handling is posted through uiHandler so the dialog and toast are
                        // handled on its looper's thread.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                getvDelegate().toastShort(errorInfo);
                            }
                        });
                    }
                }));
            }

        } else if (requestCode == 2009) {
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if (photos == null || photos.isEmpty()) {
                return;
            }
            // Resetting mBroadcastId sends any 3666 handler message to applyCheckUserInfo instead
            // of applyBroadcast.
            mBroadcastId = 0;
            PhotoModel photoModel = photos.get(0);
            showWaitingDialog();
            ThreadPoolManager.getInstance().executeThread(new UploadImageTask(photoModel.getOriginalPath(), context, new UploadFileCallback() {

                @Override
                public void onUploadOk(String key, String url) {

                    if (key == null) {
                        return;
                    }
                    getP().applyCheckUserInfo(mUid, key);
                }

                @Override
                public void onUploadFail(int errorCode, final String errorInfo) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            getvDelegate().toastShort(errorInfo);
                        }
                    });
                }
            }));
        } else if (requestCode == 2010) {
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if (photos == null || photos.isEmpty()) {
                return;
            }
            // The counter starts at the number of picked photos and each successful upload lowers
            // it. With 3 photos, the third success sees 0 and sends evaluateUser with all three
            // keys.
            mPhoneCount = photos.size();
            // Keys from an earlier attempt are dropped before the new uploads start.
            mPhoto.clear();
            for (PhotoModel photoModel : photos) {

                ThreadPoolManager.getInstance().executeThread(new UploadImageTask(photoModel.getOriginalPath(), context, new UploadFileCallback() {

                    @Override
                    public void onUploadOk(String key, String url) {

                        // An empty key shows a toast but leaves the counter unchanged, so this
                        // batch never reaches zero and evaluateUser is not sent.
                        if (TextUtils.isEmpty(key)) {
                            getvDelegate().toastShort("上传图片失败");
                            return;
                        }
                        --mPhoneCount;
                        mPhoto.add(key);
                        if (mPhoneCount == 0) {
                            dismissDialog();
                            // The selected tags and collected keys go together; key order follows
                            // upload completion, not pick order.
                            getP().evaluateUser(mUid, mEvaluationInfos, mPhoto);
                        }
                    }

                    @Override
                    public void onUploadFail(int errorCode, final String errorInfo) {
                        // Failure UI work is moved to the main thread. The counter is not lowered,
                        // so the batch does not complete.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                getvDelegate().toastShort(errorInfo);
                            }
                        });
                    }
                }));
            }
        }
    }

    // Same flow as dealUnlockImage for opening a chat, with mPayFor 2 and message codes 40201 to
    // 40205. 40204 shows an authentication dialog whose callback does nothing. Code 0 jumps
    // straight to the message screen for mUid.
    public void dealGetUserIMEntryAccess(RosebarLogin.UserGetUserIMEnteryAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }

        mPayFor = 2;

        if (ans.getResultCode() == 0) {
            if (ans.getMessageCode() == 40201) {
                showFreeDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        if (status == 1009) {
                            getP().getUserIMEntryAccess(mUid, 1);
                        }
                    }
                });
            } else if (ans.getMessageCode() == 40202) {
                showPayDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        if (1008 == status) {
                            PayParamsEntity payParams = (PayParamsEntity) object;
                            showChoosePayType(payParams);
                        }
                    }
                });
            } else if (ans.getMessageCode() == 40203) {
                showPayOrVIPDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        PayParamsEntity payParams = (PayParamsEntity) object;
                        showChoosePayType(payParams);
                    }
                });
            } else if (ans.getMessageCode() == 40204) {
                showAuthenticationDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int i, Object o) {

                    }
                });
            } else if (ans.getMessageCode() == 40205) {
                showPayDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        if (1008 == status) {
                            PayParamsEntity payParams = (PayParamsEntity) object;
                            showChoosePayType(payParams);
                        }
                    }
                });
            } else if (ans.getMessageCode() == 0) {
                CommonUtils.JumpToMessage(context, mUid);
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    // Same flow for contact info, with mPayFor 3 and message codes 40301 to 40303. Code 0 shows
    // the contact card built from the reply's extent info.
    public void dealGetUserContact(RosebarLogin.UserGetUserContactInfoAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        mPayFor = 3;
        if (ans.getResultCode() == 0) {
            if (ans.getMessageCode() == 40301) {
                showFreeDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        if (status == 1009) {
                            getP().getUserContact(mUid, 1);
                        }
                    }
                });
            } else if (ans.getMessageCode() == 40302) {
                showPayDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        if (1008 == status) {
                            PayParamsEntity payParams = (PayParamsEntity) object;
                            showChoosePayType(payParams);
                        }
                    }
                });
            } else if (ans.getMessageCode() == 40303) {
                showPayOrVIPDialog(ans.getMessageString(), new DialogNoticeClickListener() {
                    @Override
                    public void onDialogClick(int status, Object object) {
                        PayParamsEntity payParams = (PayParamsEntity) object;
                        showChoosePayType(payParams);
                    }
                });
            } else if (ans.getMessageCode() == 0) {
                showUserContact(ans.getUserExtentInfo());
            }

        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }


    // Builds a centered dialog from layout_user_contact. It shows the avatar and nickname from
    // mInfo, so a loaded profile is required, plus the WeChat and QQ fields from userExtentInfo.
    // An empty contact shows placeholder text and hides its copy button; a filled one gets a
    // button copying it to the clipboard.
    private void showUserContact(final RosebarCommon.UserExtentInfo userExtentInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_user_contact, null);
        // Constructing the holder binds its view fields through ButterKnife.
        UserContactHolder holder = new UserContactHolder(view);
        ImageLoadManager.getInstant().displayHeadImageView(context, holder.mUserIcon, mInfo.getUserInfo().getIcon(), R.drawable.default_user);
        holder.mUserName.setText(mInfo.getUserInfo().getNickname());
        // Kept in the dialog field; each call replaces the previous reference.
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        if (!TextUtils.isEmpty(userExtentInfo.getContactWeixin())) {
            holder.mContactWechat.setText(userExtentInfo.getContactWeixin());
            holder.mContactWechatCopy.setVisibility(View.VISIBLE);
            holder.mContactWechatCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.copyContentToClipborad(context, userExtentInfo.getContactWeixin());
                }
            });
        } else {
            holder.mContactWechat.setText("未填写");
            holder.mContactWechatCopy.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(userExtentInfo.getContactQq())) {
            holder.mContactQq.setText(userExtentInfo.getContactQq());
            holder.mContactQqCopy.setVisibility(View.VISIBLE);
            holder.mContactQqCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.copyContentToClipborad(context, userExtentInfo.getContactQq());
                }
            });
        } else {
            holder.mContactQq.setText("未填写");
            holder.mContactQqCopy.setVisibility(View.GONE);
        }
        // Centering is applied through the window attributes after the content view is set.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    public void dealApplyCheckUserInfo(RosebarLogin.UserApplyAccessUserInfoAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }

        if (ans.getResultCode() == 0) {
            // A granted access request closes this screen before the toast is shown.
            finish();
            getvDelegate().toastShort("申请成功");
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void showChoosePayType(final PayParamsEntity payParams) {

        // Reached with null from the pay dialogs' callbacks when no payment parameters came back.
        if (payParams == null) {
            getvDelegate().toastShort("获取支付信息为空");
            return;
        }

        UIActionSheetDialog dialog = new UIActionSheetDialog.ListWeChatBuilder(this)
                .setBackgroundColor(Color.WHITE)
                .addItem("支付宝", R.drawable.pay_type_ali)
                .addItem("微信", R.drawable.pay_type_weixin)
                .setDragEnable(true)
                .setTextDrawablePadding(CommonUtils.dip2px(10, this))
                .setOnItemClickListener(new UIActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onClick(BasisDialog dialog, View v, int position) {
                        // Row 0 maps to pay type 1 and row 1 to pay type 2, the two types
                        // onGetPayInfo dispatches on.
                        int payType = 1;
                        if (position == 1) {
                            payType = 2;
                        }
                        // The order request carries the item type and object info from payParams,
                        // the chosen type and mUid.
                        getP().getPayInfo(payParams.getItem_type(), payParams.getObject_info(), payType, mUid);
                    }
                })
                .create();

        // The list padding is set after create(), once the sheet's list view exists.
        dialog.getListView().setPadding(0, CommonUtils.dip2px(15, this), 0, CommonUtils.dip2px(15, this));
        dialog.show();
    }

    public void onGetPayInfo(RosebarLogin.UserGetPayOrderInfoAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }

        if (ans.getResultCode() == 0) {
            // Saved before dispatch so either payment path can later confirm this order with
            // queryPayResult.
            info = ans.getPayOrderInfo();
            if (info.getPayType() == 1) {
                // uiHandler is passed along and later receives this payment's result as message
                // 1001.
                CommonUtils.sendAliPayInfo(this, info.getAlipayPayInfo(), uiHandler);
            } else if (info.getPayType() == 2) {
                PayReq req = new PayReq();
                // The WeChat parameters arrive as JSON. A parse giving null stops here before any
                // payment request is built; pay types other than 1 and 2 do nothing.
                WxPayInfo wxPayInfo = GsonUtils.getObj(info.getWeixinPayInfo(), WxPayInfo.class);
                if (wxPayInfo == null) {
                    getvDelegate().toastShort("错误的微信支付信息");
                    return;
                }
                PayUtil.getWXPayReq(req, wxPayInfo);
                CommonUtils.sendWeixinPayInfo(this, req);
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }


    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        int tag = event.getTag();
        if (tag == 1010) {
            if (!isShowing) {
                return;
            }
            int result_code = (Integer) event.get("result_code");
            String result_string = (String) event.get("result_string");
            String payOrderNo = (String) event.get("pay_order_no");

            if (result_code == 0) {
                getvDelegate().toastShort("支付成功");
                // A successful payment replays the gated action recorded in mPayFor, passing 1 as
                // the second argument.
                if (mPayFor == 1) {
                    getP().unlockImage(mUid, 1);
                } else if (mPayFor == 2) {
                    getP().getUserIMEntryAccess(mUid, 1);
                } else if (mPayFor == 3) {
                    getP().getUserContact(mUid, 1);
                }
                // Cleared after the replay so a later payment result does not repeat it.
                mPayFor = 0;
            } else {
                getvDelegate().toastShort(result_string);
            }
        } else if (1011 == tag) {
            getP().queryPayResult(info);
        } else if (1017 == tag) {
            RosebarCommon.AlbumInfo albumInfo = (RosebarCommon.AlbumInfo) event.get("album_info");
            mUserDetailInfoView.showImage(albumInfo);
        } else if (1019 == tag) {
            mPayFor = 0;
        }
    }

    @Override
    public void onDeleteBroadcast(RosebarBroadcast.deleteBroadcastAns ans, RosebarBroadcast.BroadcastInfo broadcastInfo) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // The broadcast leaves the list only after the server confirms the deletion.
            mBroadcastAdapter.remove(broadcastInfo);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void onLoadBroadcast(RosebarBroadcast.GetIndividualBroadcastListInfoAns ans, boolean isRefresh) {
        // Both spinners stop before the null check, so even a null reply ends loading.
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {

            // A refresh replaces the list and the id list; a load-more appends to them.
            if (isRefresh) {
                mBroadcastAdapter.clearItem();
                mReceiveIds.clear();
            }
            mBroadcastAdapter.addItems(ans.getBroadcastInfosList());
            // Every loaded id is recorded for the next load-more; after pages holding ids 5, 4 and
            // then 3, 2, mReceiveIds is [5, 4, 3, 2].
            for (RosebarBroadcast.BroadcastInfo broadcastInfo : ans.getBroadcastInfosList()) {
                mReceiveIds.add(broadcastInfo.getBroadcastId());
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public void hidenCommentInput() {
        // The text is cleared before dismissing so the next comment starts empty.
        mCommentInputDialog.clearText();
        mCommentInputDialog.dismiss();
    }

    @Override
    public void updateBroadcast(RosebarBroadcast.BroadcastInfo info) {
        mBroadcastAdapter.updateBroadcast(info);
    }

    public void dealBlackList(RosebarLogin.GetMyBlackListUserInfoAns ans) {
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // After a successful block this screen closes.
            getvDelegate().toastShort("拉黑成功");
            finish();
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void dealUserEvaluation(RosebarLogin.UserGetEvaluationInfoAns ans) {
        if (ans == null) {
            return;
        }

        if (ans.getResultCode() == 0) {
            // Shows the existing evaluations. The dialog's button closes it and asks the server,
            // through getEvaluateEntry, whether a new evaluation may be added.
            mEvaluateInputUtil.showSeeDialog(ans.getEvaluationInfosList(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEvaluateInputUtil.hidenDialog();
                    getP().getEvaluateEntry(mUid);
                }
            });
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void dealEvaluationEntry(RosebarLogin.UserGetEvaluationEntryAns ans) {
        if (ans == null) {
            return;
        }

        if (ans.getResultCode() == 0) {

            // Message code 0 opens the input dialog with an empty selection; 40601 only shows a
            // prompt parsed from the message JSON.
            if (ans.getMessageCode() == 0) {
                mEvaluationInfos.clear();
                mEvaluateInputUtil.showInputEvaluateDialog(new RecyclerItemCallback<RosebarCommon.EvaluationInfo, EvaluateItemAdapter.EvaluateHolder>() {
                    @Override
                    public void onItemClick(int position, RosebarCommon.EvaluationInfo model, int tag, EvaluateItemAdapter.EvaluateHolder holder) {
                        super.onItemClick(position, model, tag, holder);
                        // Tapping toggles a tag. A selected one is removed and its badge reset to
                        // "0"; an unselected one is added with badge "1". Selection is decided by
                        // evaluation id.
                        if (isEvaluateSelect(model)) {
                            mEvaluationInfos.remove(model);
                            holder.mEvaluateCount.setBackgroundResource(R.drawable.evaluate_normal_bg);
                            holder.mEvaluateCount.setText("0");
                        } else {
                            mEvaluationInfos.add(model);
                            holder.mEvaluateCount.setBackgroundResource(R.drawable.evaluate_press_bg);
                            holder.mEvaluateCount.setText("1");
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Any selected tag of evaluation type 2 requires photos. The user picks up
                        // to 10 under code 2010, and evaluateUser is sent once all uploads
                        // succeed. Without such a tag, it is sent at once with an empty photo
                        // list.
                        boolean isNegativeEvaluate = false;

                        for (RosebarCommon.EvaluationInfo evaluationInfo : mEvaluationInfos) {
                            if (evaluationInfo.getEvaluationType() == 2) {
                                isNegativeEvaluate = true;
                            }
                        }

                        if (isNegativeEvaluate) {
                            new UIAlertDialog.DividerIOSBuilder(context)
                                    .setTitle("提示")
                                    .setMessage("负面评价需要上传照片")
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
                                            intent.putExtra("photo_count", 10);
                                            startActivityForResult(intent, 2010);
                                        }

                                    }).setPositiveButtonTextColorResource(R.color.normal_text_color)
                                    .create().setDimAmount(0.6f).show();
                        } else {
                            getP().evaluateUser(mUid, mEvaluationInfos, new ArrayList<String>());
                        }
                    }
                });
            } else if (ans.getMessageCode() == 40601) {
                OnlyVipInfo onlyVipInfo = GsonUtils.getObj(ans.getMessageString(), OnlyVipInfo.class);
                if (onlyVipInfo != null) {
                    new UIAlertDialog.DividerIOSBuilder(context)
                            .setTitle(onlyVipInfo.getTitle())
                            .setMessage(onlyVipInfo.getDesc())
                            .setMessageTextColorResource(R.color.gray_c5)
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setNegativeButtonTextColorResource(R.color.normal_text_color)
                            .create().setDimAmount(0.6f).show();
                }
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    // Linear scan by evaluation id, so two info objects sharing an id count as the same tag.
    private boolean isEvaluateSelect(RosebarCommon.EvaluationInfo evaluationInfo) {
        for (RosebarCommon.EvaluationInfo evaluationInfo1 : mEvaluationInfos) {
            if (evaluationInfo1.getEvaluationId() == evaluationInfo.getEvaluationId()) {
                return true;
            }
        }
        return false;
    }

    public void dealEvaluateUser(RosebarLogin.UserEvaluateUserAns ans) {
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // The input dialog is closed only when the server accepts the evaluation; on error it
            // stays open for another try.
            mEvaluateInputUtil.hidenDialog();
            getvDelegate().toastShort("评价成功");
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public void showError(NetError error) {
        super.showError(error);
        // Network errors also end any running refresh or load-more. The null check covers errors
        // that arrive before the views are bound.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }
    }

    public void dealLaunchAppointment(RosebarBroadcast.LaunchAppointAns ans) {
        if (ans == null) {
            return;
        }
        // Unlike most handlers here, the waiting dialog is only dismissed for a non-null reply.
        dismissDialog();
        if (ans.getResultCode() == 0) {
            getvDelegate().toastShort("邀请已发出");
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void dealGetShareInfo(RosebarLogin.UserShareInfoAns ans, int platform) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // platform is whatever the caller passed; the share grid supplies its position plus
            // one.
            CommonUtils.share(this, ans, platform);
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    // View holder for the contact dialog; constructing it binds all nine fields from the inflated
    // layout.
    static class UserContactHolder {
        @BindView(R.id.user_icon_bg)
        ImageView mUserIconBg;
        @BindView(R.id.user_icon)
        ImageView mUserIcon;
        @BindView(R.id.user_name)
        EmojiconTextView mUserName;
        @BindView(R.id.split)
        LinearLayout mSplit;
        @BindView(R.id.contact_qq)
        EmojiconTextView mContactQq;
        @BindView(R.id.contact_qq_copy)
        TextView mContactQqCopy;
        @BindView(R.id.contact_qq_layout)
        LinearLayout mContactQqLayout;
        @BindView(R.id.contact_wechat)
        EmojiconTextView mContactWechat;
        @BindView(R.id.contact_wechat_copy)
        TextView mContactWechatCopy;

        UserContactHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
