/*
 * Helpers shared by the Robolectric tests start and reset the in-process shop server, sign in
 * through the real login screen, and turn the intent one screen fires into the next activity. They
 * also find and tap views by their shown text, and drive the main looper. Shop answers arrive on
 * background threads and are posted to the main thread, so tests call until or pump to run those
 * posted messages before asserting on the screen. Text search and text collection both walk only
 * visible views, depth first, in child order.
 */
package com.seldenix.wl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.api.WlApplication;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shop.ShopData;
import shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

// 测试与启动共用：起商城替身，让主线程跑到服务器的回答显示出来，读屏幕上的字
public final class Screens {

    private Screens() {
    }

    /**
     * Each test class calls this in its setup. Reset always runs after start, so every test begins
     * from the data that reset leaves.
     */
    public static void startShop() {
        ShopServer.start();
        ShopServer.reset();
    }

    // 经登录页用测试账号登录
    public static void login() {
        // setup drives create, start and resume, so the layout and its fields exist before text is
        // put into them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_login_phone)).setText(ShopData.PHONE);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(ShopData.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The login answer comes back off the main thread. Waiting until the application holds
        // user info means later screens see a logged-in user; otherwise an AssertionError follows
        // after 5 seconds.
        until(() -> WlApplication.instance.getUserInfo() != null, 5000);
    }

    // 打开 from 刚启动的页面（须是 type）
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call for the same
        // launch gets null or a later intent. Matching the full class name makes a launch of some
        // other screen fail, with that intent in the message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("没有打开 " + type.getSimpleName() + ": " + intent);
        }
        // Building from the captured intent hands its extras, such as goodsName or brandId, to the
        // new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // 点屏幕上显示这段文字的控件（或它可点的上层）
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            // On a miss the error lists every visible text under root, in walk order, to show what
            // the screen did hold.
            throw new AssertionError("屏幕上没有 " + text + ": " + texts(root));
        }
        // Text views in list rows are often not clickable themselves, so this climbs parents until
        // one is clickable. The climb stops at the top view, whose parent is not a View, and that
        // view is clicked even if it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The search is depth first and returns the first match. A view that is not VISIBLE hides its
     * whole subtree. contentEquals needs the whole text to match, so searching for "米" does not
     * hit "大米".
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // 让主线程处理消息，直到条件成立（服务器的回答在后台线程里到达）
    public static void until(BooleanSupplier done, long timeoutMs) {
        // Each round runs every due main-looper message, then checks the condition, then the
        // deadline, then sleeps 20 ms. Because the check comes after the idle, an answer posted
        // just before the deadline still counts. With 5000 ms the loop makes roughly 250 rounds
        // before failing.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("等待超时");
            }
            sleep();
        }
    }

    // 让主线程跑一段时间，收下所有已发出请求的回答
    public static void pump(long ms) {
        // Unlike until, this always runs the whole time. It is used where the test expects nothing
        // to change, such as an empty search that must not be recorded.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        // A last idle after the loop runs messages posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // 手指在 layout 上从 y1 拖到 y2 松开（下拉刷新或上拉加载）；列表等 2 秒再请求
    public static void drag(View layout, float y1, float y2) {
        // All events share down time t. Five moves are spaced evenly between y1 and y2: from 400
        // to 0 they fall at 320, 240, 160, 80 and 0, with event times 10 ms apart and the up at
        // t+60.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y1, 0));
        for (int k = 1; k <= 5; k++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, 100, y1 + (y2 - y1) * k / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y2, 0));
        // idleFor moves the looper clock ahead 2.1 s, not wall time, so messages the list posts
        // with a 2 s delay run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    // 页面上还开着的对话框片段（如重建之后）
    public static boolean dialogShown(FragmentActivity activity) {
        // A null fragment list counts as no dialog. isAdded leaves out dialog fragments that were
        // dismissed and removed.
        List<android.support.v4.app.Fragment> all = activity.getSupportFragmentManager().getFragments();
        return all != null && all.stream().anyMatch(f -> f instanceof DialogFragment && f.isAdded());
    }

    /**
     * Only visible, non-empty texts are kept, in depth-first child order. Tests rely on this order
     * when comparing positions or whole lists.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * Starts from the decor view, so texts in the action bar and the content area are both
     * included.
     */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The 20 ms pause gives background threads time to deliver answers. The interrupt flag is
     * restored rather than dropped.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
