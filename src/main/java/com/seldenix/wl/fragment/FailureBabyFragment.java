/*
 * Shows a paged list of expired goods that the server returns. It also lets the user clear that
 * list or leave the screen to browse. onCreateView injects the views and wires the pull and push
 * gestures of the refresh layout, then calls initFData. initFData checks the user through isUser,
 * which stores the token, then loads page 1 and builds the adapter. Later pushes call
 * FailureRefreshList, which uses the shared currPage/totalPage counters and the same token. Item
 * clicks go through switchID, and the two buttons go through OnClick.
 */
package com.seldenix.wl.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.MainActivity;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.loginRegister.LoginActivity;
import com.seldenix.wl.activity.personalPage.SilmilarGoodsActivity;
import com.seldenix.wl.adapter.FailureAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.dialog.CommonDialog;
import com.seldenix.wl.dialog.LoadingDialog;
import com.seldenix.wl.dialog.bean.DialogInfo;
import com.seldenix.wl.entity.UserInfo;
import com.seldenix.wl.entity.rootBean;
import com.seldenix.wl.fragment.bean.BaseFragment;
import com.seldenix.wl.tools.IOAuthCallBack;
import com.seldenix.wl.tools.xHttpUtils;
import com.seldenix.wl.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses xUtils annotation injection, so every field marked ViewInject is null until
 * ViewUtils.inject runs in onCreateView.
 */
public class FailureBabyFragment extends BaseFragment {
	@ViewInject(R.id.failureBaby_sflayout)
	private SuperSwipeRefreshLayout failureBaby_sflayout;

	@ViewInject(R.id.ll_NoFailure_baby)
	private LinearLayout ll_NoFailure_baby;

	@ViewInject(R.id.ll_failure)
	private LinearLayout ll_failure;

	@ViewInject(R.id.btu_NoFailure_goBrowse)
	private Button btu_NoFailure_goBrowse;

	@ViewInject(R.id.btu_cleanFailureBaby)
	private Button btu_cleanFailureBaby;

	@ViewInject(R.id.Failure_RecyclerView)
	private RecyclerView FailureRecyclerView;

	private View view;
	private Activity context;
	private String token;
	/**
	 * Replaced wholesale by the first-page response; switchID indexes into it by adapter position.
	 */
	private List<rootBean> FailureList = new ArrayList<rootBean>();
	/**
	 * Stays 0 until page 1 loads, then counts the last page requested; FailureRefreshList
	 * pre-increments it before each request.
	 */
	private int currPage = 0;
	/**
	 * Starts at 1 and is overwritten by the server's totalPage after the first page succeeds.
	 */
	private int totalPage = 1;

	private ProgressBar footerProgressBar;
	private ImageView footerImageView;
	private TextView footerTextView;

	private Dialog mDialog;
	/**
	 * Stays null until page 1 succeeds; FailureRefreshList treats null as "first page not loaded
	 * yet".
	 */
	private FailureAdapter Fadapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 获取fragment的布局
		view = inflater.inflate(R.layout.fragment_failture_baby, container, false);
		// Must run before any annotated view field is touched below.
		ViewUtils.inject(this, view);

		context = getActivity();
		// createFooterView also fills the three footer fields that the load-more listener changes,
		// so it must run before that listener can fire.
		failureBaby_sflayout.setFooterView(createFooterView());
		failureBaby_sflayout.setTargetScrollWithLayout(true);
		failureBaby_sflayout.setDefaultCircleProgressColor(Color.parseColor("#f3592d"));
		// Pull-to-refresh requests nothing; it only hides the spinner after 2000 ms.
		failureBaby_sflayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				// 2秒后停止刷新
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						failureBaby_sflayout.setRefreshing(false);
					}
				}, 2000);
			}

			@Override
			public void onPullDistance(int distance) {
			}

			@Override
			public void onPullEnable(boolean enable) {
			}
		});
		// A push shows the loading text and progress bar, then after 2000 ms restores the arrow,
		// ends the load-more state and asks for the next page.
		failureBaby_sflayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 加载更多数据
				footerTextView.setText("正在加载...");
				footerImageView.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);
				// 2秒后停止加载更多并请求下一页
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						footerImageView.setVisibility(View.VISIBLE);
						footerProgressBar.setVisibility(View.GONE);
						failureBaby_sflayout.setLoadMore(false);
						FailureRefreshList();
					}
				}, 2000);
			}

			@Override
			public void onPushEnable(boolean enable) {
				// The arrow points up (0°) when release will load, and is flipped 180° while still
				// pulling.
				footerTextView.setText(enable ? "松开加载" : "上拉加载");
				footerImageView.setVisibility(View.VISIBLE);
				footerImageView.setRotation(enable ? 0 : 180);
			}

			@Override
			public void onPushDistance(int distance) {
			}
		});
		initFData();
		return view;
	}

	private View createFooterView() {
		// Inflated with the layout's own context and no parent; the refresh layout attaches it
		// through setFooterView.
		View footerView = LayoutInflater.from(failureBaby_sflayout.getContext()).inflate(R.layout.layout_footer, null);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
		footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
		footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);

		footerProgressBar.setVisibility(View.GONE);
		footerImageView.setVisibility(View.VISIBLE);
		footerImageView.setImageResource(R.drawable.down_arrow);
		footerTextView.setText("上拉加载更多...");
		return footerView;
	}

	/**
	 * 验证是否有用户身份 true：有 false：没有
	 */
	private boolean isUser() {
		// Besides checking, it stores the user's token in the field that every later request in
		// this fragment reads.
		boolean isSuccess = true;
		UserInfo userinfo = WlApplication.instance.getUserInfo();
		if (userinfo != null) {
			token = userinfo.getNewToken();
		} else {
			// With no user, it opens the login screen, registers this activity with the
			// application and returns false, so no request is sent.
			context.startActivity(new Intent(context, LoginActivity.class));
			WlApplication.instance.addActivity(getActivity());
			isSuccess = false;
		}
		return isSuccess;
	}

	private void initFData() {
		
		// Stops here with no request when there is no logged-in user.
		if(!isUser()){
			return;
		}
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("page", "1");
			xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/loseEfficacy", params, new IOAuthCallBack() {

				@Override
				public void getIOAuthFailed(String result) {
					
				}

				@Override
				public void getIOAuthCallBack(String result) {

					JSONObject js = JSONObject.parseObject(result);
					// A successful first page resets paging, so later pushes continue from page 2.
					currPage = 1;
					totalPage = js.getInteger("totalPage");
					com.alibaba.fastjson.JSONArray root = js.getJSONArray("root");
					FailureList = JSON.parseArray(root.toString(), rootBean.class);

					// Builds a new layout manager and adapter on every first-page success, and
					// attaches the item click handler.
					FailureRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
					Fadapter = new FailureAdapter(FailureList, getActivity());
					FailureRecyclerView.setAdapter(Fadapter);
					Fadapter.setOnItemClickListener(new FailureAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int i) {
							switchID(view, i);
						}
					});
				}

				@Override
				public void getIOAuthNOdata(int status) {
					// Status -1 shows the empty view and hides the list and clear button; status 1
					// shows all four views; other statuses leave visibility unchanged.
					switch (status) {
					case -1:
						ll_NoFailure_baby.setVisibility(View.VISIBLE);
						ll_failure.setVisibility(View.GONE);
						btu_cleanFailureBaby.setVisibility(View.GONE);
						FailureRecyclerView.setVisibility(View.GONE);
						break;
					case 1:
						ll_NoFailure_baby.setVisibility(View.VISIBLE);
						ll_failure.setVisibility(View.VISIBLE);
						btu_cleanFailureBaby.setVisibility(View.VISIBLE);
						FailureRecyclerView.setVisibility(View.VISIBLE);
						break;
					}
				}
			});
		
	}

	/**
	 * 判断获取id 来跳转不同的页面
	 * 
	 * @param view
	 */
	private void switchID(View view, int i) {
		// The "similar" button in a row opens similar goods; a click on any other view in the row
		// opens product detail. Both pass that row's goodsId.
		if (view.getId() == R.id.btu_similar) {
			Intent intent = new Intent(context, SilmilarGoodsActivity.class);
			intent.putExtra("goodsId", FailureList.get(i).getGoodsId());
			WlApplication.instance.addActivity(context);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
			intent.putExtra("goodsId", FailureList.get(i).getGoodsId());
			startActivity(intent);
			WlApplication.instance.addActivity(context);
			getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	@OnClick({ R.id.btu_NoFailure_goBrowse, R.id.btu_cleanFailureBaby })
	public void OnClick(View v) {
		final CommonDialog dialog;
		DialogInfo DI;
		switch (v.getId()) {

		// Opens a confirm dialog. Position 2 only closes the dialogs. Position 1 calls
		// emptyCollect, and on success empties the local list, refreshes the adapter and closes
		// both dialogs.
		case R.id.btu_cleanFailureBaby:/* 清空所有失效宝贝 */
			mDialog = LoadingDialog.getLoadingDialog(context);
			DI = new DialogInfo("温馨提示", "确认要清空全部失效商品", "取消", "确认");
			dialog = new CommonDialog(context, DI);
			dialog.setOnItemClickLitener(new CommonDialog.OnItemClickListener() {

				@Override
				public void onItemClick(int postion) {
					if (postion == 2) {
						LoadingDialog.cancelDialog(mDialog);
						dialog.dismiss();
					} else if (postion == 1) {
						RequestParams params = new RequestParams();
						params.addQueryStringParameter("token", token);
						xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/emptyCollect", params,
								new IOAuthCallBack() {

									@Override
									public void getIOAuthFailed(String result) {

									}

									@Override
									public void getIOAuthCallBack(String result) {
										FailureList.clear();
										Fadapter.notifyDataSetChanged();
										LoadingDialog.cancelDialog(mDialog);
										dialog.dismiss();
									}

									@Override
									public void getIOAuthNOdata(int status) {

									}
								});

					}
				}
			});
			dialog.show();

			break;
		case R.id.btu_NoFailure_goBrowse:/* 没有失效宝贝 去逛逛 */

			// Starts MainActivity with a fade and finishes the host activity, so back does not
			// return here.
			Intent intent = new Intent(getActivity(), MainActivity.class);

			WlApplication.instance.addActivity(getActivity());

			startActivity(intent);

			getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			getActivity().finish();

			break;

		}
	}

	private void FailureRefreshList() {
		// If page 1 never succeeded, a push retries page 1 instead of paging.
		if (Fadapter == null) {// 第一页还没加载成功, 先加载第一页
			initFData();
			return;
		}
		// Example: after page 1 with totalPage 3, pushes request pages 2 and 3. The next push
		// raises currPage to 4, which fails the check, so no request is sent.
		if (++currPage <= totalPage) {

			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("page", currPage + "");
			xHttpUtils.getInstance().doNewGet(context, "https://api.example/home/port/loseEfficacy", params, new IOAuthCallBack() {

				@Override
				public void getIOAuthFailed(String result) {
					// Undoes the pre-increment so the next push asks for the same page again.
					currPage--;
				}

				@Override
				public void getIOAuthCallBack(String result) {
					JSONObject jsonObject = JSONObject.parseObject(result);
					com.alibaba.fastjson.JSONArray root = jsonObject.getJSONArray("root");
					List<rootBean> list = JSON.parseArray(root.toString(), rootBean.class);
					// Appends to the existing adapter rather than replacing it; totalPage is not
					// re-read from later pages.
					Fadapter.addAll(list);

				}

				@Override
				public void getIOAuthNOdata(int status) {

				}
			});
		}
	}

	@Override
	protected void lazyLoad() {
	}

}
