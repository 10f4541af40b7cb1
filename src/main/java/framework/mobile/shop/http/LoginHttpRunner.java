/*
 * Looks up a user by mobile number with an HTTP GET to the mall service. When the reply parses to
 * a UserMdata with a user id, it is stored both as login info and as a local account. The caller's
 * callback gets the parsed result in every case, including an MData built from "failed" when the
 * request fails.
 */
package framework.mobile.shop.http;

import android.net.Uri;

import com.seldenix.wl.api.WlApplication;

import framework.mobile.base.http.HttpCallBack;
import framework.mobile.base.http.HttpRunner;
import framework.mobile.base.model.IMData;
import framework.mobile.base.model.MData;
import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.model.system.Account;
import framework.mobile.model.system.IAccount;
import framework.mobile.shop.model.UserMdata;

public class LoginHttpRunner {
    public void execute(final String mobile, final ICallBack callBack) {
        HttpRunner run = new HttpRunner();
        // The number is percent-encoded with Uri.encode and appended as the last path segment,
        // e.g. "+1 5" becomes "%2B1%205".
        run.doGet("http://shop.example:8089/weileshangchengweb/service/mall/user/"+Uri.encode(mobile), null,
                new HttpCallBack() {
                    @Override
                    public IMData parse(String rawJsonData, boolean isFailure) {
                        if (isFailure) {
                            return new MData("failed");
                        } else {
                            // A successful body is mapped straight to UserMdata by
                            // JsonConvertUtils.
                            return JsonConvertUtils.readValue(rawJsonData, UserMdata.class);
                        }
                    }

                    @Override
                    public void onResult(IMData result) {
                        //登陆成功，保存用户信息
                        if(result instanceof UserMdata){
                            UserMdata userinfo  = (UserMdata)result;
                            //保存起来
                            if(userinfo!=null&&userinfo.getUserid()!=null){
                                WlApplication.getInstance().createLoginInfo(userinfo);
                                IAccount account = new Account();
                                // The local account pairs the mobile number used for the lookup
                                // with the record's getId value, not its getUserid.
                                account.setLoginName(mobile);
                                account.setId(userinfo.getId());
                                WlApplication.getInstance().createLocalLoginInfo(account);
                            }
                        }
                        // Runs after any saving, so the caller already sees the stored login info.
                        callBack.onResult(result);
                    }
                });
    }

    public interface ICallBack {
        public void onResult(IMData result);
    }

}
