/*
 * Gson target for the advisor profile: a Result array of rows holding name, code, join date,
 * contact number, email, image and address. Gson fills each field from a key spelled exactly like
 * the field name, so renaming a field breaks the mapping. Every value stays a string, including
 * the join date.
 */
package com.velrilio.fincap.models;

import java.io.Serializable;

public class UserProfile implements Serializable {
    private String Status;

    private String Msg;

    private Result[] Result;

    public Result[] getResult ()
    {
        return Result;
    }

    public class Result implements Serializable{
        private String Name;

        private String Code;

        private String JoinDate;

        private String ContactNo;

        private String EmailID;

        private String Images;

        private String Address;

        public String getName ()
        {
            return Name;
        }

        public String getCode ()
        {
            return Code;
        }

        public String getJoinDate ()
        {
            return JoinDate;
        }

        public String getContactNo ()
        {
            return ContactNo;
        }

        public String getEmailID ()
        {
            return EmailID;
        }

        public String getImages ()
        {
            return Images;
        }

        public String getAddress ()
        {
            return Address;
        }
    }
}
