/*
 * Fetches and lists the ledger entries of one account, whose id arrives in the "accountId" intent
 * extra. onCreate prepares a vertical list with dividers and then calls getLedger. getLedger posts
 * the stored AdvisorID, a type of "4" and the account id. When a reply arrives, its rows go into
 * an AdapterLedger together with the no-data view, and the hidden content layout fades in.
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
import com.velrilio.fincap.adapters.AdapterLedger;
import com.velrilio.fincap.models.LedgerDetail;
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

public class LedgerViewActivity extends AppCompatActivity {

    RecyclerView rvListDDS;
    TextView tvNoData;
    /**
     * Filled from the reply and replaced by an empty array when the body or its result is null, so
     * the adapter always receives an array.
     */
    private LedgerDetail.Result[] listLedgers;
    private RelativeLayout rlHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_no_of_dds layout; every view id looked up below comes from it.
        setContentView(R.layout.activity_no_of_dds);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.ledger));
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
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvListDDS.setLayoutManager(mLinearLayoutManager);
        rvListDDS.addItemDecoration(new DividerItemDecoration(this, R.drawable.recylar_divider_shape));

        // The id goes unchanged into the AccountNo request parameter.
        String accountId = getIntent().getStringExtra("accountId");
        getLedger(accountId);
    }

    /**
     * Retrofit is rebuilt per call from WebApi.API_BASE, the base URL that LoginActivity sets
     * after the company lookup.
     */
    private void getLedger(String accountId) {
        UtilityClass.showProgressDialog(this, getString(R.string.please_wait));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api apiService = retrofit.create(Api.class);
        Map<String, String> params = new HashMap<>();
        SharedPreferences preferences = getSharedPreferences("FinCap", MODE_PRIVATE);
        String userId = preferences.getString("AdvisorID", null);
        params.put("UserId", userId);
        // A fixed value sent with every ledger request.
        params.put("type", "4");
        params.put("AccountNo", accountId);
        Call<LedgerDetail> call = apiService.getLedgerDetails(params);
        call.enqueue(new retrofit2.Callback<LedgerDetail>() {
            @Override
            public void onResponse(Call<LedgerDetail> call, Response<LedgerDetail> response) {
                // A null body, as on an HTTP error status, becomes an empty list below, so an
                // error reply looks the same as an account with no entries.
                listLedgers = response.body() != null ? response.body().getResult() : null;
                // Posting to a main-thread Handler runs the UI work as a later message instead of
                // inside the callback itself.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        UtilityClass.hideProgressDialog(LedgerViewActivity.this);
                        if (listLedgers == null)
                            listLedgers = new LedgerDetail.Result[0];
                        // tvNoData is handed to AdapterLedger, which then controls how that view
                        // is handled.
                        AdapterLedger adapterLedger = new AdapterLedger(LedgerViewActivity.this, listLedgers, tvNoData);
                        rvListDDS.setAdapter(adapterLedger);
                        rlHome.setVisibility(View.VISIBLE);
                        Animation animShow = AnimationUtils.loadAnimation(LedgerViewActivity.this, R.anim.fade_in_home_screen);
                        rlHome.startAnimation(animShow);
                    }
                });
            }

            @Override
            public void onFailure(Call<LedgerDetail> call, Throwable t) {
                // On failure the progress dialog is hidden and a toast shown; rlHome stays hidden
                // and no adapter is set.
                Log.d("Failure", t.toString());
                UtilityClass.hideProgressDialog(LedgerViewActivity.this);
                UtilityClass.showToast(LedgerViewActivity.this, "Something went wrong");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The screen underneath gets no enter animation, while this screen leaves with the close
        // animation.
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }
}
