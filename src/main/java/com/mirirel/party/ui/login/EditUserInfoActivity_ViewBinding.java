/*
 * Binds EditUserInfoActivity's profile layout onto the activity's fields and sends clicks from
 * sixteen views to the activity's single onClick(View). The input fields and the two detail
 * containers are bound without listeners. Each clickable view is also kept in a private field of
 * this class, so unbind can remove its listener after the activity's fields are nulled. The
 * constructor throws on the first id that is missing or has the wrong widget type. unbind nulls
 * all twenty-four activity fields and then clears the sixteen listeners.
 */
package com.mirirel.party.ui.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.radius.RadiusEditText;

import io.github.rockerhieu.emojicon.EmojiconEditText;

public class EditUserInfoActivity_ViewBinding<T extends EditUserInfoActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Both the icon image and the change_user_icon text are clickable and reach the same onClick, so
   * the activity must tell them apart by id.
   */
  private View userIconView;

  private View changeUserIconView;

  private View locationCityView;

  private View partyCitysView;

  /**
   * Together with the fields down to conditionView, these cover ten rows that are bound as plain
   * TextView with click listeners rather than as edit text fields.
   */
  private View femaleAgeView;

  private View femaleProfessionView;

  private View heightView;

  private View weightView;

  private View bustView;

  private View stylesView;

  private View languageView;

  private View emotionView;

  private View partyItemsView;

  private View conditionView;

  private View loginConfirmView;

  private View userServerView;

  @UiThread
  public EditUserInfoActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // Found once as a plain View and then cast, so the same object becomes both target.mUserIcon
    // and userIconView.
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'mUserIcon' and method 'onClick'");
    target.mUserIcon = Utils.castView(view, R.id.user_icon, "field 'mUserIcon'", ImageView.class);
    userIconView = view;
    // Every listener in this constructor is a DebouncingOnClickListener that passes the clicked
    // view to target.onClick, so the activity branches on the view id. The debouncing base class
    // drops a fast repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_user_icon, "field 'mChangeUserIcon' and method 'onClick'");
    target.mChangeUserIcon = Utils.castView(view, R.id.change_user_icon, "field 'mChangeUserIcon'", TextView.class);
    changeUserIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The nickname is an EmojiconEditText and gets no click listener here.
    target.mUserNickname = Utils.findRequiredViewAsType(source, R.id.user_nickname, "field 'mUserNickname'", EmojiconEditText.class);
    // location_city and party_citys are clickable TextViews. Their stored views let unbind detach
    // the listeners later.
    view = Utils.findRequiredView(source, R.id.location_city, "field 'mLocationCity' and method 'onClick'");
    target.mLocationCity = Utils.castView(view, R.id.location_city, "field 'mLocationCity'", TextView.class);
    locationCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.party_citys, "field 'mPartyCitys' and method 'onClick'");
    target.mPartyCitys = Utils.castView(view, R.id.party_citys, "field 'mPartyCitys'", TextView.class);
    partyCitysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // female_age and female_profession are clickable TextViews, while male_age and male_profession
    // further down are EmojiconEditText fields with no listener. The two sets therefore take input
    // in different ways.
    view = Utils.findRequiredView(source, R.id.female_age, "field 'mFemaleAge' and method 'onClick'");
    target.mFemaleAge = Utils.castView(view, R.id.female_age, "field 'mFemaleAge'", TextView.class);
    femaleAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.female_profession, "field 'mFemaleProfession' and method 'onClick'");
    target.mFemaleProfession = Utils.castView(view, R.id.female_profession, "field 'mFemaleProfession'", TextView.class);
    femaleProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // height, weight and bust follow the same find, cast, store and listen steps. The stored field
    // is what unbind later uses to remove each listener.
    view = Utils.findRequiredView(source, R.id.height, "field 'mHeight' and method 'onClick'");
    target.mHeight = Utils.castView(view, R.id.height, "field 'mHeight'", TextView.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.weight, "field 'mWeight' and method 'onClick'");
    target.mWeight = Utils.castView(view, R.id.weight, "field 'mWeight'", TextView.class);
    weightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bust, "field 'mBust' and method 'onClick'");
    target.mBust = Utils.castView(view, R.id.bust, "field 'mBust'", TextView.class);
    bustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // styles, language, emotion, party_items and condition finish the ten clickable TextView rows
    // that begin at female_age.
    view = Utils.findRequiredView(source, R.id.styles, "field 'mStyles' and method 'onClick'");
    target.mStyles = Utils.castView(view, R.id.styles, "field 'mStyles'", TextView.class);
    stylesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.language, "field 'mLanguage' and method 'onClick'");
    target.mLanguage = Utils.castView(view, R.id.language, "field 'mLanguage'", TextView.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.emotion, "field 'mEmotion' and method 'onClick'");
    target.mEmotion = Utils.castView(view, R.id.emotion, "field 'mEmotion'", TextView.class);
    emotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.party_items, "field 'mPartyItems' and method 'onClick'");
    target.mPartyItems = Utils.castView(view, R.id.party_items, "field 'mPartyItems'", TextView.class);
    partyItemsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.condition, "field 'mCondition' and method 'onClick'");
    target.mCondition = Utils.castView(view, R.id.condition, "field 'mCondition'", TextView.class);
    conditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The female and male detail containers are LinearLayouts bound without listeners, so no
    // stored view field is kept for them.
    target.mFemaleDetail = Utils.findRequiredViewAsType(source, R.id.female_detail, "field 'mFemaleDetail'", LinearLayout.class);
    target.mMaleAge = Utils.findRequiredViewAsType(source, R.id.male_age, "field 'mMaleAge'", EmojiconEditText.class);
    target.mMaleProfession = Utils.findRequiredViewAsType(source, R.id.male_profession, "field 'mMaleProfession'", EmojiconEditText.class);
    target.mMaleDetail = Utils.findRequiredViewAsType(source, R.id.male_detail, "field 'mMaleDetail'", LinearLayout.class);
    // These three inputs take no listener. mPersonalDesc is a RadiusEditText from this project's
    // widget.radius package, not an EmojiconEditText.
    target.mQqAccount = Utils.findRequiredViewAsType(source, R.id.qq_account, "field 'mQqAccount'", EmojiconEditText.class);
    target.mWechatAccount = Utils.findRequiredViewAsType(source, R.id.wechat_account, "field 'mWechatAccount'", EmojiconEditText.class);
    target.mPersonalDesc = Utils.findRequiredViewAsType(source, R.id.personal_desc, "field 'mPersonalDesc'", RadiusEditText.class);
    // login_confirm is cast to Button and user_server to TextView. Both still go to the same
    // onClick as every other clickable view.
    view = Utils.findRequiredView(source, R.id.login_confirm, "field 'mLoginConfirm' and method 'onClick'");
    target.mLoginConfirm = Utils.castView(view, R.id.login_confirm, "field 'mLoginConfirm'", Button.class);
    loginConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_server, "field 'mUserServer' and method 'onClick'");
    target.mUserServer = Utils.castView(view, R.id.user_server, "field 'mUserServer'", TextView.class);
    userServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind(), so the nulling below does not depend on what that
    // call does to the inherited field.
    T target = this.target;
    super.unbind();

    // The eight fields bound without listeners are nulled as well, so the activity holds none of
    // these view references after unbind.
    target.mUserIcon = null;
    target.mChangeUserIcon = null;
    target.mUserNickname = null;
    target.mLocationCity = null;
    target.mPartyCitys = null;
    target.mFemaleAge = null;
    target.mFemaleProfession = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mBust = null;
    target.mStyles = null;
    target.mLanguage = null;
    target.mEmotion = null;
    target.mPartyItems = null;
    target.mCondition = null;
    target.mFemaleDetail = null;
    target.mMaleAge = null;
    target.mMaleProfession = null;
    target.mMaleDetail = null;
    target.mQqAccount = null;
    target.mWechatAccount = null;
    target.mPersonalDesc = null;
    target.mLoginConfirm = null;
    target.mUserServer = null;

    // Listener removal uses this class's sixteen stored views, because the activity's fields are
    // already null by now. Each stored view is dereferenced, so unbind is meant to run once per
    // binding.
    userIconView.setOnClickListener(null);
    userIconView = null;
    changeUserIconView.setOnClickListener(null);
    changeUserIconView = null;
    locationCityView.setOnClickListener(null);
    locationCityView = null;
    partyCitysView.setOnClickListener(null);
    partyCitysView = null;
    femaleAgeView.setOnClickListener(null);
    femaleAgeView = null;
    femaleProfessionView.setOnClickListener(null);
    femaleProfessionView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    weightView.setOnClickListener(null);
    weightView = null;
    bustView.setOnClickListener(null);
    bustView = null;
    stylesView.setOnClickListener(null);
    stylesView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    emotionView.setOnClickListener(null);
    emotionView = null;
    partyItemsView.setOnClickListener(null);
    partyItemsView = null;
    conditionView.setOnClickListener(null);
    conditionView = null;
    loginConfirmView.setOnClickListener(null);
    loginConfirmView = null;
    userServerView.setOnClickListener(null);
    userServerView = null;
  }
}
