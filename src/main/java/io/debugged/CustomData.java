/*
 * Collects string pairs in a HashMap. A repeated key keeps its last value, and getData returns the
 * live map in no fixed order.
 */
package io.debugged;

import java.util.HashMap;
import java.util.Map;

/**
 * Key and value pairs sent with a report as its user_custom_data.
 */
public class CustomData {
	private Map<String, String> data = new HashMap<String, String>();

	public void put(String key, String value) {
		data.put(key, value);
	}

	public Map<String, String> getData() {
		return data;
	}
}
