/*
 * Holds a Header in a public field, readable and replaceable directly or through the accessors.
 */
package com.telvivio.messagelibs.packet;

public class ProtoRequest {
    public Header mHeader;

    public Header getHeader() {
        return mHeader;
    }

    public void setHeader(Header mHeader) {
        this.mHeader = mHeader;
    }
}
