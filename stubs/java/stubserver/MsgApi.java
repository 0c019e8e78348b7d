// Replacement for the app's HTTP API, area api/v1/msg/: system-message classes with unread counts, their messages, and the notify switches.
package stubserver;

import com.google.protobuf.Message;
import com.telvivio.rosebar.protobuf.RosebarSysMsg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The system messages other areas file for a user (ApiState.notice), by class; reading a class
 * marks its messages read.
 */
class MsgApi implements Servers.Area {

    private final ApiState state;

    MsgApi(ApiState state) {
        this.state = state;
    }

    @Override
    public Message handle(String name, ApiState.User me, String body, String base) throws IOException {
        switch (name) {
            case "getNoticeClassMsgList":
                return classes(me, ApiState.parse(body, RosebarSysMsg.SWGetNoticeClassMsgListReq.newBuilder()).build().getMsgClassId());
            case "getNoticeMsgContent":
                return messages(me, ApiState.parse(body, RosebarSysMsg.SWGetNoticeMsgContentReq.newBuilder()).build());
            case "getMsgOnOffStateList":
                RosebarSysMsg.GetMsgOnOffStateListAns.Builder switches = RosebarSysMsg.GetMsgOnOffStateListAns.newBuilder()
                        .setResultCode(0).setResultString("");
                for (int id = 1; id < ApiState.CLASS_TITLES.length; id++) {
                    switches.addOnOffStateInfos(RosebarSysMsg.MsgOnOffStateInfo.newBuilder().setMsgType(id)
                            .setMsgDesc(ApiState.CLASS_TITLES[id]).setState(me.switchedOff.contains(id) ? 1 : 0));
                }
                return switches.build();
            case "updateMsgOnOffState":
                RosebarSysMsg.MsgOnOffStateInfo info = ApiState.parse(body, RosebarSysMsg.UpdateMsgOnOffStateReq.newBuilder()).build().getOnOffStateInfo();
                RosebarSysMsg.UpdateMsgOnOffStateAns.Builder updated = RosebarSysMsg.UpdateMsgOnOffStateAns.newBuilder();
                if (info.getMsgType() < 1 || info.getMsgType() >= ApiState.CLASS_TITLES.length || info.getState() < 0 || info.getState() > 1) {
                    return updated.setResultCode(1).setResultString("设置失败").build();
                }
                if (info.getState() == 1) {
                    me.switchedOff.add(info.getMsgType());
                } else {
                    me.switchedOff.remove(info.getMsgType());
                }
                return updated.setResultCode(0).setResultString("").build();
            default:
                return null;
        }
    }

    /**
     * The classes that hold messages for the caller (classId 0: all, else that one), latest first,
     * each with its newest line and unread count.
     */
    private Message classes(ApiState.User me, int classId) {
        List<RosebarSysMsg.NotifyClassMsgListInfo> classes = new ArrayList<>();
        for (int id = 1; id < ApiState.CLASS_TITLES.length; id++) {
            ApiState.Notice latest = null;
            int unread = 0;
            for (ApiState.Notice notice : me.notices) {
                if (notice.msg.getMsgClassId() == id) {
                    latest = notice;
                    unread += notice.unread ? 1 : 0;
                }
            }
            if (latest != null && (classId == 0 || classId == id)) {
                classes.add(RosebarSysMsg.NotifyClassMsgListInfo.newBuilder().setMsgClassId(id).setMsgClassTitle(ApiState.CLASS_TITLES[id])
                        .setMsgClassIcon("").setMsgClassRecentMsgContent(latest.summary).setMsgClassNewMsgNum(unread)
                        .setUpdateTime(latest.time).build());
            }
        }
        Collections.sort(classes, new Comparator<RosebarSysMsg.NotifyClassMsgListInfo>() {
            @Override
            public int compare(RosebarSysMsg.NotifyClassMsgListInfo a, RosebarSysMsg.NotifyClassMsgListInfo b) {
                return Integer.compare(b.getUpdateTime(), a.getUpdateTime());
            }
        });
        return RosebarSysMsg.SWGetNoticeClassMsgListAns.newBuilder().setResultCode(0).setResultString("")
                .addAllNotifyClassMsgListInfos(classes).build();
    }

    /**
     * One page of a class's messages with ids below local_msg_id_min ("" from the newest), newest
     * first.
     */
    private Message messages(ApiState.User me, RosebarSysMsg.SWGetNoticeMsgContentReq req) {
        RosebarSysMsg.SWGetNoticeMsgContentAns.Builder ans = RosebarSysMsg.SWGetNoticeMsgContentAns.newBuilder().setResultCode(0).setResultString("");
        long below;
        try {
            below = req.getLocalMsgIdMin().isEmpty() ? Long.MAX_VALUE : Long.parseLong(req.getLocalMsgIdMin());
        } catch (NumberFormatException e) {
            return ans.setResultCode(1).setResultString("消息不存在").build();
        }
        for (int i = me.notices.size() - 1; i >= 0; i--) {
            ApiState.Notice notice = me.notices.get(i);
            if (notice.msg.getMsgClassId() == req.getMsgClassId()) {
                notice.unread = false;
                if (Long.parseLong(notice.msg.getMsgId()) < below && ans.getNotifyMsgInfosCount() < ApiState.PAGE) {
                    ans.addNotifyMsgInfos(notice.msg);
                }
            }
        }
        return ans.build();
    }
}
