/*
 * Sends a GET that reports a payment result, with the user id in the query string and the order
 * number as a request parameter, then relays the HttpCallBack's result to the caller's ICallBack.
 */
package framework.mobile.shop.http;

import com.loopj.android.http.RequestParams;

import framework.mobile.base.http.HttpCallBack;
import framework.mobile.base.http.HttpRunner;
import framework.mobile.base.model.IMData;

public class PayCallBackHttpRunner {
    public void execute(final String userId,String orderNum, final ICallBack callBack) {
        HttpRunner run = new HttpRunner();
        RequestParams requestParams = new RequestParams();
        // orderNum is sent as a request parameter alongside the userid already written into the
        // URL.
        requestParams.put("orderNum", orderNum);
        run.doGet("http://shop.example:8089/weileshangchengweb/fuyou_pay_result?userid="+userId, requestParams,
                new HttpCallBack() {
                    @Override
                    public IMData parse(String rawJsonData, boolean isFailure) {
                       return null;
                    }

                    @Override
                    public void onResult(IMData result) {
                        callBack.onResult(result);
                    }
                });
    }

    public interface ICallBack {
        public void onResult(IMData result);
    }
}
