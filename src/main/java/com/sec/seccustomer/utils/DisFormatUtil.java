package com.sec.seccustomer.utils;

import java.util.Locale;

public class DisFormatUtil {

    /**
     * Metres as "850m" below a kilometre, else as "1.2km".
     */
    public static String formatDistanceStr(double meters) {
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.ENGLISH, "%.1fkm", meters / 1000);
    }
}
