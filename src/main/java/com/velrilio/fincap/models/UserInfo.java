/*
 * Login reply with a status, a message and the advisor id; the login sheet decides success from
 * the advisor id alone.
 */
package com.velrilio.fincap.models;

public class UserInfo {
    /**
     * Filled by the default Gson converter, which matches reply keys to field names exactly, so
     * renaming a field changes the key that is read.
     */
    private String STATUS;

    private String Msg;

    private String AdvisorID;

    public String getAdvisorID ()
    {
        return AdvisorID;
    }

    public void setAdvisorID (String AdvisorID)
    {
        this.AdvisorID = AdvisorID;
    }

    public String getMsg ()
    {
        return Msg;
    }

    public void setMsg (String Msg)
    {
        this.Msg = Msg;
    }

    public String getSTATUS ()
    {
        return STATUS;
    }

    public void setSTATUS (String STATUS)
    {
        this.STATUS = STATUS;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [AdvisorID = "+AdvisorID+", Msg = "+Msg+", STATUS = "+STATUS+"]";
    }
}
