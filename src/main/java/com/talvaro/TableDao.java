package com.talvaro;

import java.util.List;

/**
 * A table of the SDK's records, kept per resource group (ar_group).
 */
public interface TableDao<T extends BaseRecord> {
    boolean isCacheEnabled();

    T getRecord(String id, String arGroup);

    T findRecord(String id, String arGroup);

    boolean removeById(String id, String cid);

    boolean updateById(T data, String id, String arGroup);

    boolean removeByCid(String id, String cid);

    boolean insertRecord(T data, String id);

    List<T> listByCid(String cid);

    boolean updateByMapGroup(T data, String mapId, String arGroup);

    boolean removeByArGroup(String arGroup);

    int countByArGroup(String arGroup);

    boolean saveRecord(T data, String arGroup);

    boolean removeRecord(T data, String arGroup);

    boolean saveByCid(T data, String arGroup);

    boolean saveAll(List<T> list, String arGroup);

    boolean clearAll();

    List<T> queryByIds(String key, String mapId, String... ids);

    List<T> getByArGroup(String arGroup);

    /**
     * Stores a downloaded task's record in its group, found by its id column (describe()): the
     * column every table of the content database has (the material table has no map_id).
     */
    default boolean saveTask(T task, String arGroup) {
        return saveByCid(task, arGroup);
    }
}
