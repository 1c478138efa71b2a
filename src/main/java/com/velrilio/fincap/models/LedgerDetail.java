/*
 * Gson target for ledger entries: a Result array of rows, each holding a voucher date, a
 * narration, the TypeDrCr flag and an amount, all kept as strings. In the tests the flag is "Cr"
 * or "Dr", and the ledger screen is expected to show those amounts in green and red.
 */
package com.velrilio.fincap.models;

import java.io.Serializable;

public class LedgerDetail implements Serializable {
    private String Status;

    private String Msg;

    private Result[] Result;

    public Result[] getResult ()
    {
        return Result;
    }

    public class Result implements Serializable{
        private String VoucherDate;

        private String Narration;

        private String TypeDrCr;

        private String Amount;

        public String getVoucherDate ()
        {
            return VoucherDate;
        }

        public String getNarration ()
        {
            return Narration;
        }

        public String getTypeDrCr ()
        {
            return TypeDrCr;
        }

        public String getAmount ()
        {
            return Amount;
        }
    }
}
