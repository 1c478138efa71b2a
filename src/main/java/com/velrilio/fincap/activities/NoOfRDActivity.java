/*
 * Loads the stored advisor's RD entries through the same request, model, adapter and layout as the
 * DDS and loan screens, but sends type 3. onCreate prepares the toolbar and a vertical
 * RecyclerView with dividers, then getAllDDS enqueues one call. The response closes the progress
 * dialog at once and stores the result array. A posted Runnable then guards against null, attaches
 * AdapterTotalDDS and fades rl_home in. Back navigation closes with a custom exit animation.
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
import com.velrilio.fincap.adapters.AdapterTotalDDS;
import com.velrilio.fincap.models.TotalDDS;
import com.velrilio.fincap.networks.Api;
import com.velrilio.fincap.networks.WebApi;
import com.velrilio.fincap.utils.DividerItemDecoration;
import com.velrilio.fincap.utils.UtilityClass;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NoOfRDActivity extends AppCompatActivity {

    RecyclerView rvListDDS;
    TextView tvNoData;
    /**
     * Initialised empty but overwritten with null when the response has no body; the Runnable
     * turns null back into an empty array.
     */
    TotalDDS.Result[] listTotalDDS = new TotalDDS.Result[0];
    private RelativeLayout rlHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the DDS layout, so its ids are used here unchanged.
        setContentView(R.layout.activity_no_of_dds);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.no_of_rd));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(NoOfRDActivity.this));
        // Called before mToolbar is installed, so they reach only a pre-existing window action
        // bar, if any.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // From here the navigation icon's taps arrive in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(mToolbar);

        rvListDDS = findViewById(R.id.rv_no_of_dds);
        tvNoData = findViewById(R.id.tv_no_data);
        rlHome = findViewById(R.id.rl_home);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvListDDS.setLayoutManager(mLinearLayoutManager);
        rvListDDS.addItemDecoration(new DividerItemDecoration(this, R.drawable.recylar_divider_shape));

        getAllDDS();
    }

    /**
     * Builds a Retrofit client and Api proxy anew on each call; the dialog shown here is closed by
     * whichever callback runs.
     */
    private void getAllDDS() {

        UtilityClass.showProgressDialog(NoOfRDActivity.this, getString(R.string.please_wait));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api apiService = retrofit.create(Api.class);

        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences prefs = getSharedPreferences("FinCap", Context.MODE_PRIVATE);
        // Null when no AdvisorID is saved; HashMap stores that null as the value.
        String userId = prefs.getString("AdvisorID", null);
        params.put("UserId", userId);
        // The other screens send 2, 4 and 5 in this field.
        params.put("type", "3");
        params.put("IMEINo", "12");

        Call<TotalDDS> call = apiService.getAllDDS(params);
        call.enqueue(new Callback<TotalDDS>() {
            @Override
            public void onResponse(Call<TotalDDS> call, Response<TotalDDS> response) {

                // Hidden here, before the Runnable is posted, as on the loan screen.
                UtilityClass.hideProgressDialog(NoOfRDActivity.this);
                // error responses have no body; treat them as an empty list
                listTotalDDS = response.body() != null ? response.body().getResult() : null;

                // onResponse runs on the main thread, so this Handler posts onto the main Looper,
                // after the current callback returns.
                Handler mHandler = new Handler();

                mHandler.post(new Runnable() {
                    public void run() {

                        if(listTotalDDS==null) {
                            listTotalDDS = new TotalDDS.Result[0];
                        }

                        // Each response builds a new adapter, replacing any earlier one; tvNoData
                        // is handed over, and this activity never changes it.
                        AdapterTotalDDS adapterDDS = new AdapterTotalDDS(NoOfRDActivity.this, listTotalDDS, tvNoData);
                        rvListDDS.setAdapter(adapterDDS);
                        rlHome.setVisibility(View.VISIBLE);
                        Animation animShow = AnimationUtils.loadAnimation(NoOfRDActivity.this, R.anim.fade_in_home_screen);
                        rlHome.startAnimation(animShow);
                    }
                });
            }

            @Override
            public void onFailure(Call<TotalDDS> call, Throwable t) {

                // On failure only a log entry, the dialog closing and a toast happen; rl_home and
                // the list stay as they were.
                Log.d("Failure", t.toString());
                UtilityClass.hideProgressDialog(NoOfRDActivity.this);
                UtilityClass.showToast(NoOfRDActivity.this, "Something went wrong");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the only case and has no break, so it runs onBackPressed and then falls to the
        // superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 gives the returning screen no enter animation; play_panel_close_anim runs on
        // this one as it leaves.
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }
}
