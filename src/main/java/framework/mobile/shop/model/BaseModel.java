package framework.mobile.shop.model;

/**
 * 数据实体基类
 */
public class BaseModel {
}
