package com.bririren.persistence.utl;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the EPB framework class BusinessUtility: settings are system properties.
 */
public class BusinessUtility {

    public static String getSetting(String settingId) {
        return System.getProperty(settingId);
    }

    public static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
