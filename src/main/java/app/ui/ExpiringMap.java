package app.ui;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ExpiringMap
 * 
 * ConcurrentHashMap存储过期形式，值为键的过期时间（毫秒时间戳），访问时移除已过期的键
 * 缺点：大量过期key在被访问前不会被移除，会占用内存
 */
public class ExpiringMap<K, V> extends ConcurrentHashMap<K, Long> {
    /**
     * 固定的序列化版本号
     */
    private static final long serialVersionUID = 1L;
    /**
     * 默认并发度
     */
    public static final int DEFAULT_CAPACITY = 16;

    /**
     * 构建一个使用默认参数的空{@link ExpiringMap}
     */
    public ExpiringMap() {
        super();
    }

    /**
     * 构建一个指定带有初始化容量的空{@link ExpiringMap}
     * 
     * @param initialCapacity 初始容量
     */
    public ExpiringMap(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * 构建一个指定带有初始化容量、负载系数，其线程的并发度为 默认的空{@link ExpiringMap}
     * 
     * @param initialCapacity 初始容量
     * @param loadFactor 负载系数
     */
    public ExpiringMap(int initialCapacity, float loadFactor) {
        // Concurrency level defaults to 16 when only capacity and load factor are given.
        super(initialCapacity, loadFactor, DEFAULT_CAPACITY);
    }

    /**
     * 构建一个指定带有初始化容量、负载系数、并发度的哈希表{@link ExpiringMap}
     * 
     * @param initialCapacity 初始容量
     * @param loadFactor 负载系数
     * @param concurrencyLevel 线程的并发度
     */
    public ExpiringMap(int initialCapacity, float loadFactor, int concurrencyLevel) {
        super(initialCapacity, loadFactor, concurrencyLevel);
    }

    /**
     * 获取某个key对应的过期时间，若key已经过期，则移除此key并返回null
     * 
     * @param key 检查的键
     */
    @Override
    public synchronized Long get(Object key) {
        // containsKey drops expired entries first, so get never returns a past expiry. Values are
        // expiry times in epoch milliseconds.
        if (this.containsKey(key)) {
            return super.get(key);
        }
        return null;
    }

    /**
     * 清空当前哈希表
     */
    @Override
    public synchronized void clear() {
        super.clear();
    }

    /**
     * 检查指定键名是否存在且未过期，如果过期则删除
     * 
     * @param key 检查的键
     */
    @Override
    public synchronized boolean containsKey(Object key) {
        // The comparison is strict. When the current time equals the expiry, the key already
        // counts as expired and is removed. An absent key also reaches remove, which changes
        // nothing.
        Long expiry = super.get(key);
        if (expiry != null && System.currentTimeMillis() < expiry) {
            return true;
        } else {
            this.remove(key);
            return false;
        }
    }

    /**
     * 存储一个键值对
     * 
     * @param key 存入的键
     * @param value 存入的值
     */
    @Override
    public synchronized Long put(K key, Long value) {
        // A live entry is removed before the new expiry is stored, so put returns null instead of
        // the previous expiry.
        if (this.containsKey(key)) {
            this.remove(key);
        }
        return super.put(key, value);
    }

    /**
     * 删除一个key
     * 
     * @param key 删除的key
     */
    @Override
    public synchronized Long remove(Object key) {
        return super.remove(key);
    }

}
