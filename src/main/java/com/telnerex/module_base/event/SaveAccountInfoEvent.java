/*
 * IEvent holding a PersonalAccountInfo behind a getter and setter. It has only the default
 * constructor, so personalAccount stays null until setPersonalAccount is called.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.PersonalAccountInfo;
import com.telnerex.mylibrary.event.IEvent;

public class SaveAccountInfoEvent implements IEvent {
    private PersonalAccountInfo  personalAccount;

    public PersonalAccountInfo getPersonalAccount() {
        return personalAccount;
    }

    public void setPersonalAccount(PersonalAccountInfo personalAccount) {
        this.personalAccount = personalAccount;
    }
}
