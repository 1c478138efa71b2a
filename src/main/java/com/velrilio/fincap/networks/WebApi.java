/*
 * Holds static request settings; LOGIN is fixed, while the other fields are public, mutable and
 * shared by the whole process.
 */
package com.velrilio.fincap.networks;

import java.util.HashMap;

/**
 * This is central class for API call and declaration
 *
 * @category Api Calling
 */

public class WebApi {

    public static final String LOGIN = "UserLogin";
    public static String API_BASE = "";
    public static HashMap<String, Object> mPostArrayList;
    public static String API_BASE_COMPANY = "http://agentmobileapp.example";



}
