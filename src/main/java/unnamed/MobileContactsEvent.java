/*
 * Each outcome is a single enum constant carrying mutable fields. Calling setContacts or
 * setErrorMessage on a constant replaces what an earlier load set there, and any field a load does
 * not set keeps its earlier value.
 */
package unnamed;

import com.prirara.msg.db.entity.ContactEntity;

import java.util.List;

/**
 * Outcome of reading the phone's contacts: none found, the contacts read, or a failure with its
 * message.
 */
public enum MobileContactsEvent {
    GET_MOBILE_NONE_PHONES,
    GET_MOBILE_SUCCESS,
    GET_MOBILE_FAIL;

    private List<ContactEntity> contacts;
    private String errorMessage;

    public List<ContactEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactEntity> contacts) {
        this.contacts = contacts;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
