package net.quamebex.android.mztapp.utils;

/**
 * Reads facts out of a resident ID card number.
 */
public class IDCardUtils {

    /**
     * 1 (male) when the sequence digit (17th of 18, 15th of 15) is odd, 2 (female) when even,
     * 0 when the number is too short to tell.
     */
    public static int getSexByIDCard(String idCard) {
        if (idCard == null) {
            return 0;
        }
        int index = idCard.length() == 15 ? 14 : 16;
        if (idCard.length() <= index || !Character.isDigit(idCard.charAt(index))) {
            return 0;
        }
        return (idCard.charAt(index) - '0') % 2 == 1 ? 1 : 2;
    }
}
