/*
 * Callback pair: parse turns raw response text into IMData; onResult receives it.
 */
package framework.mobile.base.http;

import framework.mobile.base.model.IMData;

public interface HttpCallBack {
	public IMData parse(String rawJsonData, boolean isFailure);
	
	public void onResult(IMData result);
}
