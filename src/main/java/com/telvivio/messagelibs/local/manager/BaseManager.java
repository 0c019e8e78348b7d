/*
 * Common base for the singleton managers: it holds the Android context and the service, and routes
 * outgoing packets through that service, so subclasses only build bytes. Each subclass implements
 * reset to clear its own state.
 */
package com.telvivio.messagelibs.local.manager;

import android.content.Context;

import com.telvivio.messagelibs.ActivityService;
import com.telvivio.messagelibs.config.ErrorCode;
import com.telvivio.messagelibs.model.PacketSendCallback;
import com.telvivio.messagelibs.proto.ProtoBufPacket;

public abstract class BaseManager
{
    protected Context context;

    protected ActivityService service;

    /**
     * 重置数据
     */
    public abstract void reset();

    public void setContext(Context mContext)
    {
        if (mContext == null)
        {
            throw new RuntimeException("context is null");
        }
        this.context = mContext;
    }

    public void setService(ActivityService service)
    {
        this.service = service;
    }

    /**
     * With no service attached, the packet is dropped and the callback gets E_VALUE_ERROR at once,
     * so the callback must not be null here; the trailing 1 is passed unchanged to sendPacket.
     */
    protected void sendBytes(byte[] bs, PacketSendCallback callback)
    {
        if (service != null)
        {
            service.sendPacket(bs, callback, 1);
        }
        else
        {
            callback.errorCallback(ErrorCode.E_VALUE_ERROR);
        }
    }

    protected void sendProtoPacket(ProtoBufPacket packet, PacketSendCallback callback)
    {
        sendBytes(packet.getBytes(), callback);
    }

    /**
     * Unlike sendBytes, nothing is reported when the service is missing: the callback is never
     * invoked.
     */
    protected void sendRegister(byte[] bs, PacketSendCallback callback)
    {
        if (service != null)
        {
            service.sendRegister(bs, callback);
        }

    }


}
