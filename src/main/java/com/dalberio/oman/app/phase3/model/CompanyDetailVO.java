/*
 * Holds one company's option flags (upgrade, access code, room number, complimentary and user
 * password) plus its branch, each with a plain getter and setter. The flags are boxed Booleans, so
 * an unset flag reads as null, and unboxing it into a boolean throws NullPointerException.
 */
package com.dalberio.oman.app.phase3.model;

public class CompanyDetailVO {
CompanyBranch companyBranch;

    private Boolean upgrade;

    public Boolean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(Boolean upgrade) {
        this.upgrade = upgrade;
    }

    public CompanyBranch getCompanyBranch() {
        return companyBranch;
    }

    public void setCompanyBranch(CompanyBranch companyBranch) {
        this.companyBranch = companyBranch;
    }

    /**
     * Being boxed, each flag can be null as well as true or false.
     */
    private Boolean accessCode;
    private Boolean roomNo;
    private Boolean complimentary;

    private Boolean userPassword;

    public Boolean getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(Boolean accessCode) {
        this.accessCode = accessCode;
    }

    public Boolean getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(Boolean roomNo) {
        this.roomNo = roomNo;
    }

    public Boolean getComplimentary() {
        return complimentary;
    }

    public void setComplimentary(Boolean complimentary) {
        this.complimentary = complimentary;
    }

    public Boolean getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(Boolean userPassword) {
        this.userPassword = userPassword;
    }
}
