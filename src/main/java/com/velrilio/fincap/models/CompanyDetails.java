/*
 * Plain data holder for a company's name, mobile number, address, logo and API path. Its getters
 * and setters do no validation or conversion, so every value is null until it is set and is kept
 * exactly as given.
 */
package com.velrilio.fincap.models;

public class CompanyDetails {
    private String MobileNo;

    private String CompanyAddress;

    private String logo;

    private String APIPath;

    private String Name;

    public String getMobileNo ()
    {
        return MobileNo;
    }

    public void setMobileNo (String MobileNo)
    {
        this.MobileNo = MobileNo;
    }

    public String getCompanyAddress ()
    {
        return CompanyAddress;
    }

    public void setCompanyAddress (String CompanyAddress)
    {
        this.CompanyAddress = CompanyAddress;
    }

    public String getLogo ()
    {
        return logo;
    }

    public void setLogo (String logo)
    {
        this.logo = logo;
    }

    public String getAPIPath ()
    {
        return APIPath;
    }

    public void setAPIPath (String APIPath)
    {
        this.APIPath = APIPath;
    }

    public String getName ()
    {
        return Name;
    }

    public void setName (String Name)
    {
        this.Name = Name;
    }

    @Override
    public String toString()
    {
        // Builds one line of debug text that lists all five fields, with unset fields shown as
        // "null".
        return "ClassPojo [MobileNo = "+MobileNo+", CompanyAddress = "+CompanyAddress+", logo = "+logo+", APIPath = "+APIPath+", Name = "+Name+"]";
    }
}
