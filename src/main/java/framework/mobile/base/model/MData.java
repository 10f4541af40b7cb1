/*
 * Base IMData whose flag comes from the constructor while result, status code and exception start
 * empty; setResult goes beyond the interface, and status code and exception have no getters.
 */
package framework.mobile.base.model;

/**
 * 接口返回数据: flag 为 "success" 或 "failed"
 */
public class MData implements IMData {
    private String flag;
    private Object result;
    private int statusCode;
    private String exception;

    public MData(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}
