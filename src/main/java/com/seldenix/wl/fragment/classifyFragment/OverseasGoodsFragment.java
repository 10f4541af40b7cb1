/*
 * Shows one category passed in through the fragment arguments, with its banner image and name on
 * top and its subcategories in a three-column grid below. onCreateView reads the ClassifyBean,
 * inflates and injects the views, wires the banner click, then builds the grid. Tapping the banner
 * opens a product or brand page depending on the category type, and tapping a grid cell opens
 * search results for that subcategory.
 */
package com.seldenix.wl.fragment.classifyFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.ProductDetailActivity;
import com.seldenix.wl.activity.SearchResultActivity;
import com.seldenix.wl.adapter.ClassifyAdapter;
import com.seldenix.wl.api.WlApplication;
import com.seldenix.wl.entity.ClassifyBean;
import com.seldenix.wl.entity.smallclass;
import com.seldenix.wl.fragment.bean.BaseFragment;
import com.seldenix.wl.tools.ViewFactory;
import com.seldenix.wl.widget.CustomGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class OverseasGoodsFragment extends BaseFragment {

	@ViewInject(R.id.iv_OverseasGoods_image)
	private ImageView OverseasGoodsImage;
	@ViewInject(R.id.tv_OverseasGoods_title)
	private TextView OverseasGoodsTitle;

	@ViewInject(R.id.OverseasGoods_RecyclerView)
	private RecyclerView OverseasGoodsRecyclerView;

	private Activity context;

	/**
	 * Replaced in onCreateView by the bean's subcategory list; the adapter and switchPosition both
	 * read this same list, so a grid position is also an index into it.
	 */
	private List<smallclass> list = new ArrayList<smallclass>();
	private ClassifyAdapter adapter;
	private View view;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// The arguments must carry a ClassifyBean under "overseasGoods"; if no arguments were set,
		// getArguments() returns null and this line throws.
		final ClassifyBean bean = (ClassifyBean) getArguments().get("overseasGoods");
		list = bean.getSmallclass();
		view = inflater.inflate(R.layout.fragment_overseas_goods,container,false);
		// Injection has to run after inflate and before any annotated field is used below,
		// otherwise those fields are still null.
		ViewUtils.inject(this,view);
		ViewFactory.getInstance(mcontext).getImageView(OverseasGoodsImage,bean.getCatImg());
		OverseasGoodsImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 opens the product detail with typeId as goodsId, and type 3 opens search
				// results with typeId as brandId. Any other type, or an empty typeId, does
				// nothing, and a non-numeric type makes parseInt throw.
				switch (Integer.parseInt(bean.getCatType())){
					case 1://商品
						if (!TextUtils.isEmpty(bean.getTypeId())){
							Intent it=new Intent(context,ProductDetailActivity.class);
							it.putExtra("goodsId",bean.getTypeId());
							WlApplication.instance.addActivity(context);
							context.startActivity(it);
						}
						break;
					case 3://品牌
						if (!TextUtils.isEmpty(bean.getTypeId())){
							Intent it=new Intent(context,SearchResultActivity.class);
							it.putExtra("brandId",bean.getTypeId());
							WlApplication.instance.addActivity(context);
							context.startActivity(it);
						}
						break;
				}
			}
		});
		OverseasGoodsTitle.setText(bean.getCatName());
		initOverseasGoodsData();
		return view;
	}

	@Override
	protected void lazyLoad() {

	}

	private void initOverseasGoodsData() {

		// Three columns, vertical orientation, not reversed.
		OverseasGoodsRecyclerView.setLayoutManager(new CustomGridLayoutManager(getActivity(),3,CustomGridLayoutManager.VERTICAL,false));
		adapter=new ClassifyAdapter(list,getActivity());
		OverseasGoodsRecyclerView.setHasFixedSize(true);
		OverseasGoodsRecyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				switchPosition(view,position);
			}
		});
	}

	protected void switchPosition(View view, int i) {
		//传入点击位置
		Intent intent=new Intent(getActivity(),SearchResultActivity.class);
		// Sends the clicked subcategory's catId under the "position" key, not the index; a tap on
		// the third cell gives i = 2, so list.get(2).getCatId() is sent.
		intent.putExtra("position",list.get(i).getCatId());
		WlApplication.instance.addActivity(context);
		startActivity(intent);
	}

}
