/*
 * Gson target for today's collections: a Result array with one row per receipt, giving the member
 * account number, the account name and the amount. Each value is a string named exactly after its
 * JSON key.
 */
package com.velrilio.fincap.models;

import java.io.Serializable;

public class TodayCollection implements Serializable {
    private String Status;

    private String Msg;

    private Result[] Result;

    public Result[] getResult ()
    {
        return Result;
    }

    public class Result implements Serializable{
        private String MemberAccountNo;

        private String AName;

        private String Amount;

        public String getMemberAccountNo ()
        {
            return MemberAccountNo;
        }

        public String getAName ()
        {
            return AName;
        }

        public String getAmount ()
        {
            return Amount;
        }
    }
}
