// Stand-in for Google Play services (no Play services here): always reports Play
// services as available; its error dialog is a plain AlertDialog saying they are not.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Returns a dialog that is not yet shown. The request code is unused, since the dialog
     * starts nothing.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are unavailable.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
