/*
 * The WeChat entry activity must be exported in the manifest and must finish during its own
 * create.
 */
package com.seldenix.wl;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.seldenix.wl.wxapi.WXEntryActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    // 微信分享/登录后回到应用：打开清单里导出的 <包名>.wxapi.WXEntryActivity，它交给 Umeng 后立即关闭
    @Test
    public void theExportedEntryClosesAtOnce() throws Exception {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), "com.seldenix.wl.wxapi.WXEntryActivity");
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0);
        // An activity must be exported for another app to start it.
        assertTrue(info.exported);
        // Only create is driven; the activity must already be finishing by then.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().setComponent(name)).create().get();
        assertTrue(entry.isFinishing());
    }
}
