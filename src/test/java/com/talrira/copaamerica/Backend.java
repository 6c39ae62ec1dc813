package com.talrira.copaamerica;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrira.copaamerica.network.ControllerRequestInTests;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * Runs the backend stand-in for the tests, points the app's made-up hosts at it through the JVM's
 * proxy settings, and lets the main looper deliver Volley's answers.
 */
public final class Backend {

    private static BackendStandIn tournament;

    private Backend() {
    }

    /** The stand-in with its own tournament, started once. */
    public static BackendStandIn start() {
        if (tournament == null) {
            tournament = BackendStandIn.start(0);
        }
        return proxyTo(tournament);
    }

    /** A stand-in of the test's own on the given data; stop it when the test ends. */
    public static BackendStandIn start(JSONObject data) {
        return proxyTo(BackendStandIn.start(0, data));
    }

    private static BackendStandIn proxyTo(BackendStandIn standIn) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
        return standIn;
    }

    /** Runs the main looper until every request the app queued has had its answer. */
    public static void idleUntilAnswered() {
        idleUntil(((ControllerRequestInTests) RuntimeEnvironment.getApplication())::answered);
    }

    /**
     * Runs the main looper until done holds, for thirty seconds at most; each round moves its clock
     * 50 ms on, so delayed posts run too.
     */
    public static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app's answer did not come");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
