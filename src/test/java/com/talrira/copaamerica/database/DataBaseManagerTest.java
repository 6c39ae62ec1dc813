/*
 * Exercises DataBaseManager's alarm table through its singleton. The first addAlarmMatch for a
 * match inserts a row, a second one for the same id updates it, and deleteAlarmMatch removes it,
 * with each step also checked by the toast it shows. rows() dumps the whole table, so each
 * assertion compares all of its content at once.
 */
package com.talrira.copaamerica.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.objects.AlarmMatch;
import com.talrira.copaamerica.objects.MatchObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    private static String rows(DataBaseManager store) {
        String rows = "";
        try (Cursor cursor = store.getReadableDatabase().query(DataBaseManager.NAME_TABLE, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Columns are joined by spaces and each row ends with ";", so AlarmMatch(27,
                    // true, false, false, true, time) reads "27 1 0 0 1 1562518800;", with
                    // booleans stored as 1 and 0.
                    rows += cursor.getString(i) + (i + 1 < cursor.getColumnCount() ? " " : ";");
                }
            }
        }
        return rows;
    }

    @Test
    public void firstSaveInsertsTheNextUpdatesAndDeleteRemoves() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        DataBaseManager store = DataBaseManager.getInstance(context);
        // The table is emptied first so that the asserted content is only what this test writes.
        store.getWritableDatabase().delete(DataBaseManager.NAME_TABLE, null, null);
        // The store compares stored ids with the match on screen.
        MatchDetailActivity.matchObj = new MatchObj("Esporte Clube Recife", "Teresina Esporte Clube", "1", "8",
                "Arena Mandacaru", "1562518800", "", "", 27, 22, "", "", 0);

        // No row exists for match 27 yet, so this call inserts and shows the add toast.
        store.addAlarmMatch(new AlarmMatch(27, true, false, false, true, "1562518800"));
        assertEquals(context.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertEquals("27 1 0 0 1 1562518800;", rows(store));

        // The same id again updates the row in place, still leaving one row.
        store.addAlarmMatch(new AlarmMatch(27, false, true, true, false, "1562518800"));
        assertEquals(context.getString(R.string.update_successs), ShadowToast.getTextOfLatestToast());
        assertEquals("27 0 1 1 0 1562518800;", rows(store));

        // The flags differ from the stored row, yet the row is removed, so deletion goes by the
        // fields that do match, the id and the time.
        store.deleteAlarmMatch(new AlarmMatch(27, false, false, false, false, "1562518800"));
        assertEquals("", rows(store));
        assertEquals("delete thanh cong", ShadowToast.getTextOfLatestToast());
        // A second delete finds nothing and shows the failure toast.
        store.deleteAlarmMatch(new AlarmMatch(27, false, false, false, false, "1562518800"));
        assertEquals("delete that bai", ShadowToast.getTextOfLatestToast());
    }
}
