/*
 * Shows the details of one account received in the "details" intent extra, lets the user record a
 * collected amount for it, and links to that account's ledger. The collect button opens a dialog
 * that reads an amount. A non-empty amount is posted with the stored AdvisorID and the account id.
 * A reply whose status is "1" leads to a confirmation dialog, which can open PrintBillActivity
 * with the receipt number, the same account record and the amount. The account record is set in
 * onCreate and is then read by the delayed view binding, both click listeners and the print
 * intent.
 */
package com.velrilio.fincap.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrilio.fincap.R;
import com.velrilio.fincap.models.Collection;
import com.velrilio.fincap.models.SearchAccount;
import com.velrilio.fincap.networks.Api;
import com.velrilio.fincap.networks.WebApi;
import com.velrilio.fincap.utils.UtilityClass;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CollectionActivity extends AppCompatActivity {

    TextView tvName, tvBranchName, tvAccountNumber, tvSchemeName, tvOpeningDate, tvPeriodicity, tvInterestRate, tvMaturityAmount,
            tvCurrentBalance, tvInstallmentAmount;
    Button btnCollectAmount;
    RelativeLayout rlHome;
    /**
     * Account record from the "details" extra, assigned once in onCreate and shared by every later
     * callback in this class.
     */
    private SearchAccount.Result result;
    /**
     * Kept as a field so the Done and Cancel listeners, which are created before the dialog
     * exists, can dismiss it. Each collectAmount call replaces it with a new dialog.
     */
    private AlertDialog dialogCollectionAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.account_details));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(this));
        // These flags reach only an action bar that exists before the toolbar is installed below;
        // if the theme supplies none, the block is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setSupportActionBar(mToolbar);

        // If the extra is missing, result is null, and the delayed binding and the click handlers
        // fail on their first getter call.
        result = (SearchAccount.Result) getIntent().getSerializableExtra("details");
        tvName = findViewById(R.id.tv_name);
        tvBranchName = findViewById(R.id.tv_branch_name);
        tvAccountNumber = findViewById(R.id.tv_account_number);
        tvSchemeName = findViewById(R.id.tv_scheme_name);
        tvOpeningDate = findViewById(R.id.tv_opening_date);
        tvPeriodicity = findViewById(R.id.tv_period_city);
        tvInterestRate = findViewById(R.id.tv_interest_rate);
        tvMaturityAmount = findViewById(R.id.tv_maturity_amount);
        tvCurrentBalance = findViewById(R.id.tv_current_balance);
        tvInstallmentAmount = findViewById(R.id.tv_installment_amount);
        rlHome = findViewById(R.id.rl_home);
        btnCollectAmount = findViewById(R.id.btn_collect_amount);

        // The progress dialog stays up until the delayed task below hides it, so the fields appear
        // after a 300 ms wait.
        UtilityClass.showProgressDialog(this, getString(R.string.please_wait));
        // The handler is created on the main thread, so run() executes there and may touch the
        // views. rlHome is made visible and faded in only after every field has been filled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvName.setText(result.getAName());
                tvBranchName.setText(result.getBranchName());
                tvAccountNumber.setText(result.getMemberAccountNo());
                tvSchemeName.setText(result.getSCHEME());
                tvOpeningDate.setText(result.getOpeningDate());
                tvPeriodicity.setText(result.getPeriodocity());
                tvInterestRate.setText(result.getInterestRate());
                tvMaturityAmount.setText(result.getMaturityAmt());
                tvCurrentBalance.setText(result.getBalance());
                tvInstallmentAmount.setText(result.getInstallmentAmt());

                UtilityClass.hideProgressDialog(CollectionActivity.this);
                rlHome.setVisibility(View.VISIBLE);
                Animation animShow = AnimationUtils.loadAnimation(CollectionActivity.this, R.anim.fade_in_home_screen);
                rlHome.startAnimation(animShow);
            }
        }, 300);

        btnCollectAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectAmount(result.getAccountId());
            }
        });

        CardView cardMyTransaction = findViewById(R.id.card_my_transacation);
        cardMyTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LedgerViewActivity reads this "accountId" extra and fetches the rows for it.
                Intent intent = new Intent(CollectionActivity.this, LedgerViewActivity.class);
                intent.putExtra("accountId", result.getAccountId());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds and shows the amount dialog. accountId is captured by the Done listener, so each
     * dialog posts for the account it was opened with.
     */
    public void collectAmount(final String accountId) {
        final View alertLayout = getLayoutInflater().inflate(R.layout.dialog_collect_amount, null);
        final TextInputLayout etAmount = alertLayout.findViewById(R.id.input_amount);
        TextView tvDone = alertLayout.findViewById(R.id.tv_done);
        TextView tvCancel = alertLayout.findViewById(R.id.tv_cancel);

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(""); //Set Alert dialog title here
        alert.setView(alertLayout); //Set Your View inside Alert Dialog
        alert.setCancelable(true); //Allow user to touch outside the dialog and go back

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-empty text is accepted, and it is sent unchanged with no numeric
                // parsing. On empty input nothing happens and the dialog stays open.
                if (etAmount.getEditText().getText().toString().length() > 0) {
                    String amount = etAmount.getEditText().getText().toString();
                    // The request is only queued here; its outcome arrives later through the
                    // callback in callApiForCollectAmount, after this dialog has already closed.
                    callApiForCollectAmount(amount, accountId);
                    dialogCollectionAmount.dismiss();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogCollectionAmount.dismiss();
            }
        });

        // Assigned before show, so the listeners above find the field set when they are clicked.
        dialogCollectionAmount = alert.create();
        dialogCollectionAmount.show();
    }

    /**
     * Posts one collection and reports the outcome. Retrofit is rebuilt on every call from
     * WebApi.API_BASE, so the request goes to whatever base LoginActivity last set.
     */
    private void callApiForCollectAmount(final String amount, String accountId) {
        UtilityClass.showProgressDialog(this, getString(R.string.please_wait));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api apiService = retrofit.create(Api.class);
        Map<String, String> params = new HashMap<>();
        SharedPreferences preferences = getSharedPreferences("FinCap", MODE_PRIVATE);
        // If no AdvisorID is stored in the "FinCap" preferences, the UserId parameter is null.
        String userId = preferences.getString("AdvisorID", null);
        params.put("UserId", userId);
        params.put("Accountid", accountId);
        params.put("Amount", amount);
        Call<Collection> call = apiService.updateCollection(params);
        // On Android, Retrofit delivers both callbacks on the main thread, so they can hide the
        // dialog and show toasts directly.
        call.enqueue(new retrofit2.Callback<Collection>() {
            @Override
            public void onResponse(Call<Collection> call, Response<Collection> response) {
                UtilityClass.hideProgressDialog(CollectionActivity.this);
                // Only a status of "1" counts as success. Any other status, or a null body such as
                // an HTTP error reply produces, falls to the toast. Only the first result entry's
                // receipt number is used.
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase("1")) {
                    materialDialog(response.body().getResult()[0].getRcptNo(), amount, CollectionActivity.this);
                } else {
                    Toast.makeText(CollectionActivity.this, "Something went wrong. please try again later", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Collection> call, Throwable t) {
                // Network and conversion errors land here; the progress dialog is hidden after the
                // toast.
                Log.d("Failure", t.toString());
                Toast.makeText(CollectionActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                UtilityClass.hideProgressDialog(CollectionActivity.this);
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
        // The 0 gives the screen underneath no enter animation, while this screen leaves with the
        // close animation.
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }

    /**
     * Asks whether to print the receipt. OK opens PrintBillActivity with the receipt number, the
     * account record and the amount, then finishes this screen so that back skips it. Cancel only
     * closes the dialog and leaves the account screen open.
     */
    public void materialDialog(final String receiptNumber, final String amount, Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Great!! Transaction Succefully completed. \nWould you like to print receipt for this transacation ?");
        String positiveText = mContext.getString(android.R.string.ok);
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CollectionActivity.this, PrintBillActivity.class);
                        intent.putExtra("receiptNumber", receiptNumber);
                        intent.putExtra("result", result);
                        intent.putExtra("amount", amount);
                        startActivity(intent);
                        dialog.dismiss();
                        CollectionActivity.this.finish();
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps are ignored; only the two buttons close
        // the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
}
