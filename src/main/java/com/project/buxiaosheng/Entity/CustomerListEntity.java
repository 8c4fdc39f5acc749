/*
 * Holds a customer's name and the name of its responsible member, with plain getters and setters.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A customer and the member responsible for it.
 */
public class CustomerListEntity implements Serializable {

    private String name;
    private String memberName;

    public String getMemberName() {
        return memberName;
    }

    public String getName() {
        return name;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
