/*
 * Loads the stored advisor's passbook transactions with getPassbook, sending type 5, and shows
 * them through AdapterPassbook. onCreate sets up the toolbar and a vertical RecyclerView without
 * dividers, then getPassbook enqueues one Retrofit call. The result array is stored in
 * listPassbook. A Runnable posted to the main thread then closes the progress dialog, swaps null
 * for an empty array, attaches the adapter and fades rl_home in. Back navigation ends with a
 * custom exit animation.
 */
package com.velrilio.fincap.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrilio.fincap.R;
import com.velrilio.fincap.adapters.AdapterPassbook;
import com.velrilio.fincap.models.Passbook;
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

public class PassbookActivity extends AppCompatActivity {

    RecyclerView rvListDDS;
    TextView tvNoData;
    /**
     * Null before the first response and after a body-less one; the Runnable swaps in an empty
     * array before the adapter is built.
     */
    private Passbook.Result[] listPassbook;
    private RelativeLayout rlHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.my_transactions));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(PassbookActivity.this));
        // These run before setSupportActionBar, so they affect only an action bar already on the
        // window, not mToolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setSupportActionBar(mToolbar);

        // activity_passbook uses the same view ids as the DDS layout.
        rvListDDS = findViewById(R.id.rv_no_of_dds);
        tvNoData = findViewById(R.id.tv_no_data);
        rlHome = findViewById(R.id.rl_home);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Unlike the three list screens, no divider decoration is added here.
        rvListDDS.setLayoutManager(mLinearLayoutManager);

        getPassbook();
    }

    /**
     * Creates a new Retrofit client and Api proxy per call, with Gson parsing the body into
     * Passbook; both callbacks close the dialog opened here.
     */
    private void getPassbook() {

        UtilityClass.showProgressDialog(PassbookActivity.this, getString(R.string.please_wait));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api apiService = retrofit.create(Api.class);

        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences prefs = getSharedPreferences("FinCap", Context.MODE_PRIVATE);
        // Null if AdvisorID was never stored, and put into the map as such.
        String userId = prefs.getString("AdvisorID", null);
        params.put("UserId", userId);
        // The DDS, RD and loan screens send 2, 3 and 4 here with the same UserId and IMEINo.
        params.put("type", "5");
        params.put("IMEINo", "12");

        Call<Passbook> call = apiService.getPassbook(params);
        call.enqueue(new Callback<Passbook>() {
            @Override
            public void onResponse(Call<Passbook> call, Response<Passbook> response) {
                // error responses have no body; treat them as an empty list
                listPassbook = response.body() != null ? response.body().getResult() : null;

                // Created in a main-thread callback, so its posts run on the main Looper after
                // onResponse returns.
                Handler mHandler = new Handler();

                mHandler.post(new Runnable() {
                    public void run() {

                        // Closed only once the posted Runnable runs, as on the DDS screen.
                        UtilityClass.hideProgressDialog(PassbookActivity.this);

                        if(listPassbook==null) {
                            listPassbook = new Passbook.Result[0];
                        }

                        // tvNoData goes to the adapter, and this activity never changes it itself.
                        AdapterPassbook adapterPassbook = new AdapterPassbook(PassbookActivity.this, listPassbook, tvNoData);
                        rvListDDS.setAdapter(adapterPassbook);
                        // Visible only after a response, including an empty one, and then faded in
                        // with fade_in_home_screen.
                        rlHome.setVisibility(View.VISIBLE);
                        Animation animShow = AnimationUtils.loadAnimation(PassbookActivity.this, R.anim.fade_in_home_screen);
                        rlHome.startAnimation(animShow);
                    }
                });
            }

            @Override
            public void onFailure(Call<Passbook> call, Throwable t) {

                // Logs, closes the dialog and toasts; the list stays unset.
                Log.d("Failure", t.toString());
                UtilityClass.hideProgressDialog(PassbookActivity.this);
                UtilityClass.showToast(PassbookActivity.this, "Something went wrong");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no break, but being the only case it reaches the return, so
        // onBackPressed runs and the superclass still sees the item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No enter animation plays for the previous screen; play_panel_close_anim plays as this
        // one closes.
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }
}
