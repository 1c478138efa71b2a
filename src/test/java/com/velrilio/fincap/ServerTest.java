/*
 * Base class for the Robolectric tests here: a fresh MockWebServer is started before each test and
 * shut down after it. Answers queued with answer() are served in order to whatever the app sends
 * next, and request() hands back the recorded requests in the same order, so a test queues before
 * acting and reads afterwards. prefs() opens the FinCap preferences file in which the tests check
 * stored values. await() is the only wait; it pumps the main looper between real sleeps.
 */
package com.velrilio.fincap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velrilio.fincap.networks.WebApi;
import com.velrilio.fincap.utils.UtilityClass;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points the app's own settings at a MockWebServer and waits for its answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Both the society API base and the lookup base point at this server, so every call in a
        // test reaches it whichever base the code under test uses.
        WebApi.API_BASE = WebApi.API_BASE_COMPANY = server.url("/").toString();
        // Starts each test with no progress dialog recorded; LoginTest waits for this field to go
        // back to null.
        UtilityClass.mProgressDialog = null;
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    protected RecordedRequest request() throws InterruptedException {
        // Returns null if nothing arrives within five seconds.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FinCap", Context.MODE_PRIVATE);
    }

    protected static void advisor(String id) {
        // commit writes synchronously, so the value is in place before the screen under test reads
        // it.
        prefs().edit().putString("AdvisorID", id).commit();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked at once.
        return controller.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Runs the main looper until the condition holds: retrofit answers there after real network time. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Ten seconds of real time; each round advances the looper's clock by 10 ms to run posted
        // work, then sleeps 10 ms so that network threads can deliver.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Once the condition holds, another 300 ms of looper time lets follow-up work posted by
        // the same answer, such as dialogs or activity starts, finish before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown, when the latest one is closed, or when it has no
        // standard message view.
        View message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the next recorded start off the activity's queue, so a second call returns the one
        // after it.
        return shadowOf(activity).getNextStartedActivity();
    }
}
