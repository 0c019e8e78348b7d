/*
 * Presenter for the user message fragment; it adds nothing beyond its fragment base class.
 */
package com.mirirel.party.present.message;

import com.mirirel.party.base.present.BaseFragmentPresent;
import com.mirirel.party.ui.main.fragment.UserMessageFragment;

/**
 * 这里需要使用V得模版 处理业务逻辑P层
 */

public class UserMessagePresent extends BaseFragmentPresent<UserMessageFragment> {
    public UserMessagePresent() {
    }
}
