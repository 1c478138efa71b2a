/*
 * Builds a fresh Retrofit 1 client for a given base URL on every call, with 60-second connect,
 * read and write timeouts and StringConverter, so callbacks receive the reply as a String.
 */
package com.velrilio.fincap.networks;

import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public class RestClient {

    public static ClientInterface initRestAdapter(String baseURl) {

        OkHttpClient okClient = new OkHttpClient();
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setWriteTimeout(60, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new OkClient(okClient)).setEndpoint(baseURl)
                .setConverter(new StringConverter()).build();
        return restAdapter.create(ClientInterface.class);
    }

    /**
     * Both methods target the base URL itself and return void, so Retrofit 1 runs them
     * asynchronously and delivers the result only through the Callback.
     */
    public interface ClientInterface {
        @GET("/")
        void get(Callback<String> response);

        @Multipart
        @POST("/")
        void getList(@PartMap HashMap<String, Object> params, Callback<String> response);
    }
}
