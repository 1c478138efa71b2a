/*
 * Robolectric tests for the collection flow: finding an account, entering an amount in the collect
 * dialog, getting a receipt number and printing the receipt. Each step checks the query sent to
 * the mock server and the intent handed to the next screen. This lets the account id, the amount
 * and the receipt number be followed from the search to PrintBillActivity. account() turns
 * AccountsTest's shared JSON into the SearchAccount.Result that CollectionActivity and
 * PrintBillActivity take as extras.
 */
package com.velrilio.fincap;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrilio.fincap.activities.CollectionActivity;
import com.velrilio.fincap.activities.PrintBillActivity;
import com.velrilio.fincap.activities.SearchAccountActivity;
import com.velrilio.fincap.models.SearchAccount;
import com.velrilio.fincap.utils.widgets.FontCacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CollectTest extends ServerTest {

    @Before
    public void signIn() {
        advisor("7");
    }

    /**
     * Parsed afresh on each call, so every intent gets its own object.
     */
    private static SearchAccount.Result account() {
        return new Gson().fromJson(AccountsTest.results(AccountsTest.ACCOUNT), SearchAccount.class).getResult()[0];
    }

    @Test
    public void searchByAccountOrNameOpensTheCollection() throws Exception {
        final SearchAccountActivity activity = start(SearchAccountActivity.class);
        // The search field must use the exact Typeface instance that FontCacheHelper returns for
        // the default font.
        assertSame(FontCacheHelper.getInstance().getAppFont(activity, FontCacheHelper.DEFAULT_FONT_NAME),
                ((TextView) activity.findViewById(R.id.et_search_txt)).getTypeface());
        EditText search = activity.findViewById(R.id.et_search_txt);
        // With the field empty, neither the search icon nor the keyboard search action may send a
        // request.
        activity.findViewById(R.id.iv_search).performClick();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, server.getRequestCount());

        final RecyclerView list = activity.findViewById(R.id.rv_accounts);
        answer(AccountsTest.results(AccountsTest.ACCOUNT));
        search.setText("DDS-001");
        activity.findViewById(R.id.iv_search).performClick();
        await(() -> list.getChildCount() > 0);
        RecordedRequest request = request();
        // Searching by account number sends type 0 with the typed text as AccountNo.
        assertEquals("0", request.getRequestUrl().queryParameter("type"));
        assertEquals("DDS-001", request.getRequestUrl().queryParameter("AccountNo"));

        // An empty result set: the list must become empty and the no-product message must appear.
        answer(AccountsTest.results());
        ((RadioGroup) activity.findViewById(R.id.rg_search_by)).check(R.id.rb_name);
        search.setText("Ravi");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getChildCount() == 0);
        request = request();
        // Searching by name sends type 1 but still puts the typed text under AccountNo.
        assertEquals("1", request.getRequestUrl().queryParameter("type"));
        assertEquals("Ravi", request.getRequestUrl().queryParameter("AccountNo"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_product_found).getVisibility());

        // The same name search again, this time returning a row, so the row can be clicked through
        // to CollectionActivity.
        answer(AccountsTest.results(AccountsTest.ACCOUNT));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent collection = nextStarted(activity);
        assertEquals(CollectionActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("11", ((SearchAccount.Result) collection.getSerializableExtra("details")).getAccountId());
    }

    /**
     * Opens CollectionActivity for the shared account and waits for it to show. It then types the
     * amount into the collect dialog and presses done. Any server answer must be queued before
     * this is called.
     */
    private CollectionActivity collect(String amount) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class).putExtra("details", account());
        final CollectionActivity activity = start(CollectionActivity.class, intent);
        await(() -> activity.findViewById(R.id.rl_home).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_collect_amount).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.input_amount)).getEditText().setText(amount);
        dialog.findViewById(R.id.tv_done).performClick();
        return activity;
    }

    @Test
    public void collectionIssuesAReceiptAndOpensIt() throws Exception {
        answer("{\"Status\":\"1\",\"Msg\":\"\",\"Result\":[{\"RcptNo\":\"R-1001\"}]}");
        final CollectionActivity activity = collect("250");
        assertEquals("Ravi Kumar", text(activity, R.id.tv_name));
        // The confirmation dialog that begins with "Great" appears only after the receipt reply
        // has arrived.
        await(() -> dialogText() != null && dialogText().startsWith("Great"));
        RecordedRequest request = request();
        // The receipt call goes to AccountReceipt and sends the advisor as UserId, the AccountId
        // as Accountid and the typed amount as Amount.
        assertEquals("/api/AccountReceipt", request.getRequestUrl().encodedPath());
        assertEquals("7", request.getRequestUrl().queryParameter("UserId"));
        assertEquals("11", request.getRequestUrl().queryParameter("Accountid"));
        assertEquals("250", request.getRequestUrl().queryParameter("Amount"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
        Intent receipt = nextStarted(activity);
        assertEquals(PrintBillActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("R-1001", receipt.getStringExtra("receiptNumber"));
        assertEquals("250", receipt.getStringExtra("amount"));
    }

    @Test
    public void emptyAmountSendsNothingAndRefusalToasts() throws Exception {
        // An empty amount keeps the dialog open and sends no request.
        collect("");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.getRequestCount());

        // A negative amount is still sent. The server's Status 0 reply then brings a fixed toast,
        // not the server's Msg text.
        answer("{\"Status\":\"0\",\"Msg\":\"Amount must be positive\"}");
        collect("-5");
        // Waits for both the request and the toast, because the reply is handled asynchronously.
        await(() -> server.getRequestCount() == 1 && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong. please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptShowsTheCollectionAndPrintsIt() throws Exception {
        // Header values that PrintBillActivity reads from the FinCap preferences.
        prefs().edit().putString("Name", "Green Valley").putString("CompanyAddress", "Main Road").putString("MobileNo", "9800000001").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintBillActivity.class)
                .putExtra("receiptNumber", "R-1001").putExtra("result", account()).putExtra("amount", "250");
        PrintBillActivity activity = start(PrintBillActivity.class, intent);
        assertEquals("Green Valley", text(activity, R.id.tv_company_name));
        assertEquals("Main Road", text(activity, R.id.tv_company_address));
        assertEquals("R-1001", text(activity, R.id.tv_receipt_number));
        assertEquals("Ravi Kumar", text(activity, R.id.tv_name));
        assertEquals("DDS-001", text(activity, R.id.tv_account_number));
        assertEquals("Daily Deposit", text(activity, R.id.tv_scheme_name));
        assertEquals("250", text(activity, R.id.tv_amount));
        // Clicking print runs the bitmap capture and reaches PrintManager, whose log line is the
        // only visible effect here.
        activity.findViewById(R.id.btn_print).performClick();
        // this host has no print service, which PrintManager logs when a job reaches it
        assertEquals("Feature android.software.print not available", ShadowLog.getLogsForTag("PrintManager").get(0).msg);
    }
}
