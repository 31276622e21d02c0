/*
 * A one-shot thread that queries the phone rows of the contacts provider and builds one
 * ContactEntity per row. When done, it posts a single MobileContactsEvent on the default EventBus.
 * The outcome is none, success with the list, or failure with the exception message, and the event
 * is posted on this thread after the cursor is closed.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.prirara.msg.db.entity.ContactEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads name and number of every phone contact off the main thread and posts the result as a
 * MobileContactsEvent.
 */
public class MobileContactLoadThread extends Thread {
    final Context context;

    public MobileContactLoadThread(Context context) {
        // Only the application context is kept, so the running thread does not hold on to the
        // activity that started it.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        MobileContactsEvent event;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            List<ContactEntity> contacts = new ArrayList<ContactEntity>();
            // The provider gives one row per phone number, so a contact with two numbers yields
            // two entities. A null cursor ends the loop with an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Spaces and dashes are dropped so one number reads the same however it was typed.
                String phone = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\s-]", "");
                ContactEntity contact = new ContactEntity();
                contact.setAlias(name);
                contact.setNickName(name);
                contact.setPhone(phone);
                // The pinyin key falls back to the number when a row has no name, so every entry
                // still gets an index key.
                contact.setPinyinKey(PinyinUtils.toPinyin(name == null ? phone : name));
                contacts.add(contact);
            }
            // An empty result is reported as none, not as success with an empty list.
            if (contacts.isEmpty()) {
                event = MobileContactsEvent.GET_MOBILE_NONE_PHONES;
            } else {
                event = MobileContactsEvent.GET_MOBILE_SUCCESS;
                event.setContacts(contacts);
            }
        } catch (RuntimeException e) {
            // Without the contacts permission the query throws a SecurityException.
            event = MobileContactsEvent.GET_MOBILE_FAIL;
            event.setErrorMessage(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        EventBus.getDefault().post(event);
    }
}
