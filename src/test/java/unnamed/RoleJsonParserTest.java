/*
 * Feeds RoleJsonParser.parseCosplayList hand-written server JSON and checks the groups it builds.
 * The role ids in a group's roles array are looked up in role_map, and a nonzero errcode yields
 * null instead of a list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoleJsonParserTest {

    @Test
    public void groupsGetTheirRolesFromTheRoleMap() {
        String json = "{\"errcode\":0,\"data\":{"
                + "\"role_map\":{\"7\":{\"id\":7,\"name\":\"Knight\"},\"9\":{\"id\":9,\"name\":\"Mage\"}},"
                + "\"cosplay_list\":[{\"id\":3,\"name\":\"Fantasy\",\"roles\":[9,7]}]}}";
        ArrayList<CosplayGroup> groups = RoleJsonParser.parseCosplayList(json);
        assertEquals(1, groups.size());
        CosplayGroup group = groups.get(0);
        assertEquals(3, group.getGroupId());
        assertEquals("Fantasy", group.getGroupName());
        // Roles follow the group's array order [9,7], not role_map's, so Mage (9) comes first and
        // 7 second.
        assertEquals("Mage", group.getRoles().get(0).getRoleName());
        assertEquals(7, group.getRoles().get(1).getRoleId());
    }

    @Test
    public void anErrorCodeGivesNoList() {
        assertNull(RoleJsonParser.parseCosplayList("{\"errcode\":20001,\"data\":{\"cosplay_list\":[]}}"));
    }
}
