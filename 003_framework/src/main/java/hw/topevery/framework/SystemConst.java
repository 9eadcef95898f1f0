/*
 * Public static constants: a configuration name, an empty UUID as text and parsed once at class
 * load, and a letter set.
 */
package hw.topevery.framework;

import java.util.UUID;

public class SystemConst {
    public static final String GLOBAL_CLOUD_CFG_NAME = "hw.topevery.cloud.cfg";
    
    public static final String UUID_EMPTY_STRING = "00000000-0000-0000-0000-000000000000";
    public static final UUID UUID_EMPTY = UUID.fromString(UUID_EMPTY_STRING);
    
    /**
     * All 26 uppercase letters, each once, in keyboard row order.
     */
    public static final char[] CHARS_UPPER="QWERTYUIOPASDFGHJKLZXCVBNM".toCharArray();
}
