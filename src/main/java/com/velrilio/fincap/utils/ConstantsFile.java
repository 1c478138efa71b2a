/*
 * Collects string keys shared by other code so each is typed once. Callers depend on the values,
 * not the constant names, and the two differ in places, for example LOGIN_ADVISOR_ID holds
 * "AdvisorID", so changing a value changes the key every caller uses.
 */
package com.velrilio.fincap.utils;

/**
 * This is central class for Constants and declaration
 *
 * @category Apis Constants
 */

public class ConstantsFile {

    public static final String COMPANY_NAME = "Name";
    public static final String MOBILE = "MobileNo";
    public static final String COMPANY_ADDRESS = "CompanyAddress";
    public static final String SHORT_CODE = "ShortCode";
    public static final String LOGO = "logo";
    public static final String PASSWORD = "PASSWORD";
    public static final String PREFERENCE = "FinCap";
    public static final String STATUS = "STATUS";
    public static final String RECEIPT_NUMBER = "receiptNumber";
    public static final String TYPE = "type";
    public static final String CHANGE_PASSWORD = "ChangePassword";
    public static final String ACCOUNT_NO = "AccountNo";
    public static final String USER_ID = "UserId";
    public static final String SOCITY_ID = "SocityId";
    public static final String LOGIN_ADVISOR_ID = "AdvisorID";


}
