/*
 * Drives the society lookup and the advisor login of LoginActivity against a queued mock server,
 * and checks what each step sends, stores and opens. lookUp types a society id and clicks
 * continue; once the lookup answer is handled, the login bottom sheet appears, and sheet() finds
 * it by its tag. loginSheet chains a successful lookup, takes its recorded request off the queue
 * and points the API base back at the mock server, so the following login request reaches it.
 * Every test queues its answer before the click that sends the request, then uses await to pump
 * the main looper until the effect shows.
 */
package com.velrilio.fincap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.velrilio.fincap.activities.LoginActivity;
import com.velrilio.fincap.activities.MainActivity;
import com.velrilio.fincap.bottom_sheet.LoginBottomSheet;
import com.velrilio.fincap.networks.WebApi;
import com.velrilio.fincap.utils.UtilityClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends ServerTest {
    private static final String SOCIETY = "{\"Name\":\"Green Valley\",\"MobileNo\":\"9800000001\",\"CompanyAddress\":\"Main Road\",\"logo\":\"\",\"APIPath\":\"society.test\"}";

    /**
     * Returns right after the click, before any answer has been handled, so callers must await
     * what they expect.
     */
    private LoginActivity lookUp(String id) {
        LoginActivity activity = start(LoginActivity.class);
        ((TextInputLayout) activity.findViewById(R.id.input_socity_id)).getEditText().setText(id);
        activity.findViewById(R.id.btn_continue).performClick();
        return activity;
    }

    private static LoginBottomSheet sheet(LoginActivity activity) {
        // Null until the lookup answer has been handled and the sheet is shown, which makes
        // sheet(activity) != null usable as an await condition; the cast passes null through.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("bottomSheet");
        return (LoginBottomSheet) fragment;
    }

    @Test
    public void societyLookupStoresTheSocietyAndAsksForLogin() throws Exception {
        answer(SOCIETY);
        final LoginActivity activity = lookUp("GV01");
        await(() -> sheet(activity) != null);
        // Waits up to five seconds for the lookup request; its path shows that the typed id is
        // sent as ShortCode.
        RecordedRequest request = request();
        assertEquals("/api/UserLogin?ShortCode=GV01", request.getPath());
        assertEquals("https://www.society.test", WebApi.API_BASE);
        // The society's fields are kept in the shared preferences that prefs() reads.
        assertEquals("Green Valley", prefs().getString("Name", null));
        assertEquals("Main Road", prefs().getString("CompanyAddress", null));
        // The sheet receives the typed id as its SocityId argument, and the login test later finds
        // that id saved after a successful login.
        assertEquals("GV01", sheet(activity).getArguments().getString("SocityId"));
    }

    @Test
    public void storedAdvisorOfTheSameSocietyOpensTheDashboard() throws Exception {
        // The stored society id is lower case while the typed one is upper case, so this test
        // expects the comparison to ignore case; only the lookup answer is queued, so a match must
        // open the dashboard straight from the lookup.
        prefs().edit().putString("AdvisorID", "7").putString("SocityId", "gv01").commit();
        answer(SOCIETY);
        final LoginActivity activity = lookUp("GV01");
        // The activity finishing is the sign that the dashboard has been started.
        await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void lookupErrors() throws Exception {
        // An empty id is rejected on the click itself with a toast, before any request is sent, so
        // no await is needed.
        lookUp("");
        assertEquals("Enter Socity Id", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // A JSON null answer ends in an error dialog instead of the sheet.
        answer("null");
        lookUp("NONE");
        await(() -> dialogText() != null);
        assertEquals("Please enter valid Socity Id", dialogText());

        // With no active network reported, the click shows the network dialog at once, with no
        // await, and sends nothing: the count stays at the one request made for NONE.
        ConnectivityManager manager = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        LoginActivity offline = lookUp("GV01");
        assertEquals(offline.getString(R.string.network_problem), dialogText());
        assertEquals(1, server.getRequestCount());
    }

    private LoginBottomSheet loginSheet() throws Exception {
        answer(SOCIETY);
        final LoginActivity activity = lookUp("GV01");
        await(() -> sheet(activity) != null);
        // Takes the lookup request off the queue, so the next request() returns the login request.
        request();
        // The lookup rewrote API_BASE to the society's https address; pointing it back at the mock
        // server makes the login request land here.
        WebApi.API_BASE = server.url("/").toString();
        return sheet(activity);
    }

    /**
     * Fills the sheet's user and password fields and clicks login; like lookUp, it returns before
     * any answer arrives.
     */
    private static void login(LoginBottomSheet sheet, String user, String password) {
        View view = sheet.getView();
        ((TextInputLayout) view.findViewById(R.id.input_layout_email)).getEditText().setText(user);
        ((TextInputLayout) view.findViewById(R.id.input_layout_password)).getEditText().setText(password);
        ((Button) view.findViewById(R.id.login_btn)).performClick();
    }

    @Test
    public void advisorLoginStoresTheAdvisorAndOpensTheDashboard() throws Exception {
        final LoginBottomSheet sheet = loginSheet();
        answer("{\"STATUS\":\"1\",\"AdvisorID\":\"7\"}");
        login(sheet, "asha", "secret");
        // The hosting activity finishing marks the end of a successful login.
        await(() -> sheet.getActivity().isFinishing());
        RecordedRequest request = request();
        // The user id and password travel as query parameters.
        assertEquals("asha", request.getRequestUrl().queryParameter("UserId"));
        assertEquals("secret", request.getRequestUrl().queryParameter("Password"));
        assertEquals("7", prefs().getString("AdvisorID", null));
        String stored = prefs().getString("PASSWORD", null);
        // The stored password is not the typed text: hashing secret with the part before the first
        // colon must reproduce the whole stored value.
        assertEquals(UtilityClass.hashPassword("secret", stored.split(":")[0]), stored);
        // On success the society id passed to the sheet is saved; a later lookup compares against
        // this value.
        assertEquals("GV01", prefs().getString("SocityId", null));
        assertEquals(MainActivity.class.getName(), nextStarted(sheet.getActivity()).getComponent().getClassName());
    }

    @Test
    public void loginErrors() throws Exception {
        LoginBottomSheet sheet = loginSheet();
        login(sheet, "", "secret");
        // An empty user id and an empty password are each stopped with a toast before any request;
        // the single counted request is the lookup from loginSheet.
        assertEquals(sheet.getString(R.string.enter_user_id), ShadowToast.getTextOfLatestToast());
        login(sheet, "asha", "");
        assertEquals(sheet.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());

        answer("{\"STATUS\":\"0\",\"AdvisorID\":\"0\",\"Msg\":\"Invalid\"}");
        login(sheet, "asha", "wrong");
        // A STATUS of 0 shows an error dialog and leaves no AdvisorID stored.
        await(() -> dialogText() != null && dialogText().startsWith("It seems"));
        assertNull(prefs().getString("AdvisorID", null));

        // an answer that comes after the sheet is closed is dropped
        server.enqueue(new MockResponse().setBody("{\"STATUS\":\"1\",\"AdvisorID\":\"7\"}").setHeadersDelay(300, TimeUnit.MILLISECONDS));
        login(sheet, "asha", "secret");
        // The sheet is closed while the delayed answer is still in flight; the test waits for the
        // shared progress dialog field to go back to null as the end of that call.
        sheet.dismiss();
        await(() -> UtilityClass.mProgressDialog == null);
        assertNull(prefs().getString("AdvisorID", null));
    }
}
