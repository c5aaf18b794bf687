package com.sec.seccustomer.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The one progress dialog shown while a request runs, toasts, and the timestamp texts of the lists.
 */
public class ProjectUtils {
    private static ProgressDialog mProgressDialog;

    /**
     * Shows the progress dialog with msg, closing one still shown.
     */
    public static void showProgressDialog(Context context, boolean isCancelable, String msg) {
        pauseProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.show();
    }

    /**
     * Closes the progress dialog, if one is shown.
     */
    public static void pauseProgressDialog() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window has already gone with its screen
            }
            mProgressDialog = null;
        }
    }

    /**
     * A reply can arrive after its page has left its screen (context null): its toast is dropped.
     */
    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * A timestamp in seconds becomes milliseconds; one already in milliseconds stays as it is.
     */
    public static long correctTimestamp(long timestamp) {
        return timestamp < 100000000000L ? timestamp * 1000 : timestamp;
    }

    /**
     * "Today", "Yesterday" or the date, e.g. "05 Mar 2019", of a time in milliseconds.
     */
    public static String getDisplayableDay(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        if (isSameDay(day, today)) {
            return "Today";
        }
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(day, today)) {
            return "Yesterday";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * The time of day, e.g. "03:45 PM", of a time in milliseconds.
     */
    public static String convertTimestampToTime(long millis) {
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * The date and time, e.g. "05 Mar 2019 03:45 PM", of a time in milliseconds.
     */
    public static String convertTimestampDateToTime(long millis) {
        return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(new Date(millis));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
