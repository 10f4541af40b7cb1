/*
 * Shows a product category screen: a radio group of eleven category tabs above a container in
 * which one child fragment per category is shown. onCreateView binds the annotated views, wires
 * the listeners and calls initData, which fetches the category list as JSON, labels the tabs from
 * list positions 0 to 10 and opens the first tab. setSelect hides every child page through
 * resetAllFragment and then shows or creates the page for the checked tab, passing it the matching
 * ClassifyBean. Tab taps before the list has arrived start a pull-to-refresh style reload instead,
 * and onRefresh reissues the request after a two-second delay.
 */
package com.seldenix.wl.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.SearchActivity;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.ClassifyBean;
import com.seldenix.wl.fragment.bean.BaseFragment;
import com.seldenix.wl.fragment.classifyFragment.BeautyFragment;
import com.seldenix.wl.fragment.classifyFragment.ClothesFragment;
import com.seldenix.wl.fragment.classifyFragment.DigitalFragment;
import com.seldenix.wl.fragment.classifyFragment.ExerciseOutdoorsFragment;
import com.seldenix.wl.fragment.classifyFragment.FoodFragment;
import com.seldenix.wl.fragment.classifyFragment.HealthyFragment;
import com.seldenix.wl.fragment.classifyFragment.HotRecommendFragment;
import com.seldenix.wl.fragment.classifyFragment.HouseholdFragment;
import com.seldenix.wl.fragment.classifyFragment.MaternalToysFragment;
import com.seldenix.wl.fragment.classifyFragment.OutdoorsSportFragment;
import com.seldenix.wl.fragment.classifyFragment.OverseasGoodsFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;

import java.util.List;

/**
 * 商品分类
 */
public class ClassifyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private Dialog mdialog;
	private Context context;// 上下文
	
	/**
	 * One cached child page per tab; setSelect reloads each one from the child fragment manager by
	 * tag before use, and resetAllFragment hides any that are non-null.
	 */
	private  HotRecommendFragment hotRecommendFragment = null;// 热门推荐
	private  FoodFragment foodFragment = null;
	private  BeautyFragment beautyFragment = null;
	private  HouseholdFragment householdFragment = null;
	private DigitalFragment digitalFragment = null;
	private  ClothesFragment clothesFragment = null;
	private  MaternalToysFragment maternalToysFragment = null;
	private  OverseasGoodsFragment overseasGoodsFragment = null;
	private  ExerciseOutdoorsFragment exerciseOutdoorsFragment = null;
	private  HealthyFragment healthyFragment = null;
	private  OutdoorsSportFragment outdoorsSportFragment = null;
	/**
	 * Set by setSelect at the start of every tab switch and shared with resetAllFragment, which
	 * adds its hide operations to this same transaction, so resetAllFragment may run only after
	 * beginTransaction has been called.
	 */
	private  FragmentTransaction transaction;
	private FragmentManager manager;
	/**
	 * These view fields are filled by ViewUtils.inject in onCreateView from the annotation ids, so
	 * they stay null until the view has been inflated and injected.
	 */
	@ViewInject(R.id.rg_classify_layout)
	private RadioGroup rg_classify_layout;
	
	@ViewInject(R.id.rb_classify_recommended)
	private RadioButton rb_classify_recommended;
	@ViewInject(R.id.rb_classify_food)
	private RadioButton rb_classify_food;
	@ViewInject(R.id.rb_classify_Beauty)
	private RadioButton rb_classify_beauty;//美妆
	@ViewInject(R.id.rb_classify_digital)
	private RadioButton rb_classify_digital;//数码
	@ViewInject(R.id.rb_classify_Household)
	private RadioButton rb_classify_Household;//生活
	@ViewInject(R.id.rb_classify_clothes)
	private RadioButton rb_classify_clothes;//服饰
	@ViewInject(R.id.rb_classify_MaternalToys)
	private RadioButton rb_classify_MaternalToys;//母婴
	@ViewInject(R.id.rb_classify_OutdoorSports)
	private RadioButton rb_classify_OutdoorSports;//户外运动
	@ViewInject(R.id.rb_classify_OverseasGoods)
	private RadioButton rb_classify_overseasGoods;//海外
	@ViewInject(R.id.rb_classify_ExerciseOutdoors)
	private RadioButton  rb_classify_ExerciseOutdoors;//运动户外
	@ViewInject(R.id.rb_classify_HealthCare)
	private RadioButton  rb_classify_healthCare;//保健
	@ViewInject(R.id.classify_sflayout)
	SwipeRefreshLayout classify_sflayout;
	/**
	 * Null until the first successful response; the tab listener uses that null to choose between
	 * switching pages and reloading. Positions 0 to 10 are read both for tab labels and for page
	 * arguments, so the two mappings must stay in step.
	 */
	private List<ClassifyBean> classifyList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_classify, container, false);
		// Injection must come before initEvent, which dereferences the radio group and swipe
		// layout fields, and before initData, whose callback sets button texts.
		ViewUtils.inject(this, view);
		// Kept for the search click handler, which builds its Intent from it.
		context = getActivity();
		initEvent();
		initData();
		return view;
	}
	private void initEvent() {
		// Listening on the group means it fires for user taps and also for programmatic setChecked
		// calls that change the selection, as in initData.
		rg_classify_layout.setOnCheckedChangeListener(new RBOnClickListener());
		classify_sflayout.setOnRefreshListener(this);
		classify_sflayout.setColorSchemeResources(android.R.color.holo_blue_light);
		classify_sflayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		
	}
	private void initData() {

		// The request runs asynchronously and only the success callback changes state. On failure
		// or no data nothing is updated, so classifyList keeps its previous value and, on a first
		// load, the tabs keep their layout text with no page shown.
		xHttpUtils.getInstance().doNewGet(getActivity(), "https://api.example/home/port2/classification",null, new IOAuthCallBack() {

			@Override
			public void getIOAuthFailed(String result) {


			}

			@Override
			public void getIOAuthCallBack(String result) {

				// The order of the returned array decides which category each tab shows: position
				// 3 labels the household button and 4 the digital one, while 9 goes to health care
				// and 10 to outdoor sports, matching the indexes setSelect passes to the pages.
				classifyList = JSON.parseArray(result, ClassifyBean.class);
				rb_classify_recommended.setText(classifyList.get(0).getCatName());
				rb_classify_food.setText(classifyList.get(1).getCatName());
				rb_classify_beauty.setText(classifyList.get(2).getCatName());
				rb_classify_Household.setText(classifyList.get(3).getCatName());
				rb_classify_digital.setText(classifyList.get(4).getCatName());
				rb_classify_clothes.setText(classifyList.get(5).getCatName());
				rb_classify_MaternalToys.setText(classifyList.get(6).getCatName());
				rb_classify_overseasGoods.setText(classifyList.get(7).getCatName());
				rb_classify_ExerciseOutdoors.setText(classifyList.get(8).getCatName());
				rb_classify_healthCare.setText(classifyList.get(9).getCatName());
				rb_classify_OutdoorSports.setText(classifyList.get(10).getCatName());
				// Runs on every successful load, including reloads from onRefresh, so a refresh
				// returns the screen to the recommended tab.
				setSelect(R.id.rb_classify_recommended);// 默认选中热门推荐
				// Checking the button marks it in the group; if another tab was checked before,
				// this also fires RBOnClickListener, which calls setSelect for the same id again.
				rb_classify_recommended.setChecked(true);

			}

			@Override
			public void getIOAuthNOdata(int status) {

			}
		});

	}

	/**
	 * 点击分类按钮切换Fragment
	 */
	public void setSelect(int checkedId) {
			// Child pages belong to this fragment's own manager, so their tags are looked up
			// separately from fragments of the hosting activity.
			manager = getChildFragmentManager();// v4兼容包
		transaction = manager.beginTransaction();
		// Everything is hidden first so that for a known id only the selected page is visible
		// after commit; with an unknown id the default branch adds nothing and the commit leaves
		// all pages hidden.
		resetAllFragment();// 隐藏所有Fragment
		switch (checkedId) {
			case R.id.rb_classify_recommended:
				// Looking up by tag first reuses a page the manager already holds, including one
				// restored after recreation, instead of adding a second copy; the tag here must
				// match the one passed to add below.
				hotRecommendFragment = (HotRecommendFragment) manager.findFragmentByTag("hotRecommendFragment");
				if (hotRecommendFragment == null) {
					hotRecommendFragment = new HotRecommendFragment();
					Bundle bundle1 = new Bundle();
					// The page receives the category object at the same list position that
					// labelled its tab, under the key hotRecommend.
					bundle1.putSerializable("hotRecommend", classifyList.get(0));
					hotRecommendFragment.setArguments(bundle1);
					this.transaction.add(R.id.fl_classify, hotRecommendFragment, "hotRecommendFragment");
				}else {
					transaction.show(hotRecommendFragment);
				}
				break;
			case R.id.rb_classify_food:
				// Checking the button keeps the group in sync when setSelect is called directly;
				// when the call came from a tap the button is already checked, so the listener
				// does not fire again.
				rb_classify_food.setChecked(true);
				foodFragment = (FoodFragment) manager.findFragmentByTag("foodFragment");
				if (foodFragment == null) {
					foodFragment = new FoodFragment();
					Bundle bundle2 = new Bundle();
					bundle2.putSerializable("food", classifyList.get(1));
					foodFragment.setArguments(bundle2);
					this.transaction.add(R.id.fl_classify, foodFragment, "foodFragment");
				}else {
					transaction.show(foodFragment);
				}
				break;
			case R.id.rb_classify_Beauty:
				rb_classify_beauty.setChecked(true);
				beautyFragment = (BeautyFragment) manager.findFragmentByTag("beautyFragment");
				if (beautyFragment == null) {
					beautyFragment = new BeautyFragment();
					Bundle bundle3 = new Bundle();
					bundle3.putSerializable("beauty", classifyList.get(2));

					beautyFragment.setArguments(bundle3);
					this.transaction.add(R.id.fl_classify, beautyFragment, "beautyFragment");
				}else {
					transaction.show(beautyFragment);
				}
				break;
			case R.id.rb_classify_Household:
				rb_classify_Household.setChecked(true);
				householdFragment = (HouseholdFragment) manager.findFragmentByTag("householdFragment");
				if (householdFragment == null) {
					householdFragment = new HouseholdFragment();
					Bundle bundle4 = new Bundle();
					bundle4.putSerializable("house", classifyList.get(3));

					householdFragment.setArguments(bundle4);
					this.transaction.add(R.id.fl_classify, householdFragment, "householdFragment");
				}else {
					transaction.show(householdFragment);
				}
				break;
			case R.id.rb_classify_digital:
				rb_classify_digital.setChecked(true);
				digitalFragment = (DigitalFragment) manager.findFragmentByTag("digitalFragment");
				if (digitalFragment == null) {
					digitalFragment = new DigitalFragment();

					Bundle bundle_digital = new Bundle();
					bundle_digital.putSerializable("digital", classifyList.get(4));
					digitalFragment.setArguments(bundle_digital);
					this.transaction.add(R.id.fl_classify, digitalFragment, "digitalFragment");
				}else {
					transaction.show(digitalFragment);
				}
				break;

			case R.id.rb_classify_clothes:
				rb_classify_clothes.setChecked(true);
				clothesFragment = (ClothesFragment) manager.findFragmentByTag("clothesFragment");
				if (clothesFragment == null) {
					clothesFragment =  new ClothesFragment();
					Bundle bundle_clothes = new Bundle();
					bundle_clothes.putSerializable("clothes",classifyList.get(5) );
					clothesFragment.setArguments(bundle_clothes);
					this.transaction.add(R.id.fl_classify, clothesFragment, "clothesFragment");
				}else {
					transaction.show(clothesFragment);
				}
				break;
			case R.id.rb_classify_MaternalToys:
				rb_classify_MaternalToys.setChecked(true);
				maternalToysFragment = (MaternalToysFragment) manager.findFragmentByTag("maternalToysFragment");
				if (maternalToysFragment == null) {
					maternalToysFragment = new MaternalToysFragment();
					Bundle bundle_maternalToys = new Bundle();
					bundle_maternalToys.putSerializable("maternalToys",classifyList.get(6));
					maternalToysFragment.setArguments(bundle_maternalToys);
					this.transaction.add(R.id.fl_classify, maternalToysFragment, "maternalToysFragment");
				}else {
					transaction.show(maternalToysFragment);
				}
				break;
			case R.id.rb_classify_OverseasGoods:
				rb_classify_overseasGoods.setChecked(true);
				overseasGoodsFragment = (OverseasGoodsFragment) manager.findFragmentByTag("overseasGoodsFragment");
				if (overseasGoodsFragment == null) {
					overseasGoodsFragment = new OverseasGoodsFragment();
					Bundle bundle_overseasGoods = new Bundle();
					bundle_overseasGoods.putSerializable("overseasGoods", classifyList.get(7));
					overseasGoodsFragment.setArguments(bundle_overseasGoods);
					this.transaction.add(R.id.fl_classify, overseasGoodsFragment, "overseasGoodsFragment");
				}else {
					transaction.show(overseasGoodsFragment);
				}
				break;
			case R.id.rb_classify_ExerciseOutdoors:
				rb_classify_ExerciseOutdoors.setChecked(true);
				exerciseOutdoorsFragment = (ExerciseOutdoorsFragment) manager.findFragmentByTag("exerciseOutdoorsFragment");
				if (exerciseOutdoorsFragment == null) {
					exerciseOutdoorsFragment = new ExerciseOutdoorsFragment();
					Bundle bundle_exerciseOutdoors = new Bundle();
					bundle_exerciseOutdoors.putSerializable("exerciseOutdoors",classifyList.get(8) );
					exerciseOutdoorsFragment.setArguments(bundle_exerciseOutdoors);
					this.transaction.add(R.id.fl_classify, exerciseOutdoorsFragment, "exerciseOutdoorsFragment");
				}else {
					transaction.show(exerciseOutdoorsFragment);
				}
				break;
			case R.id.rb_classify_HealthCare:
				rb_classify_healthCare.setChecked(true);
				healthyFragment = (HealthyFragment) manager.findFragmentByTag("healthyFragment");
				if (healthyFragment == null) {
					healthyFragment = new HealthyFragment();
					Bundle bundle_healthy = new Bundle();
					bundle_healthy.putSerializable("healthy", classifyList.get(9));
					healthyFragment.setArguments(bundle_healthy);
					this.transaction.add(R.id.fl_classify, healthyFragment, "healthyFragment");
				}else {
					transaction.show(healthyFragment);
				}
				break;
			case R.id.rb_classify_OutdoorSports:
				rb_classify_OutdoorSports.setChecked(true);
				outdoorsSportFragment = (OutdoorsSportFragment) manager.findFragmentByTag("outdoorsSportFragment");
				if (outdoorsSportFragment == null) {
					outdoorsSportFragment = new OutdoorsSportFragment();
					Bundle bundle_outdoorsSport = new Bundle();
					bundle_outdoorsSport.putSerializable("outdoorsSport", classifyList.get(10));
					outdoorsSportFragment.setArguments(bundle_outdoorsSport);
					this.transaction.add(R.id.fl_classify, outdoorsSportFragment, "outdoorsSportFragment");
				}else {
					transaction.show(outdoorsSportFragment);
				}
				break;
			default:
				break;
		}
		// commitAllowingStateLoss lets this run from the network callback even after the host has
		// saved its state, where commit would throw; the manager applies the operations
		// asynchronously.
		this.transaction.commitAllowingStateLoss();// 替换/新增完commit操作
	}
	/**
	 * 隐藏所有已创建的Fragment
	 */
	@SuppressLint("Recycle")
	private void resetAllFragment() {
		List<Fragment> fragments = manager.getFragments();// 重建后恢复的子页不在字段里, 一并隐藏
		// getFragments can return null or a list with null slots, hence both checks.
		for (int k = 0; fragments != null && k < fragments.size(); k++) {
			if (fragments.get(k) != null) {
				transaction.hide(fragments.get(k));
			}
		}
		// These field checks cover pages created by setSelect in this instance.
		if (hotRecommendFragment != null) {
			transaction.hide(hotRecommendFragment);
		}
		if (foodFragment != null) {
			transaction.hide(foodFragment);

		}
		if (beautyFragment != null) {
			transaction.hide(beautyFragment);
		}
		if (householdFragment != null) {
			transaction.hide(householdFragment);
		}

		if (maternalToysFragment != null) {
			transaction.hide(maternalToysFragment);
		}
		if (outdoorsSportFragment != null) {
			transaction.hide(outdoorsSportFragment);
		}
		if (overseasGoodsFragment != null) {
			transaction.hide(overseasGoodsFragment);
		}
		if (healthyFragment != null) {
			transaction.hide(healthyFragment);
		}
		if (exerciseOutdoorsFragment != null) {
			transaction.hide(exerciseOutdoorsFragment);
		}
		if (clothesFragment != null) {
			transaction.hide(clothesFragment);
		}
		if (digitalFragment != null) {
			transaction.hide(digitalFragment);
		}

	}
	/**
	 * RadioGroup点击事件
	 */
	private class RBOnClickListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A null list means the categories have not loaded, so no tab page can be built from
			// it; the tap starts a reload instead.
			if (null != classifyList) {
				setSelect(checkedId);// 跳转界面
			}else {

				// Posting to the layout defers the spinner start to the view's message queue,
				// after the current event has been handled.
				classify_sflayout.post(new Runnable() {
					@Override
					public void run() {
						classify_sflayout.setRefreshing(true);
						onRefresh();// 分类还没拿到: 重新请求, 请求后停止转圈
					}
				});

			}


		}
	}
	@Override
	protected void lazyLoad() {

	}
	@Override
	public void onRefresh() {
		// new Handler() binds to the looper of the calling thread, here the main thread, so
		// initData and the spinner update run there after 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				initData();
				// Runs right after initData issues the request, so the spinner stops about two
				// seconds after the refresh began, independent of when the response arrives.
				classify_sflayout.setRefreshing(false);
			}
		}, 2000);
	}
	/**
	 * Wired to the search field click by ViewUtils.inject through the annotation. The host
	 * activity is passed to WlApplication.instance.addActivity before SearchActivity is started
	 * with the context saved in onCreateView.
	 */
	@OnClick(R.id.et_classify_seach)
	public void OnClick(View v){
		Intent intent = new Intent(context, SearchActivity.class);
		WlApplication.instance.addActivity(getActivity());
		startActivity(intent);
	}

}
