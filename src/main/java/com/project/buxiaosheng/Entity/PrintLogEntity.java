/*
 * Holds one print log record: an int id, shop name, member name, creation date and print name. It
 * is a serializable bean whose methods only read or replace a field, so unset strings read as null
 * and an unset id reads as 0.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

public class PrintLogEntity implements Serializable {

    private int id;
    private String companyShopName;
    private String memberName;
    /**
     * The date is kept as a String and is never parsed here.
     */
    private String createDate;
    private String printName;

    public String getCompanyShopName() {
        return companyShopName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPrintName() {
        return printName;
    }

    public void setCompanyShopName(String companyShopName) {
        this.companyShopName = companyShopName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }
}
