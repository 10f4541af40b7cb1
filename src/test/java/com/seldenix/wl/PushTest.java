/*
 * Sends JPush broadcasts to the app while the main screen is up and checks that only the
 * notification-opened action starts a screen: the main screen, in a new task. The other actions
 * may arrive without opening anything.
 */
package com.seldenix.wl;

import android.content.Intent;

import com.seldenix.wl.activity.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    private static void push(String action) {
        // The category is the app's package and the alert text rides as the push's extra.
        Intent it = new Intent(action).addCategory("com.seldenix.wl").putExtra("cn.jpush.android.ALERT", "新品上架");
        RuntimeEnvironment.getApplication().sendBroadcast(it);
        Screens.pump(50);
    }

    @Test
    public void openingANotificationOpensTheHomeScreenTheOtherActionsOpenNothing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.pump(500);
        // Clears what the main screen's setup started, so any later start comes from a push.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (String action : new String[]{JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_MESSAGE_RECEIVED,
                JPushInterface.ACTION_NOTIFICATION_RECEIVED}) {
            push(action);
            assertNull(action, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The new-task flag must be set because the start comes from a receiver, not from a
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The opened intent must also be able to build the main screen.
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        Screens.pump(300);
    }
}
