/*
 * Inflates its own layout into itself, binds the text views with ButterKnife, then fills them from
 * a user detail message. initDetailInfo writes the personal description and turns each repeated
 * list of the extended info into a comma-separated line. A tap on the mWeixin view asks the
 * presenter for that user's contact, and setPresent supplies the presenter, which the handler
 * reads at tap time.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.present.main.UserInfoPresent;

public class FemaleDetailInfoView extends RelativeLayout {


    @BindView(R.id.detail_title)
    TextView mDetailTitle;
    @BindView(R.id.user_des)
    TextView mUserDes;
    @BindView(R.id.party_items)
    TextView mPartyItems;
    @BindView(R.id.condition)
    TextView mCondition;
    @BindView(R.id.weixin)
    TextView mWeixin;
    @BindView(R.id.style)
    TextView mStyle;
    @BindView(R.id.language)
    TextView mLanguage;
    @BindView(R.id.emotion)
    TextView mEmotion;

    private UserInfoPresent present;

    public FemaleDetailInfoView(Context context) {
        super(context);
        initLayout(context);
    }

    public FemaleDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public FemaleDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * All three constructors come here; inflating must precede binding because the bound views
     * exist only once the layout is attached to this view.
     */
    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_female_detail_info, this);
        ButterKnife.bind(this);
    }

    public void initDetailInfo(final RosebarCommon.UserDetailInfo info) {
        mUserDes.setText(info.getPersonalDesc());

        // Joins the items with commas and no spaces, so items a, b, c become "a,b,c" and an empty
        // list leaves the text empty. The same pattern repeats for condition, style, language and
        // emotion, each with a fresh buffer.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < info.getUserExtentInfo().getPartyItemsCount(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(info.getUserExtentInfo().getPartyItems(i));
        }
        mPartyItems.setText(sb.toString());

        sb = new StringBuffer();
        for (int i = 0; i < info.getUserExtentInfo().getConditionCount(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(info.getUserExtentInfo().getCondition(i));
        }
        mCondition.setText(sb.toString());

        sb = new StringBuffer();
        for (int i = 0; i < info.getUserExtentInfo().getStyleCount(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(info.getUserExtentInfo().getStyle(i));
        }
        mStyle.setText(sb.toString());
        sb = new StringBuffer();
        for (int i = 0; i < info.getUserExtentInfo().getLanguageCount(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(info.getUserExtentInfo().getLanguage(i));
        }
        mLanguage.setText(sb.toString());
        sb = new StringBuffer();
        for (int i = 0; i < info.getUserExtentInfo().getEmotionCount(); i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(info.getUserExtentInfo().getEmotion(i));
        }
        mEmotion.setText(sb.toString());

        mWeixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // info is captured as final, so the uid is read when the tap happens, from the
                // info given to this call.
                present.getUserContact(info.getUserInfo().getUid(), 0);
            }
        });
    }

    public void setPresent(UserInfoPresent present) {
        this.present = present;
    }
}
