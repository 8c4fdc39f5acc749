package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * One button role of the signed-in member: the code the screens switch on, and the name and
 * logo the button grid shows. Screens hand the list on as JSON in the "roles" extra.
 */
public class RoleEntity implements Serializable {

    private String roleCode;
    private String name;
    private String logo;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }
}
