package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * The signed-in user, as the server returns it at sign-in (the data of a BaseResponse).
 * Screens send no shop filter for role_type 1; other roles work in companyShopId.
 */
public class UserEntity implements Serializable {

    private long companyId;
    private long memberId;
    private int companyShopId;
    private int role_type;
    private String userName;

    public long getCompanyId() {
        return companyId;
    }

    public long getMemberId() {
        return memberId;
    }

    public int getCompanyShopId() {
        return companyShopId;
    }

    public int getRole_type() {
        return role_type;
    }

    public String getUserName() {
        return userName;
    }
}
