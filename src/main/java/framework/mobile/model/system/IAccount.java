/*
 * Declares the accessors for an account's id, login name and password.
 */
package framework.mobile.model.system;

/**
 * 账号接口
 */
public interface IAccount
{

    public String getId();

    public void setId(String id);

    public String getLoginName();

    public void setLoginName(String loginName);

    public String getPassword();

    public void setPassword(String password);

}
