/*
 * Shows one account's details handed over by the calling screen and links to that account's
 * ledger. onCreate reads a TotalDDS.Result from the "details" extra and shows a progress dialog.
 * 300 ms later a Handler fills the text views, hides the dialog and fades the layout in. The
 * account card then opens LedgerViewActivity with that result's account id. Back, from the toolbar
 * arrow or the system key, closes the screen with the panel-close exit animation.
 */
package com.velrilio.fincap.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrilio.fincap.R;
import com.velrilio.fincap.models.TotalDDS;
import com.velrilio.fincap.utils.UtilityClass;

public class AccountDetailsActivity extends AppCompatActivity {
    TextView tvName, tvBranchName, tvAccountNumber, tvSchemeName, tvOpeningDate, tvPeriodicity, tvInterestRate, tvMaturityAmount, tvCurrentBalance, tvInstallmentAmount;
    RelativeLayout rlHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.account_details));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setSupportActionBar(mToolbar);

        // Declared final so both the delayed Runnable and the click listener can read it. It is a
        // deserialized copy carried in the intent, so nothing on this screen makes a network
        // request.
        final TotalDDS.Result result = (TotalDDS.Result) getIntent().getSerializableExtra("details");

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
        rlHome=findViewById(R.id.rl_home);

        UtilityClass.showProgressDialog(this, getString(R.string.please_wait));

        // The 300 ms delay keeps the progress dialog up briefly before the views are filled.
        // Filling the views, dismissing the dialog and starting the fade-in all happen together in
        // this Runnable on the main thread.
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
                UtilityClass.hideProgressDialog(AccountDetailsActivity.this);
                // The layout is revealed here only after every field has been set, so the fade-in
                // starts with all values already in place.
                rlHome.setVisibility(View.VISIBLE);
                Animation animShow = AnimationUtils.loadAnimation( AccountDetailsActivity.this, R.anim.fade_in_home_screen);
                rlHome.startAnimation(animShow);
            }
        }, 300);

        CardView cardMyTransaction = findViewById(R.id.card_my_transacation);
        cardMyTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountDetailsActivity.this, LedgerViewActivity.class);
                // The ledger screen receives only the account id, under the "accountId" key, not
                // the whole result.
                intent.putExtra("accountId", result.getAccountId());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow is routed through onBackPressed so it plays the same closing animation
        // as the system back key. The call then still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero means no enter animation for the screen being returned to, while
        // play_panel_close_anim plays on this one as it leaves. It comes right after
        // super.onBackPressed, which starts the finish.
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }
}
