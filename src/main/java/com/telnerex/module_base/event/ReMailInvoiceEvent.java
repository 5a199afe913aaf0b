/*
 * Event carrying an email address, a chenckMail flag and an isSend flag; each field is public and
 * also has a getter and a setter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ReMailInvoiceEvent implements IEvent {

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public boolean isSend;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isChenckMail() {
        return chenckMail;
    }

    public void setChenckMail(boolean chenckMail) {
        this.chenckMail = chenckMail;
    }

    public String email;
    public boolean chenckMail;

    /**
     * Leaves isSend false.
     */
    public ReMailInvoiceEvent(boolean chenckMail, String email) {
        this.chenckMail = chenckMail;
        this.email = email;
    }

    /**
     * Same as the two-argument form but also sets isSend; the argument order is checkMail, email,
     * send.
     */
    public ReMailInvoiceEvent(boolean checkMail, String email, boolean send) {
        chenckMail = checkMail;
        this.email = email;
        isSend = send;
    }
}
