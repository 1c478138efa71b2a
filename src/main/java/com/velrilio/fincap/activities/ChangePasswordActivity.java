/*
 * Lets the advisor change their password after checking the old one against a hash stored on the
 * device. The submit button validates the three fields in order and stops at the first failure
 * with a toast. callApiUpdatePassword then sends the new password with the advisor id to the
 * server. When the server answers with status "1", the new password's hash replaces the stored
 * one. Any answered request shows the server's message in a dialog whose OK button closes the
 * screen.
 */
package com.velrilio.fincap.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.velrilio.fincap.R;
import com.velrilio.fincap.models.ChangePassword;
import com.velrilio.fincap.networks.Api;
import com.velrilio.fincap.networks.WebApi;
import com.velrilio.fincap.utils.UtilityClass;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChangePasswordActivity extends AppCompatActivity {
    TextInputLayout tvOldPassword, tvNewPassword, tvConfirmNewPassword;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.change_password));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setSupportActionBar(mToolbar);
        tvOldPassword = findViewById(R.id.til_old_password);
        tvNewPassword = findViewById(R.id.til_new_password);
        tvConfirmNewPassword = findViewById(R.id.til_confirm_password);
        btnSubmit = findViewById(R.id.btn_submit);

        // The stored value is read once when the screen is created and captured by the listener.
        // It defaults to empty when no password has been stored.
        final String password = getSharedPreferences("FinCap", Context.MODE_PRIVATE).getString("PASSWORD", "");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order and each returns after its toast, so the user
                // sees only the first problem.
                if (tvOldPassword.getEditText().getText().toString().length() == 0) {
                    Toast.makeText(ChangePasswordActivity.this, "Enter old password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The part before the first ':' of the stored value is passed to hashPassword as
                // its second argument. The result must equal the whole stored string, so the old
                // password is verified locally without any request.
                if (!UtilityClass.hashPassword(tvOldPassword.getEditText().getText().toString(), password.split(":")[0]).equals(password)) {
                    Toast.makeText(ChangePasswordActivity.this, "Please enter valid old password", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvNewPassword.getEditText().getText().toString().length() == 0) {
                    Toast.makeText(ChangePasswordActivity.this, "Enter new password", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tvConfirmNewPassword.getEditText().getText().toString().length() == 0) {
                    Toast.makeText(ChangePasswordActivity.this, "Enter confirm password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The two fields are compared as exact strings, so case and spacing must match.
                if (!tvConfirmNewPassword.getEditText().getText().toString().equals(tvNewPassword.getEditText().getText().toString())) {
                    Toast.makeText(ChangePasswordActivity.this, "Enterd password not same with confirm password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirm field is the one sent; the previous check guarantees it equals the
                // new-password field.
                callApiUpdatePassword(tvConfirmNewPassword.getEditText().getText().toString());
            }
        });
    }

    private void callApiUpdatePassword(final String newPassword) {
        UtilityClass.showProgressDialog(this, getString(R.string.please_wait));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final Api apiService = retrofit.create(Api.class);

        String userId = getSharedPreferences("FinCap", Context.MODE_PRIVATE).getString("AdvisorID", null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", userId);
        // The new password goes into the request map as typed; only the local copy is hashed.
        params.put("ChangePassword", newPassword);

        Call<ChangePassword> call = apiService.changePassword(params);
        call.enqueue(new Callback<ChangePassword>() {
            @Override
            public void onResponse(Call<ChangePassword> call, Response<ChangePassword> response) {
                UtilityClass.hideProgressDialog(ChangePasswordActivity.this);
                // A missing body, as with an HTTP error status, shows a generic dialog, keeps the
                // screen open and leaves the stored hash untouched.
                if (response.body() == null) {
                    UtilityClass.materialDialog("Something went wrong Please try again later.", ChangePasswordActivity.this);
                    return;
                }
                // Only status "1" updates the local hash, so a rejected change leaves the old
                // password valid for the next check. Here hashPassword gets null as its second
                // argument, unlike in the verification step.
                if ("1".equals(response.body().getStatus())) {
                    getSharedPreferences("FinCap", Context.MODE_PRIVATE).edit().putString("PASSWORD", UtilityClass.hashPassword(newPassword, null)).apply();
                }
                // The dialog shows the server's own message for any status, whether or not the
                // change succeeded.
                AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordActivity.this);
                builder.setMessage(response.body().getMsg());
                String positiveText = getString(android.R.string.ok);
                builder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog is not cancelable, so the only way out is OK, which dismisses it and
                // finishes the activity.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onFailure(Call<ChangePassword> call, Throwable t) {
                Log.d("Failure", t.toString());
                UtilityClass.hideProgressDialog(ChangePasswordActivity.this);
                // On a network failure the screen stays open so the user can submit again.
                UtilityClass.materialDialog("Something went wrong Please try again later.",ChangePasswordActivity.this);

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow goes through onBackPressed to share its exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }

}
