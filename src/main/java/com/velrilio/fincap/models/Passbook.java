/*
 * Gson target for the passbook: a Result array whose rows hold a voucher date, an amount and a
 * balance. All values are strings, and each field is named exactly after its JSON key.
 */
package com.velrilio.fincap.models;

import java.io.Serializable;

public class Passbook implements Serializable {
    private String Status;

    private String Msg;

    private Result[] Result;

    public Result[] getResult ()
    {
        return Result;
    }

    public class Result implements Serializable{
        private String VoucherDate;

        private String Amount;

        private String Balance;

        public String getVoucherDate ()
        {
            return VoucherDate;
        }

        public String getAmount ()
        {
            return Amount;
        }

        public String getBalance ()
        {
            return Balance;
        }
    }
}
