/*
 * Flag and result are readable; status code and exception are only settable.
 */
package framework.mobile.base.model;

/**
 * 接口返回数据
 */
public interface IMData {

    public String getFlag();

    public void setFlag(String flag);

    public Object getResult();

    public void setStatusCode(int statusCode);

    public void setException(String exception);
}
