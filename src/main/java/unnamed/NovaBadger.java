/*
 * Writes the badge count for the launcher package com.teslacoilsw.launcher. It does this by
 * inserting a tag and count row into that launcher's unread_count content provider.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.renvozo.shanliao.notification.badge.ShortcutBadgeException;

import java.util.Collections;
import java.util.List;

public class NovaBadger extends Badger {
    public NovaBadger(Context context) {
        super(context);
    }

    @Override
    protected void applyBadgeCount(int badgeCount) throws ShortcutBadgeException {
        try {
            ContentValues values = new ContentValues();
            // The tag joins the app package and its launcher activity class with a slash, e.g.
            // "a.b/a.b.Main".
            values.put("tag", getAppPackageName() + "/" + getLauncherClassName());
            values.put("count", badgeCount);
            context.getContentResolver().insert(Uri.parse("content://com.teslacoilsw.notifier/unread_count"), values);
        } catch (IllegalArgumentException ignored) {
            // ignore
        } catch (Exception e) {
            // Any other failure is rethrown as ShortcutBadgeException, which updateBadge then
            // logs.
            throw new ShortcutBadgeException(e.getMessage());
        }
    }

    @Override
    public List<String> getSupportedLaunchers() {
        return Collections.singletonList("com.teslacoilsw.launcher");
    }
}
