/*
 * Describes a logged-in user as an account plus its department and company with their layer
 * orders, contact details, status, station names, granted roles and app resource codes. Extending
 * IMData lets the same object be passed wherever the framework's data-model type is accepted.
 */
package framework.mobile.model.system;

import framework.mobile.base.model.IMData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 登录用户信息接口
 */
public interface IAccountInfo extends IAccount, IMData
{

    /**
     * Repeats IAccount's id accessors with identical signatures, so one implementation satisfies
     * both interfaces.
     */
    public String getId();

    public void setId(String id);

    public String getDeptId();

    public void setDeptId(String deptId);

    public String getDeptName();

    public void setDeptName(String deptName);

    public String getDeptLayerOrder();

    public void setDeptLayerOrder(String deptLayerOrder);

    public String getCompId();

    public void setCompId(String compId);

    public String getCompLayerOrder();

    public void setCompLayerOrder(String compLayerOrder);

    public String getName();

    public void setName(String name);

    public String getStatus();

    public void setStatus(String status);

    public String getDescription();

    public void setDescription(String description);

    public String getMobile();

    public void setMobile(String mobile);

    public String getEmail();

    public void setEmail(String email);

    public String getStationNames();

    public void setStationNames(String stationNames);

    public HashMap<String, String> getGrantRoles();

    public void setGrantRoles(HashMap<String, String> grantRoles);

    public ArrayList<String> getAppResCode();

    public void setAppResCode(ArrayList<String> appResCode);
}
