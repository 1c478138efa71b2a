/*
 * Presents a login form in a bottom sheet, checks that both fields are filled, and posts the
 * credentials through Retrofit to the login endpoint. A reply whose advisor id is non-empty and
 * not "0" counts as success. The id, the value of UtilityClass.hashPassword for the password and
 * the society id from the fragment arguments are then saved in the "FinCap" shared preferences,
 * MainActivity is started and the host activity is finished. Replies arrive asynchronously, so the
 * callbacks check that the fragment is still attached before using it.
 */
package com.velrilio.fincap.bottom_sheet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velrilio.fincap.R;
import com.velrilio.fincap.activities.MainActivity;
import com.velrilio.fincap.interfaces.OnReciveServerResponse;
import com.velrilio.fincap.models.UserInfo;
import com.velrilio.fincap.networks.Api;
import com.velrilio.fincap.networks.WebApi;
import com.velrilio.fincap.utils.UtilityClass;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginBottomSheet extends BottomSheetDialogFragment implements OnReciveServerResponse{
    TextView txt_email, txt_email_detail, txt_forgotpassword;
    Button login_btn;
    TextInputLayout tvUserName,tvPassword;
    Intent intent;
    private String deviceId = "";
    /**
     * Fragments need a public no-argument constructor because the framework recreates them by
     * reflection, so per-instance data such as the society id has to come through the arguments
     * bundle.
     */
    public LoginBottomSheet() {
    }

    /**
     * Set only in onCreateView: null when no arguments were supplied, and empty when the bundle
     * has no "SocityId" key. Either value is written to preferences on a successful login.
     */
    String socityId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_login_dialog, container, false);
        txt_email = v.findViewById(R.id.txt_email);
        txt_email_detail = v.findViewById(R.id.txt_email_detail);
        txt_forgotpassword = v.findViewById(R.id.txt_forgotpassword);
        login_btn = v.findViewById(R.id.login_btn);
        tvUserName = v.findViewById(R.id.input_layout_email);
        tvPassword = v.findViewById(R.id.input_layout_password);
        if (getArguments() != null) {

            socityId = getArguments().getString("SocityId", "");

        }

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = tvUserName.getEditText().getText().toString();
                String password = tvPassword.getEditText().getText().toString();

                // The user id is checked first, so when both fields are empty only that toast
                // appears. Only emptiness is tested, so input made of spaces still reaches the
                // server.
                if (userName.length() == 0) {
                    Toast.makeText(getContext(), getString(R.string.enter_user_id), Toast.LENGTH_SHORT).show();
                } else if (password.length() == 0) {
                    Toast.makeText(getContext(), getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
                } else {

                    callApiForLogin(userName,password);
                }
            }
        });

        txt_forgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return v;
    }

    /**
     * Shows the progress dialog, builds a new Retrofit client for this call and enqueues the
     * request with the UserId, Password and IMEINo map. The method returns at once, and the
     * outcome is handled in the callback.
     */
    private void callApiForLogin(final String userName, final String password) {
        UtilityClass.showProgressDialog(getContext(),getString(R.string.please_wait));
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api apiService = retrofit.create(Api.class);
        Map<String, String> params = new HashMap<>();
        params.put("UserId", userName);
        params.put("Password", password);
        params.put("IMEINo", "12");
        Call<UserInfo> call = apiService.loginApi(params);

        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                // The dialog is dismissed before the attachment check so that it closes on every
                // response path.
                UtilityClass.hideProgressDialog(getContext());
                // A detached fragment has no context or activity, so the steps below could not run
                // and the reply is dropped.
                if (!isAdded()) {
                    return;
                }
                // A missing body, as with a non-2xx reply, is treated the same as a rejected
                // login.
                String userId = response.body() != null ? response.body().getAdvisorID() : null;

                // For example, "1045" is accepted, while null, "" and "0" all lead to the
                // not-registered dialog.
                if (userId != null && userId.length() > 0 && !userId.equalsIgnoreCase("0")) {

                    SharedPreferences sharedPreferences = getContext().getSharedPreferences("FinCap", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("AdvisorID",userId);
                    editor.putString("PASSWORD",UtilityClass.hashPassword(password, null));
                    editor.putString("SocityId",socityId);
                    editor.apply();


                    // Finishing the current activity after starting MainActivity stops the back
                    // button from returning to the login screen.
                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    UtilityClass.materialDialog("It seems your account is not registered with us. Please contact with administration",getContext());
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                UtilityClass.hideProgressDialog(getContext());
                Log.d("Failure", t.toString());
                // Network and conversion errors arrive here, and the message is shown only while
                // the fragment is attached.
                if (isAdded()) {
                    UtilityClass.materialDialog("Something went wrong Please try again later.", getContext());
                }
            }
        });
    }

    @Override
    public void setOnReciveResult(String ApiName, String Status, String Error, String ApiResult) {
        Log.d("LoginBottom", ApiResult);

        UtilityClass.hideProgressDialog(getContext());


    }
}
