/*
 * Four map levels, city through community, each with a numeric map code from 13001 to 13004 and a
 * display name read through the getters.
 */
package hw.topevery.framework.enums;

/**
 * 地图类型枚举
 */
public enum MapTypeEnum {

    CITY(13001, "城市"),
    DISTRICT(13002, "区域"),
    STREET(13003, "街道"),
    COMMUNITY(13004, "社区");

    private Integer mapCode;

    private String mapTypeName;

    MapTypeEnum(Integer mapCode, String mapTypeName) {
        this.mapCode = mapCode;
        this.mapTypeName = mapTypeName;
    }

    public Integer getMapCode() {
        return mapCode;
    }

    public String getMapTypeName() {
        return mapTypeName;
    }
}
