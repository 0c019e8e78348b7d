/*
 * Holds a message header and converts it to and from a fixed 20-byte layout in a DataBuffer, with
 * encode and decode using the same field order. The client type and emulator flag come from
 * ActivityService when the header is created, and the other fields are filled through setters or
 * by decode.
 */
package com.telvivio.messagelibs.packet;

import android.util.Log;

import com.telvivio.messagelibs.ActivityService;

public class Header {
    private static final int RELEASE_CLIENT_TYPE = 3;
    private static final int DEBUG_CLIENT_TYPE = 5;

    /**
     * Written as the first 4 bytes; stays 0 unless setLength or decode sets it.
     */
    private int length = 0;

    private byte version = 0;

    private short serviceId = 0;

    private short commandId = 0;

    private int userid = 0;

    /**
     * Held as an int but set from a byte; decode reads back only bit 0.
     */
    private int encrypt = 0;

    private byte clienttype;
    private short clientversion;
    private short reserved;
    private int emulator;


    /**
     * Client type is 5 when ActivityService.isDebug is set and 3 otherwise, and emulator is 1 or 0
     * from ActivityService.isEmulator, both read at the moment the header is created.
     */
    public Header() {

        if (ActivityService.isDebug) {
            clienttype = DEBUG_CLIENT_TYPE;
        } else {
            clienttype = RELEASE_CLIENT_TYPE;
        }

        clientversion = 0;
        reserved = 0;
        if (ActivityService.isEmulator) {
            emulator = 1;
        } else {
            emulator = 0;
        }
    }

    public DataBuffer encode() {
        // Capacity 20 matches the bytes written: 4+2+2+1+4+2+1+2+2.
        DataBuffer buffer = new DataBuffer(20);
        buffer.writeInt(length);
        buffer.writeShort(serviceId);
        buffer.writeShort(commandId);
        buffer.writeByte(version);

        buffer.writeInt(userid);
        // bit 0: encrypt flag, bit 1: emulator flag
        int flag = encrypt | (emulator << 1);
        buffer.writeShort((short) flag);

        buffer.writeByte(clienttype);
        buffer.writeShort(clientversion);
        buffer.writeShort(reserved);

        return buffer;
    }

    /**
     * Reads the fields in the order encode writes them, overwriting this header; a null buffer
     * leaves it unchanged. If reading fails part way, fields already read keep their new values
     * and the rest keep their old ones, with only a log entry.
     */
    public void decode(DataBuffer buffer) {
        if (buffer == null) {
            return;
        }

        try {
            length = buffer.readInt();
            serviceId = buffer.readShort();
            commandId = buffer.readShort();
            version = buffer.readByte();
            userid = buffer.readInt();
            int flag = buffer.readShort();
            // Example: flag 3 gives encrypt 3 & 1 = 1 and emulator (3 & 2) >> 1 = 1.
            encrypt = flag & 0x01;
            emulator = (flag & 0x02) >> 1;
            clienttype = buffer.readByte();
            clientversion = buffer.readShort();
            reserved = buffer.readShort();
        } catch (Exception e) {
            Log.e("Header", "Header#decode#" + e.getMessage());
        }

    }

    @Override
    public String toString() {
        return "Header [length=" + length + ", version=" + version + ", serviceId=" + serviceId
                + ", commandId=" + commandId + ", userid =" + userid + ", reserved=" + reserved + ", encrypt = " + encrypt + ", clienttype =" + clienttype + ", clientversion =" + clientversion
                + "]";
    }


    public int getUserid() {
        return userid;
    }


    public void setUserid(int userid) {
        this.userid = userid;
    }


    public int getEncrypt() {
        return encrypt;
    }


    public void setEncrypt(byte encrypt) {
        this.encrypt = encrypt;
    }


    public byte getClienttype() {
        return clienttype;
    }


    public void setClienttype(byte clienttype) {
        this.clienttype = clienttype;
    }


    public short getClientversion() {
        return clientversion;
    }


    public void setClientversion(short clientversion) {
        this.clientversion = clientversion;
    }


    public void setServiceId(short serviceId) {
        this.serviceId = serviceId;
    }


    public void setCommandId(short commandId) {
        this.commandId = commandId;
    }


    public int getCommandId() {
        return commandId;
    }


    public int getServiceId() {
        return serviceId;
    }


    public int getLength() {
        return length;
    }


    public void setLength(int length) {
        this.length = length;
    }


    /**
     * Returns the byte version widened to short.
     */
    public short getVersion() {
        return version;
    }


    public void setVersion(byte version) {
        this.version = version;
    }


    public short getReserved() {
        return reserved;
    }


    public void setReserved(short reserved) {
        this.reserved = reserved;
    }
}
