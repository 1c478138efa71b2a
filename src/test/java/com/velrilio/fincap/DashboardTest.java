/*
 * Tests MainActivity against the mock server. A full reply must fill the four count cards and the
 * toolbar title, and every card must open its own screen. A 500 reply must close the progress
 * dialog and leave the cards showing only their captions.
 */
package com.velrilio.fincap;

import android.support.v7.widget.Toolbar;

import com.velrilio.fincap.activities.AdvisorProfileActivity;
import com.velrilio.fincap.activities.ChangePasswordActivity;
import com.velrilio.fincap.activities.MainActivity;
import com.velrilio.fincap.activities.NoOfDDSActivity;
import com.velrilio.fincap.activities.NoOfLoansActivity;
import com.velrilio.fincap.activities.NoOfRDActivity;
import com.velrilio.fincap.activities.SearchAccountActivity;
import com.velrilio.fincap.activities.TodayCollectionListActivity;
import com.velrilio.fincap.utils.UtilityClass;

import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DashboardTest extends ServerTest {

    @Test
    public void dashboardShowsTheCountsAndOpensEachScreen() throws Exception {
        advisor("7");
        prefs().edit().putString("Name", "Green Valley").commit();
        answer("{\"Status\":\"1\",\"Result\":[{\"no_of_dds\":\"3\",\"no_of_loans\":\"2\",\"no_of_rd\":\"1\",\"day_collection\":\"450\"}]}");
        final MainActivity activity = start(MainActivity.class);
        // Waiting on the DDS card is enough, because the callback sets all four cards together.
        await(() -> text(activity, R.id.tv_no_of_dds).endsWith("3"));
        RecordedRequest request = request();
        // The dashboard asks for type 7, and UserId is the advisor id stored by advisor("7").
        assertEquals("7", request.getRequestUrl().queryParameter("type"));
        assertEquals("7", request.getRequestUrl().queryParameter("UserId"));
        // Each card's text is its caption, a newline and the count.
        assertEquals("No. of Loans\n2", text(activity, R.id.tv_no_of_loans));
        assertEquals("No. of RD\n1", text(activity, R.id.tv_no_of_rd));
        assertEquals("Today's Collection\n450", text(activity, R.id.tv_day_collection));
        assertEquals("Green Valley", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        // cards and screens are matched by index, in the same order MainActivity wires them.
        int[] cards = {R.id.card_dds, R.id.card_loans, R.id.card_rd, R.id.card_today_collection,
                R.id.card_search, R.id.card_profile, R.id.card_change_password};
        Class<?>[] screens = {NoOfDDSActivity.class, NoOfLoansActivity.class, NoOfRDActivity.class,
                TodayCollectionListActivity.class, SearchAccountActivity.class, AdvisorProfileActivity.class,
                ChangePasswordActivity.class};
        for (int i = 0; i < cards.length; i++) {
            activity.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
        }
    }

    @Test
    public void failedRequestLeavesTheCardsWithoutCounts() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        MainActivity activity = start(MainActivity.class);
        // The test takes a cleared static mProgressDialog as the sign that the 500 reply has been
        // handled.
        await(() -> UtilityClass.mProgressDialog == null);
        // No count is appended, so the card keeps its bare caption.
        assertEquals("No. of DDS", text(activity, R.id.tv_no_of_dds));
        assertNull(UtilityClass.mProgressDialog);
    }
}
