/*
 * Loads the stored advisor's DDS entries and shows them in a list. onCreate sets up the toolbar
 * and a vertical RecyclerView, then getAllDDS sends one asynchronous Retrofit request with type 2.
 * The response's result array is kept in listTotalDDS. A Runnable posted to the main thread then
 * closes the progress dialog, swaps null for an empty array, attaches an AdapterTotalDDS and fades
 * rl_home in. Both the toolbar arrow and the back key leave through onBackPressed.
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

public class NoOfDDSActivity extends AppCompatActivity {

    RecyclerView rvListDDS;
    TextView tvNoData;
    /**
     * Null until a response arrives; the posted Runnable replaces null with an empty array, so the
     * adapter is never given null.
     */
    private TotalDDS.Result[] listTotalDDS;
    private RelativeLayout rlHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_of_dds);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.no_of_dds));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(NoOfDDSActivity.this));
        // Runs before setSupportActionBar, so these flags reach only an action bar the window
        // already has, never mToolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        // Once the toolbar is installed, a tap on its navigation icon reaches
        // onOptionsItemSelected as android.R.id.home.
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
     * Every call builds a new Retrofit client and Api proxy on WebApi.API_BASE, with Gson parsing
     * the body into TotalDDS. The progress dialog opened here is closed on both the response path
     * and the failure path.
     */
    private void getAllDDS() {
        UtilityClass.showProgressDialog(NoOfDDSActivity.this, getString(R.string.please_wait));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api apiService = retrofit.create(Api.class);

        Map<String, String> params = new HashMap<String, String>();
        SharedPreferences prefs = getSharedPreferences("FinCap", Context.MODE_PRIVATE);
        // Null when AdvisorID was never stored; the null is put into the map as is.
        String userId = prefs.getString("AdvisorID", null);
        params.put("UserId", userId);
        // Only this value differs from the loan, RD and passbook screens, which send 4, 3 and 5.
        params.put("type", "2");
        params.put("IMEINo", "12");

        Call<TotalDDS> call = apiService.getAllDDS(params);
        call.enqueue(new Callback<TotalDDS>() {
            @Override
            public void onResponse(Call<TotalDDS> call, Response<TotalDDS> response) {
                // error responses have no body; treat them as an empty list
                listTotalDDS = response.body() != null ? response.body().getResult() : null;

                // Retrofit runs this callback on the main thread, so the Handler binds to the main
                // Looper and post defers the UI work to a later message.
                Handler mHandler = new Handler();

                mHandler.post(new Runnable() {
                    public void run() {

                        // Here the dialog is closed inside the Runnable, whereas the loan and RD
                        // screens close it directly in onResponse.
                        UtilityClass.hideProgressDialog(NoOfDDSActivity.this);

                        if(listTotalDDS==null) {
                            listTotalDDS = new TotalDDS.Result[0];
                        }

                        AdapterTotalDDS adapterDDS = new AdapterTotalDDS(NoOfDDSActivity.this, listTotalDDS, tvNoData);
                        rvListDDS.setAdapter(adapterDDS);
                        // rl_home becomes visible only after a response, even an empty one, and
                        // then fades in.
                        rlHome.setVisibility(View.VISIBLE);
                        Animation animShow = AnimationUtils.loadAnimation(NoOfDDSActivity.this, R.anim.fade_in_home_screen);
                        rlHome.startAnimation(animShow);
                    }
                });
            }

            @Override
            public void onFailure(Call<TotalDDS> call, Throwable t) {

                // Logs, closes the dialog and toasts; no adapter is set.
                Log.d("Failure", t.toString());
                UtilityClass.hideProgressDialog(NoOfDDSActivity.this);
                UtilityClass.showToast(NoOfDDSActivity.this, "Something went wrong");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no break, but as the only case it falls to the return: onBackPressed
        // runs and the item still goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No enter animation plays for the screen underneath; play_panel_close_anim plays as this
        // one closes.
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }
}
