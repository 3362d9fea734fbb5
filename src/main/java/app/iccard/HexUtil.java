/*
 * Static helpers that convert between hex strings and byte arrays and copy a prefix of a char
 * array into a String.
 */
package app.iccard;

public class HexUtil {
    public static boolean isSupported() {
        return true;
    }

    /**
     * Either case is accepted because the input is upper-cased first; each character pair makes
     * one byte, so "1f" gives 1<<4 | 15 = 31.
     */
    public static byte[] fromHex(String hexString) {
        if (hexString != null && !hexString.equals("")) {
            hexString = hexString.toUpperCase();
            // Integer division drops an odd trailing character: five characters give two bytes.
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] d = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                d[i] = (byte) (hexNibble(hexChars[pos]) << 4 | hexNibble(hexChars[pos + 1]));
            }
            return d;
        } else
            return null;
    }

    public static byte hexNibble(char hexChar) {
        return (byte) "0123456789ABCDEF".indexOf(hexChar);
    }

    public static String toHex(byte[] buffer) {
        StringBuilder bufferStr = new StringBuilder();
        String hex = "";

        if (buffer != null && buffer.length > 0) {
            for (int i = 0; i < buffer.length; i++) {
                //looking out for the negative int issue
                hex = Integer.toHexString(((int) buffer[i]) & 0xFF);
                // A single-digit value such as 10 ("a") gets a leading zero, so every byte takes
                // two characters.
                if (hex.length() < 2) {
                    bufferStr.append(0);
                }
                bufferStr.append(hex);
            }

            //we now have the required Hex string
            return bufferStr.toString();
        } else {
            return null;
        }
    }

    public static String charsToString(char[] ca, int length) {
        char[] nca = new char[length];
        // System.arraycopy throws if length exceeds ca.length.
        System.arraycopy(ca, 0, nca, 0, length);
        return new String(nca);
    }


}
