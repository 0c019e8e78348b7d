package com.mirirel.party.widget.at;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.widget.at.click.OnEditTextUtilJumpListener;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WithAtEmojiconEditText extends EmojiconEditText {
    private String colorAtUser = "#333333";
    private OnEditTextUtilJumpListener editTextAtUtilJumpListener;
    private List<RosebarCommon.UserInfo> nameList;

    public static final String DEFAULT_MENTION_PATTERN = "@[^(?!@)\\s]+?\\u0008";  // @我
    public static final String TOPIC_MENTION_PATTERN = "#[^^(?!#)\\s]+?#";    //#话题#
    protected Pattern mPattern;

    protected List<MentionRange> mRangeArrayList;

    public WithAtEmojiconEditText(Context context) {
        super(context);
        init();
    }


    public WithAtEmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public WithAtEmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        mPattern = Pattern.compile(DEFAULT_MENTION_PATTERN);
        mRangeArrayList = new ArrayList<>(5);
        addTextChangedListener(new TextWatcher() {
            int atIndex = -1;
            int atOffset = 0;
            int lengthBefore;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lengthBefore = s.toString().length();
                if (count == 1 && "\b".equals(s.toString().substring(start, start + 1))) {
                    atIndex = s.toString().lastIndexOf("@", start);
                    atOffset = start - atIndex;
                } else {
                    if (after < count) {
                        if (count - after > 1) {
                            resolveDeleteList(s.toString().substring(start, count + start), start, count + start);
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String mText = s.toString();
                if (atIndex != -1) {
                    if (atOffset > 1) {
                        resolveDeleteName();
                        int at = atIndex;
                        atIndex = -1;
                        try {
                            WithAtEmojiconEditText.this.getText().replace(at, at + atOffset, "");
                            WithAtEmojiconEditText.this.setSelection(at);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (mText.length() >= lengthBefore) {
                        if (getSelectionEnd() > 0
                                && mText.charAt(getSelectionEnd() - 1) == '@') {
                            if (editTextAtUtilJumpListener != null)
                                editTextAtUtilJumpListener.notifyAt();
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveEditTextClick();
            }
        });
    }

    private void resolveDeleteName() {
        int selectionStart = getSelectionStart();
        for (int i = 0, lastIndex = 0; i < nameList.size(); i++, lastIndex++) {
            int found = getText().toString().indexOf(nameList.get(i).getNickname().replace("\b", ""), lastIndex);
            if (found != -1) {
                lastIndex = found;
                if ((selectionStart > lastIndex) && selectionStart <= (nameList.get(i).getNickname().length() + lastIndex)) {
                    nameList.remove(i);
                    break;
                }
            } else {
                lastIndex--;
            }
        }
    }

    private void resolveDeleteList(String text, int start, int end) {
        if (nameList != null && nameList.size() > 0) {
            mRangeArrayList.clear();
            Matcher allMatcher = mPattern.matcher(getText().toString());
            while (allMatcher.find()) {
                mRangeArrayList.add(new MentionRange(allMatcher.start(), allMatcher.end()));
            }
            Matcher matcher = mPattern.matcher(text);
            int endExtend = -1;
            while (matcher.find()) {
                String mention = matcher.group();
                int startInner;
                if (endExtend != -1) {
                    startInner = getText().toString().indexOf(mention, endExtend);
                } else {
                    startInner = getText().toString().indexOf(mention);
                }
                endExtend = startInner + mention.length();
                mention = mention.substring(mention.lastIndexOf("@") + 1, mention.length());
                for (int i = 0; i < nameList.size(); i++) {
                    RosebarCommon.UserInfo chatName = nameList.get(i);
                    if (chatName.getNickname().replace("\b", "").equals(mention.replace("\b", ""))
                            && getRangeOfClosestMentionString(startInner, endExtend) != null) {
                        nameList.remove(chatName);
                        break;
                    }
                }
            }
        }
    }

    protected MentionRange getRangeOfClosestMentionString(int start, int end) {
        if (mRangeArrayList == null) return null;

        for (MentionRange r : mRangeArrayList) {
            if (r.contains(start, end)) {
                return r;
            }
        }
        return null;
    }

    private void resolveEditTextClick() {
        if (TextUtils.isEmpty(getText())) return;
        int selectionStart = getSelectionStart();
        if (selectionStart > 0) {
            for (int i = 0, lastIndex = 0; i < nameList.size(); i++, lastIndex++) {
                lastIndex = getText().toString().indexOf(nameList.get(i).getNickname(), lastIndex);
                if (lastIndex != -1) {
                    if (selectionStart >= lastIndex && selectionStart <= (nameList.get(i).getNickname().length() + lastIndex)) {
                        setSelection(lastIndex + nameList.get(i).getNickname().length());
                    }
                    lastIndex += nameList.get(i).getNickname().length() - 1;
                }
            }
        }
    }


    public void resolveAtResult(RosebarCommon.UserInfo user) {
        int uid = user.getUid();
        String nickName = user.getNickname();
        RosebarCommon.UserInfo chatName = RosebarCommon.UserInfo.newBuilder().setUid(uid).setNickname(nickName).build();
        resolveText(chatName);
    }

    public void resolveText(RosebarCommon.UserInfo chatName) {
        String nickName = chatName.getNickname();
        RosebarCommon.UserInfo cName = chatName.toBuilder().setNickname(nickName + "\b").build();
        nameList.add(cName);
        int selectionStart = getSelectionStart();
        SpannableStringBuilder ssb = new SpannableStringBuilder(getText());
        Spanned spanned = Html.fromHtml(String.format("<font color='%s'>%s</font>", colorAtUser, TextUtils.htmlEncode(nickName)));
        ssb.insert(selectionStart, spanned);
        ssb.insert(selectionStart + spanned.length(), "\b");
        setText(ssb);
        setSelection(selectionStart + spanned.length() + 1);
    }


    public void setEditTextAtUtilJumpListener(OnEditTextUtilJumpListener editTextAtUtilJumpListener) {
        this.editTextAtUtilJumpListener = editTextAtUtilJumpListener;
    }

    public void setNameList(List<RosebarCommon.UserInfo> nameList) {
        this.nameList = nameList;
    }

    private class MentionRange {
        int start;
        int end;

        public MentionRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public boolean isWrappedBy(int start, int end) {
            return (start > this.start && start < this.end) ||
                    (end > this.start && end < this.end);
        }

        public boolean contains(int start, int end) {
            if (this.start <= start && this.end >= end)
                return true;
            return false;
        }

        public boolean isEqual(int start, int end) {
            return (this.start == start && this.end == end)
                    || (this.start == end && this.end == start);
        }

        public int getAnchorPosition(int start) {
            int deltaStart = start - this.start;
            int deltaEnd = this.end - start;
            if (deltaStart - deltaEnd >= 0) return this.end;
            else
                return this.start;
        }
    }
}
