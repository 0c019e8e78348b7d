/*
 * Lets a user fill in or edit their profile and submit it through EditUserInfoPresent. A from_type
 * extra of 1 puts the screen in edit mode, with its own title and button text, an optional party
 * range and an update request. Any other value runs first-time completion, which ends by storing a
 * login token and opening MainActivity. Fields are prefilled from the logged-in user in UserCache,
 * while the option lists for several pickers arrive later through dealExtentInfoItem. Every edit
 * or picker choice calls updateButton to restyle the confirm button, and a confirm click rechecks
 * the same rules in isInputComplete before confirmUserInfo builds and sends the protobuf
 * UserDetailInfo.
 */
package com.mirirel.party.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;

import com.telvivio.messagelibs.MessageApi;
import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.RoseBarApplication;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.CityCache;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.model.BitmapUploadEntity;
import com.mirirel.party.model.CityModel;
import com.mirirel.party.photo.ImageLoadManager;
import com.mirirel.party.present.login.EditUserInfoPresent;
import com.mirirel.party.ui.main.MainActivity;
import com.mirirel.party.ui.photoselector.model.PhotoModel;
import com.mirirel.party.ui.photoselector.ui.CropSelectImageActivity;
import com.mirirel.party.ui.photoselector.ui.PhotoSelectorActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.WindowSoftModeAdjustResizeExecutor;
import com.mirirel.party.widget.BustSelectDialog;
import com.mirirel.party.widget.CitySelectDialog;
import com.mirirel.party.widget.StringSelectDialog;
import com.mirirel.party.widget.radius.RadiusEditText;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route("diamondsParty://platformapi/editUser")
public class EditUserInfoActivity extends BaseActivity<EditUserInfoPresent> {
    /**
     * Views bound by ButterKnife. The female-only and male-only inputs sit in the mFemaleDetail
     * and mMaleDetail panels, and only one panel is shown, depending on sex.
     */
    @BindView(R.id.login_confirm) Button mLoginConfirm;
    @BindView(R.id.user_icon) ImageView mUserIcon;
    @BindView(R.id.user_nickname) EmojiconEditText mUserNickname;
    @BindView(R.id.location_city) TextView mLocationCity;
    @BindView(R.id.party_citys) TextView mPartyCitys;
    @BindView(R.id.female_age) TextView mFemaleAge;
    @BindView(R.id.female_profession) TextView mFemaleProfession;
    @BindView(R.id.qq_account) EmojiconEditText mQqAccount;
    @BindView(R.id.wechat_account) EmojiconEditText mWechatAccount;
    @BindView(R.id.styles) TextView mStyles;
    @BindView(R.id.language) TextView mLanguage;
    @BindView(R.id.emotion) TextView mEmotion;
    @BindView(R.id.party_items) TextView mPartyItems;
    @BindView(R.id.female_detail) LinearLayout mFemaleDetail;
    @BindView(R.id.height) TextView mHeight;
    @BindView(R.id.weight) TextView mWeight;
    @BindView(R.id.bust) TextView mBust;
    @BindView(R.id.male_detail) LinearLayout mMaleDetail;
    @BindView(R.id.male_age) EmojiconEditText mMaleAge;
    @BindView(R.id.male_profession) EmojiconEditText mMaleProfession;
    @BindView(R.id.personal_desc) RadiusEditText mPersonalDesc;
    @BindView(R.id.condition) TextView mCondition;
    @BindView(R.id.change_user_icon) TextView mChangeUserIcon;
    @BindView(R.id.user_server) TextView mUserServer;
    /**
     * Current party-range selection. It is replaced by reference whenever the party dialog reports
     * a choice, and its codes are what confirmUserInfo sends.
     */
    private List<CityModel> mPartyCitysSelect = new ArrayList<CityModel>();
    private List<String> mStylesSelects = new ArrayList<String>();
    private List<String> mLanguageSelects = new ArrayList<String>();
    private List<String> mEmotionSelects = new ArrayList<String>();
    private List<String> mPartyItemsSelects = new ArrayList<String>();
    private List<String> mConditionSelects = new ArrayList<String>();
    /**
     * Two separate dialogs: one for the multi-city party range and one for the single location
     * city. Both are created in initContainerView before initDetailInfo preselects them.
     */
    private CitySelectDialog mPartySelectDialog;
    private CitySelectDialog mCitySelectDialog;

    /**
     * Option lists for profession, bust, style, language, emotion, party items and condition. It
     * stays null until dealExtentInfoItem stores a parsed answer, and onClick ignores the pickers
     * that need it until then.
     */
    private RosebarLogin.UserGetExtentInfoItemListAns mItemListAns;
    /**
     * Bust number and cup are kept apart because confirmUserInfo sends them as two fields, while
     * the view shows them joined.
     */
    private String mNumber;
    private String mCup;
    /**
     * Avatar URL: the cached icon at first, then the upload URL returned from cropping. An empty
     * value keeps the form incomplete.
     */
    private String mImageUrl;
    /**
     * Null until a location city is restored from the cache or picked. Both validation paths
     * reject a null value, so confirmUserInfo can read its code without a check.
     */
    private CityModel mLocationCityModel;
    /**
     * 2 selects the female fields; 1, the default, selects the male fields.
     */
    private int sex;
    /**
     * 1 means edit mode. It is set only in getBarTitle.
     */
    private int mFromType;
    /**
     * Besides choosing the title, this is the only place mFromType is assigned. initContainerView
     * and every later mode check read it, so this must have run before them. A missing extra gives
     * 0, which is first-time mode.
     */
    @Override
    public String getBarTitle() {
        mFromType = getIntent().getIntExtra("from_type", 0);
        if (mFromType == 1) {
            return "个人资料";
        }
        return "完善资料";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_perfect;
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // Order matters here: the option request goes out first, then sex is resolved, the panels
        // are toggled and both dialogs are built. initDetailInfo runs last because it calls
        // setSelectCity on both dialogs.
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // Starts the option-list request. Its data reaches dealExtentInfoItem, and until then
        // onClick drops clicks on the list-based pickers.
        getP().getEditFilterInfo();
        sex = getIntent().getIntExtra("sex", 1);
        if (mFromType == 1) {
            mLoginConfirm.setText("完成");
            mUserServer.setVisibility(View.GONE);
            // In edit mode the cached user's sex overrides the intent extra.
            sex = UserCache.getInstance().getLoginUserInfo().getUserInfo().getSex();
        }
        // Only 2 shows the female panel. Every other value, including the default 1, shows the
        // male panel.
        if (sex == 2) {
            mFemaleDetail.setVisibility(View.VISIBLE);
            mMaleDetail.setVisibility(View.GONE);
        } else {
            mFemaleDetail.setVisibility(View.GONE);
            mMaleDetail.setVisibility(View.VISIBLE);
        }
        // All free-text fields share one watcher that re-runs updateButton after each change.
        // mTextWatcher is an instance field initializer, so it is already set here even though it
        // is declared lower in the file.
        mUserNickname.addTextChangedListener(mTextWatcher);
        mMaleProfession.addTextChangedListener(mTextWatcher);
        mMaleAge.addTextChangedListener(mTextWatcher);
        mQqAccount.addTextChangedListener(mTextWatcher);
        mWechatAccount.addTextChangedListener(mTextWatcher);
        mPersonalDesc.addTextChangedListener(mTextWatcher);
        mPartySelectDialog = new CitySelectDialog(this);
        // The party dialog allows up to five cities. Its callback stores the list, re-renders it
        // and restyles the button.
        mPartySelectDialog.setNeedAll(true);
        mPartySelectDialog.setListener(new CitySelectDialog.OnCitySelectListener() {
            @Override
            public void onCitySelect(List<CityModel> citysSelect) {
                mPartyCitysSelect = citysSelect;
                updateCityPart();
                updateButton();
            }
        });
        mPartySelectDialog.setMaxSelect(5, "约会范围");

        mCitySelectDialog = new CitySelectDialog(this);
        mCitySelectDialog.setListener(new CitySelectDialog.OnCitySelectListener() {
            @Override
            public void onCitySelect(List<CityModel> citys) {
                // Only index 0 is used, as the location city. Its name is shown and its code is
                // what confirmUserInfo sends.
                mLocationCityModel = citys.get(0);
                mLocationCity.setText(mLocationCityModel.getName());
                updateButton();
            }
        });
        mCitySelectDialog.setMaxSelect(1, "所在城市");
        initDetailInfo();
    }

    /**
     * Prefills the form from the cached logged-in user. setText on the watched edit fields already
     * triggers updateButton, but the picker-backed values are only checked by the final
     * updateButton call.
     */
    private void initDetailInfo() {
        RosebarCommon.UserDetailInfo info = UserCache.getInstance().getLoginUserInfo();
        mImageUrl = info.getUserInfo().getIcon();
        ImageLoadManager.getInstant().displayHeadImageView(this, mUserIcon, mImageUrl, R.drawable.default_user);
        mUserNickname.setText(info.getUserInfo().getNickname());
        // Puts the cursor at the end so typing appends. The same step follows each prefilled edit
        // field below.
        mUserNickname.setSelection(mUserNickname.getText().length());
        // The location is restored only when the cache holds a city code. Its name comes from
        // CityCache, and the same model is preselected in the location dialog.
        if (!TextUtils.isEmpty(info.getCity())) {
            mLocationCityModel = new CityModel();
            mLocationCityModel.setCode(info.getCity());
            mLocationCityModel.setName(CityCache.getInstance().getCityName(info.getCity()));
            mLocationCity.setText(mLocationCityModel.getName());
            List<CityModel> selects = new ArrayList<CityModel>();
            selects.add(mLocationCityModel);
            mCitySelectDialog.setSelectCity(selects);
        }
        if (info.getUserExtentInfo() == null) {
            return;
        }
        mPartyCitysSelect = new ArrayList<CityModel>();
        for (String cityCode : info.getUserExtentInfo().getPartyCitysList()) {
            // In first-time mode a code of "0" is skipped, so it never counts toward the required
            // party range. Edit mode keeps it. Empty codes are skipped in both modes.
            if (mFromType == 0 && cityCode.equals("0")) {
                continue;
            }
            if (TextUtils.isEmpty(cityCode)) {
                continue;
            }
            CityModel model = new CityModel();
            model.setCode(cityCode);
            model.setName(CityCache.getInstance().getCityName(cityCode));
            mPartyCitysSelect.add(model);
        }
        // The dialog selection and the text view are both synced from the same rebuilt list.
        mPartySelectDialog.setSelectCity(mPartyCitysSelect);
        updateCityPart();
        // Female values are shown with the same suffixes the pickers produce (岁, CM, KG), because
        // confirmUserInfo strips them before parsing. A stored 0 leaves the view empty, so
        // validation keeps failing until a value is picked.
        if (sex == 2) {
            if (info.getUserExtentInfo().getAge() != 0) {
                mFemaleAge.setText(info.getUserExtentInfo().getAge() + "岁");
            }
            mFemaleProfession.setText(info.getUserExtentInfo().getProfession());
            if (info.getUserExtentInfo().getHeight() != 0) {
                mHeight.setText(info.getUserExtentInfo().getHeight() + "CM");
            }
            if (info.getUserExtentInfo().getWeight() != 0) {
                mWeight.setText(info.getUserExtentInfo().getWeight() + "KG");
            }
            mNumber = info.getUserExtentInfo().getBustNumber();
            mCup = info.getUserExtentInfo().getBustCup();
            // The special value is shown on its own without the cup. Otherwise number and cup are
            // joined, e.g. "85" and "B" show as "85B".
            if ("保密".equals(mNumber)) {
                mBust.setText("保密");
            } else {
                mBust.setText(mNumber + mCup);
            }

            // Each multi-select list is replaced by the cached profile's list and then rendered as
            // space-separated text by its update method.
            mStylesSelects = info.getUserExtentInfo().getStyleList();
            updateStyle();

            mLanguageSelects = info.getUserExtentInfo().getLanguageList();
            updateLanguage();

            mEmotionSelects = info.getUserExtentInfo().getEmotionList();
            updateEmotion();

            mPartyItemsSelects = info.getUserExtentInfo().getPartyItemsList();
            updatePartyItems();

            mConditionSelects = info.getUserExtentInfo().getConditionList();
            updateCondition();
        } else if (sex == 1) {
            if (info.getUserExtentInfo().getAge() != 0) {
                mMaleAge.setText(info.getUserExtentInfo().getAge()+"");
                mMaleAge.setSelection(mMaleAge.getText().length());
            }
            mMaleProfession.setText(info.getUserExtentInfo().getProfession());
            mMaleProfession.setSelection(mMaleProfession.getText().length());
        }
        // Contact fields and the description are prefilled for both sexes, after the sex-specific
        // block.
        mQqAccount.setText(info.getUserExtentInfo().getContactQq());
        mQqAccount.setSelection(mQqAccount.getText().length());
        mWechatAccount.setText(info.getUserExtentInfo().getContactWeixin());
        mWechatAccount.setSelection(mWechatAccount.getText().length());
        mPersonalDesc.setText(info.getPersonalDesc());
        mPersonalDesc.setSelection(mPersonalDesc.getText().length());
        // One final restyle, since the picker-backed fields set above do not trigger the text
        // watcher.
        updateButton();
    }

    @Override
    public EditUserInfoPresent newP() {
        return new EditUserInfoPresent();
    }

    /**
     * Handles the UserAddUserInfoAns of a first-time submit. The progress dialog is dismissed
     * first, so a null answer just leaves the form usable.
     */
    public void dealAddBasicInfoResult(RosebarLogin.UserAddUserInfoAns ansAddBasicInfo) {
        dismissDialog();
        if (ansAddBasicInfo == null) {
            return;
        }

        // Result code 0 is success. Any other code shows the server's result string and keeps the
        // screen open for another try.
        if (ansAddBasicInfo.getResultCode() == 0) {

            Intent intent = new Intent(EditUserInfoActivity.this, MainActivity.class);
            startActivity(intent);
            // The returned token is stored both in UserCache and in MessageApi, so both hold the
            // same session.
            UserCache.getInstance().setUserToken(ansAddBasicInfo.getUserLoginToken());
            MessageApi.getInstance().setToken(ansAddBasicInfo.getUserLoginToken());
            // The phone is remembered only in first-time mode, and only when cached platform info
            // exists with login type 1 or 6.
            if (mFromType == 0) {
                RosebarLogin.UserPlatformInfo info = UserCache.getInstance().getUserPlatformInfo();
                if (info != null && (info.getLoginType() == 1 || info.getLoginType() == 6)) {
                    // phone logins remember the login phone number
                    UserCache.getInstance().addPhone(info.getLoginId());
                }
            }
            // Finishing after starting MainActivity removes this screen from the back stack.
            finish();
        } else {
            getvDelegate().toastShort(ansAddBasicInfo.getResultString());
        }
    }

    /**
     * Parses the option lists from JSON into UserGetExtentInfoItemListAns. A failed parse (null)
     * closes the screen, because several pickers cannot open without these lists.
     */
    public void dealExtentInfoItem(String info) {
        RosebarLogin.UserGetExtentInfoItemListAns ans = CommonUtils.converterJson2Pb(info,
                RosebarLogin.UserGetExtentInfoItemListAns.class);
        if (ans != null) {
            mItemListAns = ans;
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // 2007 and 2008 are this screen's own request codes. Picking a photo (2007) leads straight
        // into cropping (2008), whose result supplies the avatar URL.
        switch (requestCode) {
            case 2007:
                // photo picked, open the crop screen
                if (null != data && null != data.getExtras()) {
                    @SuppressWarnings("unchecked")
                    List<PhotoModel> list = (List<PhotoModel>) data.getExtras().getSerializable("photos");
                    // No photo selected means nothing to crop, so the flow stops here.
                    if (null == list || list.isEmpty()) {
                        return;
                    }
                    PhotoModel photoModel = list.get(0);
                    Intent intent = new Intent(this, CropSelectImageActivity.class);
                    intent.putExtra("select_crop_images", photoModel);
                    startActivityForResult(intent, 2008);
                }
                break;
            case 2008:
                // 裁剪图片返回
                if (null != data && null != data.getExtras()) {
                    // The crop screen returns an upload entity. Its uploadUrl becomes mImageUrl,
                    // which confirmUserInfo sends as the icon.
                    BitmapUploadEntity entity = (BitmapUploadEntity) data.getExtras().getSerializable("photos");
                    if (null == entity) {
                        return;
                    }
                    mImageUrl = entity.uploadUrl;
                    updateButton();
                    ImageLoadManager.getInstant().displayHeadImageView(this, mUserIcon, mImageUrl, R.drawable.default_user);
                }
            default:
                break;
        }
    }

    /**
     * One handler for every clickable view. Each picker is built fresh on each click and
     * preselected from the current value. Its callback writes the choice back and calls
     * updateButton.
     */
    @OnClick({R.id.user_icon, R.id.location_city, R.id.party_citys, R.id.female_age, R.id.female_profession,
            R.id.height, R.id.weight, R.id.bust, R.id.styles, R.id.language, R.id.emotion, R.id.party_items,
            R.id.condition, R.id.login_confirm, R.id.change_user_icon, R.id.user_server})
    public void onClick(View view) {
        int id = view.getId();
        // Until dealExtentInfoItem has stored the option lists, clicks on pickers that read
        // mItemListAns are dropped. The avatar, city, age, height, weight, confirm and protocol
        // clicks still work.
        if (mItemListAns == null && (id == R.id.female_profession || id == R.id.bust || id == R.id.styles
                || id == R.id.language || id == R.id.emotion || id == R.id.party_items || id == R.id.condition)) {
            return;
        }
        // The avatar image and the change-avatar text both open the photo picker with a count of
        // one, under request code 2007.
        if (view.getId() == R.id.user_icon) {
            Intent intent = new Intent(context, PhotoSelectorActivity.class);
            intent.putExtra("photo_count", 1);
            startActivityForResult(intent, 2007);
        } else if (view.getId() == R.id.change_user_icon) {
            Intent intent = new Intent(context, PhotoSelectorActivity.class);
            intent.putExtra("photo_count", 1);
            startActivityForResult(intent, 2007);
        } else if (view.getId() == R.id.location_city) {
            mCitySelectDialog.show();
        } else if (view.getId() == R.id.party_citys) {
            mPartySelectDialog.show();
        } else if (view.getId() == R.id.female_age) {
            StringSelectDialog ageDialog = new StringSelectDialog(this);
            ageDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> selects) {
                    mFemaleAge.setText(selects.get(0));
                    updateButton();
                }
            });
            List<String> ages = new ArrayList<String>();
            // Ages run from 18 to 45 inclusive (i < 46), 28 entries. Each has the one-character 岁
            // suffix that confirmUserInfo cuts off.
            for (int i = 18; i < 46; i++) {
                ages.add(i + "岁");
            }
            List<String> selects = new ArrayList<String>();
            if (!TextUtils.isEmpty(mFemaleAge.getText())) {
                selects.add(mFemaleAge.getText().toString());
            }
            // The single-value pickers use the overload whose first argument is 1. The style,
            // language, party-item and condition pickers use the overload without it.
            ageDialog.setData(1, "年龄", ages, selects);
            ageDialog.show();
        } else if (view.getId() == R.id.female_profession) {
            StringSelectDialog professionDialog = new StringSelectDialog(this);
            professionDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> selects) {
                    mFemaleProfession.setText(selects.get(0));
                    updateButton();
                }
            });
            List<String> selects = new ArrayList<String>();
            if (!TextUtils.isEmpty(mFemaleProfession.getText())) {
                selects.add(mFemaleProfession.getText().toString());
            }
            professionDialog.setData(1, "身份", mItemListAns.getProfessionItemsList(), selects);
            professionDialog.show();
        } else if (view.getId() == R.id.height) {
            StringSelectDialog heightDialog = new StringSelectDialog(this);
            heightDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> selects) {
                    mHeight.setText(selects.get(0));
                    updateButton();
                }
            });
            List<String> selects = new ArrayList<String>();
            if (!TextUtils.isEmpty(mHeight.getText())) {
                selects.add(mHeight.getText().toString());
            }
            List<String> heights = new ArrayList<String>();
            // Heights run from 150 to 190 in steps of 5, nine entries. Each ends in the
            // two-character CM that confirmUserInfo cuts off.
            for (int i = 150; i <= 190; i+=5) {
                heights.add(i + "CM");
            }
            heightDialog.setData(1, "身高", heights, selects);
            heightDialog.show();
        } else if (view.getId() == R.id.weight) {
            StringSelectDialog weightDialog = new StringSelectDialog(this);
            weightDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> selects) {
                    mWeight.setText(selects.get(0));
                    updateButton();
                }
            });
            List<String> selects = new ArrayList<String>();
            if (!TextUtils.isEmpty(mWeight.getText())) {
                selects.add(mWeight.getText().toString());
            }
            List<String> weights = new ArrayList<String>();
            // Weights run from 30 to 70 inclusive, 41 entries. Each ends in the two-character KG
            // suffix.
            for (int i = 30; i <= 70; i++) {
                weights.add(i + "KG");
            }
            weightDialog.setData(1, "体重", weights, selects);
            weightDialog.show();
        } else if (view.getId() == R.id.bust) {
            BustSelectDialog bustDialog = new BustSelectDialog(this);
            bustDialog.setListener(new BustSelectDialog.OnBustSelectListener() {
                @Override
                public void onBustSelect(String number, String cup) {
                    // Number and cup are stored separately for the request. The display uses the
                    // same special-value rule as initDetailInfo.
                    mNumber = number;
                    mCup = cup;
                    if ("保密".equals(mNumber)) {
                        mBust.setText("保密");
                    } else {
                        mBust.setText(mNumber + mCup);
                    }

                    updateButton();
                }
            });
            bustDialog.setData(mItemListAns.getBustNumberItemsList(), mItemListAns.getBustCupItemsList());
            bustDialog.show();
        } else if (view.getId() == R.id.styles) {
            StringSelectDialog stylesDialog = new StringSelectDialog(this);
            stylesDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> selects) {
                    // The field takes the dialog's list directly. updateStyle re-renders it, and
                    // confirmUserInfo sends it with addAllStyle.
                    mStylesSelects = selects;
                    updateStyle();
                    updateButton();
                }
            });
            // The current list is passed in as the preselection, so reopening the dialog shows the
            // previous choice.
            stylesDialog.setData("打扮风格", mItemListAns.getStyleItemsList(), mStylesSelects);
            stylesDialog.show();
        } else if (view.getId() == R.id.language) {
            StringSelectDialog languageDialog = new StringSelectDialog(this);
            languageDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> selects) {
                    mLanguageSelects = selects;
                    updateLanguage();
                    updateButton();
                }
            });
            languageDialog.setData("语言", mItemListAns.getLanguageItemsList(), mLanguageSelects);
            languageDialog.show();
        } else if (view.getId() == R.id.emotion) {
            StringSelectDialog emotionDialog = new StringSelectDialog(this);
            emotionDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> selects) {
                    mEmotionSelects = selects;
                    updateEmotion();
                    updateButton();
                }
            });
            // Unlike the other list pickers, emotion uses the overload with 1, although its result
            // is still stored as a list.
            emotionDialog.setData(1, "感情", mItemListAns.getEmotionItemsList(), mEmotionSelects);
            emotionDialog.show();
        } else if (view.getId() == R.id.party_items) {
            StringSelectDialog partyItemDialog = new StringSelectDialog(this);
            partyItemDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> selects) {
                    mPartyItemsSelects = selects;
                    updatePartyItems();
                    updateButton();
                }
            });
            partyItemDialog.setData("约会节目", mItemListAns.getPartyItemsItemsList(), mPartyItemsSelects);
            partyItemDialog.show();
        } else if (view.getId() == R.id.condition) {
            StringSelectDialog conditionDialog = new StringSelectDialog(this);
            conditionDialog.setListener(new StringSelectDialog.OnStringSelectListener() {
                @Override
                public void onStringSelect(List<String> selects) {
                    mConditionSelects = selects;
                    updateCondition();
                    updateButton();
                }
            });
            conditionDialog.setData("约会条件", mItemListAns.getConditionItemsList(), mConditionSelects);
            conditionDialog.show();
        } else if (view.getId() == R.id.login_confirm) {
            confirmUserInfo();
        } else if (view.getId() == R.id.user_server) {
            // File.separator is "/" on Android, so this joins NORMAL_HTTP_HOST with
            // rosebar/app/protocol.html. The result is handed to CommonUtils.jumpRouter.
            String path = RoseBarApplication.NORMAL_HTTP_HOST + File.separator + "rosebar" + File.separator + "app" +
                    File.separator + "protocol.html";
            CommonUtils.jumpRouter(path, this);
        }
    }

    /**
     * Validates first, then builds a new UserDetailInfo from the cached one. toBuilder keeps the
     * cached fields that are not set here. The extent info is built with newBuilder, so any extent
     * field not listed below is left at its default.
     */
    private void confirmUserInfo() {

        if (!isInputComplete()) {
            return;
        }

        RosebarCommon.UserDetailInfo info = UserCache.getInstance().getLoginUserInfo();
        // Icon, sex and nickname go into the basic user info. The nickname is sent untrimmed,
        // although validation trims it.
        RosebarCommon.UserInfo pbInfo = info.getUserInfo().toBuilder()
                .setIcon(mImageUrl)
                .setSex(sex)
                .setNickname(mUserNickname.getText().toString())
                .build();

        // Party cities are sent as codes only. The list can be empty in edit mode.
        List<String> partyCitys = new ArrayList<String>();
        for (CityModel model : mPartyCitysSelect) {
            partyCitys.add(model.getCode());
        }
        // The male extent info has no height, weight, bust or list fields. Age is parsed straight
        // from the digits field.
        if (sex == 1) {
            RosebarCommon.UserExtentInfo extentInfo = RosebarCommon.UserExtentInfo.newBuilder().addAllPartyCitys(partyCitys)
                    .setAge(Integer.parseInt(mMaleAge.getText().toString()))
                    .setProfession(mMaleProfession.getText().toString())
                    .setContactQq(mQqAccount.getText().toString())
                    .setContactWeixin(mWechatAccount.getText().toString())
                    .build();
            info = info.toBuilder()
                    .setCity(mLocationCityModel.getCode())
                    .setUserInfo(pbInfo)
                    .setUserExtentInfo(extentInfo)
                    .setPersonalDesc(mPersonalDesc.getText().toString())
                    .build();
        } else if (sex == 2) {
            // strip the "岁", "CM" and "KG" suffixes before parsing
            String age = mFemaleAge.getText().toString();
            // "25岁" has length 3, so substring(0, 2) gives "25".
            String ageText = age.substring(0, age.length() - 1);
            String height = mHeight.getText().toString();
            // "170CM" has length 5, so substring(0, 3) gives "170" and then 170. Weight "55KG"
            // gives 55 the same way.
            int heightText = Integer.parseInt(height.substring(0, height.length() - 2));
            String weight = mWeight.getText().toString();
            int weightText = Integer.parseInt(weight.substring(0, weight.length() - 2));
            // The female extent info carries every picker value. mNumber and mCup go out as
            // stored, and the lists go in as selected.
            RosebarCommon.UserExtentInfo extentInfo = RosebarCommon.UserExtentInfo.newBuilder()
                    .setAge(Integer.parseInt(ageText))
                    .setProfession(mFemaleProfession.getText().toString())
                    .setContactQq(mQqAccount.getText().toString())
                    .addAllPartyItems(mPartyItemsSelects)
                    .setContactWeixin(mWechatAccount.getText().toString())
                    .addAllPartyCitys(partyCitys)
                    .setHeight(heightText)
                    .setWeight(weightText)
                    .setBustCup(mCup)
                    .setBustNumber(mNumber)
                    .addAllStyle(mStylesSelects)
                    .addAllLanguage(mLanguageSelects)
                    .addAllEmotion(mEmotionSelects)
                    .addAllCondition(mConditionSelects)
                    .build();
            info = info.toBuilder()
                    .setCity(mLocationCityModel.getCode())
                    .setUserInfo(pbInfo)
                    .setUserExtentInfo(extentInfo)
                    .setPersonalDesc(mPersonalDesc.getText().toString())
                    .build();
        }

        // First-time mode sends editUserInfo along with sex. Edit mode sends updateUserInfo.
        if (mFromType == 0) {
            getP().editUserInfo(info, sex);
        } else {
            getP().updateUserInfo(info);
        }
    }

    /**
     * Runs the same checks in the same order as updateButton, but stops at the first failure with
     * a toast naming the missing field. updateButton only restyles the button and does not disable
     * it, so this method is what actually blocks a submit. Keep the two in step.
     */
    private boolean isInputComplete() {
        if (TextUtils.isEmpty(mImageUrl)) {
            getvDelegate().toastShort("请选择头像");
            return false;
        }
        if (TextUtils.isEmpty(mUserNickname.getText().toString().trim())) {
            getvDelegate().toastShort("请填写昵称");
            return false;
        }
        if (mLocationCityModel == null) {
            getvDelegate().toastShort("请选择位置");
            return false;
        }
        // The party range is required only outside edit mode.
        if (mPartyCitysSelect.isEmpty() && mFromType != 1) {
            getvDelegate().toastShort("请选择约会范围");
            return false;
        }
        // At least one contact, either QQ or WeChat, must be non-blank after trimming.
        if (TextUtils.isEmpty(mQqAccount.getText().toString().trim()) && TextUtils.isEmpty(mWechatAccount.getText().toString().trim())) {
            getvDelegate().toastShort("请填写一种联系方式");
            return false;
        }
        if (sex == 1) {
            // Male age is checked untrimmed, while profession is trimmed.
            if (TextUtils.isEmpty(mMaleAge.getText())) {
                getvDelegate().toastShort("请填写年龄");
                return false;
            }
            if (TextUtils.isEmpty(mMaleProfession.getText().toString().trim())) {
                getvDelegate().toastShort("请填写职业");
                return false;
            }
        } else if (sex == 2) {
            if (TextUtils.isEmpty(mFemaleAge.getText())) {
                getvDelegate().toastShort("请选择年龄");
                return false;
            }
            if (TextUtils.isEmpty(mFemaleProfession.getText().toString().trim())) {
                getvDelegate().toastShort("请选择身份");
                return false;
            }
            if (TextUtils.isEmpty(mHeight.getText())) {
                getvDelegate().toastShort("请选择身高");
                return false;
            }
            if (TextUtils.isEmpty(mWeight.getText())) {
                getvDelegate().toastShort("请选择体重");
                return false;
            }
            // Passes when either the number or the cup is non-empty.
            if (TextUtils.isEmpty(mNumber) && TextUtils.isEmpty(mCup)) {
                getvDelegate().toastShort("请选择胸围");
                return false;
            }

            // Lists are checked for null as well as empty, because they are replaced by references
            // from the cache or the dialogs.
            if (mStylesSelects == null || mStylesSelects.isEmpty()) {
                getvDelegate().toastShort("请选择打扮风格");
                return false;
            }
            if (mLanguageSelects == null || mLanguageSelects.isEmpty()) {
                getvDelegate().toastShort("请选择语言");
                return false;
            }
            if (mEmotionSelects == null || mEmotionSelects.isEmpty()) {
                getvDelegate().toastShort("请选择感情");
                return false;
            }
            if (mPartyItemsSelects == null || mPartyItemsSelects.isEmpty()) {
                getvDelegate().toastShort("请选择约会节目");
                return false;
            }
            if (mConditionSelects == null || mConditionSelects.isEmpty()) {
                getvDelegate().toastShort("请选择约会条件");
                return false;
            }

        }
        return true;
    }

    /**
     * Joins the city names with a trailing space, e.g. two cities give "A B ". In edit mode an
     * empty result shows a placeholder instead of a blank, matching the optional party range
     * there.
     */
    private void updateCityPart() {
        StringBuffer buffer = new StringBuffer();
        for (CityModel model : mPartyCitysSelect) {
            buffer.append(model.getName());
            buffer.append(" ");
        }
        mPartyCitys.setText(buffer);
        if (TextUtils.isEmpty(mPartyCitys.getText()) && mFromType == 1) {
            mPartyCitys.setText("不限范围");
        }
    }

    /**
     * Renders the condition list with the same space-joined format. An empty list clears the view.
     */
    private void updateCondition() {
        StringBuffer buffer = new StringBuffer();
        for (String condition : mConditionSelects) {
            buffer.append(condition);
            buffer.append(" ");
        }
        mCondition.setText(buffer);
    }

    /**
     * Same rendering for the party-item list.
     */
    private void updatePartyItems() {
        StringBuffer buffer = new StringBuffer();
        for (String condition : mPartyItemsSelects) {
            buffer.append(condition);
            buffer.append(" ");
        }
        mPartyItems.setText(buffer);
    }

    /**
     * Same rendering for the emotion list.
     */
    private void updateEmotion() {
        StringBuffer buffer = new StringBuffer();
        for (String condition : mEmotionSelects) {
            buffer.append(condition);
            buffer.append(" ");
        }
        mEmotion.setText(buffer);
    }

    /**
     * Same rendering for the language list.
     */
    private void updateLanguage() {
        StringBuffer buffer = new StringBuffer();
        for (String condition : mLanguageSelects) {
            buffer.append(condition);
            buffer.append(" ");
        }
        mLanguage.setText(buffer);
    }

    /**
     * Same rendering for the style list.
     */
    private void updateStyle() {
        StringBuffer buffer = new StringBuffer();
        for (String style : mStylesSelects) {
            buffer.append(style);
            buffer.append(" ");
        }
        mStyles.setText(buffer);
    }
    /**
     * Shared by every free-text field. Only afterTextChanged acts, so the button state follows
     * each finished edit.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    /**
     * Greys the confirm button at the first unmet rule and returns. Only when every rule in
     * isInputComplete holds does it switch to white text on the usable background. The button
     * stays clickable either way.
     */
    private void updateButton() {
        if (TextUtils.isEmpty(mImageUrl)) {
            mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
            mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
            return;
        }
        if (TextUtils.isEmpty(mUserNickname.getText().toString().trim())) {
            mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
            mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
            return;
        }
        if (mLocationCityModel == null) {
            mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
            mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
            return;
        }
        // Same mode rule as validation: a missing party range greys the button only outside edit
        // mode.
        if (mPartyCitysSelect.isEmpty() && mFromType != 1) {
            mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
            mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
            return;
        }
        if (TextUtils.isEmpty(mQqAccount.getText().toString().trim()) && TextUtils.isEmpty(mWechatAccount.getText().toString().trim())) {
            mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
            mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
            return;
        }
        // Sex-specific checks mirror isInputComplete, including the trimmed profession and the
        // untrimmed age.
        if (sex == 1) {
            if (TextUtils.isEmpty(mMaleAge.getText())) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
            if (TextUtils.isEmpty(mMaleProfession.getText().toString().trim())) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
        } else if (sex == 2) {
            if (TextUtils.isEmpty(mFemaleAge.getText())) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
            if (TextUtils.isEmpty(mFemaleProfession.getText().toString().trim())) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
            if (TextUtils.isEmpty(mHeight.getText())) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
            if (TextUtils.isEmpty(mWeight.getText())) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
            // Either the bust number or the cup is enough to pass, as in validation.
            if (TextUtils.isEmpty(mNumber) && TextUtils.isEmpty(mCup)) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }

            if (mStylesSelects == null || mStylesSelects.isEmpty()) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
            if (mLanguageSelects == null || mLanguageSelects.isEmpty()) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
            if (mEmotionSelects == null || mEmotionSelects.isEmpty()) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
            if (mPartyItemsSelects == null || mPartyItemsSelects.isEmpty()) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
            if (mConditionSelects == null || mConditionSelects.isEmpty()) {
                mLoginConfirm.setTextColor(CommonUtils.getColor(this,R.color.gray_c7));
                mLoginConfirm.setBackgroundResource(R.drawable.forget_button_cannot_do_bg);
                return;
            }
        }

        // Reached only after every check above has passed.
        mLoginConfirm.setTextColor(CommonUtils.getColor(this, R.color.white));
        mLoginConfirm.setBackgroundResource(R.drawable.button_can_use_bg);
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

    /**
     * Handles the edit-mode answer. On result code 0 it posts CommonEvent 1021 on the shared bus
     * and finishes. The result string is shown for every non-null answer, success included.
     */
    public void updateUserInfo(RosebarLogin.UserUpdateMyUserInfoAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }

        if (ans.getResultCode() == 0) {
            CommonEvent event = new CommonEvent(1021);
            BusProvider.getBus().post(event);
            finish();
        }
        getvDelegate().toastShort(ans.getResultString());
    }
}
