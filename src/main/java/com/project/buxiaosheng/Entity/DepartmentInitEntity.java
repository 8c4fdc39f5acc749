package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A department; MembersBean is one member in it.
 */
public class DepartmentInitEntity implements Serializable {

    /**
     * A member with the names of the roles held, comma separated.
     */
    public static class MembersBean implements Serializable {

        private String name;
        private String roleName;

        public String getName() {
            return name;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }
    }
}
