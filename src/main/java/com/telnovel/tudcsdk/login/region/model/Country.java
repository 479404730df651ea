/*
 * A mutable bean for one country row, with a getter and a setter per field. MCC can be compared
 * with the three-digit value that OsInfoUtil takes from the network operator.
 */
package com.telnovel.tudcsdk.login.region.model;

/**
 * One entry of the country list: name, ISO abbreviation, calling code (cc) and MCC.
 */
public class Country {
    private String country;
    private String countryAbbreviation;
    /**
     * Holds the calling code, which requests name cc.
     */
    private String code;
    private String MCC;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryAbbreviation() {
        return countryAbbreviation;
    }

    public void setCountryAbbreviation(String countryAbbreviation) {
        this.countryAbbreviation = countryAbbreviation;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMCC() {
        return MCC;
    }

    public void setMCC(String MCC) {
        this.MCC = MCC;
    }
}
