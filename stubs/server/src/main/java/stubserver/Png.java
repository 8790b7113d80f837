/*
 * Builds PNG files in memory: solid and digits fill an RGB pixel array, then encode deflates it
 * row by row with a zero filter byte in front of each row. It then writes the signature and the
 * IHDR (8-bit truecolour), IDAT and IEND chunks, each ending in a CRC32 of its type and data.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Small PNG pictures: a placeholder image and the digits of an image captcha. */
final class Png {
    private Png() {
    }

    /** 3x5 dot font for 0-9, rows top down, 3 bits a row. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 2, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** A solid-colour picture. */
    static byte[] solid(int w, int h, int rgb) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        return encode(w, h, px);
    }

    /** The digits drawn dark on light, 4 pixels a dot. */
    static byte[] digits(String text) {
        int scale = 4, w = (text.length() * 4 + 1) * scale, h = 7 * scale;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xEEEEEE);
        for (int c = 0; c < text.length(); c++) {
            int[] rows = DIGITS[text.charAt(c) - '0'];
            for (int y = 0; y < 5; y++) {
                for (int x = 0; x < 3; x++) {
                    if ((rows[y] >> (2 - x) & 1) == 0) continue;
                    for (int dy = 0; dy < scale; dy++) {
                        for (int dx = 0; dx < scale; dx++) {
                            px[((y + 1) * scale + dy) * w + (c * 4 + 1 + x) * scale + dx] = 0x333333;
                        }
                    }
                }
            }
        }
        return encode(w, h, px);
    }

    private static byte[] encode(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int p = rgb[y * w + x];
                        z.write(p >> 16 & 255);
                        z.write(p >> 8 & 255);
                        z.write(p & 255);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        d.writeInt(data.length);
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
