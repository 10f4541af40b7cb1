package com.seldenix.wl;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.OrderConfirmActivity;
import com.seldenix.wl.activity.personalPage.AddAddressActivity;
import com.seldenix.wl.activity.personalPage.EditorAddressActivity;
import com.seldenix.wl.activity.personalPage.SetMainActivity;
import com.seldenix.wl.activity.personalPage.ShippingAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AddressTest {
    private MainActivity main;
    private ShippingAddressActivity list;

    @Before
    public void shop() {
        Screens.startShop();
        Screens.login();
    }

    // 首页 -> 我的 -> 设置 -> 收货地址管理
    private void open() {
        main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        SetMainActivity set = LogoutTest.settings(main);
        Screens.clickText(set.getWindow().getDecorView(), "收货地址管理");
        list = Screens.next(set, ShippingAddressActivity.class);
        Screens.until(() -> row("李四") != null, 5000);
    }

    private View row(String name) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.Address_RecyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (Screens.texts(rv.getChildAt(i)).contains(name)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    // 表单页保存后把结果交回列表页, 等列表刷新出 name
    private void back(android.app.Activity form, Intent started, String name) {
        Screens.until(form::isFinishing, 5000);
        shadowOf(list).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Screens.until(() -> row(name) != null, 5000);
    }

    private static void fill(android.app.Activity form, String name, String phone, String detail) {
        ((TextView) form.findViewById(R.id.et_consigneeNameText)).setText(name);
        ((TextView) form.findViewById(R.id.et_consigneePhoneText)).setText(phone);
        ((TextView) form.findViewById(R.id.et_consigneeDetailedAddressText)).setText(detail);
        form.findViewById(R.id.btu_Address_save).performClick();
        Screens.pump(200);
    }

    private static ShopData.Address address(String name) {
        return ShopServer.data().addresses.stream().filter(a -> a.userName.equals(name)).findFirst().orElse(null);
    }

    @Test
    public void addWithThePickerRefusesAnEmptyNameAndABadPhone() {
        open();
        list.findViewById(R.id.btu_addAddress).performClick();
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        AddAddressActivity add = Screens.next(list, AddAddressActivity.class);
        add.findViewById(R.id.tv_positioning).performClick();
        add.findViewById(R.id.picker_submit).performClick();         // 选择器默认: 广东省 深圳市 南山区
        assertEquals("广东省 深圳市 南山区", ((TextView) add.findViewById(R.id.tv_Address)).getText().toString());

        fill(add, "", "13712345678", "海岸城5栋");
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        fill(add, "王五", "1371234567", "海岸城5栋");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShopServer.data().addresses.size());

        add.findViewById(R.id.tb_mToggleButton).performClick();      // 设为默认
        fill(add, "王五", "13712345678", "海岸城5栋");
        back(add, started, "王五");
        assertTrue(Screens.texts(row("王五")).contains("详细地址 : 广东省深圳市南山区海岸城5栋"));
        ShopData.Address a = address("王五");
        assertEquals("440305", a.areaId3);
        assertTrue(a.isDefault);
        assertFalse(address("张三").isDefault);
        assertTrue(checked("王五"));
        assertFalse(checked("张三"));
    }

    private boolean checked(String name) {
        return ((CheckBox) row(name).findViewById(R.id.cb_defaultAddressImage)).isChecked();
    }

    @Test
    public void editSetDefaultAndDeleteThenTheDefaultShowsInTheOrderConfirmation() {
        open();
        row("李四").findViewById(R.id.tv_AddressEditor).performClick();
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        EditorAddressActivity edit = Screens.next(list, EditorAddressActivity.class);
        assertEquals("13900000000", ((TextView) edit.findViewById(R.id.et_consigneePhoneText)).getText().toString());
        assertEquals("北京市 北京市 朝阳区", ((TextView) edit.findViewById(R.id.tv_Address)).getText().toString());
        fill(edit, "李四光", "139111122223", "建国路99号");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        fill(edit, "李四光", "13911112222", "建国路99号");
        back(edit, started, "李四光");
        assertEquals("13911112222", address("李四光").userPhone);
        assertEquals("朝阳区", address("李四光").areaName3);

        row("李四光").findViewById(R.id.cb_defaultAddressImage).performClick();
        Screens.until(() -> "设置默认地址成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(address("李四光").isDefault);
        assertFalse(address("张三").isDefault);
        assertTrue(checked("李四光"));
        assertFalse(checked("张三"));

        row("张三").findViewById(R.id.tv_AddressDelete).performClick();
        SessionTest.dialog("确定要删除该地址吗").findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.until(() -> address("张三") == null && row("张三") == null, 5000);
        assertEquals(List.of("李四光"), ShopServer.data().addresses.stream().map(a -> a.userName).collect(Collectors.toList()));

        MainActivity cart = CartTest.cart("网红坚果礼盒");
        CartTest.tap(cart, "网红坚果礼盒", R.id.cb_shopcart_child);
        CartTest.settle(cart);
        Screens.until(() -> shadowOf(cart).peekNextStartedActivity() != null, 5000);
        OrderConfirmActivity confirm = Screens.next(cart, OrderConfirmActivity.class);
        Screens.until(() -> Screens.texts(confirm).contains("收货人: 李四光"), 5000);
        assertTrue(Screens.texts(confirm).contains("收货地址: 北京市北京市朝阳区建国路99号"));
    }
}
