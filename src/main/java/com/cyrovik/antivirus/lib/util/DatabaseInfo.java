/*
 * Caches the date of the bases as an eight-digit number. refresh reads the timestamp from the
 * bases manager, formats it in UTC as year, month and day with US digits, and parses the result as
 * an int. getVersion returns 0 before the first refresh and whenever the timestamp is zero or
 * negative.
 */
package com.cyrovik.antivirus.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AppComponents;

/**
 * The version of the loaded virus bases: their date as yyyyMMdd, 0 when none is loaded. Read
 * anew by refresh().
 */
public class DatabaseInfo {

    private static int version;

    public static void refresh() {
        final long timestamp = AppComponents.getInstance().getVirusBasesManager().getDatabaseTimestamp();
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        version = timestamp <= 0 ? 0 : Integer.parseInt(format.format(new Date(timestamp)));
    }

    public static int getVersion() {
        return version;
    }
}
