package app.cache;

/**
 * 缓存接口
 */
public interface EntityCache {

    //缓存最大容量
    int CAPACITY = 64 * 1024;

    /**
     * 查找缓存中指定id的类型
     *
     * @param id
     * @param clazz
     * @param <T>
     * @return
     */
    <T> T find(final int id, Class<T> clazz);

    /**
     * 查找缓存中指定id和指定类型的
     *
     * @param id
     * @param clazz
     * @param <T>
     * @return
     * @see #find
     */
    <T> T get(final int id, Class<T> clazz);

    /**
     * 保存指定类型
     *
     * @param entity
     * @param <T>
     */
    <T> void put(final T entity);

    /**
     * 保存指定类型
     *
     * @param entity
     * @param clazz
     * @param <T>
     * @see #put
     */
    @Deprecated
    <T> void putTyped(final T entity, Class<T> clazz);

    /**
     * 缓存清理
     */
    void clear();

    /**
     * 根据内存等级清理
     *
     * @param level
     * @see ComponentCallbacks2
     */
    void trimMemory(int level);

}
