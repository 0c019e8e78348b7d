// Replacement for the Walle library: reads the packaging channel written into the APK's signing block.
package com.meituan.android.walle;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel is the "channel" member of a JSON object that the packaging tool stores under its
 * own id in the APK Signing Block, the block just before the zip central directory.
 */
public class WalleChannelReader {
    private static final int CHANNEL_ID = 0x71777777;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    /**
     * The channel of the installed APK, or null when it has none.
     */
    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] value = readBlockValue(file);
            return value == null ? null : new JSONObject(new String(value, Charset.forName("UTF-8"))).optString("channel", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static byte[] readBlockValue(RandomAccessFile file) throws IOException {
        // The end-of-central-directory record: signature, ..., central directory offset at +16.
        long length = file.length();
        long cdOffset = -1;
        for (long pos = length - 22; pos >= Math.max(0, length - 22 - 0xFFFF) && cdOffset < 0; pos--) {
            file.seek(pos);
            if (Integer.reverseBytes(file.readInt()) == 0x06054b50) {
                file.seek(pos + 16);
                cdOffset = Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL;
            }
        }
        if (cdOffset < 24) {
            return null;
        }
        ByteBuffer footer = read(file, cdOffset - 24, 24);
        long blockSize = footer.getLong();
        byte[] magic = new byte[16];
        footer.get(magic);
        if (!BLOCK_MAGIC.equals(new String(magic, Charset.forName("US-ASCII"))) || blockSize < 24 || blockSize > cdOffset - 8) {
            return null;
        }
        // The pairs (8-byte length, 4-byte id, value) lie between the leading size and the footer.
        ByteBuffer pairs = read(file, cdOffset - blockSize, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            if (pairLength < 4 || pairLength - 4 > pairs.remaining()) {
                return null;
            }
            byte[] value = new byte[(int) (pairLength - 4)];
            pairs.get(value);
            if (id == CHANNEL_ID) {
                return value;
            }
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
