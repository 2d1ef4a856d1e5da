/*
 * Orders record keys in descending string order for packRecords. A null or empty key compares
 * equal to any key.
 */
package org.norrivia.ut.cache;

import java.util.Comparator;

import org.norrivia.ut.android.utils.StringUtil;

public final class ReverseOrderComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		String key1 = (String) o1;
		String key2 = (String) o2;
		if (!StringUtil.isEmpty(key1) && !StringUtil.isEmpty(key2)) {
			//按键反序排序
			return key1.compareTo(key2) * -1;
		}
		return 0;
	}
}
