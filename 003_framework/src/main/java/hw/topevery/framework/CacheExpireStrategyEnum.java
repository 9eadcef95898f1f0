package hw.topevery.framework;

/**
 * 缓存过期策略
 */
public enum CacheExpireStrategyEnum {

    /**
     * 按缓存写入时长过期
     */
    ByWriteDate,

    /**
     * 按缓存访问时长过期 -- 每次访问缓存都会刷新访问时间
     */
    ByAccessDate
}
