/*
 * Shows one top-level category from the fragment arguments: its title, a banner image and a
 * three-column grid of its small classes. A banner click picks its target by catType: 1 opens a
 * product detail with typeId as goodsId, 3 opens search results with typeId as brandId, and any
 * other value does nothing. A grid item click opens search results for that small class. Each
 * navigation registers the current activity with WlApplication.instance before starting the next
 * one. lazyLoad is empty, so all setup happens in onCreateView.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class DigitalFragment extends BaseFragment {

    @ViewInject(R.id.tv_Digital_title)
    private TextView DigitalTitle;

    @ViewInject(R.id.iv_Digital_image)
    private ImageView DigitalImage;
    @ViewInject(R.id.Digital_RecyclerView)
    private RecyclerView DigitalRecyclerView;

    private List<smallclass> list = new ArrayList<>();
    private ClassifyAdapter adapter;
    private Activity context;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        final ClassifyBean bean = (ClassifyBean) getArguments().get("digital");
        // The adapter is built later on this same list, so the index passed to switchPosition
        // refers to an entry here.
        list = bean.getSmallclass();
        view = inflater.inflate(R.layout.fragment_digital, container, false);
        // Fills the @ViewInject fields from the inflated view; they stay null if this runs later
        // or is skipped.
        ViewUtils.inject(this,view);
        context=getActivity();
        ViewFactory.getInstance(context).getImageView(DigitalImage, bean.getCatImg());
        DigitalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Integer.parseInt throws NumberFormatException when catType is null or not
                // numeric.
                switch (Integer.parseInt(bean.getCatType())) {
                    case 1:
                        // An empty typeId leaves the click with no effect.
                        if (!TextUtils.isEmpty(bean.getTypeId())) {
                            Intent it = new Intent(context, ProductDetailActivity.class);
                            it.putExtra("goodsId", bean.getTypeId());
                            WlApplication.instance.addActivity(context);
                            context.startActivity(it);
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(bean.getTypeId())) {
                            Intent it = new Intent(context, SearchResultActivity.class);
                            it.putExtra("brandId", bean.getTypeId());
                            WlApplication.instance.addActivity(context);
                            context.startActivity(it);
                        }
                        break;
                }
            }
        });

        DigitalTitle.setText(bean.getCatName());
        initDigitalData();
        return view;
    }
    private void initDigitalData() {
        // Three columns per row, so for example seven small classes fill three rows.
        DigitalRecyclerView.setLayoutManager(new CustomGridLayoutManager(getActivity(), 3,
                CustomGridLayoutManager.VERTICAL, false));
        adapter = new ClassifyAdapter(list, getActivity());
        DigitalRecyclerView.setHasFixedSize(true);
        DigitalRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                switchPosition(view, i);
            }
        });
    }
    /**
     * 打开所选小分类的搜索结果页面
     */
    protected void switchPosition(View view, int i) {
        Intent intent2 = new Intent(getActivity(), SearchResultActivity.class);
        // The "position" extra carries the small class's catId, not the grid index i.
        intent2.putExtra("position", list.get(i).getCatId());
        WlApplication.instance.addActivity(context);
        startActivity(intent2);
    }
    /**
     * No deferred loading: the data is already bound in onCreateView, so becoming visible triggers
     * nothing more.
     */
    @Override
    protected void lazyLoad() {

    }
}
