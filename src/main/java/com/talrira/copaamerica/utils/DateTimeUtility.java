/*
 * Turns Unix timestamps held as strings into short display texts, and compares or parses dates.
 * Most helpers read the text as seconds, multiply it by 1000 and read fields from a Calendar in
 * the default time zone. The two-argument convertTimeStampToDate formats in UTC instead, and
 * convertTimeStampToStartOfDate takes milliseconds and returns seconds. Non-numeric text makes
 * Long.parseLong throw NumberFormatException.
 */
package com.talrira.copaamerica.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTimeUtility {
    public static String convertTimeStampToDate(String timeStamp){
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        // Converts seconds to milliseconds; the weekday is then read in the default time zone, so
        // the same value can map to different days on devices set to different zones.
        calendar.setTimeInMillis(Long.parseLong(timeStamp) * 1000);
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.MONDAY:
                return "SEG";
            case Calendar.TUESDAY:
                return "TER";
            case Calendar.WEDNESDAY:
                return "QUA";
            case Calendar.THURSDAY:
                return "QUI";
            case Calendar.FRIDAY:
                return "SEX";
            case Calendar.SATURDAY:
                return "SAB";
            case Calendar.SUNDAY:
                return "DOM";
        }
        return null;
    }

    public static String convertTimeStampToString(String timeStamp){
        // Pads days below 10 with a leading zero, so day 5 of January gives "JAN 05-" followed by
        // the year. Each helper parses the string again on its own Calendar.
        String day = getDayOfMonth(timeStamp) < 10 ? "0" + getDayOfMonth(timeStamp):getDayOfMonth(timeStamp)+"" ;
        return convertTimeStampToMonth(timeStamp)+" "+day + "-"+getYear(timeStamp);
    }
    private static int getDayOfMonth(String timeStamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeStamp) * 1000);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
    private static int getYear(String timeStamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeStamp) * 1000);
        return calendar.get(Calendar.YEAR);
    }
    private static String convertTimeStampToMonth(String timeStamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(timeStamp) * 1000);
        switch (calendar.get(Calendar.MONTH)){
            case Calendar.JANUARY:
                return "JAN";
            case Calendar.FEBRUARY:
                return "FEV";
            case Calendar.MARCH:
                return "MAR";
            case Calendar.APRIL:
                return "ABR";
            case Calendar.MAY:
                return "MAI";
            case Calendar.JUNE:
                return "JUN";
            case Calendar.JULY:
                return "JUL";
            case Calendar.AUGUST:
                return "AGO";
            case Calendar.SEPTEMBER:
                return "SET";
            case Calendar.OCTOBER:
                return "OUT";
            case Calendar.NOVEMBER:
                return "NOV";
            case Calendar.DECEMBER:
                return "DEZ";
        }
        return null;
    }
    public static String convertTimeStampToDate(String timeStamp, String format) {
        // Missing, empty or "?" input is treated as zero, which formats as the epoch instead of
        // throwing.
        if(timeStamp==null || timeStamp.equals("") || timeStamp.equals("?")){
            timeStamp = "0";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // Forces UTC, unlike the other helpers, so near midnight this can show a different day
        // than the one-argument convertTimeStampToDate does for the same input.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(Long.parseLong(timeStamp) * 1000));
    }
    //First Date must be greater the second Date
    public static long getDateDiff(Date dateFirst, Date dateSecond, TimeUnit timeUnit) {
        // TimeUnit.convert truncates toward zero, so 90 minutes in HOURS gives 1, and a first date
        // earlier than the second gives a negative result.
        long diffInMillies = dateFirst.getTime() - dateSecond.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }

    public static String formatDate(Date date, String format){
        // Uses the default locale and the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String convertTimeStampToStartOfDate(String timeStamp){
        // Expects milliseconds as text. The date in the default time zone is parsed as local
        // midnight.
        String formatDate = formatDate(new Date(Long.parseLong(timeStamp)), "MM/dd/yyyy") + " 00:00:00";
        // Date(String) is the deprecated lenient parser; it reads this month/day/year text in the
        // default time zone.
        Date date = new Date(formatDate);
        String time=date.getTime()+"";
        // Drops the last three digits to turn milliseconds into seconds; a local midnight falls on
        // a whole second, so those digits are zeros and nothing is lost.
        String timeStampConvert = time.substring(0,time.length() - 3);
        return timeStampConvert;
    }

    /**
     *
     * @param format  current date formart from parameter
     * @param dateResult convert string to date format
     */
    public static Date getDateFromString(String format,String dateResult){
        DateFormat formater = new SimpleDateFormat(format, Locale.getDefault());
        // A parse failure comes back as an unchecked RuntimeException wrapping the cause, so
        // callers must catch it to get past bad input.
        try {
            return formater.parse(dateResult);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
