/*
 * Holds one contact person's id, name and phone, with plain getters and setters.
 */
package com.project.buxiaosheng.Entity;

import java.io.Serializable;

/**
 * A customer's contact person.
 */
public class ContactEntity implements Serializable {

    /**
     * contactId is a long, unlike the int ids of the order rows, so narrowing it to int would lose
     * large values.
     */
    private long contactId;
    private String contactName;
    private String contactPhone;

    public long getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
