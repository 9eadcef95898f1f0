/*
 * File kinds numbered 0 to 3, each with a description; getByValue maps a stored number back to its
 * constant.
 */
package hw.topevery.framework.enums;

public enum  FileExtEnum {
    IMG(0, "图片"),
    AUDIO(1, "音频"),
    VIDEO(2, "视频"),
    OTHER(3, "其他");

    /**
     * Scans the constants in declaration order, so getByValue(2) returns VIDEO, while an unmatched
     * number such as 5 throws IllegalArgumentException instead of returning null.
     */
    public static FileExtEnum getByValue(int value) {
        for (FileExtEnum item : FileExtEnum.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }

        throw new IllegalArgumentException("No element matches " + value);
    }

    private int value;
    private String desc;

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    FileExtEnum() {};
    FileExtEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
