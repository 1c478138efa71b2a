/*
 * Renders the receipt for one collection and prints it. onCreate fills the header from the FinCap
 * preferences (Name, CompanyAddress, MobileNo) and the body from the intent extras. The print
 * button then copies the receipt layout into a bitmap and hands it to PrintHelper. The "result"
 * extra must be a SearchAccount.Result, since its name, account number and scheme are read from it
 * directly. The toolbar arrow and the back key both close the screen with the panel-close
 * animation.
 */
package com.velrilio.fincap.activities;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.print.PrintHelper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velrilio.fincap.R;
import com.velrilio.fincap.models.SearchAccount;
import com.velrilio.fincap.utils.UtilityClass;

/**
 * Shows the receipt of a collection, handed in as "receiptNumber", "result" and "amount", and
 * prints it through Android's print framework.
 */
public class PrintBillActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_bill);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.receipt));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(this));
        setSupportActionBar(mToolbar);

        SharedPreferences preferences = getSharedPreferences("FinCap", MODE_PRIVATE);
        // Final because the print listener uses it in the job name; receipt R-1001 prints as
        // "Receipt R-1001".
        final String receiptNumber = getIntent().getStringExtra("receiptNumber");
        SearchAccount.Result result = (SearchAccount.Result) getIntent().getSerializableExtra("result");
        ((TextView) findViewById(R.id.tv_company_name)).setText(preferences.getString("Name", ""));
        ((TextView) findViewById(R.id.tv_company_address)).setText(preferences.getString("CompanyAddress", ""));
        ((TextView) findViewById(R.id.tv_mobile_number)).setText(preferences.getString("MobileNo", ""));
        ((TextView) findViewById(R.id.tv_receipt_number)).setText(receiptNumber);
        ((TextView) findViewById(R.id.tv_name)).setText(result.getAName());
        ((TextView) findViewById(R.id.tv_account_number)).setText(result.getMemberAccountNo());
        ((TextView) findViewById(R.id.tv_scheme_name)).setText(result.getSCHEME());
        ((TextView) findViewById(R.id.tv_amount)).setText(getIntent().getStringExtra("amount"));

        // The listener reads the view's size at click time, after layout has measured the receipt,
        // so the bitmap matches what is on screen.
        final View llReceipt = findViewById(R.id.ll_receipt);
        findViewById(R.id.btn_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = Bitmap.createBitmap(llReceipt.getWidth(), llReceipt.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing the view onto a Canvas backed by the bitmap copies the receipt as
                // displayed, including the preference and extra values set above.
                llReceipt.draw(new Canvas(bitmap));
                PrintHelper printHelper = new PrintHelper(PrintBillActivity.this);
                // SCALE_MODE_FIT scales the image down so the whole receipt fits on the page
                // without cropping.
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                printHelper.printBitmap("Receipt " + receiptNumber, bitmap);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow goes through onBackPressed so that it gets the same closing
            // animation.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() has finished the activity; the 0 means no animation for
        // the screen underneath.
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }
}
