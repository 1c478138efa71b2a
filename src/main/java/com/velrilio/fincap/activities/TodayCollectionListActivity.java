/*
 * Loads today's collection list for the stored advisor as soon as the screen opens and shows it in
 * a list. onCreate sets up the toolbar and the list, then calls getTodayCollection, which shows a
 * progress dialog and sends one Retrofit request. On a response, the dialog is dismissed, the
 * result goes to a new adapter and the home layout fades in. On failure, the dialog is dismissed
 * and a toast is shown.
 */
package com.velrilio.fincap.activities;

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
import com.velrilio.fincap.adapters.AdapterTodayCollection;
import com.velrilio.fincap.models.TodayCollection;
import com.velrilio.fincap.networks.Api;
import com.velrilio.fincap.networks.WebApi;
import com.velrilio.fincap.utils.DividerItemDecoration;
import com.velrilio.fincap.utils.UtilityClass;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TodayCollectionListActivity extends AppCompatActivity {

    RecyclerView rvListDDS;
    TextView tvNoData;
    private RelativeLayout rlHome;
    /**
     * Null until the first response arrives; the posted runnable replaces a null result with an
     * empty array.
     */
    private TodayCollection.Result[] listTodayCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_of_dds);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.today_collection));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setSupportActionBar(mToolbar);
        rvListDDS = findViewById(R.id.rv_no_of_dds);
        tvNoData = findViewById(R.id.tv_no_data);
        rlHome = findViewById(R.id.rl_home);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(TodayCollectionListActivity.this, LinearLayoutManager.VERTICAL, false);
        rvListDDS.setLayoutManager(mLinearLayoutManager);
        rvListDDS.addItemDecoration(new DividerItemDecoration(TodayCollectionListActivity.this, R.drawable.recylar_divider_shape));
        // The request is made once per onCreate, so a recreated activity fetches again.
        getTodayCollection();
    }

    private void getTodayCollection() {
        // The dialog stays up until one of the two callbacks hides it.
        UtilityClass.showProgressDialog(this, getString(R.string.please_wait));
        Api apiService = new Retrofit.Builder().baseUrl(
                WebApi.API_BASE).addConverterFactory(GsonConverterFactory
                .create())
                .build().create(Api.class);
        // prepare call in Retrofit 2.0
        Map<String, String> params = new HashMap<>();
        SharedPreferences sharedPreferences = getSharedPreferences("FinCap", MODE_PRIVATE);
        String userId = sharedPreferences.getString("AdvisorID", null);
        params.put("UserId", userId);
        // type and IMEINo are sent as fixed values. Only UserId comes from stored preferences, and
        // it is null when no AdvisorID has been stored.
        params.put("type", "1");
        params.put("IMEINo", "12");
        Call<TodayCollection> call = apiService.getTodayCollection(params);
        call.enqueue(new retrofit2.Callback<TodayCollection>() {
            @Override
            public void onResponse(Call<TodayCollection> call, retrofit2.Response<TodayCollection> response) {
                // body() is null for a non-successful HTTP response, which leads to an empty list,
                // not the failure toast.
                listTodayCollection = response.body() != null ? response.body().getResult() : null;
                // Posting defers the UI work until after this callback returns, on the looper of
                // the thread that runs it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        UtilityClass.hideProgressDialog(TodayCollectionListActivity.this);
                        if (listTodayCollection == null) {
                            listTodayCollection = new TodayCollection.Result[0];
                        }
                        // tvNoData is handed to the adapter along with the array, which is never
                        // null here.
                        AdapterTodayCollection adapterTodayCollection = new AdapterTodayCollection(TodayCollectionListActivity.this, listTodayCollection, tvNoData);
                        rvListDDS.setAdapter(adapterTodayCollection);
                        // rlHome is made visible and faded in only on a response; on failure it is
                        // left as it was.
                        rlHome.setVisibility(View.VISIBLE);
                        Animation animShow = AnimationUtils.loadAnimation(TodayCollectionListActivity.this, R.anim.fade_in_home_screen);
                        rlHome.startAnimation(animShow);
                    }
                });
            }

            @Override
            public void onFailure(Call<TodayCollection> call, Throwable t) {
                Log.d("Failure", t.toString());
                UtilityClass.hideProgressDialog(TodayCollectionListActivity.this);
                UtilityClass.showToast(TodayCollectionListActivity.this, "Something went wrong");
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's navigation arrow arrives as android.R.id.home and is routed through
        // onBackPressed so the closing animation plays.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() finishes the activity: no enter animation for the
        // screen beneath, and the close animation for this one.
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }
}
