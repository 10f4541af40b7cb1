/*
 * Sends GET and POST requests through one shared AsyncHttpClient, attaching four headers built
 * from a fresh ReqData on each call. Each request gets a JRJsonResponseHandler that hands the raw
 * body to the caller's HttpCallBack.parse. It then delivers the parsed IMData to onResult on both
 * success and failure, substituting an MData when parsing yields null. On failure the result is
 * also stamped with the flag "failed", the status code and any exception message.
 */
package framework.mobile.base.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import framework.mobile.base.model.IMData;
import framework.mobile.base.model.MData;
import framework.mobile.base.model.ReqData;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class HttpRunner {
	
	public static final String KEY_DEVICE = "device";
	public static final String KEY_DEVICEUUID = "deviceUUID";
	public static final String KEY_REQSign = "reqSign";
	public static final String KEY_REQTIME = "reqtime";

	
	/**
	 * Created on first use and then reused by every HttpRunner instance, so its timeouts govern
	 * all requests.
	 */
	protected static AsyncHttpClient httpClient = null;
	
	/**
	 * Timeouts are in milliseconds, 10 s to connect and 30 s for the response, and are set only
	 * when the client is first created.
	 */
	public static AsyncHttpClient buildHttpClient() {
		if(httpClient == null){
			httpClient = new AsyncHttpClient();
			httpClient.setConnectTimeout(10000);
			httpClient.setResponseTimeout(30000);
		}
		
		return httpClient;
	}
	
	/**
	 * A null requestParams becomes an empty set, so the URL is sent without extra query
	 * parameters.
	 */
	public void doGet(Context context, String url,RequestParams requestParams,HttpCallBack callBack){
		if(requestParams == null)
			requestParams = new RequestParams();
		
		AsyncHttpClient httpClient = buildHttpClient();
		Header[] headers = makeHeads();
		httpClient.get(context, url, headers, requestParams, new JRJsonResponseHandler(callBack));
		
	}
	
	/**
	 * Passes a null context, so the request is not grouped under any context.
	 */
	public void doGet(String url, RequestParams requestParams,HttpCallBack callBack) {
		doGet(null,url, requestParams,callBack);
	}
	
	/**
	 * The content-type argument is null, so any type must come from the entity itself.
	 */
	public void doPost(Context context,String url, HttpEntity entity,HttpCallBack callBack){
		
		AsyncHttpClient httpClient = buildHttpClient();
		Header[] headers = makeHeads();
		httpClient.post(context, url, headers, entity, null, new JRJsonResponseHandler(callBack));
		
	}

	/**
	 * Unlike doGet, a null requestParams is passed on unchanged.
	 */
	public void doPost(String url, RequestParams requestParams,HttpCallBack callBack){
		
		AsyncHttpClient httpClient = buildHttpClient();
		Header[] headers = makeHeads();
		httpClient.post(null, url, headers, requestParams, null, new JRJsonResponseHandler(callBack));
		
	}
	

	
	/**
	 * Rebuilt on every request, so each call gets fresh values from a new ReqData; array order
	 * matches the four key constants.
	 */
	private Header[] makeHeads(){
		Header[] headers = new Header[4];
		ReqData reqData = ReqData.createReqData();
		headers[0] = new BasicHeader(KEY_DEVICE,reqData.getDevice());
		headers[1] = new BasicHeader(KEY_DEVICEUUID,reqData.getDeviceUUID());
		headers[2] = new BasicHeader(KEY_REQSign,reqData.getReqSign());
		headers[3] = new BasicHeader(KEY_REQTIME,reqData.getReqtime());
		return headers;
	}
	
	
	
	 class JRJsonResponseHandler extends
			BaseJsonHttpResponseHandler<IMData> {

		private HttpCallBack callBack;
		public JRJsonResponseHandler(HttpCallBack callBack) {
			this.callBack = callBack;
		}
		
		/**
		 * A null result, from parse returning null or from a missing callBack, becomes
		 * MData("failed"). The flag is forced to "failed" even when parse returned an object. For
		 * example, a 500 response whose body parses to an IMData is delivered as that object with
		 * flag "failed" and status 500.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData, IMData result) {
			if(result == null)
				result = new MData("failed");
			
			if(throwable != null)
				result.setException(throwable.getLocalizedMessage());
			
			result.setFlag("failed");
			result.setStatusCode(statusCode);
			if(callBack != null)
				callBack.onResult(result);
		}

		/**
		 * A parsed result is kept as is apart from its status code; a null result becomes
		 * MData("success").
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String rawJsonResponse, IMData result) {
			if(result == null)
				result = new MData("success");
			
			result.setStatusCode(statusCode);
			if(callBack != null)
				callBack.onResult(result);
		}

		/**
		 * isFailure tells the callback whether the body came from an error response; with no
		 * callBack this returns null, and the handlers above replace that null with an MData.
		 */
		@Override
		protected IMData parseResponse(String rawJsonData,boolean isFailure)
				throws Throwable {
			if(callBack != null)
				return callBack.parse(rawJsonData,isFailure);
			return null;
		}

	}
	
	
	
}
