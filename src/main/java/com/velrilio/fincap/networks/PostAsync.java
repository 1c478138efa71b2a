/*
 * Sends one request through RestClient as soon as it is constructed and reports the outcome to an
 * OnReciveServerResponse listener, tagged with the ApiName the caller chose. The listener receives
 * four values: the tag, "Success" or "Failure", a failure kind that is empty on success, and the
 * reply body, which is empty on failure.
 */
package com.velrilio.fincap.networks;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import com.velrilio.fincap.interfaces.OnReciveServerResponse;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This the central service class to handle post service async operation
 *
 * @category Post Service
 */

public class PostAsync {
    Context mContext;
    private static final String TAG = PostAsync.class.getSimpleName();
    private OnReciveServerResponse mOnReciveServerResponse;
    private String ApiName;
    private String URL;
    private HashMap<String, Object> mPostArrayList;
    private boolean progressDialog;
    private AppCompatActivity activity;
    private Context context;

    /**
     * The request starts before the constructor returns, so every field the callback reads is
     * assigned above callBackApi(); the map must not be null, since its size is read.
     */
    public PostAsync(Context context, OnReciveServerResponse mOnReciveServerResponse,
                     String ApiName, String URL, HashMap<String, Object> mPostArrayList,
                     boolean progressDialog,AppCompatActivity activity) {
        this.mContext = context;
        this.mOnReciveServerResponse = mOnReciveServerResponse;
        this.ApiName = ApiName;
        this.URL = URL;
        this.mPostArrayList = mPostArrayList;
        this.progressDialog = progressDialog;
        this.activity = activity;
        callBackApi();
    }



    public PostAsync(Context context, OnReciveServerResponse mOnReciveServerResponse,
                     String ApiName, String URL, HashMap<String, Object> mPostArrayList,
                     boolean progressDialog) {
        this.mContext = context;
        this.mOnReciveServerResponse = mOnReciveServerResponse;
        this.ApiName = ApiName;
        this.URL = URL;
        this.mPostArrayList = mPostArrayList;
        this.progressDialog = progressDialog;
        callBackApi();
    }

    /**
     * Calls the API and reports the result to the listener
     *
     */
    private void callBackApi() {

        Callback<String> callback = new Callback<String>() {
            @SuppressWarnings("deprecation")
            @Override
            public void success(String result, Response response) {
                // An exception thrown by the listener is printed and dropped, so it never reaches
                // Retrofit.
                try {
                    mOnReciveServerResponse.setOnReciveResult(ApiName, "Success", "", result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    error.printStackTrace();
                    // With a null context the failure is only printed and the listener hears
                    // nothing.
                    if (mContext != null) {
                        // A transport error gives "NETWORK" and a non-2xx reply gives "HTTP";
                        // anything else, such as a body the converter rejected, passes the error's
                        // own message.
                        if (error.getKind() != null && error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            mOnReciveServerResponse.setOnReciveResult(ApiName, "Failure", "NETWORK", "");

                        } else if (error.getKind() != null && error.getKind().equals(RetrofitError.Kind.HTTP)) {
                            mOnReciveServerResponse.setOnReciveResult(ApiName, "Failure", "HTTP", "");

                        } else if (error.isNetworkError()) {
                            mOnReciveServerResponse.setOnReciveResult(ApiName, "Failure", "NETWORK", "");
                        } else {
                            mOnReciveServerResponse.setOnReciveResult(ApiName, "Failure", error.getMessage(), "");
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }
        };
        // The map size picks the request shape: an empty map sends a GET to the base URL,
        // otherwise each entry becomes one part of a multipart POST.
        if (mPostArrayList.size() == 0) {
            RestClient.initRestAdapter(URL).get(callback);
        } else {
            RestClient.initRestAdapter(URL).getList(mPostArrayList, callback);
        }
    }

}
