/*
 * Sends two GET requests through HttpGet to the local backend and checks what reaches the server.
 * The params map is appended to the URL as a query string in insertion order and is emptied
 * afterwards, and a null map leaves the URL bare. The listener collects the answers and fails the
 * test on any error; the test then reads the request log and the per-device record the backend
 * keeps.
 */
package com.talrira.copaamerica.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.talrira.copaamerica.Backend;
import com.talrira.copaamerica.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpGetTest {

    @Test
    public void foldsTheParamsIntoTheQueryStringAndLeavesTheMapEmpty() {
        BackendStandIn backend = Backend.start();
        String api = RuntimeEnvironment.getApplication().getString(R.string.server_backend_link);
        final List<JSONObject> answers = new ArrayList<>();
        HttpListener<JSONObject> listener = new HttpListener<JSONObject>() {
            @Override
            public void onHttpResponse(JSONObject response) {
                answers.add(response);
            }

            @Override
            public void onHttpError(VolleyError error) {
                throw new AssertionError(error);
            }
        };
        // LinkedHashMap keeps insertion order, which the expected query string relies on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ime", "device-1");
        params.put("status", "1");
        // The recorded raw query shows the commas were sent without percent-encoding; the server
        // still stores the value ",3,7,".
        params.put("clubId", ",3,7,");

        new HttpGet(RuntimeEnvironment.getApplication(), api + "notificationStatus", HttpGet.TYPE_JSON_OBJECT,
                params, false, listener);
        new HttpGet(RuntimeEnvironment.getApplication(), api + "showClubList", HttpGet.TYPE_JSON_OBJECT,
                null, false, listener);
        // contains() is used below because the two answers may arrive in either order.
        Backend.idleUntil(() -> answers.size() == 2);

        // HttpGet empties the map it is given after using it.
        assertTrue(params.isEmpty());
        List<String> requests = backend.requests();
        assertTrue(requests.contains("/copanordeste/index.php/api/notificationStatus?ime=device-1&status=1&clubId=,3,7,"));
        assertTrue(requests.contains("/copanordeste/index.php/api/showClubList"));
        assertEquals(",3,7,", backend.devices().get("device-1").get("clubId"));
    }
}
