/*
 * Runs a payment screen for the user id passed in the launching intent. When pay is called, it
 * fetches an order id for that user over HTTP, then hands the order to the FyPay SDK together with
 * an MD5 mac of the order id and merchant key. On response code "0000" it opens PaySuccessActivity
 * with the order number and user id and closes itself. The order number lives in a field shared by
 * the HTTP callback, getMac and the payment callback, so getMac gives a usable mac only after that
 * field is set.
 */
package framework.mobile.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talvatia.pay.FyPay;
import com.talvatia.pay.FyPayCallBack;
import com.talvatia.pay.util.DialogUtils;
import com.talvatia.pay.util.EncryptUtils;
import com.seldenix.wl.R;

import framework.mobile.base.model.IMData;
import framework.mobile.shop.http.GetOrderHttpRunner;

import java.util.HashMap;

/**
 * main activity
 *
 */
public class MainPayActivity extends Activity {
    //接入商mch_key
    private String mMchnt_Key = "YOUR_MCHNT_KEY";
    /**
     * Read from the "userId" extra, and 0 when the extra is missing; it is sent as a decimal
     * string to the order lookup.
     */
    private int userid;
    View.OnClickListener returnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            MainPayActivity.this.finish();
        }
    };
    /**
     * Overwritten only when a lookup succeeds with a HashMap result, so otherwise a value from an
     * earlier pay call remains.
     */
    private String ordernumber = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_fupay_main);

        Intent intent = getIntent();
        userid = intent.getIntExtra("userId", 0);

        // The payment SDK is set up here, before pay can reach FyPay.pay.
        FyPay.init(this);

        findViewById(R.id.fuyoupay_return_btn).setOnClickListener(returnClickListener);
    }

    public void pay(View view) {
        GetOrderHttpRunner getOrderHttpRunner = new GetOrderHttpRunner();
        // The id is sent as text, e.g. 42 becomes "42"; the reply arrives in onResult below.
        getOrderHttpRunner.execute(userid+"", new GetOrderHttpRunner.ICallBack() {

            @Override
            public void onResult(IMData result) {

                // Only a "success" flag with a HashMap result yields an order id, read under the
                // key "OrderId".
                if(result.getFlag().equals("success")){
                    Object obj = result.getResult();
                    if(obj instanceof HashMap){
                        ordernumber =((HashMap<String,String>)obj).get("OrderId");

                    }
                }
                // A null or empty order id shows a failure dialog and stops before any payment
                // starts.
                if(ordernumber == null || "".equals(ordernumber)){
                    DialogUtils.showDialog(MainPayActivity.this, "订单信息获取失败");
                    return;
                }
                Log.i("pay",ordernumber);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", ordernumber);    //订单号
                bundle.putString("mobileNo", "");                    //手机号
                // getMac reads the ordernumber field, so the mac has to be built after the id has
                // been stored above.
                bundle.putString("mac",getMac());

                FyPay.pay(MainPayActivity.this, bundle, new FyPayCallBack() {

                    @Override
                    public void onPayComplete(String rspCode, String rspDesc, Bundle result) {
                        Log.e("zls", "rspCode===" + rspCode);
                        Log.e("zls", "arg2----------:"  + result);
                        Log.e("zls", "rspDesc===" + rspDesc);
                        // Only "0000" counts as success; any other code is just logged and this
                        // screen stays open.
                        if("0000".equals(rspCode)){
                            Bundle b = new Bundle();
                            b.putString("orderNo",ordernumber);
                            b.putInt("userid",userid);
                            // "orderNo" and "userid" are the keys PaySuccessActivity reads back.
                            Intent intent = new Intent(MainPayActivity.this,PaySuccessActivity.class);
                            intent.putExtras(b);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
                Log.e("test","pay ..........");

            }
        });

    }
    /**
     * The mac is the lower-cased result of EncryptUtils.md5Encrypt over "|" + order id + "|" +
     * merchant key; for order "A1" and key "K" the hashed text is "|A1|K".
     */
    private String getMac() {
        //商户订单号,
        String orderId = ordernumber;
        //商户private key
        String mchntKey = mMchnt_Key;
        StringBuilder sb = new StringBuilder();
        sb.append("|").append(orderId).append("|").append(mchntKey);
        //商户MD5拼装规则
        return EncryptUtils.md5Encrypt(sb.toString()).toLowerCase();
    }
}
