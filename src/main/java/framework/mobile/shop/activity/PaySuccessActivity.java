/*
 * Shows a completed payment: the order number from the "orderNo" extra and the device time at
 * opening as the trade time. goFinish reports the order and user id to the server once, then on
 * the reply broadcasts a notice to the main screen and closes. The finish flag keeps repeated
 * goFinish calls from sending that report twice.
 */
package framework.mobile.shop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seldenix.wl.R;

import framework.mobile.base.model.IMData;
import framework.mobile.shop.http.PayCallBackHttpRunner;
import framework.mobile.shop.util.HybirdConstant;
import framework.mobile.shop.util.ServiceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PaySuccessActivity extends Activity {

    @ViewInject(R.id.tv_SuccessTrade_orderNumber)
    private TextView STorderNumber;
    @ViewInject(R.id.tv_SuccessTrade_orderTime)
    private TextView trade_orderTime;
    private String orderNum;
    private int userid;
    /**
     * Set as soon as the request starts rather than when it answers, so calls made while it is
     * pending are ignored.
     */
    private boolean finish = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_successful_trade);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        finish = false;
        Bundle b = getIntent().getExtras();
         // Converted with toString, so the extra need not be stored as a String.
         orderNum = b.get("orderNo").toString();
        STorderNumber.setText(orderNum);
         // 0 when the "userid" extra is missing.
         userid = b.getInt("userid");
        // The shown trade time is the local clock when this screen opens.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        trade_orderTime.setText(sdf.format(new Date()));

    }

    public void goFinish(View view) {
        if(!finish){
            PayCallBackHttpRunner payCallBackHttpRunner = new PayCallBackHttpRunner();
            // The result is not inspected: whatever onResult receives leads to the notice and
            // closing.
            payCallBackHttpRunner.execute(userid+"", orderNum, new PayCallBackHttpRunner.ICallBack() {
                @Override
                public void onResult(IMData result) {
                    HashMap<String,Object> noticeJsonMap = new HashMap<String, Object>();
                    // The notice carries the JSON text {"result":"function"} under the custom-JSON
                    // key.
                    noticeJsonMap.put(HybirdConstant.EXTRAS_NOTICE_CUSTOM_JSON,"{\"result\":\"function\"}");
                    ServiceUtil.showMainWithBroadCast(PaySuccessActivity.this,noticeJsonMap);
                    PaySuccessActivity.this.finish();
                }
            });
            finish = true;
        }
    }
}
