/*
 * Keeps a process-wide cache of keyed values in a static map and removes stale entries from a
 * background thread that class loading starts. Entries are added or refreshed with put, read with
 * get, and dropped either by removeCache or by the sweeper. Every 20 seconds the sweeper measures
 * each entry's age in seconds, from its write time or last access time depending on its strategy,
 * and removes it when that age exceeds the entry's expire value or when its optional check returns
 * true. After removal the entry's callback, if any, runs on the sweeper thread.
 */
package hw.topevery.framework;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CacheRuntime implements Runnable {

    private CacheRuntime() {

    }

    /**
     * The only instance, used just as the Runnable for the sweeper thread; the private constructor
     * keeps callers from making more.
     */
    private static final CacheRuntime value = new CacheRuntime();

    /**
     * 私有的静态的缓存容器
     */
    private static final ConcurrentHashMap<String, CacheEntity> concurrentHashMap = new ConcurrentHashMap<>();

    /**
     * 后台缓存过期检测线程
     */
    private static final Thread t = new Thread(value);

    static {
        // 线程启动
        t.start();
    }

    /**
     * 获取缓存
     *
     * @param key 缓存键
     * @return {@link Object}
     */
    public static Object get(String key) {
        // A missing or already swept key yields null.
        return get(key, null);
    }

    /**
     * 获取缓存
     *
     * @param key        缓存键
     * @param defaultVal 当缓存过期或者不存在缓存时返回的默认值
     * @return {@link Object}
     */
    public static <T> T get(String key, T defaultVal) {
        // These checks and the get below are separate map calls, so a sweep can remove the entry
        // in between; the null check below covers that case.
        if (concurrentHashMap.isEmpty()) {
            return defaultVal;
        } else if (!concurrentHashMap.containsKey(key)) {
            return defaultVal;
        }
        //获取缓存数据
        CacheEntity cache = concurrentHashMap.get(key);
        //判空，如果为空直接返回defaultVal
        if (cache != null) {
            //获取到数据，必须将该cache命中次数+1,更新访问时间
            cache.setHitCount(cache.getHitCount() + 1);
            // Refreshing the access time on every hit is what keeps ByAccessDate entries alive as
            // long as they keep being read.
            cache.setAccessTime(System.currentTimeMillis());
            // The cast is unchecked, so asking for the wrong T fails with a ClassCastException in
            // the caller, not here.
            return (T) cache.getValue();
        } else {
            return defaultVal;
        }
    }

    /**
     * 往缓存中添加数据
     *
     * @param key            缓存键
     * @param value          缓存实体
     * @param expire         缓存过期时间
     * @param expireStrategy 缓存过期策略
     * @param expireCallback 缓存过期后的回调操作
     */
    public static void put(String key, Object value, long expire, CacheExpireStrategyEnum expireStrategy, Runnable expireCallback) {
        put(key, value, expire, expireStrategy, null, expireCallback);
    }

    /**
     * 往缓存中添加数据
     *
     * @param key            缓存键
     * @param value          缓存实体
     * @param expire         缓存过期时间
     * @param expireStrategy 缓存过期策略
     * @param checkAction    自定义缓存过期检测 -- 返回 true 时无论是否超时都视为过期
     * @param expireCallback 缓存过期后的回调操作
     */
    public static void put(String key, Object value, long expire, CacheExpireStrategyEnum expireStrategy, ActionPlus<String, Boolean> checkAction, Runnable expireCallback) {
        //以key取出数据
        CacheEntity cache = concurrentHashMap.get(key);
        //判断缓存数据是否存在
        if (cache != null) {
            //更新缓存
            cache.setWriteTime(System.currentTimeMillis());
            // Re-putting a key resets both timestamps, so the expiry clock restarts under either
            // strategy.
            cache.setAccessTime(System.currentTimeMillis());
            cache.setExpireTime(expire);
            cache.setExpireStrategy(expireStrategy);
            // Callback and check are replaced outright; passing null clears the ones set earlier.
            cache.setExpireRunnable(expireCallback);
            cache.setValue(value);
            cache.setHitCount(cache.getHitCount() + 1);
            cache.setCheckAction(checkAction);
        } else {
            //创建一个CacheEntity
            cache = new CacheEntity();
            cache.setKey(key);
            cache.setValue(value);
            cache.setWriteTime(System.currentTimeMillis());//缓存操作的毫秒数
            cache.setAccessTime(System.currentTimeMillis());
            cache.setExpireTime(expire);
            cache.setExpireRunnable(expireCallback);
            cache.setExpireStrategy(expireStrategy);
            // A new entry starts at one hit, counting the write itself.
            cache.setHitCount(1);
            cache.setCheckAction(checkAction);
            //添加缓存到缓存容器中
            concurrentHashMap.put(key, cache);
        }
    }

    /**
     * 移除{@code key}对应的缓存
     *
     * @param key 缓存键
     */
    public static void removeCache(String key) {
        concurrentHashMap.remove(key);
    }

    @Override
    public void run() {
        // The loop never ends; anything thrown by a sweep, including from a callback or check, is
        // printed and the next cycle still runs.
        while (true) {
            try {
                //每隔一段时间（20s）检测并释放过期的对象
                TimeUnit.SECONDS.sleep(20);
                // Because sweeps run only every 20 seconds, an entry can outlive its expire value
                // by up to about that long.
                expireCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放过期的缓存
     */
    private void expireCache() throws Exception {
        CacheEntity cache;
        long timoutTime;// 距写入或最后访问的秒数
        // Iterating the key view while other threads put or remove does not throw; a key removed
        // meanwhile returns null and is skipped.
        for (Object key : concurrentHashMap.keySet()) {
            cache = concurrentHashMap.get(key);
            if (cache == null) continue;
            // Starting at zero means an entry with a null strategy never times out and only its
            // check can remove it.
            timoutTime = 0;
            if (cache.getExpireStrategy() == CacheExpireStrategyEnum.ByWriteDate) {
                // Elapsed time is truncated to whole seconds, so expire is in seconds: with expire
                // 60, an entry written 61.5 s ago gives 61 and is removed, while one written 60.9
                // s ago gives 60 and stays.
                timoutTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - cache.getWriteTime());
            } else if (cache.getExpireStrategy() == CacheExpireStrategyEnum.ByAccessDate) {
                timoutTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - cache.getAccessTime());
            }
            ActionPlus<String, Boolean> checkAction = cache.getCheckAction();
            // The check runs only when the age has not already exceeded the limit.
            if (timoutTime > cache.getExpireTime() ||
                    (checkAction != null && checkAction.executeCore(cache.getKey()))) {
                // Removal happens before the callback, so the callback sees the key already gone.
                concurrentHashMap.remove(key);
                //如果设置了缓存回调则要回调
                Runnable expireRunnable = cache.getExpireRunnable();
                if (expireRunnable != null) {
                    // The callback runs synchronously, so a slow one delays the rest of this
                    // sweep.
                    expireRunnable.run();
                }
            }
        }
    }
}
