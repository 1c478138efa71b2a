/*
 * Declares the Retrofit 2 endpoints the app calls, each returning a Call whose body is converted
 * to the model named in its type once the caller executes or enqueues it. Most methods share the
 * path /api/mobile, so those requests differ only in their query map and in how the reply is
 * converted. The leading slash makes every path resolve from the host root, dropping any path in
 * the base URL.
 */
package com.velrilio.fincap.networks;

import com.velrilio.fincap.models.ChangePassword;
import com.velrilio.fincap.models.Collection;
import com.velrilio.fincap.models.CompanyDetails;
import com.velrilio.fincap.models.Dashboard;
import com.velrilio.fincap.models.LedgerDetail;
import com.velrilio.fincap.models.Passbook;
import com.velrilio.fincap.models.SearchAccount;
import com.velrilio.fincap.models.TodayCollection;
import com.velrilio.fincap.models.TotalDDS;
import com.velrilio.fincap.models.UserInfo;
import com.velrilio.fincap.models.UserProfile;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface Api {

    @GET("/api/mobile")
    Call<TotalDDS> getAllDDS(@QueryMap Map<String, String> options);

    @GET("/api/mobile")
    Call<TodayCollection> getTodayCollection(@QueryMap Map<String, String> options);

    @GET("/api/mobile")
    Call<Dashboard> getDashboardData(@QueryMap Map<String, String> options);

    @GET("/api/mobile")
    Call<SearchAccount> getAccountSearchResult(@QueryMap Map<String, String> options);

    @GET("/api/mobile")
    Call<LedgerDetail> getLedgerDetails(@QueryMap Map<String, String> options);

    /**
     * updateCollection and updateCollectionPost reach the same path, one with query parameters and
     * one with a form body holding exactly UserId, Accountid and Amount; the field names are sent
     * as written, case included.
     */
    @GET("/api/AccountReceipt")
    Call<Collection> updateCollection(@QueryMap Map<String, String> options);

    @GET("/api/mobile")
    Call<Passbook> getPassbook(@QueryMap Map<String, String> options);

    @GET("/api/UserLogin")
    Call<UserInfo> loginApi(@QueryMap Map<String, String> options);

    @GET("/api/UserLogin")
    Call<ChangePassword> changePassword(@QueryMap Map<String, String> options);

    @GET("/api/UserLogin")
    Call<CompanyDetails> getCompanyDetails(@QueryMap Map<String, String> options);

    @GET("/api/mobile")
    Call<UserProfile> getProfile(@QueryMap Map<String, String> options);

    @FormUrlEncoded
    @POST("/api/AccountReceipt")
    Call<Collection> updateCollectionPost(@Field("UserId") String userId,@Field("Accountid") String accountId, @Field("Amount") String amount);

}
