/*
 * Converts between epoch milliseconds, wrapped server timestamps and several text date patterns,
 * formatting with English month and day names through getSimpleDateFormat. Most methods catch any
 * exception and fall back instead of throwing: formatters return an empty string, parsers to Date
 * return the current time, and some string converters return their input unchanged.
 * cleanServerDate is the one converter that lets its exceptions reach the caller.
 */
package com.vallevo.panchakanya.utility;

import android.text.format.DateFormat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtility {

    /**
     * Formats epoch milliseconds in the device's time zone as yyyy-MM-dd; a null argument fails
     * unboxing inside the try and yields "".
     */
    public static String getSimpleDateFormatFromUnixDate(Long dateTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTime);
            return getFormFieldDateString(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Same conversion, but with slashes: yyyy/MM/dd.
     */
    public static String getSlashSeparatedDateFormat(Long dateTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTime);
            return getSimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Parses text in SERVER_DATE_FORMAT; unparseable text returns the time of the call instead of
     * null.
     */
    public static Date getSlashSeparatedDate(String slashSeparatedDate) {
        Date date;
        Calendar calendar = Calendar.getInstance();
        try {
            // The pattern uses hh with the aaa marker, so an hour of 03 followed by PM parses to
            // hour 15.
            date = getSimpleDateFormat(Constants.SERVER_DATE_FORMAT).parse(slashSeparatedDate);
        } catch (Exception e) {
            e.printStackTrace();
            return calendar.getTime();
        }
        return date;
    }


    /**
     * Takes epoch milliseconds as decimal text; null or empty input returns "" before parsing, and
     * non-numeric text fails Long.valueOf and also returns "".
     */
    public static String getServerDateFormatFromUnixDate(String dateTimeStr) {
        try {
            if (dateTimeStr == null || dateTimeStr.isEmpty()) {
                return "";
            }
            final long dateTime = Long.valueOf(dateTimeStr);
            // create Calendar object
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTime);

            return getSimpleDateFormat(Constants.SERVER_DATE_FORMAT).format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Long overload of the same conversion, without the empty-string check.
     */
    public static String getServerDateFormatFromUnixDate(Long dateTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTime);
            return getSimpleDateFormat(Constants.SERVER_DATE_FORMAT).format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String getFormFieldDateString(Date date) {
        try {
            // now format it in desired output
            return getSimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getNewsDateString(String date) {
        try {
            // Expects yyyy-MM-dd input; because getFormattedDate falls back to now, unparseable
            // input shows today's date rather than "".
            return getSimpleDateFormat("MMM dd, yyyy").format(getFormattedDate(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getNewsDetailDateString(String date) {
        try {
            // Same as getNewsDateString with the abbreviated English weekday in front.
            return getSimpleDateFormat("EEE, MMM dd, yyyy").format(getFormattedDate(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static String getLoginDateString(Date date) {
        try {
            // now format it in desired output
            return getSimpleDateFormat("dd-MMM-yy").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getLoginDateString(String date) {
        try {
            // English month names, as in getSimpleDateFormat. Converts dd-MMM-yyyy to dd-MMM-yy
            // and returns the input unchanged if parsing fails.
            SimpleDateFormat source = getSimpleDateFormat("dd-MMM-yyyy");
            // On a parse failure the catch falls through and the original text is returned as is.
            Date dateObject = source.parse(date);
            return getLoginDateString(dateObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Tries yyyy-MM-dd first, then dd-MMM-yy, rendering either as dd MMMM yyyy, so output of
     * getFormFieldDateString and getLoginDateString displays the same way; if both fail, the input
     * comes back unchanged.
     */
    public static String getUserVisibleFormatDateString(String date) {
        try {
            return getUserVisibleFormatDateString(getSimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return getUserVisibleFormatDateString(getSimpleDateFormat("dd-MMM-yy").parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    public static String getUserVisibleFormatDateString(Date date) {
        try {
            // now format it in desired output
            return getSimpleDateFormat("dd MMMM yyyy").format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Date getFormattedDate(String date) {
        try {
            // This formatter uses the device's default locale rather than English, unlike
            // getSimpleDateFormat.
            SimpleDateFormat source = new SimpleDateFormat("yyyy-MM-dd");
            return source.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failure falls back to the current moment, never null.
        return Calendar.getInstance().getTime();
    }

    public static Date getFormattedDateAgentHolder(String date) {
        try {
            // Same fallback as getFormattedDate, but for the dd-MMM-yyyy pattern with English month
            // names.
            SimpleDateFormat source = getSimpleDateFormat("dd-MMM-yyyy");
            return source.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Calendar.getInstance().getTime();
    }

    /**
     * Strips the "/Date(" and ")/" wrapper, so "/Date(1234)/" becomes "1234" and returns 1234;
     * leftover non-digit text, such as a time-zone suffix, makes Long.parseLong throw to the
     * caller.
     */
    public static long cleanServerDate(String date) {
        if (date.contains("/Date(")) {
            date = date.replace("/Date(", "");
        }

        if (date.contains(")/")) {
            date = date.replace(")/", "");
        }
        Log.d("Date", date);
        return Long.parseLong(date);
    }

    public static String getSimpleDateTimeFromSageFrameDateFormat(String dateTimeString) {
        try {
            // Any exception from cleanServerDate lands in the catch below and the method returns
            // "".
            long dateInLong = cleanServerDate(dateTimeString);
            return getServerDateFormatFromUnixDate(dateInLong);
        } catch (Exception e) {
            // unparsable server date, fall back to an empty string
        }
        return "";
    }

    /**
     * @param dateTime format must be yyyy-MM-dd
     * @return day such as: 01, 02, 12, 31
     */
    public static String getDateFromSimpleDateString(String dateTime) {
        // Parses, then reformats with Android's DateFormat, so the day always has two digits: 7
        // becomes "07".
        try {
            Date date = getSimpleDateFormat("yyyy-MM-dd").parse(dateTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return String.valueOf(DateFormat.format("dd", cal));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * @param dateTime format must be yyyy-MM-dd
     * @return month such as: January, February, March, April
     */
    public static String getMonthFromSimpleDateString(String dateTime) {
        try {
            Date date = getSimpleDateFormat("yyyy-MM-dd").parse(dateTime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Locale.US fixes the English full month name whatever the device language.
            return cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * A new formatter per call, since SimpleDateFormat is not thread-safe; Locale.ENGLISH keeps
     * MMM and EEE in English, so parsing and output stay the same on any device language.
     */
    private static SimpleDateFormat getSimpleDateFormat(String format) {
        return new SimpleDateFormat(format, Locale.ENGLISH);
    }
}
