// Stands in for the shop's server (test/start-command only, not the real server): plain placeholder
// PNGs made in memory, a solid colour per image name, and the digits of a captcha.
package stub.shopserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Png {
    /** 3x5 pixel digits 0-9, one row of 3 bits per entry. */
    private static final int[][] DIGITS = {
        {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
        {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** A solid image whose colour depends on the name; "_WxH" in the name sets the size (else 120x120). */
    public static byte[] placeholder(String name) {
        int w = 120, h = 120;
        Matcher m = Pattern.compile("_(\\d+)x(\\d+)").matcher(name);
        if (m.find()) {
            w = Math.max(1, Math.min(800, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(800, Integer.parseInt(m.group(2))));
        }
        int rgb = hue((name.hashCode() & 0x7fffffff) % 360);
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        return encode(w, h, px);
    }

    /** A pastel colour for a hue in degrees (no java.awt: it needs native code). */
    private static int hue(int deg) {
        int[] c = new int[3];
        for (int k = 0; k < 3; k++) {
            int d = Math.abs(((deg + 360 - k * 120) % 360 + 180) % 360 - 180);   // distance to this channel's hue
            c[k] = 110 + (int) (120 * Math.max(0, Math.min(1, 2 - d / 60.0)));
        }
        return c[0] << 16 | c[1] << 8 | c[2];
    }

    /** Dark digits on a light background (the captcha image). */
    public static byte[] digits(String text) {
        int scale = 6, pad = 6, w = pad * 2 + text.length() * 4 * scale, h = pad * 2 + 5 * scale;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xeeeeee);
        for (int d = 0; d < text.length(); d++) {
            int[] glyph = DIGITS[Character.digit(text.charAt(d), 10)];
            for (int y = 0; y < 5 * scale; y++)
                for (int x = 0; x < 3 * scale; x++)
                    if ((glyph[y / scale] >> (2 - x / scale) & 1) != 0)
                        px[(pad + y) * w + pad + d * 4 * scale + x] = 0x223366;
        }
        return encode(w, h, px);
    }

    static byte[] encode(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = rgb[y * w + x];
                        z.write(c >> 16); z.write(c >> 8); z.write(c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w); hd.writeInt(h); hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length); d.write(t); d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t); crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
