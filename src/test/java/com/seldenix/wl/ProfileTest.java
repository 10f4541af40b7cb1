/*
 * Edits the user's profile from the personal data screen and checks that the changes reach the
 * shop user record and show again on that screen. Each test starts the shop, enters through
 * PersonalPageTest.personal() and opens the data screen. The edit helper runs one text field's
 * edit screen, which is given as an array of item id, screen class, input id and save id, and
 * hands its result back to the data screen by hand. Sex and birthday use the sheet and wheel
 * pickers instead.
 */
package com.seldenix.wl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.userInfo.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    // 资料项, 编辑页, 输入框, 保存键
    static final Object[] NAME = {R.id.tv_personal_name, PersonalNameActivity.class, R.id.et_change_name, R.id.btu_changeName_save},
            EMAIL = {R.id.tv_personal_email, PersonalEmailActivity.class, R.id.et_change_Email, R.id.btu_changeEmail_save},
            WECHAT = {R.id.tv_personal_WeChat, PersonalWeChatActivity.class, R.id.et_change_WeChat, R.id.btu_changeWeChat_save};

    /**
     * The data screen under test, opened in profile.
     */
    PersonalDataActivity data;
    /**
     * The shop's first user, which the edits must change in place.
     */
    ShopData.User u;

    @Before
    public void profile() {
        Screens.startShop();
        u = ShopServer.data().users.get(0);
        MainActivity main = PersonalPageTest.personal();
        main.findViewById(R.id.rl_psl_head_pic).performClick();
        data = Screens.next(main, PersonalDataActivity.class);
        Screens.until(() -> Screens.texts(data).contains(ShopData.PHONE), 5000);
    }

    private String text(int id) {
        return ((TextView) data.findViewById(id)).getText().toString();
    }

    // 点资料项，在编辑页输入并保存；保存成功时把结果交回资料页
    private Activity edit(Object[] f, String value) {
        data.findViewById((Integer) f[0]).performClick();
        // The started intent is peeked, not taken, so Screens.next can still find it, and it is
        // kept to deliver the result later.
        Intent started = shadowOf(data).peekNextStartedActivityForResult().intent;
        Activity page = Screens.next(data, (Class<? extends Activity>) f[1]);
        ((TextView) page.findViewById((Integer) f[2])).setText(value);
        // Clearing toasts first makes a non-null toast mean the save was refused.
        ShadowToast.reset();
        page.findViewById((Integer) f[3]).performClick();
        // A save either finishes the edit screen or shows a toast, so the wait stops on either.
        Screens.until(() -> page.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 5000);
        if (page.isFinishing()) {
            // The edit screen's result code and data are delivered to the data screen by hand,
            // which is what updates the shown value.
            shadowOf(data).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        }
        return page;
    }

    @Test
    public void savesEachFieldOnTheShopAndShowsItBack() {
        assertTrue(Screens.texts(data).containsAll(List.of("个人资料", "测试用户", "WL100001", "test@example.com", "男", "1990-01-01")));
        edit(NAME, "小李子");
        edit(EMAIL, "li.zi@mail.example.cn");
        edit(WECHAT, "lizi_wx");
        assertEquals(List.of("小李子", "li.zi@mail.example.cn", "lizi_wx"), List.of(u.userName, u.userEmail, u.weixin));
        assertEquals(List.of("小李子", "li.zi@mail.example.cn", "lizi_wx"),
                List.of(text(R.id.tv_personal_name), text(R.id.tv_personal_email), text(R.id.tv_personal_WeChat)));

        // 性别：底部选择框选“女”
        data.findViewById(R.id.tv_personal_sex).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.clickText(sheet.getWindow().getDecorView(), "女");
        Screens.until(() -> "女".equals(text(R.id.tv_personal_sex)), 5000);
        // Picking "女" is stored on the user as "0".
        assertEquals("0", u.userSex);
        assertFalse(sheet.isShowing());

        // 生日：点年份滚轮中间往上第二项（两年前），确定
        data.findViewById(R.id.layout_personal_birthday).performClick();
        idle(1);
        View year = ((ViewGroup) data.findViewById(R.id.picker_wheels)).getChildAt(0);
        // A tap at one tenth of the wheel's height picks the row two above the middle.
        float y = year.getHeight() / 10f;
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Down and up at the same point make a tap, not a drag.
        year.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle(2);
        data.findViewById(R.id.picker_submit).performClick();
        // The expected date is worked out from today, e.g. two years before today's date in ISO
        // form.
        String birthday = LocalDate.now().minusYears(2).toString();
        Screens.until(() -> birthday.equals(text(R.id.tv_personal_birthday)), 5000);
        assertEquals(birthday, u.birthday);

        data.findViewById(R.id.iv_personal_head).performClick();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该功能未开放"));
    }

    @Test
    public void refusesABadEmailAShortNameAndAnEmptyWeChat() {
        // Each row is a field, a bad value and the toast it must give.
        Object[][] bad = {{EMAIL, "li.zi@mail", "输入邮箱格式不正确,请重新输入"}, {EMAIL, "li zi@mail.cn", "输入邮箱格式不正确,请重新输入"},
                {NAME, "李", "昵称不能少于两个字符"}, {WECHAT, "  ", "请输入微信号"}};
        for (Object[] b : bad) {
            Activity page = edit((Object[]) b[0], (String) b[1]);
            assertEquals(b[2], ShadowToast.getTextOfLatestToast());
            // A refused value keeps the edit screen open.
            assertFalse(page.isFinishing());
        }
        data.findViewById(R.id.tv_personal_phoneNumber).performClick();
        // The phone number cannot be edited; tapping it only explains why.
        assertEquals("手机号是为了商城登录账号\n不可更改哦", ShadowToast.getTextOfLatestToast());
        // After all refusals, the user record and the shown texts keep their original values.
        assertEquals(List.of("测试用户", "test@example.com", ""), List.of(u.userName, u.userEmail, u.weixin));
        assertEquals(List.of("测试用户", "test@example.com"), List.of(text(R.id.tv_personal_name), text(R.id.tv_personal_email)));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
