/*
 * Shows the result of a payment passed in as the serializable extra payInfo. InitData sets up the
 * toolbar, copies amount, order number, method and time into their views when the detail is
 * present, then picks the paid or failed presentation from its status. Both the toolbar back arrow
 * and the refund-success button leave through onBackPressed.
 */
package com.seldenix.wl.activity.personalPage;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.seldenix.wl.R;
import com.seldenix.wl.activity.bean.BaseActivity;
import com.seldenix.wl.entity.PayDetail;

public class SuccessfulTradeActivity extends BaseActivity {
	@ViewInject(R.id.tv_SuccessTrade_orderStats)
	private TextView STorderStats; // 状态
	@ViewInject(R.id.tv_SuccessTrade_orderNumber)
	private TextView STorderNumber; // 订单号
	@ViewInject(R.id.tv_SuccessTrade_orderMothod)
	private TextView STorderMothod; // 支付方式
	@ViewInject(R.id.tv_SuccessTrade_orderMoney)
	private TextView STorderMoney; // 实付金额
	@ViewInject(R.id.tv_SuccessTrade_orderTime)
	private TextView STorderTime; // 交易时间
	@ViewInject(R.id.iv_SuccessTrade)
	private ImageView iv_SuccessTrade; // 交易图片
	@ViewInject(R.id.tv_success_desc)
	private TextView tv_success_desc; // 交易状态

	@ViewInject(R.id.toolbar)
	private Toolbar mtoolbar;
	@ViewInject(R.id.toolbar_title) // 标题
	private TextView mtoolbar_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_successful_trade);
		ViewUtils.inject(this);
		InitData();
	}

	private void InitData() {
		mtoolbar.setNavigationIcon(R.drawable.ic_back_black);
		mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				SuccessfulTradeActivity.this.onBackPressed();

			}
		});
		mtoolbar_title.setText("支付详情");

		// The key payInfo must match the one StoreServiceActivity uses when it starts this screen.
		PayDetail info = (PayDetail) getIntent().getSerializableExtra("payInfo");

		if (info != null) {

			STorderMoney.setText(info.getNeedPay());
			STorderNumber.setText(info.getOrderNos());
			STorderMothod.setText(info.getDesc());
			STorderTime.setText(info.getTime());
		}

		// Only the exact string 1 counts as paid; -1, null or any other value takes the failure
		// branch.
		if (TextUtils.equals("1", info.getStatus())) {
			STorderStats.setText(info.getPayDesc());
			tv_success_desc.setText("已支付");
		} else {
			// Only the failure branch swaps the image, so the success image comes from the layout
			// itself.
			iv_SuccessTrade.setBackgroundResource(R.drawable.ic_order_error);
			STorderStats.setText(info.getPayDesc());
			tv_success_desc.setText("支付失败");
		}

	}

	@OnClick({ R.id.btu_refundSuccess })
	public void onclick(View view) {
		// The switch has a single case; any other view id falls to default and does nothing.
		switch (view.getId()) {
		case R.id.btu_refundSuccess:
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
