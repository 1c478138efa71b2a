/*
 * Holds a dashboard reply: a status, a message and an array of Result rows. Each row carries RD,
 * DDS and loan counts and a day collection figure, all stored as strings that callers must parse
 * before doing arithmetic. The outer and inner classes are both Serializable, so the object can go
 * into an Intent or Bundle as a whole.
 */
package com.velrilio.fincap.models;

import java.io.Serializable;

public class Dashboard implements Serializable {
    private String Status;

    private String Msg;

    /**
     * Null until set, so callers must check it before iterating.
     */
    private Result[] Result;

    public String getStatus ()
    {
        return Status;
    }

    public void setStatus (String Status)
    {
        this.Status = Status;
    }

    public String getMsg ()
    {
        return Msg;
    }

    public void setMsg (String Msg)
    {
        this.Msg = Msg;
    }

    public Result[] getResult ()
    {
        return Result;
    }

    public void setResult (Result[] Result)
    {
        this.Result = Result;
    }

    @Override
    public String toString()
    {
        // Concatenating the array prints its type and identity hash, not the rows; each row's own
        // toString lists its fields.
        return "ClassPojo [Status = "+Status+", Msg = "+Msg+", Result = "+Result+"]";
    }

    /**
     * As a non-static inner class, every Result holds a hidden reference to its enclosing
     * Dashboard. It is created with dashboard.new Result(), and serializing a single row also
     * writes out that Dashboard.
     */
    public class Result implements Serializable{
        private String no_of_rd;

        /**
         * Stored as text, for example "2500", and not checked or parsed here.
         */
        private String day_collection;

        private String no_of_dds;

        private String no_of_loans;

        public String getNo_of_rd ()
        {
            return no_of_rd;
        }

        public void setNo_of_rd (String no_of_rd)
        {
            this.no_of_rd = no_of_rd;
        }

        public String getDay_collection ()
        {
            return day_collection;
        }

        public void setDay_collection (String day_collection)
        {
            this.day_collection = day_collection;
        }

        public String getNo_of_dds ()
        {
            return no_of_dds;
        }

        public void setNo_of_dds (String no_of_dds)
        {
            this.no_of_dds = no_of_dds;
        }

        public String getNo_of_loans ()
        {
            return no_of_loans;
        }

        public void setNo_of_loans (String no_of_loans)
        {
            this.no_of_loans = no_of_loans;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [no_of_rd = "+no_of_rd+", day_collection = "+day_collection+", no_of_dds = "+no_of_dds+", no_of_loans = "+no_of_loans+"]";
        }
    }
}
