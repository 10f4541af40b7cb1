/*
 * Common base for the app's screens; startToActivity registers the starting activity with
 * WlApplication.instance.addActivity, then launches the target screen from it.
 */
package com.seldenix.wl.activity.bean;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.seldenix.wl.api.WlApplication;

public class BaseActivity extends AppCompatActivity {

    public void startToActivity(Activity from, Class<?> target) {
        WlApplication.instance.addActivity(from);
        from.startActivity(new Intent(from, target));
    }
}
