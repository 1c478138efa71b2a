/*
 * Looks up a company by the short code the user types, then either goes straight to MainActivity
 * or asks for a login through LoginBottomSheet. The lookup goes to WebApi.API_BASE_COMPANY. A
 * reply with a body sets the shared WebApi.API_BASE from its API path and stores the name, mobile
 * number, address and logo in the "FinCap" preferences. MainActivity opens only when a non-empty
 * AdvisorID is already stored and the saved SocityId matches the entered code, ignoring case;
 * every other case shows the bottom sheet with the entered code. A missing body or a failed call
 * reports the code as invalid.
 */
package com.velrilio.fincap.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velrilio.fincap.R;
import com.velrilio.fincap.bottom_sheet.LoginBottomSheet;
import com.velrilio.fincap.models.CompanyDetails;
import com.velrilio.fincap.networks.Api;
import com.velrilio.fincap.networks.WebApi;
import com.velrilio.fincap.utils.UtilityClass;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    TextInputLayout tvSocityId;
    Button btn_continue;
    /**
     * The "FinCap" preferences file, which the collection and ledger screens also read for
     * AdvisorID.
     */
    SharedPreferences preferences;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tvSocityId = findViewById(R.id.input_socity_id);
        preferences = getSharedPreferences("FinCap", MODE_PRIVATE);

        btn_continue = findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so an offline user gets the network dialog even
                // when the field is empty.
                if (UtilityClass.isNetworkConnected(LoginActivity.this)) {
                    if (tvSocityId.getEditText().getText().toString().length() > 0) {
                        callApiGetCompanyDetails(tvSocityId.getEditText().getText().toString());
                    } else {
                        Toast.makeText(LoginActivity.this, "Enter Socity Id", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    UtilityClass.materialDialog(getString(R.string.network_problem), LoginActivity.this);
                }
            }
        });
    }

    /**
     * Runs the company lookup and picks the next screen. The progress dialog is shown here and
     * hidden at the start of both callbacks.
     */
    private void callApiGetCompanyDetails(final String socityId) {
        UtilityClass.showProgressDialog(this, getString(R.string.please_wait));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE_COMPANY)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api apiService = retrofit.create(Api.class);
        Map<String, String> params = new HashMap<>();
        params.put("ShortCode", socityId);
        Call<CompanyDetails> call = apiService.getCompanyDetails(params);
        call.enqueue(new retrofit2.Callback<CompanyDetails>() {
            @Override
            public void onResponse(Call<CompanyDetails> call, Response<CompanyDetails> response) {
                UtilityClass.hideProgressDialog(LoginActivity.this);
                // The body is null for an HTTP error status, so such a reply is treated as an
                // invalid code.
                if (response != null && response.body() != null) {
                    // AdvisorID and SocityId are only read here and never written by this method,
                    // so the comparison below uses values saved earlier.
                    String userId = preferences.getString("AdvisorID", null);
                    String socityIdSaved = preferences.getString("SocityId", "");
                    WebApi.API_BASE = "https://www." + response.body().getAPIPath();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Name", response.body().getName());
                    editor.putString("MobileNo", response.body().getMobileNo());
                    editor.putString("CompanyAddress", response.body().getCompanyAddress());
                    editor.putString("logo", response.body().getLogo());
                    // apply makes the values visible in memory at once and writes them to disk in
                    // the background.
                    editor.apply();
                    // Three cases lead to the bottom sheet: no AdvisorID, an empty AdvisorID, or a
                    // saved SocityId that differs from the entered code. For example, a saved
                    // "abc" and an entered "ABC" count as equal and go to MainActivity.
                    if (userId != null) {
                        if (userId.length() > 0) {
                            if (socityIdSaved.equalsIgnoreCase(socityId)) {
                                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(i);
                                // Finishing removes the login screen, so back from MainActivity
                                // does not return here.
                                finish();
                            } else {
                                LoginBottomSheet bottomSheet = new LoginBottomSheet();
                                Bundle bundle = new Bundle();
                                bundle.putString("SocityId", socityId);
                                bottomSheet.setArguments(bundle);
                                bottomSheet.show(getSupportFragmentManager(), "bottomSheet");
                            }
                        } else {
                            LoginBottomSheet bottomSheet = new LoginBottomSheet();
                            Bundle bundle = new Bundle();
                            bundle.putString("SocityId", socityId);
                            bottomSheet.setArguments(bundle);
                            bottomSheet.show(getSupportFragmentManager(), "bottomSheet");
                        }
                    } else {
                        LoginBottomSheet bottomSheet = new LoginBottomSheet();
                        Bundle bundle = new Bundle();
                        bundle.putString("SocityId", socityId);
                        bottomSheet.setArguments(bundle);
                        bottomSheet.show(getSupportFragmentManager(), "bottomSheet");
                    }
                } else {
                    UtilityClass.materialDialog("Please enter valid Socity Id", LoginActivity.this);
                }
            }

            @Override
            public void onFailure(Call<CompanyDetails> call, Throwable t) {
                Log.d("Failure", t.toString());
                UtilityClass.hideProgressDialog(LoginActivity.this);
                UtilityClass.materialDialog("Please enter valid Socity Id", LoginActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
