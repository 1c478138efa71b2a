/*
 * Holds a reply that lists DDS accounts: a status, a message and an array of Result rows. The rows
 * have the same fields as SearchAccount.Result, but the two row types are separate classes and
 * cannot be assigned to each other. All values are strings that callers parse as needed, and any
 * value not set stays null. Both levels are Serializable.
 */
package com.velrilio.fincap.models;

import java.io.Serializable;

public class TotalDDS implements Serializable {
    private String Status;

    private String Msg;

    /**
     * Null until set, so a caller that iterates it must check first.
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
        // The array part prints as a type name and hash, not as the rows.
        return "ClassPojo [Status = "+Status+", Msg = "+Msg+", Result = "+Result+"]";
    }

    /**
     * A non-static inner class, so each row is bound to an enclosing TotalDDS, created with
     * outer.new Result(), and serialized together with it.
     */
    public class Result implements Serializable{
        /**
         * Period text kept exactly as received; nothing here checks its values.
         */
        private String Periodocity;

        private String InstallmentAmt;

        private String MaturityAmt;

        private String MemberAccountNo;

        private String SCHEME;

        /**
         * Stored unparsed, so any sorting or comparison of dates needs conversion first.
         */
        private String OpeningDate;

        private String AccountId;

        private String AName;

        private String BranchName;

        private String InterestRate;

        /**
         * Balance, InstallmentAmt and MaturityAmt are text; for example, "1500.50" plus "200" must
         * be parsed before adding, or the strings concatenate.
         */
        private String Balance;

        public String getPeriodocity ()
        {
            return Periodocity;
        }

        public void setPeriodocity (String Periodocity)
        {
            this.Periodocity = Periodocity;
        }

        public String getInstallmentAmt ()
        {
            return InstallmentAmt;
        }

        public void setInstallmentAmt (String InstallmentAmt)
        {
            this.InstallmentAmt = InstallmentAmt;
        }

        public String getMaturityAmt ()
        {
            return MaturityAmt;
        }

        public void setMaturityAmt (String MaturityAmt)
        {
            this.MaturityAmt = MaturityAmt;
        }

        public String getMemberAccountNo ()
        {
            return MemberAccountNo;
        }

        public void setMemberAccountNo (String MemberAccountNo)
        {
            this.MemberAccountNo = MemberAccountNo;
        }

        public String getSCHEME ()
        {
            return SCHEME;
        }

        public void setSCHEME (String SCHEME)
        {
            this.SCHEME = SCHEME;
        }

        public String getOpeningDate ()
        {
            return OpeningDate;
        }

        public void setOpeningDate (String OpeningDate)
        {
            this.OpeningDate = OpeningDate;
        }

        public String getAccountId ()
        {
            return AccountId;
        }

        public void setAccountId (String AccountId)
        {
            this.AccountId = AccountId;
        }

        public String getAName ()
        {
            return AName;
        }

        public void setAName (String AName)
        {
            this.AName = AName;
        }

        public String getBranchName ()
        {
            return BranchName;
        }

        public void setBranchName (String BranchName)
        {
            this.BranchName = BranchName;
        }

        public String getInterestRate ()
        {
            return InterestRate;
        }

        public void setInterestRate (String InterestRate)
        {
            this.InterestRate = InterestRate;
        }

        public String getBalance ()
        {
            return Balance;
        }

        public void setBalance (String Balance)
        {
            this.Balance = Balance;
        }

        @Override
        public String toString()
        {
            // Returns every field on one line in declaration order.
            return "ClassPojo [Periodocity = "+Periodocity+", InstallmentAmt = "+InstallmentAmt+", MaturityAmt = "+MaturityAmt+", MemberAccountNo = "+MemberAccountNo+", SCHEME = "+SCHEME+", OpeningDate = "+OpeningDate+", AccountId = "+AccountId+", AName = "+AName+", BranchName = "+BranchName+", InterestRate = "+InterestRate+", Balance = "+Balance+"]";
        }
    }
}
