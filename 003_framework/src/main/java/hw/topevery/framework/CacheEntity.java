/*
 * Serializable cache record holding a keyed value with access, write and expiry times, a hit
 * counter, and optional hooks for deciding expiry and reacting to it. Lombok @Data generates its
 * getters, setters, equals, hashCode and toString.
 */
package hw.topevery.framework;

import lombok.Data;

import java.io.Serializable;

@Data
class CacheEntity implements Serializable {

    /**
     * 缓存键
     */
    private String key;

    /**
     * 缓存数据
     */
    private Object value;

    /**
     * 缓存最后一次访问时间
     */
    private long accessTime;

    /**
     * 缓存最后一次写入时间
     */
    private long writeTime;

    /**
     * 缓存过期时间 -- 单位秒
     */
    private long expireTime;

    /**
     * 缓存过期策略
     */
    private CacheExpireStrategyEnum expireStrategy;

    /**
     * 缓存命中次数
     */
    private Integer hitCount;

    /**
     * 缓存过期回调函数 -- 缓存被过期后要执行的操作
     */
    private Runnable expireRunnable;

    /**
     * 缓存过期检测函数 -- true 表示过期，缓存将被回收并执行过期回调
     */
    private ActionPlus<String,Boolean> checkAction;
}
