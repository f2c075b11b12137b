/*
 * Checks that logging in sends each role to its own home screen: the dispatcher account dd lands
 * on DispatcherHomeActivity, and the technician account jx lands on MainActivity and leaves its
 * job code JXJS in the preferences.
 */
package com.pelvetec.transparentworkshop;

import android.content.Intent;

import com.pelvetec.transparentworkshop.dispatcher.activity.home.DispatcherHomeActivity;
import com.pelvetec.transparentworkshop.technician.activity.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void dispatcherAndTechnicianLandOnTheirHomeScreens() throws Exception {
        Intent dispatcher = login("dd", "123456");
        assertEquals(DispatcherHomeActivity.class.getName(), dispatcher.getComponent().getClassName());
        Intent technician = login("jx", "123456");
        assertEquals(MainActivity.class.getName(), technician.getComponent().getClassName());
        assertEquals("JXJS", prefs().getString("jobCode", ""));
    }
}
