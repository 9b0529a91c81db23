// Stand-in for the receipt-printer SDK (net.posprinter.utils.StringUtils), which no registry serves.
package net.posprinter.utils;

public class StringUtils {
    /** Two upper-case hex digits a byte, no separators: {0x1B, 0x40} gives "1B40". */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
