/*
 * Maps each Chinese character of a string to the uppercase initial of its pinyin.
 */
package hw.topevery.framework.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字拼音工具类
 */
public class PinYinUtil {

    /**
     * 获取汉字拼音首字母（大写），非汉字字符原样保留
     */
    public static String getHanziInitials(String val) {
        StringBuilder res = new StringBuilder();
        for (char i : val.toCharArray()) {
            // Null for other characters, which are kept unchanged; when a character has several
            // readings, only the first counts.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(i);
            res.append(pinyins != null && 0 < pinyins.length ? Character.toUpperCase(pinyins[0].charAt(0)) : i);
        }
        return res.toString();
    }
}
