package hw.topevery.framework.enums;

/**
 * 空间数据类型-枚举
 */
public enum GeometryTypeEnum {
    LINE, //线数据类型
    PLANE,//面数据类型
    POINT//点数据类型
}
