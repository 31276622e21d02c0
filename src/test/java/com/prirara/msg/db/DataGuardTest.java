/*
 * Tests the DataGuard singleton's password rules. Before each test its sInstance field is cleared
 * through reflection, so each test starts from an uninitialised guard and no state leaks between
 * tests.
 */
package com.prirara.msg.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

/**
 * DbInterface opens each user's encrypted database with the password DataGuard gives for that user.
 */
public class DataGuardTest {

    @Before
    public void freshGuard() throws Exception {
        Field instance = DataGuard.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void passwordIsRefusedBeforeInit() {
        try {
            DataGuard.getInstance().getPassword();
            // Only IllegalArgumentException counts as a pass here; any other exception fails the
            // test.
            fail("a password before init");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void eachUserKeepsOnePasswordAndUsersDiffer() {
        DataGuard guard = DataGuard.getInstance();
        guard.init("42", "42");
        String first = guard.getPassword();
        // Each password is 64 characters long.
        assertEquals(64, first.length());

        guard.init("43", "43");
        assertNotEquals(first, guard.getPassword());

        // Re-initialising for a user seen before must give back that user's earlier password, even
        // after another user's init.
        guard.init("42", "42");
        assertEquals(first, guard.getPassword());
    }
}
