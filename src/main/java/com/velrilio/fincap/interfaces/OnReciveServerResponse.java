/*
 * Callback contract that delivers an API call's name, status, error text and raw result.
 */
package com.velrilio.fincap.interfaces;

public interface OnReciveServerResponse {
    public void setOnReciveResult(String ApiName, String Status, String Error, String ApiResult);
}
