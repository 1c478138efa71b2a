/*
 * Gson target for a change-password reply, holding a Status and a message string that are exposed
 * through read-only getters.
 */
package com.velrilio.fincap.models;

import java.io.Serializable;

public class ChangePassword implements Serializable {
    private String Status;

    private String Msg;

    public String getStatus ()
    {
        return Status;
    }

    public String getMsg ()
    {
        return Msg;
    }
}
