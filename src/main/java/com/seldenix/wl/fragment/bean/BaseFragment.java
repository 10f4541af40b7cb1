/*
 * Base class for fragments that reports page views and sessions to Umeng analytics and turns
 * visibility hint changes into onVisible and onInvisible callbacks. onCreate stores the host
 * activity and the runtime class name, then configures the analytics agent. onResume and onPause
 * bracket each page with that name. setUserVisibleHint records isVisible, and onVisible calls
 * lazyLoad, which each subclass implements.
 */
package com.seldenix.wl.fragment.bean;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    /**
     * Fragment当前状态是否可见
     */
    protected boolean isVisible;

    protected AppCompatActivity mcontext;
    protected String pageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be an AppCompatActivity, or it throws
        // ClassCastException.
        mcontext = (AppCompatActivity) getActivity();
        // Uses the runtime subclass, so a DigitalFragment is reported as "DigitalFragment".
        pageName = this.getClass().getSimpleName();
        MobclickAgent.openActivityDurationTrack(false);
        // A return within 1000 ms of leaving continues the same analytics session.
        MobclickAgent.setSessionContinueMillis(1000);
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig(mcontext, "YOUR_UMENG_APP_KEY", "Umeng", MobclickAgent.EScenarioType.E_UM_NORMAL));
        MobclickAgent.setScenarioType(mcontext, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * 根据可见状态触发 onVisible / onInvisible
     * 这个函数有可能在fragment的onCreate之前就调用了
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // This can run before onCreate, so onVisible and lazyLoad overrides cannot count on
            // mcontext or pageName being set yet.
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each page's visible time is measured under the same
        // pageName.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(mcontext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(mcontext);
    }

    /**
     * 当fragment可见时加载数据
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 当fragment不可见时
     */
    protected void onInvisible() {
    }

    /**
     * 加载数据抽象类，具体什么时候开始加载，由子类实现控制
     */
    protected abstract void lazyLoad();
}
