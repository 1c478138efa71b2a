/*
 * Calls PostAsync directly against the mock server and checks the four values it passes to its
 * callback: the api name given, Success or Failure, an error kind and the body text. The
 * constructor alone sends the request, and post() waits on the main looper until the callback has
 * filled result.
 */
package com.velrilio.fincap;

import com.velrilio.fincap.networks.PostAsync;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PostAsyncTest extends ServerTest {
    private String[] result;

    private String[] post(String url, HashMap<String, Object> parts) throws Exception {
        // Cleared first, so that await waits for this call's callback rather than an earlier one.
        result = null;
        new PostAsync(RuntimeEnvironment.getApplication(), (api, status, error, body) -> result = new String[]{api, status, error, body},
                "Receipt", url, parts, false);
        await(() -> result != null);
        return result;
    }

    @Test
    public void getAndMultipartPostHandTheBodyOverAsText() throws Exception {
        answer("{\"Status\":\"1\"}");
        // With no parts the call is a GET, and the raw body comes back as the fourth value.
        assertArrayEquals(new String[]{"Receipt", "Success", "", "{\"Status\":\"1\"}"}, post(server.url("/").toString(), new HashMap<>()));
        assertEquals("GET", request().getMethod());

        HashMap<String, Object> parts = new HashMap<>();
        parts.put("UserId", "7");
        answer("saved");
        assertArrayEquals(new String[]{"Receipt", "Success", "", "saved"}, post(server.url("/").toString(), parts));
        RecordedRequest request = request();
        // Non-empty parts turn the call into a multipart POST, with each entry sent as a form part
        // named by its key.
        assertEquals("POST", request.getMethod());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("name=\"UserId\"") && body.contains("\r\n\r\n7\r\n"));
    }

    @Test
    public void failuresReportTheirKind() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        // A 500 answer gives the error kind HTTP.
        assertEquals("HTTP", post(server.url("/").toString(), new HashMap<>())[2]);
        String closed = server.url("/").toString();
        // Shutting down the server makes the connection fail, which gives Failure, NETWORK and an
        // empty body.
        server.shutdown();
        assertArrayEquals(new String[]{"Receipt", "Failure", "NETWORK", ""}, post(closed, new HashMap<>()));
    }
}
