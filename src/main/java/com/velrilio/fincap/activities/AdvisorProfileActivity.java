/*
 * Loads the signed-in advisor's profile from the server and displays it, with a card leading to
 * the passbook. onCreate binds the views and calls getProfile, which sends the advisor id kept in
 * the "FinCap" preferences, plus fixed type and IMEINo values, through Retrofit. The asynchronous
 * callback hides the progress dialog, copies the first result into the text views, loads the photo
 * with Picasso and fades the layout in. On a network failure it only logs the error and shows a
 * toast.
 */
package com.velrilio.fincap.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrilio.fincap.R;
import com.velrilio.fincap.models.UserProfile;
import com.velrilio.fincap.networks.Api;
import com.velrilio.fincap.networks.WebApi;
import com.velrilio.fincap.utils.UtilityClass;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdvisorProfileActivity extends AppCompatActivity {
    TextView tvName, tvAdvisorCode, tvJoiningDate, tvMobileNumber, tvEmail, tvAddress, tvSavingAccount;
    ImageView ivProfilePic;
    RelativeLayout rlHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisor_profile);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.profile));
        mToolbar.setNavigationIcon(UtilityClass.getColoredArrow(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setSupportActionBar(mToolbar);

        tvName = findViewById(R.id.tv_name);
        tvAdvisorCode = findViewById(R.id.tv_advisor_code);
        tvJoiningDate = findViewById(R.id.tv_joining_date);
        tvMobileNumber = findViewById(R.id.tv_mobile_number);
        tvEmail = findViewById(R.id.tv_email);
        tvSavingAccount = findViewById(R.id.tv_saving_account);
        tvAddress = findViewById(R.id.tv_address);
        ivProfilePic = findViewById(R.id.iv_profile_pic);
        rlHome=findViewById(R.id.rl_home);

        // The request runs asynchronously, so the card listener below is set right away and does
        // not wait for the reply.
        getProfile();

        CardView cardMyTransaction = findViewById(R.id.card_my_transacation);
        cardMyTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AdvisorProfileActivity.this, PassbookActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A fresh Retrofit instance and Api service are built on every call, with Gson turning the
     * JSON reply into a UserProfile.
     */
    private void getProfile() {
        UtilityClass.showProgressDialog(this, getString(R.string.please_wait));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final Api apiService = retrofit.create(Api.class);
        Map<String, String> params = new HashMap<String, String>();

        // The id comes from the "FinCap" preferences under "AdvisorID". If that key was never
        // written, the value is null and is still put into the map.
        String userId = getSharedPreferences("FinCap", Context.MODE_PRIVATE).getString("AdvisorID", null);
        params.put("UserId", userId);
        // These fixed values are sent with every profile request and are not read anywhere else on
        // this screen.
        params.put("type", "6");
        params.put("IMEINo", "12");

        Call<UserProfile> call = apiService.getProfile(params);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, retrofit2.Response<UserProfile> response) {
                // The dialog is hidden first so it closes whether or not the body carries any
                // data.
                UtilityClass.hideProgressDialog(AdvisorProfileActivity.this);

                // A null body, as with an HTTP error status, or an empty result array skips all
                // field updates. Only element 0 is ever shown.
                UserProfile.Result[] resultData = response.body() != null ? response.body().getResult() : null;
                if (resultData != null && resultData.length > 0) {
                    final String name = resultData[0].getName();
                    final String advisorCode = resultData[0].getCode();
                    String joiningDate = resultData[0].getJoinDate();
                    final String mobileNumber = resultData[0].getContactNo();
                    final String email = resultData[0].getEmailID();
                    final String imagePath = resultData[0].getImages();
                    String address = resultData[0].getAddress();
                    tvName.setText(name);
                    tvAdvisorCode.setText(advisorCode);
                    tvJoiningDate.setText(joiningDate);
                    tvMobileNumber.setText(mobileNumber);
                    tvEmail.setText(email);
                    tvAddress.setText(address);
                    // An empty image path skips Picasso entirely, leaving ivProfilePic with
                    // whatever the layout gives it.
                    if (imagePath.length() > 0) {
                        Picasso.with(AdvisorProfileActivity.this).load(imagePath).placeholder(R.drawable.ic_profile).into(ivProfilePic, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                                // On the first load error the same URL is tried exactly once more.
                                // If that also fails nothing further happens and the ic_profile
                                // placeholder stays.
                                Picasso.with(AdvisorProfileActivity.this).load(imagePath).placeholder(R.drawable.ic_profile).into(ivProfilePic, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                            }
                        });
                    }

                }
                // This is reached even when no result came back, so the layout then fades in with
                // its fields left unfilled.
                rlHome.setVisibility(View.VISIBLE);
                Animation animShow = AnimationUtils.loadAnimation( AdvisorProfileActivity.this, R.anim.fade_in_home_screen);
                rlHome.startAnimation(animShow);
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                // Unlike onResponse, this path never changes rl_home's visibility, so the user
                // gets only the toast.
                Log.d("Failure", t.toString());
                UtilityClass.hideProgressDialog(AdvisorProfileActivity.this);
                UtilityClass.showToast(AdvisorProfileActivity.this, "Something went wrong");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow reuses onBackPressed so it closes with the same exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.play_panel_close_anim);
    }


}
