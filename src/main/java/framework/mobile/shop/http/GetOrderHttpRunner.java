/*
 * Fetches a user's order data with a GET request whose path ends in the user id, and passes the
 * outcome to the caller's ICallBack. The anonymous HttpCallBack turns the raw response into an
 * MData labelled "failed" or "success", and onResult forwards that object unchanged.
 */
package framework.mobile.shop.http;

import com.loopj.android.http.RequestParams;

import framework.mobile.base.http.HttpCallBack;
import framework.mobile.base.http.HttpRunner;
import framework.mobile.base.model.IMData;
import framework.mobile.base.model.MData;
import framework.mobile.common.tools.json.JsonConvertUtils;

import java.util.HashMap;

public class GetOrderHttpRunner {
    public void execute(String userId, final ICallBack callBack) {
        HttpRunner run = new HttpRunner();
        RequestParams requestParams = new RequestParams();
        // userId is appended to the path as it stands; the empty RequestParams adds no query
        // parameters.
        run.doGet("http://shop.example:8089/weileshangchengweb/mobile/getFyorder/"+userId, requestParams,
                new HttpCallBack() {
                    @Override
                    public IMData parse(String rawJsonData, boolean isFailure) {
                        if (isFailure) {
                            return new MData("failed");


                        } else {
                            // A failed request and a body that readValue cannot turn into a map
                            // (returning null) both give "failed"; only a parsed HashMap becomes
                            // the result of a "success" MData.
                            Object values = JsonConvertUtils.readValue(rawJsonData, HashMap.class);
                            if (values == null) {
                                return new MData("failed");

                            } else {
                                MData imData = new MData("success");
                                imData.setResult(values);
                                return imData;
                            }
                        }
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
