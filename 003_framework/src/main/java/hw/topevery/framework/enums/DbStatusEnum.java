/*
 * Two logical-delete flags, each pairing a stored integer with a description: 1 marks a deleted
 * row, 0 a live one.
 */
package hw.topevery.framework.enums;

public enum DbStatusEnum {
    LOGIC_DELETE(1, "逻辑删除"),
    LOGIC_NOT_DELETE(0, "未做逻辑删除");

    private int value;
    private String desc;

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    DbStatusEnum() {};
    DbStatusEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
