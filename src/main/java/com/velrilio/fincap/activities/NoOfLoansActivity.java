/*
 * Loads the stored advisor's loan entries into the same layout, model and adapter the DDS screen
 * uses, but sends type 4. onCreate sets up the toolbar and a divided vertical RecyclerView, then
 * getAllDDS enqueues one Retrofit call. On a response the progress dialog is closed at once and
 * the result array is stored. A posted Runnable then replaces null with an empty array, attaches
 * an AdapterTotalDDS and fades rl_home in. Back navigation ends with a custom exit animation.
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

public class NoOfLoansActivity extends AppCompatActivity {

    RelativeLayout rlHome;
    RecyclerView rvListDDS;
    TextView tvNoData;
    /**
     * Starts empty, yet onResponse sets it to null when there is no body; the Runnable restores an
     * empty array before the adapter is built.
     */
    TotalDDS.Result[] listTotalDDS = new TotalDDS.Result[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DDS layout is reused, so the view ids below carry DDS names.
        setContentView(R.layout.activity_no_of_dds);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.no_of_loans));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(NoOfLoansActivity.this));
        // These flags reach only an action bar that exists before setSupportActionBar, not
        // mToolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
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
     * A fresh Retrofit client and Api proxy are built on each call, and both callback paths close
     * the dialog opened here.
     */
    private void getAllDDS() {

        UtilityClass.showProgressDialog(NoOfLoansActivity.this, getString(R.string.please_wait));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api apiService = retrofit.create(Api.class);

        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences prefs = getSharedPreferences("FinCap", Context.MODE_PRIVATE);
        // Null if AdvisorID was never saved, and it goes into the map unchanged.
        String userId = prefs.getString("AdvisorID", null);
        params.put("UserId", userId);
        // The DDS, RD and passbook screens send 2, 3 and 5 here.
        params.put("type", "4");
        params.put("IMEINo", "12");

        Call<TotalDDS> call = apiService.getAllDDS(params);
        call.enqueue(new Callback<TotalDDS>() {
            @Override
            public void onResponse(Call<TotalDDS> call, Response<TotalDDS> response) {

                // Closed directly in the main-thread callback, one message before the Runnable
                // runs, unlike the DDS and passbook screens.
                UtilityClass.hideProgressDialog(NoOfLoansActivity.this);
                // error responses have no body; treat them as an empty list
                listTotalDDS = response.body() != null ? response.body().getResult() : null;

                // Binds to the main Looper, since Retrofit calls onResponse there; post queues the
                // adapter work behind the current message.
                Handler mHandler = new Handler();

                mHandler.post(new Runnable() {
                    public void run() {

                        if(listTotalDDS==null) {
                            listTotalDDS = new TotalDDS.Result[0];
                        }

                        AdapterTotalDDS adapterDDS = new AdapterTotalDDS(NoOfLoansActivity.this, listTotalDDS, tvNoData);
                        rvListDDS.setAdapter(adapterDDS);
                        // Shown only on a response, so after a failure rl_home keeps its layout
                        // visibility.
                        rlHome.setVisibility(View.VISIBLE);
                        Animation animShow = AnimationUtils.loadAnimation(NoOfLoansActivity.this, R.anim.fade_in_home_screen);
                        rlHome.startAnimation(animShow);
                    }
                });
            }

            @Override
            public void onFailure(Call<TotalDDS> call, Throwable t) {

                // A failure only logs, closes the dialog and shows a toast; listTotalDDS and the
                // list's adapter are left as they were.
                Log.d("Failure", t.toString());
                UtilityClass.hideProgressDialog(NoOfLoansActivity.this);
                UtilityClass.showToast(NoOfLoansActivity.this, "Something went wrong");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no break and a single case, a home tap runs onBackPressed and then still reaches
        // the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 0 skips the enter animation; play_panel_close_anim runs on this closing screen.
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }
}
