package org.norrivia.ut.cache;

import android.content.Context;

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

/**
 * Stores records under keys "Res_<level>_<millis>_<random>" and packs them into batches under 6144
 * bytes.
 */
public final class RecordCache {
	private Random random = new Random();
	private Context context = null;
	private ByteArrayOutputStream baos = new ByteArrayOutputStream(6144);
	private ReverseOrderComparator rComparator = new ReverseOrderComparator();
	private int maxCache = 0;

	public RecordCache(Context context) {
		this.context = context;
		trimCache();
	}

	private void deleteEntries(List arr) {
		if (arr != null && arr.size() > 0) {
			RecordStore mAdapter = StorageManager.instance.getRecordStore(context);
			if (mAdapter != null) {
				for (Object key : arr) {
					mAdapter.remove(key.toString());
				}
				mAdapter.commit();
			}
		}
	}

	private void trimCache() {
		List arr = new LinkedList();
		int fcount = 0;
		int total = 0;
		RecordStore mAdapter = StorageManager.instance.getRecordStore(context);
		if (mAdapter != null) {
			Map map = mAdapter.getAll();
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
				// Three quarters of the total value length: 200000 chars gives 150000. It stays 0
				// when nothing is stored.
				maxCache = total * 3 / 4;
			}
		}

		// Trimming needs more than 50 entries and a value total of at least 174764 chars.
		if (fcount > 50 && maxCache > 131072) {
			List oddKeys = new LinkedList();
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
					Logger.log(2,"RemoveRecordPackage",key.toString());
					oddKeys.add(key);
					++fcount;
				}
			}
			deleteEntries(oddKeys);
		}
	}

	public final synchronized RecordBatch packRecords() {
		String[] arr = null;
		int param_switch = 0, param_count = 0;
		String param_key_label = "";
		String data = null;
		byte[] buffer = null;
		Object obj = null;
		RecordBatch result = null;

		RecordStore mAdapter = StorageManager.instance.getRecordStore(context);
		if (mAdapter != null) {
			mAdapter.reload();
			Map map = mAdapter.getAll();
			if (map != null && map.size() > 0) {
				arr = new String[map.size()];
				map.keySet().toArray(arr);
				if (arr.length > 0) {
					// Descending order puts higher levels first and, within a level, newer
					// timestamps first, since the level is a single digit.
					Arrays.sort(arr, rComparator);
				} else {
					arr = null;
				}

				if (arr != null && arr.length > 0) {
					baos.reset();
					ArrayList keys = new ArrayList();
					for (String key : arr) {
						if (!StringUtil.isEmpty(key) && !key.equals("t")) {
							// After a level 9 or 8 key opens the batch, it stops at the first key
							// of another level. It also stops after 3 keys for level 9 or 6 for
							// level 8.
							if (param_switch == 1) {
								if (param_key_label.contains("_9_")
										|| param_key_label.contains("_8_")) {
									if (!key.toString().contains(
											param_key_label)) {
										break;
									} else {
										if (key.toString().contains("_9_")
												&& param_count >= 3) {
											break;
										} else if (key.toString().contains("_8_") 
												&& param_count >= 6) {
											break;
										}
									}
								}
							}

							if (StringUtil.isEmpty(param_key_label)
									&& (key.toString().contains("_9_") || key
											.toString().contains("_8_"))) {
								if(key.toString().contains("_9_")){
									param_key_label = "_9_";
								} else if(key.toString().contains("_8_")){
									param_key_label = "_8_";
								}
								param_switch = 1;
							}

							// This counts every key examined, including ones later dropped for
							// size.
							++param_count;

							obj = map.get(key);
							if (obj != null && obj instanceof String) {
								try {
									data = ((String) obj);
									buffer = RecordEncoder.encode(data.getBytes());
									if (buffer != null) {
										// A record that would bring the buffer to 6144 bytes or
										// more is skipped and stays stored. Smaller later records
										// may still fit.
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
					// Null when nothing fitted. baos is reset either way so the next call starts
					// empty.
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

	public final void saveRecord(int param_key_sequence_level, String param_key_content) {
		if (!StringUtil.isEmpty(param_key_content)) {
			RecordStore mAdapter = StorageManager.instance.getRecordStore(context);
			if (mAdapter != null) {
				mAdapter.reload();
				// Clamping keeps the level a single digit, which the descending sort and the
				// "_9_"/"_8_" checks depend on. 12 becomes "Res_9_...".
				if (param_key_sequence_level < 0) {
					param_key_sequence_level = 0;
				} else if (param_key_sequence_level > 9) {
					param_key_sequence_level = 9;
				}
				String key = String.format("Res_%s_%s_%s",
						param_key_sequence_level,
						Long.valueOf(System.currentTimeMillis()),
						random.nextInt(Integer.MAX_VALUE));
				mAdapter.put(key, param_key_content);
				mAdapter.commit();
			}
		}
	}

	public final void deleteBatch(RecordBatch batch) {
		RecordStore mAdapter = StorageManager.instance.getRecordStore(context);
		if (batch != null && mAdapter != null) {
			mAdapter.reload();
			ArrayList keys = batch.getKeys();
			if (keys.size() > 0) {
				for (String p : (ArrayList<String>) keys) {
					mAdapter.remove(p);
				}
				mAdapter.commit();
			}
			// Data and keys are dropped once their entries are removed from the store.
			batch.setData(null);
			batch.setKeys(null);
		}
	}

}
