package com.seldenix.wl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.userInfo.PersonalDataActivity;
import com.seldenix.wl.activity.userInfo.PersonalEmailActivity;
import com.seldenix.wl.activity.userInfo.PersonalNameActivity;
import com.seldenix.wl.activity.userInfo.PersonalWeChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import shop.ShopData;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void shop() {
        Screens.startShop();
    }

    private static PersonalDataActivity profile() {
        MainActivity main = PersonalPageTest.personal();
        main.findViewById(R.id.rl_psl_head_pic).performClick();
        PersonalDataActivity data = Screens.next(main, PersonalDataActivity.class);
        Screens.until(() -> Screens.texts(data).contains(ShopData.PHONE), 5000);
        return data;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // 点资料项，在编辑页输入并保存；保存成功时把结果交回资料页
    private static <T extends Activity> T edit(PersonalDataActivity data, int item, Class<T> type, int field, int save, String value) {
        data.findViewById(item).performClick();
        Intent started = shadowOf(data).peekNextStartedActivityForResult().intent;
        T page = Screens.next(data, type);
        ((TextView) page.findViewById(field)).setText(value);
        ShadowToast.reset();
        page.findViewById(save).performClick();
        Screens.until(() -> page.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 5000);
        if (page.isFinishing()) {
            shadowOf(data).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        }
        return page;
    }

    @Test
    public void savesEachFieldOnTheShopAndShowsItBack() {
        PersonalDataActivity data = profile();
        assertTrue(Screens.texts(data).containsAll(List.of("个人资料", "测试用户", "WL100001", "test@example.com", "男", "1990-01-01")));
        ShopData.User u = ShopServer.data().users.get(0);

        edit(data, R.id.tv_personal_name, PersonalNameActivity.class, R.id.et_change_name, R.id.btu_changeName_save, "小李子");
        edit(data, R.id.tv_personal_email, PersonalEmailActivity.class, R.id.et_change_Email, R.id.btu_changeEmail_save, "li.zi@mail.example.cn");
        edit(data, R.id.tv_personal_WeChat, PersonalWeChatActivity.class, R.id.et_change_WeChat, R.id.btu_changeWeChat_save, "lizi_wx");
        assertEquals("小李子", u.userName);
        assertEquals("li.zi@mail.example.cn", u.userEmail);
        assertEquals("lizi_wx", u.weixin);
        assertEquals("小李子", text(data, R.id.tv_personal_name));
        assertEquals("li.zi@mail.example.cn", text(data, R.id.tv_personal_email));
        assertEquals("lizi_wx", text(data, R.id.tv_personal_WeChat));

        // 性别：底部选择框选“女”
        data.findViewById(R.id.tv_personal_sex).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.clickText(sheet.getWindow().getDecorView(), "女");
        Screens.until(() -> "0".equals(u.userSex), 5000);
        Screens.pump(200);
        assertEquals("女", text(data, R.id.tv_personal_sex));
        assertFalse(sheet.isShowing());

        // 生日：日期选择器里点年份滚轮上方第二项（两年前），确定
        data.findViewById(R.id.layout_personal_birthday).performClick();
        View picker = data.findViewById(R.id.picker_wheels);
        View year = ((ViewGroup) picker).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(year, year.getHeight() / 2f - 2 * year.getHeight() / 5f);
        data.findViewById(R.id.picker_submit).performClick();
        String birthday = LocalDate.now().minusYears(2).toString();
        Screens.until(() -> birthday.equals(u.birthday), 5000);
        Screens.pump(200);
        assertEquals(birthday, text(data, R.id.tv_personal_birthday));

        // 头像：功能未开放
        data.findViewById(R.id.iv_personal_head).performClick();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该功能未开放"));
    }

    @Test
    public void refusesABadEmailAShortNameAndAnEmptyWeChat() {
        PersonalDataActivity data = profile();
        ShopData.User u = ShopServer.data().users.get(0);
        String[] bad = {"li.zi@mail", "li zi@mail.cn", "@mail.cn"};
        for (String email : bad) {
            Activity page = edit(data, R.id.tv_personal_email, PersonalEmailActivity.class, R.id.et_change_Email, R.id.btu_changeEmail_save, email);
            assertEquals("输入邮箱格式不正确,请重新输入", ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
        }
        Activity name = edit(data, R.id.tv_personal_name, PersonalNameActivity.class, R.id.et_change_name, R.id.btu_changeName_save, "李");
        assertEquals("昵称不能少于两个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        Activity weChat = edit(data, R.id.tv_personal_WeChat, PersonalWeChatActivity.class, R.id.et_change_WeChat, R.id.btu_changeWeChat_save, "  ");
        assertEquals("请输入微信号", ShadowToast.getTextOfLatestToast());
        assertFalse(weChat.isFinishing());
        data.findViewById(R.id.tv_personal_phoneNumber).performClick();
        assertEquals("手机号是为了商城登录账号\n不可更改哦", ShadowToast.getTextOfLatestToast());

        assertEquals(List.of("测试用户", "test@example.com", ""), List.of(u.userName, u.userEmail, u.weixin));
        assertEquals(List.of("测试用户", "test@example.com"), List.of(text(data, R.id.tv_personal_name), text(data, R.id.tv_personal_email)));
    }

    private static void tap(View v, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
