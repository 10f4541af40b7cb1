/*
 * Shows the user's orders as five fragment pages in a pager, switched by a radio group of tabs.
 * onCreate injects the views, sets up the toolbar, builds the pages, and picks the starting page
 * from the "orderIndex" intent extra. Only after that does it attach the radio listener, which
 * moves the pager whenever a tab is checked. Swiping is turned off, so pages change only through
 * the radio buttons or the starting index.
 */
package com.seldenix.wl.activity.personalPage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.adapter.MyViewPagerAdapter;
import com.seldenix.wl.fragment.AllOrderFragment;
import com.seldenix.wl.fragment.DropShipFragment;
import com.seldenix.wl.fragment.NoEvaluateFragment;
import com.seldenix.wl.fragment.NoReceiveFragment;
import com.seldenix.wl.fragment.ObligationOrderFragment;
import com.seldenix.wl.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    /**
     * Each annotated view field is filled by ViewUtils.inject in onCreate and stays null until
     * then.
     */
    @ViewInject(value = R.id.vp_myorder_viewpager)
    private MyViewPager mPager;
    @ViewInject(value = R.id.rb_myorder_all)
    private RadioButton rb_myorder_all;
    @ViewInject(value = R.id.rb_myorder_obligation)
    private RadioButton rb_myorder_obligation;
    @ViewInject(value = R.id.rb_myorder_drop_shipping)
    private RadioButton rb_myorder_drop_shipping;
    @ViewInject(value = R.id.rb_myorder_receive)
    private RadioButton rb_myorder_no_receive;
    @ViewInject(value = R.id.rb_myorder_evaluate)
    private RadioButton rb_myorder_evaluate;
    @ViewInject(value = R.id.rg_myorder)
    private RadioGroup rg_myorder;
    @ViewInject(value = R.id.toolbar)
    private Toolbar mtoolbar;
    @ViewInject(value = R.id.toolbar_title)
    private TextView mtoolbar_title;

    private FragmentPagerAdapter adapter;
    /**
     * The list order fixes the pager index of each page, and both switches in this class depend on
     * that order.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Injection must come after setContentView, so the ids resolve in the inflated layout, and
        // before InitData and InitView, which use the injected fields.
        ViewUtils.inject(this);
        InitData();
        InitView();
    }

    private void InitView() {
        //实例化对象列表并添加到列表中
        fragments = new ArrayList<>();
        fragments.add(new AllOrderFragment());
        fragments.add(new ObligationOrderFragment());
        fragments.add(new DropShipFragment());
        fragments.add(new NoReceiveFragment());
        fragments.add(new NoEvaluateFragment());

        adapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
        mPager.setAdapter(adapter);//设置显示页卡上的内容
        mPager.setScanScroll(false);//设置viewpager不可以滑动
        // When the extra is missing this yields 0, which matches no case below, so the pager stays
        // on page 0 and no radio button is checked here.
        int pagerIndex = getIntent().getIntExtra("orderIndex", 0);//获得传过来的是哪个页卡
        //当点击的是“全部”时候，切换到第一个页卡
        //当点击的是“待付款”时候，切换到第二个页卡
        //当点击的是“未发货”时候，切换到第三个页卡
        //当点击的是“已发货”时候，切换到第四个页卡
        //当点击的是“已完成”时候，切换到第五个页卡
        switch (pagerIndex) {
            case 1:
                mPager.setCurrentItem(1);
                rb_myorder_obligation.setChecked(true);
                break;
            case 2:
                mPager.setCurrentItem(2);
                rb_myorder_drop_shipping.setChecked(true);
                break;
            case 4:
                mPager.setCurrentItem(3);
                rb_myorder_no_receive.setChecked(true);
                break;
            case 3:
                mPager.setCurrentItem(4);
                rb_myorder_evaluate.setChecked(true);
                break;
            case 9:
                mPager.setCurrentItem(0);
                rb_myorder_all.setChecked(true);
                break;
        }
        // The listener is attached after the initial setChecked calls, so those calls do not run
        // skipPage; the pager was already moved directly.
        rg_myorder.setOnCheckedChangeListener(new myCheckChangeListener());
    }

    //判断是点击哪个按钮,viewpager跳到哪个页面
    private void skipPage(int checkedID) {
        // An id that matches no case, such as -1 when the group has no checked button, leaves the
        // current page unchanged.
        switch (checkedID) {
            case R.id.rb_myorder_all:
                mPager.setCurrentItem(0);
                break;
            case R.id.rb_myorder_obligation:
                mPager.setCurrentItem(1);
                break;
            case R.id.rb_myorder_drop_shipping:
                mPager.setCurrentItem(2);
                break;
            case R.id.rb_myorder_receive:
                mPager.setCurrentItem(3);
                break;
            case R.id.rb_myorder_evaluate:
                mPager.setCurrentItem(4);
                break;
        }
    }

    //实现监听
    private class myCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            skipPage(checkedId);
        }
    }

    private void InitData() {
        // The back arrow calls onBackPressed, so it behaves the same as the system back key.
        mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mtoolbar_title.setText("我的订单");
    }

}
