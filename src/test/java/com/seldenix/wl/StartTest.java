/*
 * Home screen test: the home page shows the name of the first weekly-new goods from the shop, and
 * the cart tab, with no login, starts the login screen.
 */
package com.seldenix.wl;

import android.content.Intent;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeShowsTheShopsGoodsAndTheCartAsksForLogin() {
        Screens.startShop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Looks up the goods whose id is first in weekNew; get throws if none matches.
        String weekNew = ShopServer.data().goods.stream()
                .filter(g -> g.goodsId.equals(ShopServer.data().weekNew.get(0))).findFirst().get().goodsName;
        Screens.until(() -> Screens.texts(main).contains(weekNew), 5000);

        // This test never logs in, so the cart tab must send the user to login.
        main.findViewById(R.id.rb_homepage_shoppingcart).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
