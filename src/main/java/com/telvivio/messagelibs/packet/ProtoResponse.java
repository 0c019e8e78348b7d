/*
 * Holds a Header in a protected field that subclasses can reach directly.
 */
package com.telvivio.messagelibs.packet;

public class ProtoResponse {

    protected Header header;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header mHeader) {
        this.header = mHeader;
    }

}
