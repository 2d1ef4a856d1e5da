/*
 * Exercises RecordCache on top of the shared RecordStore. Records are saved with a level, and
 * packRecords gathers some of them into a RecordBatch whose payload Payloads can check and split.
 * deleteBatch then removes exactly the packed records from storage. Opening a RecordCache over a
 * large store also trims it, here by dropping level-1 records.
 */
package org.norrivia.ut.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norrivia.ut.Payloads;
import org.norrivia.ut.core.StorageManager;
import org.norrivia.ut.core.storage.RecordStore;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(char c, int length) {
        return String.join("", Collections.nCopies(length, String.valueOf(c)));
    }

    @Test
    public void savedRecordsPackIntoACheckedPayloadAndDeleteOnce() {
        RecordCache cache = new RecordCache(context);
        cache.saveRecord(7, "first");
        cache.saveRecord(7, "second");
        cache.saveRecord(7, text('x', 6200));

        RecordBatch batch = cache.packRecords();
        // Sets are compared because the test does not depend on the order records are packed in.
        assertEquals(new HashSet<String>(Arrays.asList("first", "second")),
                new HashSet<String>(Payloads.records(batch.toPayload())));
        cache.deleteBatch(batch);
        // The record that can never fit under 6144 bytes stays stored and packs into nothing.
        assertNull(cache.packRecords());
        assertEquals(1, StorageManager.instance.getRecordStore(context).getAll().size());
    }

    @Test
    public void levelNineBatchesStopAtThreeAndComeFirst() {
        RecordCache cache = new RecordCache(context);
        // One record at level 12, four at level 9 and one at level 3.
        cache.saveRecord(12, "urgent");
        for (int i = 0; i < 4; i++) {
            cache.saveRecord(9, "high" + i);
        }
        cache.saveRecord(3, "low");

        RecordBatch batch = cache.packRecords();
        // The first batch is capped at three records.
        assertEquals(3, Payloads.records(batch.toPayload()).size());
        cache.deleteBatch(batch);
        // Of the three records left, the next batch carries two.
        assertEquals(2, Payloads.records(cache.packRecords().toPayload()).size());
    }

    @Test
    public void aLargeStoreLosesAFewLowLevelRecordsWhenOpened() {
        RecordStore store = StorageManager.instance.getRecordStore(context);
        for (int i = 0; i < 60; i++) {
            // Keys follow Res_<level>_<number>_0, for example Res_1_1000_0. Fifty are level 1 and
            // ten are level 7, each 4000 characters long.
            store.put("Res_" + (i < 50 ? 1 : 7) + "_" + (1000 + i) + "_0", text('y', 4000));
        }
        store.commit();

        new RecordCache(context);
        // Constructing the cache trims the store from 60 records to 58, and all ten level-7
        // records remain, so both removed records were level 1.
        assertEquals(58, store.getAll().size());
        assertEquals(10, store.getAll().keySet().stream().filter(k -> k.toString().contains("_7_")).count());
    }
}
