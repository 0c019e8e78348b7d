/*
 * Intent action strings; HeartBeatManager both broadcasts and receives the heartbeat action.
 */
package com.telvivio.messagelibs.config;

public class TTActions
{
    public static final String ACTION_MSG_RECV = "msg_recv";

    public static final String ACTION_SENDING_HEARTBEAT = "sending_heart_beat";

}
