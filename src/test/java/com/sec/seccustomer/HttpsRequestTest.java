/*
 * Calls HttpsRequest.stringPost against the test backend and records what the callback receives:
 * the flag, the message, the JSON reply and whether it ran on the main looper. The cases are a
 * success, a failing status, a special status and a refused connection.
 */
package com.sec.seccustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sec.seccustomer.https.HttpsRequest;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpsRequestTest extends AppTestBase {
    private boolean flag;
    private String msg;
    private JSONObject response;
    private boolean onMain;
    private boolean done;

    /**
     * Pairs alternate arguments into the parameter map, so an odd count throws. done is cleared
     * before each request, and waitFor blocks until the callback sets it, so the fields hold the
     * latest call's results.
     */
    private void post(String api, String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        done = false;
        new HttpsRequest(api, params, app).stringPost("test", (f, m, r) -> {
            flag = f;
            msg = m;
            response = r;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        });
        waitFor(() -> done);
    }

    @Test
    public void flagFollowsTheStatusAndTheWholeReplyComesBackOnTheMainThread() throws Exception {
        // A null parameter value goes into the map as is.
        post("getUserInfoById", "user_id", "1", "role", null);
        assertTrue(flag && onMain);
        assertEquals("User found", msg);
        assertEquals("1", response.getJSONObject("data").getString("user_id"));

        post("getUserInfoById", "user_id", "99");
        assertEquals(false, flag);
        assertEquals("Unknown user", msg);
        assertEquals(0, response.getInt("status"));

        // Status 999 still sets the flag true, and the reply keeps its numeric data, 64.
        post("buyMembershipByWallet", "user_id", "7", "id", "12");
        assertTrue(flag);
        assertEquals("Your wallet balance is not enough, please top up", msg);
        assertEquals(999, response.getInt("status"));
        assertEquals(64.0, response.getDouble("data"), 0.001);
    }

    @Test
    public void aRefusedConnectionGivesNoResponseAndSaysWhy() {
        // With the backend down, the callback still runs on the main thread, with no response and
        // a message naming the cause.
        stopBackend();
        post("getUserInfoById", "user_id", "1");
        assertTrue(onMain);
        assertEquals(false, flag);
        assertNull(response);
        assertTrue(msg, msg.startsWith("Request failed") && msg.contains("Connection refused"));
    }
}
