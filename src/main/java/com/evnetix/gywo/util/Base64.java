/*
 * Encodes bytes as standard Base64 characters by packing each group of three bytes into a 24-bit
 * integer and emitting four 6-bit alphabet lookups, then padding one or two leftover bytes with
 * '='.
 */
package com.evnetix.gywo.util;

import java.io.CharArrayWriter;

/**
 * Standard Base64 encoder with '=' padding.
 */
public class Base64 {
    final static char[] alphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    public static char[] encode(byte[] bs) {
        CharArrayWriter out =
                new CharArrayWriter(bs.length * 4 / 3);
        int len = bs.length;
        int i;
        int b0;
        int b1 = 0;
        // This counts the bytes held in b1 (0, 8 or 16 bits), so an empty input writes nothing and
        // returns an empty array.
        int bits = 0;
        for (i = 0; i < len; i++) {
            b0 = bs[i] & 0xff;
            if (bits == 0) {
                b1 = b0 << 16;
                bits = 8;
            } else if (bits == 8) {
                b1 |= b0 << 8;
                bits = 16;
            } else {
                b1 |= b0;
                // For example, "Man" packs to 0x4D616E, which splits into indices 19, 22, 5 and
                // 46, giving "TWFu".
                out.write(alphabet[b1 >> 18]);
                out.write(alphabet[(b1 >> 12) & 0x3F]);
                out.write(alphabet[(b1 >> 6) & 0x3F]);
                out.write(alphabet[b1 & 0x3F]);
                bits = 0;
            }
        }
        // For example, a single "M" leaves 0x4D0000, which splits into indices 19 and 16, giving
        // "TQ==".
        if (bits == 8) {
            out.write(alphabet[b1 >> 18]);
            out.write(alphabet[(b1 >> 12) & 0x3F]);
            out.write('=');
            out.write('=');
        }
        if (bits == 16) {
            out.write(alphabet[b1 >> 18]);
            out.write(alphabet[(b1 >> 12) & 0x3F]);
            out.write(alphabet[(b1 >> 6) & 0x3F]);
            out.write('=');
        }
        return out.toCharArray();
    }
}
