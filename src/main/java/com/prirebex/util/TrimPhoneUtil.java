package com.prirebex.util;

public class TrimPhoneUtil {

    /**
     * Strips spaces, "-" and the "+86" prefix from a contact's number; null stays null.
     */
    public static String trimTelNum(String tel) {
        if (tel == null) {
            return null;
        }
        tel = tel.replace(" ", "").replace("-", "");
        // "+86 139 1234 5678" also works, because spaces are removed first.
        if (tel.startsWith("+86")) {
            tel = tel.substring(3);
        }
        return tel;
    }
}
