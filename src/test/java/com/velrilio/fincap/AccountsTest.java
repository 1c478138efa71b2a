/*
 * Robolectric tests for the account screens. Each test answers one request from the mock server
 * and checks both the query the screen sent and what it shows. Every list screen shows its rows in
 * a RecyclerView with id rv_no_of_dds, and the answer is queued before the screen starts. The
 * "type" parameter shows which list was asked for: 2, 3 and 4 for the DDS, RD and loan lists, 1
 * for today's collection and 5 for the passbook. The ledger also sends 4, together with the
 * account id.
 */
package com.velrilio.fincap;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrilio.fincap.activities.AccountDetailsActivity;
import com.velrilio.fincap.activities.LedgerViewActivity;
import com.velrilio.fincap.activities.NoOfDDSActivity;
import com.velrilio.fincap.activities.NoOfLoansActivity;
import com.velrilio.fincap.activities.NoOfRDActivity;
import com.velrilio.fincap.activities.PassbookActivity;
import com.velrilio.fincap.activities.TodayCollectionListActivity;
import com.velrilio.fincap.models.TotalDDS;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

public class AccountsTest extends ServerTest {
    /**
     * One account row shared with CollectTest, which parses it as a SearchAccount result; the
     * detail and ledger tests follow AccountId 11 through the intents.
     */
    static final String ACCOUNT = "{\"AccountId\":\"11\",\"MemberAccountNo\":\"DDS-001\",\"AName\":\"Ravi Kumar\",\"SCHEME\":\"Daily Deposit\","
            + "\"BranchName\":\"Main\",\"OpeningDate\":\"01/04/2026\",\"Periodocity\":\"Daily\",\"InterestRate\":\"6\","
            + "\"MaturityAmt\":\"40000\",\"Balance\":\"1500\",\"InstallmentAmt\":\"100\"}";

    @Before
    public void signIn() {
        // Stores advisor id 7 before each test; DashboardTest shows the same call coming back as
        // the UserId query parameter.
        advisor("7");
    }

    /**
     * Wraps rows in the Status/Msg/Result envelope that every model expects; results() with no
     * rows gives an empty Result array.
     */
    static String results(String... rows) {
        return "{\"Status\":\"1\",\"Msg\":\"\",\"Result\":[" + String.join(",", rows) + "]}";
    }

    /** Starts a list screen, waits for its rows and returns the "type" it asked for. */
    private String list(Activity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.rv_no_of_dds);
        await(() -> list.getChildCount() > 0);
        // Called only after rows have appeared, so the request has already been answered.
        return request().getRequestUrl().queryParameter("type");
    }

    /**
     * Reads a TextView inside the row at the given child index, so only rows already laid out can
     * be read.
     */
    private static String row(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_no_of_dds);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void accountListsShowTheirSchemeAndOpenAnAccount() throws Exception {
        // The loop index sets the expected type: DDS sends 2, RD 3 and loans 4, so reordering this
        // array changes what is asserted.
        Class<?>[] screens = {NoOfDDSActivity.class, NoOfRDActivity.class, NoOfLoansActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Queued before the screen starts, because the screen asks for its list as it opens.
            answer(results(ACCOUNT));
            Activity activity = start(screens[i].asSubclass(Activity.class));
            assertEquals(String.valueOf(i + 2), list(activity));
            assertEquals("Ravi Kumar", row(activity, 0, R.id.tv_name));
            assertEquals("DDS-001", row(activity, 0, R.id.tv_account_number));
            assertEquals("1500", row(activity, 0, R.id.tv_balance));
            ((RecyclerView) activity.findViewById(R.id.rv_no_of_dds)).getChildAt(0).performClick();
            // Clicking a row must start AccountDetailsActivity with the row under "details", typed
            // as TotalDDS.Result for all three lists.
            Intent details = nextStarted(activity);
            assertEquals(AccountDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("11", ((TotalDDS.Result) details.getSerializableExtra("details")).getAccountId());
        }
    }

    @Test
    public void accountDetailsShowTheAccountAndOpenItsLedger() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountDetailsActivity.class);
        // Builds the extra by parsing the shared account JSON as TotalDDS, the type
        // AccountDetailsActivity reads from "details".
        intent.putExtra("details", new Gson().fromJson(results(ACCOUNT), TotalDDS.class).getResult()[0]);
        AccountDetailsActivity activity = start(AccountDetailsActivity.class, intent);
        // Waits for rl_home to become visible before the fields are checked.
        await(() -> activity.findViewById(R.id.rl_home).getVisibility() == View.VISIBLE);
        assertEquals("Ravi Kumar", text(activity, R.id.tv_name));
        assertEquals("Daily", text(activity, R.id.tv_period_city));
        assertEquals("40000", text(activity, R.id.tv_maturity_amount));
        // The transactions card must pass the AccountId, not the member account number, as
        // accountId.
        activity.findViewById(R.id.card_my_transacation).performClick();
        Intent ledger = nextStarted(activity);
        assertEquals(LedgerViewActivity.class.getName(), ledger.getComponent().getClassName());
        assertEquals("11", ledger.getStringExtra("accountId"));
    }

    @Test
    public void todayCollectionListsTodaysReceipts() throws Exception {
        answer(results("{\"MemberAccountNo\":\"DDS-001\",\"AName\":\"Ravi Kumar\",\"Amount\":\"250\"}"));
        Activity activity = start(TodayCollectionListActivity.class);
        // Today's collection asks for type 1 and shows the amount in the tv_balance field.
        assertEquals("1", list(activity));
        assertEquals("DDS-001", row(activity, 0, R.id.tv_account_number));
        assertEquals("250", row(activity, 0, R.id.tv_balance));
    }

    @Test
    public void ledgerShowsCreditsGreenAndDebitsRed() throws Exception {
        answer(results("{\"VoucherDate\":\"01/04/2026\",\"Narration\":\"Deposit\",\"TypeDrCr\":\"Cr\",\"Amount\":\"500\"}",
                "{\"VoucherDate\":\"02/04/2026\",\"Narration\":\"Charges\",\"TypeDrCr\":\"Dr\",\"Amount\":\"20\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LedgerViewActivity.class).putExtra("accountId", "11");
        Activity activity = start(LedgerViewActivity.class, intent);
        final RecyclerView list = activity.findViewById(R.id.rv_no_of_dds);
        // Two rows are expected, so the wait is for more than one child.
        await(() -> list.getChildCount() > 1);
        RecordedRequest request = request();
        // The ledger sends type 4 and puts the account id under AccountNo.
        assertEquals("4", request.getRequestUrl().queryParameter("type"));
        assertEquals("11", request.getRequestUrl().queryParameter("AccountNo"));
        assertEquals("Deposit", row(activity, 0, R.id.tv_naration));
        // The Cr row's amount must be drawn in green and the Dr row's amount in red.
        int green = activity.getResources().getColor(R.color.green);
        int red = activity.getResources().getColor(R.color.red);
        assertEquals(green, ((TextView) list.getChildAt(0).findViewById(R.id.tv_amount)).getCurrentTextColor());
        assertEquals(red, ((TextView) list.getChildAt(1).findViewById(R.id.tv_amount)).getCurrentTextColor());
    }

    @Test
    public void passbookListsTheAdvisorsEntries() throws Exception {
        answer(results("{\"VoucherDate\":\"01/04/2026\",\"Amount\":\"500\",\"Balance\":\"2000\"}"));
        Activity activity = start(PassbookActivity.class);
        // The passbook needs no extras and asks for type 5.
        assertEquals("5", list(activity));
        assertEquals("01/04/2026", row(activity, 0, R.id.tv_date));
        assertEquals("2000", row(activity, 0, R.id.tv_balance));
    }

    @Test
    public void missingBodyShowsNoDataFoundAndFailureToasts() throws Exception {
        // A 500 gives Retrofit no body, and the screen treats that as an empty list: it shows "No
        // Data Found" rather than a toast.
        server.enqueue(new MockResponse().setResponseCode(500));
        final Activity activity = start(PassbookActivity.class);
        await(() -> activity.findViewById(R.id.rl_home).getVisibility() == View.VISIBLE);
        assertEquals("No Data Found", text(activity, R.id.tv_no_data));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_data).getVisibility());

        // With the server shut down the next request cannot connect, and that failure must bring
        // up the generic toast.
        server.shutdown();
        start(PassbookActivity.class);
        await(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
    }
}
