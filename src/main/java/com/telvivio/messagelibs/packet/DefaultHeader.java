/*
 * Presets a Header for outgoing requests: version 3, the protocol version from ActivityService,
 * service and command ids narrowed to short, a user id, an encrypt flag (0 unless given) and a
 * reserved value taken from SequenceNumberMaker for each new header.
 */
package com.telvivio.messagelibs.packet;

import com.telvivio.messagelibs.ActivityService;
import com.telvivio.messagelibs.utils.SequenceNumberMaker;

public class DefaultHeader extends Header {

    private byte version2 = 3;

    public DefaultHeader(int serviceId, int commandId, int userid) {
        setVersion(version2);
        setClientversion(ActivityService.PROTOL_VERSION);
        setServiceId((short) serviceId);
        setCommandId((short) commandId);
        setUserid(userid);
        setEncrypt((byte) 0);
        setReserved(SequenceNumberMaker.getInstance().make());
    }

    public DefaultHeader(int serviceId, int commandId, int userid, byte encrypt) {
        setVersion(version2);
        setClientversion(ActivityService.PROTOL_VERSION);
        setServiceId((short) serviceId);
        setCommandId((short) commandId);
        setUserid(userid);
        setEncrypt(encrypt);
        setReserved(SequenceNumberMaker.getInstance().make());
    }

}
