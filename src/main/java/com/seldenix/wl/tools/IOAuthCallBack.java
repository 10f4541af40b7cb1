/*
 * Implementers handle a result string, failure text, or a no-data status code.
 */
package com.seldenix.wl.tools;

//获取数据的回调
public interface IOAuthCallBack {
    
    public void getIOAuthCallBack(String result);
    
    public void getIOAuthFailed(String info);

    public void getIOAuthNOdata(int status);

}
