package com.talrira.copaamerica.network;

import com.android.volley.RequestQueue;
import com.talrira.copaamerica.Backend;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's application as the tests run it (robolectric.properties): it counts the requests
 * whose answers are not delivered yet, and when a test ends it lets them come and cancels any that
 * did not (a failed test's), so a late answer cannot reach the next test's screens.
 */
public class ControllerRequestInTests extends ControllerRequest {

    private final AtomicInteger unanswered = new AtomicInteger();

    @Override
    public void onCreate() {
        super.onCreate();
        getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                unanswered.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                unanswered.decrementAndGet();
            }
        });
    }

    /** Whether every request queued so far has had its answer or error delivered. */
    public boolean answered() {
        return unanswered.get() == 0;
    }

    @Override
    public void onTerminate() {
        try {
            Backend.idleUntilAnswered();
        } finally {
            getRequestQueue().cancelAll(request -> true);
            getRequestQueue().stop();
            super.onTerminate();
        }
    }
}
