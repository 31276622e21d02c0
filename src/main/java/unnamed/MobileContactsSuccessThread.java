package unnamed;

import com.prirara.msg.db.entity.ContactEntity;
import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the contacts a load delivered, keeps them in the user's mobile.txt for the next opening
 * and hands them to the screen.
 */
public class MobileContactsSuccessThread extends Thread {
    final MobileContactActivity activity;
    final MobileContactsEvent event;

    public MobileContactsSuccessThread(MobileContactActivity activity, MobileContactsEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        List<ContactEntity> contacts = event.getContacts() == null ? new ArrayList<ContactEntity>()
                : new ArrayList<ContactEntity>(event.getContacts());
        ContactSorter.sortPeers(contacts);
        String dir = FilePaths.getRootPath() + UserSession.getInstance().getUsername();
        FileUtils.createDirectory(dir);
        FileUtils.serialize(contacts, dir, "mobile.txt");
        MobileContactActivity.showContacts(activity, contacts);
    }
}
