/*
 * Keeps reward unit settings in one process-wide map, so one component can put a setting and
 * another can take it out later. put stores the setting under a key built from the unit id and
 * pid, and pop removes and returns that entry, so each stored setting is handed out at most once
 * per put.
 */
package com.torvolia.expressad.reward.cache;

import com.torvolia.expressad.manager.CacheManager;
import com.torvolia.expressad.videocommon.setting.RewardUnitSetting;

import java.util.concurrent.ConcurrentHashMap;

public final class RewardUnitCacheManager implements CacheManager {
	private static final String TAG = "RewardUnitCacheManager";
    private ConcurrentHashMap<String, RewardUnitSetting> cacheMap = new ConcurrentHashMap<String, RewardUnitSetting>();

    private RewardUnitCacheManager() {
    }

    public static RewardUnitCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final void put(String unitId, String pid, RewardUnitSetting callback) {
        try {
            // The key joins the two ids with an underscore: "u1" and "p2" give "u1_p2". A null id
            // becomes the text "null".
            String cacheKey = unitId + "_" + pid;
            if (callback != null && cacheMap.containsKey(cacheKey))
                cacheMap.remove(cacheKey);
            // A null setting makes ConcurrentHashMap.put throw NullPointerException. The catch
            // swallows it, so nothing is stored for that key.
            cacheMap.put(cacheKey, callback);
        } catch (Exception e1) {
            e1.getMessage();
        }
    }

    public final RewardUnitSetting pop(String unitId, String pid) {
        try {
            String cacheKey = unitId + "_" + pid;
            // Returns null when the key has no entry.
            return cacheMap.remove(cacheKey);
        } catch (Exception e1) {
            e1.getMessage();
        } catch (Throwable throwable) {
            return null;
        }

        return null;
    }

	private static final class InstanceHolder {
		static final RewardUnitCacheManager INSTANCE = new RewardUnitCacheManager();

		private InstanceHolder() {
		}
	}
}
