/*
 * Presenter for the server message fragment; it adds nothing beyond its fragment base class.
 */
package com.mirirel.party.present.message;

import com.mirirel.party.base.present.BaseFragmentPresent;
import com.mirirel.party.ui.main.fragment.ServerMessageFragment;

/**
 * 这里需要使用V得模版 P层处理逻辑
 */

public class ServerMessagePresent extends BaseFragmentPresent<ServerMessageFragment> {

    public ServerMessagePresent() {

    }


}
