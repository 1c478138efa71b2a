/*
 * Builds the advisor dashboard. onCreate titles the toolbar from the stored Name, caches the four
 * count TextViews, wires each card to its screen through openOnClick, and then calls
 * getDashboardData. That method shows a progress dialog and sends the stored AdvisorID with type 7
 * through Retrofit. Its callback hides the dialog and fills the four cards from the first result
 * row. The TextViews must be found before getDashboardData runs, because the callback writes to
 * them. Every stored value is read from the "FinCap" preferences file.
 */
package com.velrilio.fincap.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velrilio.fincap.R;
import com.velrilio.fincap.models.Dashboard;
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

/**
 * The dashboard: shows the advisor's counts from getDashboardData on four cards and opens the
 * screen behind each card.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept as fields so the asynchronous callback in getDashboardData can still reach them after
     * onCreate has returned.
     */
    TextView tvNoOfDDS, tvNoOfLoans, tvNoOfRD, tvDayCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        // Falls back to the app name when no Name has been stored under FinCap.
        mToolbar.setTitle(getSharedPreferences("FinCap", Context.MODE_PRIVATE).getString("Name", getString(R.string.app_name)));
        setSupportActionBar(mToolbar);

        tvNoOfDDS = findViewById(R.id.tv_no_of_dds);
        tvNoOfLoans = findViewById(R.id.tv_no_of_loans);
        tvNoOfRD = findViewById(R.id.tv_no_of_rd);
        tvDayCollection = findViewById(R.id.tv_day_collection);

        openOnClick(R.id.card_dds, NoOfDDSActivity.class);
        openOnClick(R.id.card_loans, NoOfLoansActivity.class);
        openOnClick(R.id.card_rd, NoOfRDActivity.class);
        openOnClick(R.id.card_today_collection, TodayCollectionListActivity.class);
        openOnClick(R.id.card_search, SearchAccountActivity.class);
        openOnClick(R.id.card_profile, AdvisorProfileActivity.class);
        openOnClick(R.id.card_change_password, ChangePasswordActivity.class);

        getDashboardData();
    }

    /**
     * The listener captures the class, which is why it is final; each click starts a new instance
     * of that screen on top of the dashboard.
     */
    private void openOnClick(int cardId, final Class<?> screen) {
        findViewById(cardId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    private void getDashboardData() {
        // The dialog is hidden in both onResponse and onFailure, so every way out of the call
        // closes it.
        UtilityClass.showProgressDialog(MainActivity.this, getString(R.string.please_wait));
        // A new Retrofit client is built on every call, and the Gson converter turns the JSON body
        // into a Dashboard.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api apiService = retrofit.create(Api.class);

        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences prefs = getSharedPreferences("FinCap", Context.MODE_PRIVATE);
        // AdvisorID has no default, so the value put here is null when nothing was stored.
        params.put("UserId", prefs.getString("AdvisorID", null));
        // 7 is the dashboard; the other screens use 0 to 6.
        params.put("type", "7");
        params.put("IMEINo", "12");

        Call<Dashboard> call = apiService.getDashboardData(params);
        // enqueue runs the request off the main thread and delivers the callbacks on it, so the
        // callbacks can set the TextViews directly.
        call.enqueue(new Callback<Dashboard>() {
            @Override
            public void onResponse(Call<Dashboard> call, Response<Dashboard> response) {
                UtilityClass.hideProgressDialog(MainActivity.this);
                // A non-2xx reply has a null body, so a 500 leaves the cards with their layout
                // captions and no count; an empty Result array has the same effect.
                Dashboard.Result[] result = response.body() != null ? response.body().getResult() : null;
                if (result != null && result.length > 0) {
                    // Only the first row is read. Each card shows its caption, a newline and the
                    // raw string, so a no_of_loans of "2" becomes the loans caption followed by 2
                    // on the next line.
                    tvNoOfDDS.setText(getString(R.string.no_of_dds) + "\n" + result[0].getNo_of_dds());
                    tvNoOfLoans.setText(getString(R.string.no_of_loans) + "\n" + result[0].getNo_of_loans());
                    tvNoOfRD.setText(getString(R.string.no_of_rd) + "\n" + result[0].getNo_of_rd());
                    tvDayCollection.setText(getString(R.string.today_collection) + "\n" + result[0].getDay_collection());
                }
            }

            @Override
            public void onFailure(Call<Dashboard> call, Throwable t) {
                // Connection and conversion errors end up here; only a toast is shown, and the
                // cards keep their captions.
                Log.d("Failure", t.toString());
                UtilityClass.hideProgressDialog(MainActivity.this);
                UtilityClass.showToast(MainActivity.this, "Something went wrong");
            }
        });
    }
}
