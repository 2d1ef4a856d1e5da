/*
 * Stores records in a RecordStore under keys of the form Res_level_time_random. It packs stored
 * records into RecordBatch objects of under 6144 bytes, taking keys in descending string order,
 * and removes a batch's keys when deleteBatch is called. The constructor trims the store once. If
 * there are more than 50 string records and three quarters of their total text length is over
 * 131072, it deletes a few records whose keys contain _1_ to _5_. packRecords stops early when the
 * first priority key is _9_ or _8_, so urgent batches stay small.
 */
package org.norrivia.ut.cache;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.norrivia.ut.android.utils.RecordEncoder;
import org.norrivia.ut.android.utils.StringUtil;
import org.norrivia.ut.core.storage.RecordStore;
import org.norrivia.ut.core.StorageManager;
import org.norrivia.ut.so.Logger;

public final class RecordCache {
	private Random random = new Random();
	private Context context = null;
	/**
	 * Shared by packRecords, which is synchronized. It is reset before and after each pack, so no
	 * bytes carry over between batches.
	 */
	private ByteArrayOutputStream baos = new ByteArrayOutputStream(6144);
	private ReverseOrderComparator rComparator = new ReverseOrderComparator();
	/**
	 * Stays 0 when the store has no string text. It is only read in trimCache.
	 */
	private int maxCache = 0;

	public RecordCache(Context context) {
		this.context = context;
		trimCache();
	}

	private void deleteEntries(List arr) {
		if (arr != null && arr.size() > 0) {
			RecordStore store = StorageManager.instance.getRecordStore(context);
			if (store != null) {
				for (Object key : arr) {
					store.remove(key.toString());
				}
				store.commit();
			}
		}
	}

	private void trimCache() {
		List arr = new LinkedList();
		int fcount = 0;
		int total = 0;
		RecordStore store = StorageManager.instance.getRecordStore(context);
		if (store != null) {
			Map map = store.getAll();
			if (map != null) {
				fcount = 0;
				total = 0;
				for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					String key = (String) entry.getKey();
					Object value = entry.getValue();
					if (!StringUtil.isEmpty(key) && value instanceof String) {
						arr.add(key);
						++fcount;
						total += ((String) value).length();
					}
				}
			}

			if (total > 0) {
				// Example: 200000 characters in total gives 150000, which passes the 131072 check
				// below.
				maxCache = total * 3 / 4;
			}
		}

		if (fcount > 50 && maxCache > 131072) {
			List trimKeys = new LinkedList();
			// 只删除少量级别为1到5的记录
			final int max = fcount / 50;
			fcount = 0;
			for (Object key : arr) {
				if(fcount > max){
					break;
				}
				if (key.toString().contains("_5_")|| key.toString().contains("_4_") 
						|| key.toString().contains("_3_") || key.toString().contains("_2_") 
						|| key.toString().contains("_1_")) {
					Logger.log(Log.VERBOSE,"RemoveRecordPackage",key.toString());
					trimKeys.add(key);
					++fcount;
				}
			}
			deleteEntries(trimKeys);
		}
	}

	public final synchronized RecordBatch packRecords() {
		String[] arr = null;
		int priorityBatch = 0, keyCount = 0;
		String priorityLevel = "";
		String data = null;
		byte[] buffer = null;
		Object obj = null;
		RecordBatch result = null;

		RecordStore store = StorageManager.instance.getRecordStore(context);
		if (store != null) {
			store.reload();
			Map map = store.getAll();
			if (map != null && map.size() > 0) {
				arr = new String[map.size()];
				map.keySet().toArray(arr);
				if (arr.length > 0) {
					Arrays.sort(arr, rComparator);
				} else {
					arr = null;
				}

				if (arr != null && arr.length > 0) {
					baos.reset();
					ArrayList keys = new ArrayList();
					for (String key : arr) {
						// The entry under key t is never packed.
						if (!StringUtil.isEmpty(key) && !key.equals("t")) {
							// After the first _9_ or _8_ key sets priorityLevel, the loop stops at
							// the first key without that marker. It also stops once keyCount
							// reaches 3 for _9_ or 6 for _8_. Example: five _9_ keys at the top
							// give keys 1 to 3, and the fourth breaks because keyCount is 3.
							// keyCount also counts keys that did not fit the buffer.
							if (priorityBatch == 1) {
								if (priorityLevel.contains("_9_")
										|| priorityLevel.contains("_8_")) {
									if (!key.contains(priorityLevel)) {
										break;
									} else {
										if (key.contains("_9_")
												&& keyCount >= 3) {
											break;
										} else if (key.contains("_8_") 
												&& keyCount >= 6) {
											break;
										}
									}
								}
							}

							if (StringUtil.isEmpty(priorityLevel)
									&& (key.contains("_9_") || key.contains("_8_"))) {
								if(key.contains("_9_")){
									priorityLevel = "_9_";
								} else if(key.contains("_8_")){
									priorityLevel = "_8_";
								}
								priorityBatch = 1;
							}

							++keyCount;

							obj = map.get(key);
							if (obj != null && obj instanceof String) {
								try {
									data = ((String) obj);
									buffer = RecordEncoder.encode(data.getBytes());
									if (buffer != null) {
										// A record that would bring the buffer to 6144 bytes or
										// more is skipped, not split. Later, smaller records can
										// still fit, and skipped keys stay in the store for a
										// later pack.
										if (baos.size() + buffer.length < 6144) {
											baos.write(buffer, 0, buffer.length);
											keys.add(key);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					// Returns null when nothing fit or nothing encoded.
					if(keys.size() > 0 && baos.size() > 0){
						result = new RecordBatch(this);
						result.setData(baos.toByteArray());
						result.setKeys(keys);
						baos.reset();
					} else {
						baos.reset();
						keys.clear();
					}
				}
			}
		}
		return result;
	}

	public final void saveRecord(int level, String content) {
		if (!StringUtil.isEmpty(content)) {
			RecordStore store = StorageManager.instance.getRecordStore(context);
			if (store != null) {
				store.reload();
				// Clamping keeps the level one digit, so descending key order matches level order.
				// Example: "Res_9_" sorts before "Res_8_". Level 12 becomes 9.
				if (level < 0) {
					level = 0;
				} else if (level > 9) {
					level = 9;
				}
				String key = String.format("Res_%s_%s_%s",
						level,
						Long.valueOf(System.currentTimeMillis()),
						random.nextInt(Integer.MAX_VALUE));
				store.put(key, content);
				store.commit();
			}
		}
	}

	/**
	 * Removes only the keys the batch was packed with, then clears its data so toPayload returns
	 * null afterwards.
	 */
	public final void deleteBatch(RecordBatch batch) {
		RecordStore store = StorageManager.instance.getRecordStore(context);
		if (batch != null && store != null) {
			store.reload();
			ArrayList keys = batch.getKeys();
			if (keys.size() > 0) {
				for (String p : (ArrayList<String>) keys) {
					store.remove(p);
				}
				store.commit();
			}
			batch.setData(null);
			batch.setKeys(null);
		}
	}

}
