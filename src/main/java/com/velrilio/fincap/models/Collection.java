/*
 * Gson target for the collection reply: a Status and a Result array whose rows carry the receipt
 * number RcptNo. The field names must match the JSON keys exactly.
 */
package com.velrilio.fincap.models;

import java.io.Serializable;

public class Collection implements Serializable {
    private String Status;

    private String Msg;

    private Result[] Result;

    public String getStatus ()
    {
        return Status;
    }

    public Result[] getResult ()
    {
        return Result;
    }

    public class Result implements Serializable{
        private String RcptNo;

        public String getRcptNo ()
        {
            return RcptNo;
        }
    }
}
