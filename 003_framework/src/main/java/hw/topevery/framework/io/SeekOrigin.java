/*
 * Reference points a seek offset is measured from: the start, the current position or the end.
 */
package hw.topevery.framework.io;

/**
 * 序列来源.
 */
public enum SeekOrigin {
	/**
	 * 序列开头.
	 */
    BEGIN(0),
    /**
     * 当前位置.
     */
    CURRENT(1),
    /**
     * 序列尾部.
     */
    END(2);

    private int mValue;

    private SeekOrigin(int value) {
        mValue = value;
    }
}
