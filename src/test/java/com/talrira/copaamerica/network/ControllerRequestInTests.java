package com.talrira.copaamerica.network;

/**
 * The app's application as the tests run it (robolectric.properties): when a test ends it cancels
 * what the test left in Volley's queue, so a late answer cannot reach the next test's screens.
 */
public class ControllerRequestInTests extends ControllerRequest {

    @Override
    public void onTerminate() {
        getRequestQueue().cancelAll(request -> true);
        getRequestQueue().stop();
        super.onTerminate();
    }
}
