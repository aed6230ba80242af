/*
 * In-memory map guarded by the instance lock. Values are lost with the process, and get returns
 * null for a missing key.
 */
package com.zendarel.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的键值存储
 */
public class PrefStore {

	private final Map<String, String> values = new HashMap<String, String>();

	public synchronized String get(String key) {
		return values.get(key);
	}

	public synchronized void put(String key, String value) {
		values.put(key, value);
	}
}
