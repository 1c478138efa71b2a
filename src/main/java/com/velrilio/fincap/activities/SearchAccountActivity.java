/*
 * Lets the user search accounts by account number or by name and lists the matches. Pressing the
 * keyboard's search action or tapping the search icon sends the typed text, the chosen search type
 * and the stored advisor ID to the server through Retrofit. The radio group keeps that search type
 * in selectedPosition. The swipe layout serves only as a busy spinner: it is switched on for each
 * request and off when the request ends. Each reply replaces the list's adapter.
 */
package com.velrilio.fincap.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrilio.fincap.R;
import com.velrilio.fincap.adapters.AdapterSearchAccount;
import com.velrilio.fincap.models.SearchAccount;
import com.velrilio.fincap.networks.Api;
import com.velrilio.fincap.networks.WebApi;
import com.velrilio.fincap.utils.DividerItemDecoration;
import com.velrilio.fincap.utils.FontHelper;
import com.velrilio.fincap.utils.UtilityClass;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchAccountActivity extends AppCompatActivity {

    /**
     * Starts as an empty array and is reassigned on each response; the posted runnable turns a
     * null result back into an empty array before the adapter sees it.
     */
    SearchAccount.Result[] listAccounts = new SearchAccount.Result[0];
    View.OnClickListener mListner;
    private RecyclerView rvAccounts;
    private TextView tvNoItems;
    private EditText etSearch;
    private SwipeRefreshLayout swipeContainer;
    private RadioGroup rgSearchBy;
    private Spinner spnSearchType;
    /**
     * Search type sent as the type parameter: 0 for the Account radio button, 1 for Name. It stays
     * 0 until the user checks another button.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_account);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.search));
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setSupportActionBar(mToolbar);
        FontHelper.applyFont(SearchAccountActivity.this, findViewById(R.id.ll_main));
        rvAccounts = findViewById(R.id.rv_accounts);
        tvNoItems = findViewById(R.id.tv_no_product_found);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(SearchAccountActivity.this, LinearLayoutManager.VERTICAL, false);
        rvAccounts.setLayoutManager(mLinearLayoutManager);
        rvAccounts.addItemDecoration(new DividerItemDecoration(SearchAccountActivity.this, R.drawable.recylar_divider_shape));
        etSearch = findViewById(R.id.et_search_txt);
        swipeContainer = findViewById(R.id.swipeContainer);
        // Pull-to-refresh is disabled so the gesture can't start it; the spinner is enabled only
        // while a search request is running.
        swipeContainer.setEnabled(false);
        swipeContainer.setRefreshing(false);
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for the search action consumes it even when the text is empty, so
                // nothing happens then; other actions return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (etSearch.getText().toString().length() > 0) {
                        swipeContainer.setEnabled(true);
                        swipeContainer.setRefreshing(true);
                        callApiForGetAccountDetails(etSearch.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        ImageView ivSearch = findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check and request as the keyboard search action, so empty text sends
                // nothing.
                if (etSearch.getText().toString().length() > 0) {
                    swipeContainer.setEnabled(true);
                    swipeContainer.setRefreshing(true);
                    callApiForGetAccountDetails(etSearch.getText().toString());
                }
            }
        });

        rgSearchBy = findViewById(R.id.rg_search_by);
        rgSearchBy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The mapping goes by the button's visible text, compared ignoring case; a button
                // whose text is neither Account nor Name leaves selectedPosition unchanged.
                RadioButton rb = group.findViewById(checkedId);
                if (rb != null) {
                    if (rb.getText().toString().equalsIgnoreCase("Account")) {
                        selectedPosition = 0;
                    } else if (rb.getText().toString().equalsIgnoreCase("Name")) {
                        selectedPosition = 1;
                    }
                }
            }
        });
    }

    /* Calls the API to search customer accounts by account number or name */
    private void callApiForGetAccountDetails(String searchText) {
        // A new Retrofit client is built on every search.
        Api apiService = new Retrofit.Builder().baseUrl(
                WebApi.API_BASE).addConverterFactory(GsonConverterFactory
                .create())
                .build().create(Api.class);
        // prepare call in Retrofit 2.0
        Map<String, String> params = new HashMap<>();
        SharedPreferences sharedPreferences = getSharedPreferences("FinCap", MODE_PRIVATE);
        // Null when no AdvisorID has been stored; it goes into the map as is.
        String userId = sharedPreferences.getString("AdvisorID", null);
        params.put("UserId", userId);
        params.put("type", String.valueOf(selectedPosition));
        // For example, with Name checked and the text 1024, params hold UserId set to the stored
        // ID, type 1 and AccountNo 1024; the text goes under AccountNo for both search types.
        params.put("AccountNo", searchText);
        Call<SearchAccount> call = apiService.getAccountSearchResult(params);
        call.enqueue(new retrofit2.Callback<SearchAccount>() {
            @Override
            public void onResponse(Call<SearchAccount> call, retrofit2.Response<SearchAccount> response) {
                // The spinner is stopped first, whether or not the response carries a body.
                swipeContainer.setEnabled(false);
                swipeContainer.setRefreshing(false);
                // body() is null for a non-successful HTTP response, so such errors end up as an
                // empty list rather than a toast.
                listAccounts = response.body() != null ? response.body().getResult() : null;
                // Posting defers the adapter swap until after this callback returns, on the looper
                // of the thread that runs it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listAccounts == null) {
                            listAccounts = new SearchAccount.Result[0];
                        }
                        UtilityClass.hideInputKeypad(etSearch);
                        // A fresh adapter replaces the old one on each result, and tvNoItems is
                        // handed to it along with the array.
                        AdapterSearchAccount adapterSearchAccount = new AdapterSearchAccount(
                                SearchAccountActivity.this, listAccounts, tvNoItems);
                        rvAccounts.setAdapter(adapterSearchAccount);
                    }
                });
            }

            @Override
            public void onFailure(Call<SearchAccount> call, Throwable t) {
                Log.d("Failure", t.toString());
                swipeContainer.setEnabled(false);
                swipeContainer.setRefreshing(false);
                // Only the failure path clears the progress dialog and shows a toast; the list
                // keeps its previous adapter.
                UtilityClass.hideProgressDialog(SearchAccountActivity.this);
                UtilityClass.showToast(SearchAccountActivity.this, "Something went wrong");
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home comes from the toolbar's navigation arrow because the toolbar is set
        // as the support action bar. It goes through onBackPressed so the closing animation plays.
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
        // Runs after super.onBackPressed() finishes the activity: the screen beneath gets no enter
        // animation, and this one gets the close animation.
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }
}
