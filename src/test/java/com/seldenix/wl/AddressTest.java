/*
 * Robolectric tests of the shipping-address screens against ShopServer data. They cover adding
 * through the area picker, editing, setting the default, deleting, and the default reaching the
 * order confirmation. Each test starts logged in on the address list, reached from settings, once
 * the seeded row for 李四 is listed. Forms are opened from list buttons and filled and saved through
 * save(), and results are checked both on screen and in ShopServer.data(). Row lookups reuse
 * CartTest.row, which sees only rows the RecyclerView has laid out.
 */
package com.seldenix.wl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.OrderConfirmActivity;
import com.seldenix.wl.activity.bean.AddressBean;
import com.seldenix.wl.activity.personalPage.AddAddressActivity;
import com.seldenix.wl.activity.personalPage.EditorAddressActivity;
import com.seldenix.wl.activity.personalPage.SetMainActivity;
import com.seldenix.wl.activity.personalPage.ShippingAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shop.ShopData;
import shop.ShopServer;

import static com.seldenix.wl.CartTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AddressTest {
    private ShippingAddressActivity list;

    @Before
    public void shop() {
        Screens.startShop();
        Screens.login();
        SetMainActivity set = LogoutTest.settings(Robolectric.buildActivity(MainActivity.class).setup().get());
        Screens.clickText(set.getWindow().getDecorView(), "收货地址管理");
        list = Screens.next(set, ShippingAddressActivity.class);
        Screens.until(() -> row("李四") != null, 5000);
    }

    private View row(String name) {
        return CartTest.row(list, R.id.Address_RecyclerView, name);
    }

    private boolean checked(String name) {
        return ((CheckBox) row(name).findViewById(R.id.cb_defaultAddressImage)).isChecked();
    }

    private <T extends Activity> T form(View button, Class<T> type) {
        button.performClick();
        return Screens.next(list, type);
    }

    // 填写并保存; 成功时把结果交回列表页, 等列表刷新出 name
    private void save(Activity form, String name, String phone, String detail, boolean ok) {
        // Peeked rather than consumed, so the same request intent can be paired with the form's
        // result below.
        Intent started = shadowOf(list).peekNextStartedActivityForResult().intent;
        ((TextView) form.findViewById(R.id.et_consigneeNameText)).setText(name);
        ((TextView) form.findViewById(R.id.et_consigneePhoneText)).setText(phone);
        ((TextView) form.findViewById(R.id.et_consigneeDetailedAddressText)).setText(detail);
        form.findViewById(R.id.btu_Address_save).performClick();
        Screens.pump(200);
        // A refused save leaves the form open; callers then check the toast.
        if (ok) {
            Screens.until(form::isFinishing, 5000);
            // Robolectric does not route the form's result back to the list by itself, so it is
            // handed over here, and the list's refresh then shows the new name.
            shadowOf(list).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            Screens.until(() -> row(name) != null, 5000);
        }
    }

    private static ShopData.Address address(String name) {
        // Reads the server-side record by consignee name. It is null once the record is deleted,
        // which the delete test waits for.
        return ShopServer.data().addresses.stream().filter(a -> a.userName.equals(name)).findFirst().orElse(null);
    }

    @Test
    public void addWithThePickerRefusesAnEmptyNameAndABadPhone() {
        AddAddressActivity add = form(list.findViewById(R.id.btu_addAddress), AddAddressActivity.class);
        add.findViewById(R.id.tv_positioning).performClick();
        add.findViewById(R.id.picker_submit).performClick();
        // Submitting the picker with its initial selection fills in this area.
        assertEquals("广东省 深圳市 南山区", text(add, R.id.tv_Address));

        save(add, "", "13712345678", "海岸城5栋", false);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        save(add, "王五", "1371234567", "海岸城5栋", false);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the server: the two seeded addresses are still all there
        // is.
        assertEquals(2, ShopServer.data().addresses.size());

        // Turns the default toggle on, so saving must also clear the old default.
        add.findViewById(R.id.tb_mToggleButton).performClick();
        save(add, "王五", "13712345678", "海岸城5栋", true);
        assertTrue(Screens.texts(row("王五")).contains("详细地址 : 广东省深圳市南山区海岸城5栋"));
        assertEquals("440305", address("王五").areaId3);
        assertTrue(address("王五").isDefault && !address("张三").isDefault);
    }

    @Test
    public void addWithoutThePickerSendsNoNullArea() {
        AddAddressActivity add = form(list.findViewById(R.id.btu_addAddress), AddAddressActivity.class);
        save(add, "王五", "13712345678", "海岸城5栋", true);
        // With no area ever picked, the returned AddressBean holds only the detail text.
        assertEquals("海岸城5栋", ((AddressBean) shadowOf(add).getResultIntent().getSerializableExtra("address")).getAddress());
    }

    @Test
    public void editSetDefaultAndDeleteThenTheDefaultShowsInTheOrderConfirmation() {
        EditorAddressActivity edit = form(row("李四").findViewById(R.id.tv_AddressEditor), EditorAddressActivity.class);
        assertEquals("13900000000", text(edit, R.id.et_consigneePhoneText));
        assertEquals("北京市 北京市 朝阳区", text(edit, R.id.tv_Address));
        // Twelve digits are refused just as ten are in the add test.
        save(edit, "李四光", "139111122223", "建国路99号", false);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        save(edit, "李四光", "13911112222", "建国路99号", true);
        assertEquals("13911112222", address("李四光").userPhone);

        // Ticking a row's checkbox makes it the default on the server and moves the tick on
        // screen.
        row("李四光").findViewById(R.id.cb_defaultAddressImage).performClick();
        Screens.until(() -> "设置默认地址成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue(address("李四光").isDefault && !address("张三").isDefault);
        assertTrue(checked("李四光") && !checked("张三"));

        row("张三").findViewById(R.id.tv_AddressDelete).performClick();
        SessionTest.dialog("确定要删除该地址吗").findViewById(R.id.tv_dialog_confirm).performClick();
        Screens.until(() -> address("张三") == null && row("张三") == null, 5000);
        assertEquals(1, ShopServer.data().addresses.size());

        // A new main screen settles one cart item, and the confirmation must prefill the remaining
        // default address.
        OrderConfirmActivity confirm = CartTest.settle(CartTest.cart("网红坚果礼盒"), "网红坚果礼盒");
        Screens.until(() -> Screens.texts(confirm).contains("收货人: 李四光"), 5000);
        assertEquals("收货地址: 北京市北京市朝阳区建国路99号", text(confirm, R.id.tv_orderitems_consignessAddress));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDefaultStaysCheckedOnlyOnItsOwnRowAndInItsEditForm() {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.Address_RecyclerView);
        RecyclerView.ViewHolder def = rv.getChildViewHolder(row("张三"));
        int own = def.getAdapterPosition();
        // With two rows, 1 - own is the other row's position, so the default row's holder is
        // rebound to the non-default address, as recycling would do.
        rv.getAdapter().bindViewHolder(def, 1 - own); // 默认地址的行复用给李四
        assertFalse(((CheckBox) def.itemView.findViewById(R.id.cb_defaultAddressImage)).isChecked());
        rv.getAdapter().bindViewHolder(def, own);
        assertTrue(checked("张三"));

        EditorAddressActivity edit = form(row("张三").findViewById(R.id.tv_AddressEditor), EditorAddressActivity.class);
        // The edit form for the default address opens with its default toggle on.
        assertTrue(((CompoundButton) edit.findViewById(R.id.tb_mToggleButton)).isChecked());
    }
}
