package hw.topevery.framework;

import java.io.Serializable;

public class BaseResult implements Serializable {

    /**
     * success 底层方法执行是否成功 true | false
     */
    public boolean success = true;

    /**
     * 正常 defaultVal 操作成功
     * error 操作失败
     */
    public String msg = "操作成功";

    /**
     * 消息代码，默认为 0
     * 仅用于区分消息所代表的场景，可独立于 success、msg 字段的起作用的唯一标识
     */
    public int code = 0;
}
