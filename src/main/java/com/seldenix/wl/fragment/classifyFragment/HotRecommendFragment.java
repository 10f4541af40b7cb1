/*
 * Renders the category stored in the fragment arguments under "hotRecommend" as a banner, a title
 * and a three-column grid of subcategories. onCreateView reads the ClassifyBean, inflates the
 * layout, injects the annotated views and attaches the banner click logic. It then hands off to
 * initRecommendData for the grid. Banner taps branch on the bean's type to a product detail page
 * or a brand search. Grid taps go through switchPosition, which looks up the tapped element in the
 * same list the adapter was built on.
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

public class HotRecommendFragment extends BaseFragment {
    private View view;
    @ViewInject(R.id.Recommend_RecyclerView)
    private RecyclerView RecommendRecyclerView;
    /**
     * Initial empty list is discarded; onCreateView points this at the bean's subcategories, which
     * the adapter then shares.
     */
    private List<smallclass> list = new ArrayList<>();
    private ClassifyAdapter adapter;
    @ViewInject(R.id.iv_Recommend_image)
    private ImageView RecommendImage;
    @ViewInject(R.id.tv_Recommend_title)
    private TextView RecommendTitle;
    /**
     * Set from getActivity() before the banner image is loaded and before any click can fire.
     */
    private Activity context;
    /**
     * No deferred loading: the view is fully populated in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Needs arguments containing a ClassifyBean under "hotRecommend"; otherwise the cast or
        // the later getters fail with an exception.
        final ClassifyBean bean= (ClassifyBean) getArguments().get("hotRecommend");
        list = bean.getSmallclass();
        view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Fills the @ViewInject fields from the inflated view; they are used right after, so this
        // order is required.
        ViewUtils.inject(this,view);
        context=getActivity();
        ViewFactory.getInstance(context).getImageView(RecommendImage,bean.getCatImg());
        RecommendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Type 1 opens ProductDetailActivity with the typeId as "goodsId"; type 3 opens
                // SearchResultActivity with it as "brandId". Other numeric types are ignored, and
                // a non-numeric catType throws NumberFormatException.
                switch (Integer.parseInt(bean.getCatType())){
                    case 1:
                        // Nothing starts when the typeId is null or empty.
                        if(!TextUtils.isEmpty(bean.getTypeId())){
                            Intent it=new Intent(context, ProductDetailActivity.class);
                            it.putExtra("goodsId",bean.getTypeId());
                            WlApplication.instance.addActivity(context);
                            context.startActivity(it);
                        }
                        break;
                    case 3:
                        if(!TextUtils.isEmpty(bean.getTypeId())){
                            Intent it=new Intent(context, SearchResultActivity.class);
                            it.putExtra("brandId",bean.getTypeId());
                            WlApplication.instance.addActivity(context);
                            context.startActivity(it);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        RecommendTitle.setText(bean.getCatName());
        initRecommendData();
        return view;
    }
    private void initRecommendData(){
        // Grid of three columns laid out vertically in normal order.
        RecommendRecyclerView.setLayoutManager(new CustomGridLayoutManager(getActivity(),3,CustomGridLayoutManager.VERTICAL,false));

        adapter =new ClassifyAdapter(list, getActivity());
        RecommendRecyclerView.setHasFixedSize(true);
        RecommendRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                switchPosition(view,i);
            }
        });
    }
    /**
     * Uses the fragment's own startActivity, unlike the banner handler, which calls it on the host
     * activity.
     */
    protected void switchPosition(View view,int i){
        Intent intent =new Intent(getActivity(),SearchResultActivity.class);
        // For position 0 the extra "position" holds list.get(0).getCatId(), a category id rather
        // than the index.
        intent.putExtra("position",list.get(i).getCatId());
        WlApplication.instance.addActivity(context);
        startActivity(intent);
    }
}
