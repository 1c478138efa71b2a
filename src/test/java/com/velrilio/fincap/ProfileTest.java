/*
 * Checks the advisor profile and change-password screens against queued answers. Before each test,
 * advisor id 7 and a hash of secret are stored: the screens send the id as UserId and check the
 * old password against the hash. The profile test reads the fields shown after a type 6 request.
 * The password tests check the order of the local checks and the query sent. They also check that
 * the screen closes after the success dialog but stays open after a server error.
 */
package com.velrilio.fincap;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.velrilio.fincap.activities.AdvisorProfileActivity;
import com.velrilio.fincap.activities.ChangePasswordActivity;
import com.velrilio.fincap.activities.PassbookActivity;
import com.velrilio.fincap.utils.UtilityClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ProfileTest extends ServerTest {

    @Before
    public void signIn() {
        advisor("7");
        // Hashed with a null second argument; against this value ChangePasswordActivity accepts
        // secret as the old password and rejects wrong.
        prefs().edit().putString("PASSWORD", UtilityClass.hashPassword("secret", null)).commit();
    }

    @Test
    public void profileShowsTheAdvisorAndOpensThePassbook() throws Exception {
        answer("{\"Status\":\"1\",\"Result\":[{\"Name\":\"Asha Rao\",\"Code\":\"ADV7\",\"JoinDate\":\"01/06/2020\","
                + "\"ContactNo\":\"9800000007\",\"EmailID\":\"asha@society.test\",\"Images\":\"\",\"Address\":\"Lake Road\"}]}");
        final AdvisorProfileActivity activity = start(AdvisorProfileActivity.class);
        // The name filling in is the sign that the answer has been bound to the views.
        await(() -> text(activity, R.id.tv_name).length() > 0);
        // The profile is fetched with type 6.
        assertEquals("6", request().getRequestUrl().queryParameter("type"));
        assertEquals("ADV7", text(activity, R.id.tv_advisor_code));
        assertEquals("01/06/2020", text(activity, R.id.tv_joining_date));
        assertEquals("asha@society.test", text(activity, R.id.tv_email));
        assertEquals("Lake Road", text(activity, R.id.tv_address));
        // The transactions card opens the passbook.
        activity.findViewById(R.id.card_my_transacation).performClick();
        assertEquals(PassbookActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void errorAnswerShowsAnEmptyProfile() throws Exception {
        // A 500 answer still reveals the content layout, with empty fields.
        server.enqueue(new MockResponse().setResponseCode(500));
        final AdvisorProfileActivity activity = start(AdvisorProfileActivity.class);
        await(() -> activity.findViewById(R.id.rl_home).getVisibility() == View.VISIBLE);
        assertEquals("", text(activity, R.id.tv_name));
    }

    /**
     * Fills the three password fields and presses submit; a failing check shows a toast at once,
     * and input that passes all checks sends a request.
     */
    private static void change(ChangePasswordActivity activity, String old, String fresh, String confirm) {
        ((TextInputLayout) activity.findViewById(R.id.til_old_password)).getEditText().setText(old);
        ((TextInputLayout) activity.findViewById(R.id.til_new_password)).getEditText().setText(fresh);
        ((TextInputLayout) activity.findViewById(R.id.til_confirm_password)).getEditText().setText(confirm);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void changePasswordSendsTheNewPasswordAndShowsTheAnswer() throws Exception {
        answer("{\"Status\":\"1\",\"Msg\":\"Password changed\"}");
        final ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        change(activity, "secret", "n3w", "n3w");
        await(() -> "Password changed".equals(dialogText()));
        RecordedRequest request = request();
        assertEquals("7", request.getRequestUrl().queryParameter("UserId"));
        // The new password goes out as ChangePassword, with the stored advisor id as UserId.
        assertEquals("n3w", request.getRequestUrl().queryParameter("ChangePassword"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
    }

    @Test
    public void changePasswordErrors() throws Exception {
        ChangePasswordActivity activity = start(ChangePasswordActivity.class);
        // Each row holds the old, new and confirm input and the toast expected; each row passes
        // every check before the one it breaks, for example an empty new password is reported
        // before the empty confirm field.
        String[][] cases = {
                {"", "n3w", "n3w", "Enter old password"},
                {"wrong", "n3w", "n3w", "Please enter valid old password"},
                {"secret", "", "", "Enter new password"},
                {"secret", "n3w", "", "Enter confirm password"},
                {"secret", "n3w", "other", "Enterd password not same with confirm password"}};
        for (String[] c : cases) {
            change(activity, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected inputs reached the server.
        assertEquals(0, server.getRequestCount());

        server.enqueue(new MockResponse().setResponseCode(500));
        change(activity, "secret", "n3w", "n3w");
        // A server error shows the generic message and keeps the screen open.
        await(() -> "Something went wrong Please try again later.".equals(dialogText()));
        assertFalse(activity.isFinishing());
    }
}
