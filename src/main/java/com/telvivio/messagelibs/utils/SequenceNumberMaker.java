package com.telvivio.messagelibs.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence numbers for the reserved field of request headers. They count up through the 16-bit
 * range and wrap, skipping 0, which server pushes carry.
 */
public class SequenceNumberMaker {

    private static SequenceNumberMaker instance = new SequenceNumberMaker();

    private AtomicInteger sequence = new AtomicInteger(0);

    public static SequenceNumberMaker getInstance() {
        return instance;
    }

    /**
     * Thread-safe; the next number after 0xFFFF is 1 again.
     */
    public short make() {
        short seq;
        do {
            seq = (short) sequence.incrementAndGet();
        } while (seq == 0);
        return seq;
    }
}
