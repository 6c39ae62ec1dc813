// Stand-in for Google Play services (no Play services here): holds only the status
// code the app compares against. Play services always count as available here.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
