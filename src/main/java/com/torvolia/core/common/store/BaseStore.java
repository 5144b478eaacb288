package com.torvolia.core.common.store;

import android.content.Context;

import com.torvolia.core.common.db.CommonConfig;
import com.torvolia.core.common.db.StorageCore;
import com.torvolia.core.common.entity.CacheItem;

import java.util.List;

/**
 * Key-value store backed by StorageCore; every entry is saved under this store's type.
 */
public class BaseStore {

    protected int type;

    StorageCore store;

    protected BaseStore(Context context){
        store = StorageCore.getInstance(CommonConfig.getInstance(context));
    }

    /**
     * Get Data by List of keys
     */
    public final List<CacheItem> queryByKeys(List<String> keys) {
        return store.queryByKeys(keys,type);
    }


    /**
     * Put Data by key-value
     */
    public final void putString(String key, String value) {
        store.putString(key,type,value);
    }

    /**
     * Put Data by key with two int values
     */
    public final void putInts(String key, int value1, int value2) {
        store.putInts(type,key,value1,value2) ;
    }

    /**
     * Put Data by key-value
     */
    public final void putLong(String key, long value) {
        store.putLong(type,key, value);
    }

    /**
     * Query all data by specific type
     */
    private List<CacheItem> queryAll() {
        return store.queryByType(type);
    }



}
