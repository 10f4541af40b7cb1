/*
 * Plain holder for a saved login, keeping id, login name and password as strings set and read
 * through accessors with no checks.
 */
package framework.mobile.model.system;

/**
 * 本地保存的登录账号
 */
public class Account implements IAccount {
    private String id;
    private String loginName;
    private String password;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
