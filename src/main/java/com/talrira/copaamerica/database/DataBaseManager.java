/*
 * Keeps match alarms and a cached club list in a local SQLite database. A single instance is
 * created lazily by getInstance. onCreate builds the Alarm and Clubs tables, and onUpgrade drops
 * both tables and rebuilds them. addAlarmMatch either inserts an alarm row or, through
 * checkUpdate, rewrites the existing row, and deleteAlarmMatch removes one row by match id. Clubs
 * are inserted one at a time, read back sorted by name into both the caller's list and
 * GlobalValue.arrClubs, and wiped by deleteDataClubsOlder. The alarm methods show Toasts, so they
 * need a thread with a Looper.
 */
package com.talrira.copaamerica.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.activities.MatchDetailActivity;
import com.talrira.copaamerica.config.GlobalValue;
import com.talrira.copaamerica.objects.AlarmMatch;
import com.talrira.copaamerica.objects.ClubsObj;

import java.util.ArrayList;

public class DataBaseManager extends SQLiteOpenHelper {

    public static final String LINK_IMAGE_LOGO_CLUB = "LinkImageLogoClub";
    private static DataBaseManager dataBaseManager;

    /**
     * The context passed on the first call is stored and used for every later Toast and string
     * lookup.
     */
    public static DataBaseManager getInstance(Context context) {
        if (dataBaseManager == null) {
            dataBaseManager = new DataBaseManager(context);
        }

        return dataBaseManager;
    }

    // FILE DATA BASE
    private static final String NAME_DATA_BASE = "spmT.FruityData";

    // TABLE
    public static final String NAME_TABLE = "Alarm";
    public static final String NAME_TABLE_CLUBS = "Clubs";

    // COLUM TABLE
    public static final String NAME_CLUB = "NameClub";
    public static final String ID_CLUB = "idClub";
    private static final String ID_MATCH = "idMatch";
    private static final String CHECK_ONTIME = "CheckOnTime";
    private static final String CHECK_15_MINUTES = "Check15MINUTES";
    private static final String CHECK_30_MINUTES = "Check30MINUTES";
    private static final String CHECK_60_MINUTES = "Check60MINUTES";
    private static final String TIME = "Time";

    // VERSION
    private static final int VERSION_DATA_BASE = 1;
    private Context context;


    private DataBaseManager(Context context) {
        super(context, NAME_DATA_BASE, null, VERSION_DATA_BASE);
        this.context = context;
        Log.d("DATA BASE", "DATA BASE");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // idClub is the INTEGER PRIMARY KEY, so a second row with the same club id is rejected.
        String sqlCreateClub = "CREATE TABLE "
                + NAME_TABLE_CLUBS + "(" + ID_CLUB + " INTEGER PRIMARY KEY, "
                + NAME_CLUB + " NVARCHAR, "
                + LINK_IMAGE_LOGO_CLUB + " NVARCHAR)";

        // The read code relies on the column order: idMatch is column 0. The four flags are stored
        // from booleans as 1 or 0, and the match time is stored as text.
        String sqlAlarmMatch = "CREATE TABLE "
                + NAME_TABLE + "(" + ID_MATCH + " INTEGER PRIMARY KEY,"
                + CHECK_ONTIME + " BIT,"
                + CHECK_15_MINUTES + " BIT,"
                + CHECK_30_MINUTES + " BIT,"
                + CHECK_60_MINUTES + " BIT,"
                + TIME + " NVARCHAR)";

        Log.d("onCreate Table", "onCreate Table");

        db.execSQL(sqlCreateClub);
        db.execSQL(sqlAlarmMatch);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
        Log.d("onUpdate Data", "onUpdate Data");
        String sqlDropAlarmMatch = "DROP TABLE IF EXISTS " + NAME_TABLE;
        String sqlDropClub = "DROP TABLE IF EXISTS " + NAME_TABLE_CLUBS;
        db.execSQL(sqlDropAlarmMatch);
        db.execSQL(sqlDropClub);
        onCreate(db);
    }


    // INSERT TO DATA BASE ///////////////////////////////////////////////////////////////

    public void addAlarmMatch(AlarmMatch alarmMatch) throws Throwable {
        int idMatch = alarmMatch.getIdMatch();
        boolean checkOnTime = alarmMatch.isCheckOnTime();
        boolean check15Minutes = alarmMatch.isCheck15Minutes();
        boolean check30Minutes = alarmMatch.isCheck30Minutes();
        boolean check60Minutes = alarmMatch.isCheck60Minutes();
        String time = alarmMatch.getTimeMatch();

        SQLiteDatabase db = getWritableDatabase();

        // checkUpdate performs the update itself when a matching row exists and returns true, so a
        // single call either updates or inserts, never both.
        if (!checkUpdate(alarmMatch)) {
            ContentValues values = new ContentValues();
            values.put(ID_MATCH, idMatch);
            values.put(CHECK_ONTIME, checkOnTime);
            values.put(CHECK_15_MINUTES, check15Minutes);
            values.put(CHECK_30_MINUTES, check30Minutes);
            values.put(CHECK_60_MINUTES, check60Minutes);
            values.put(TIME, time);

            // The boolean values are written as 1 or 0, and TIME is stored as the string from
            // getTimeMatch.
            db.insert(NAME_TABLE, null, values);

            Toast.makeText(context, context.getString(R.string.add_success), Toast.LENGTH_SHORT).show();
            db.close();
        }
    }

    /*************** Check macth is update or not ***************/

    private boolean checkUpdate(AlarmMatch alarmMatch) {
        SQLiteDatabase db = getWritableDatabase();
        boolean check = false;

        // Reads every alarm row with all columns; column 0 is idMatch because of the order used in
        // onCreate.
        Cursor cursor = db.query(NAME_TABLE, null, null, null, null, null, null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                int idMatch = cursor.getInt(0);
                // Rows are compared with the id of MatchDetailActivity.matchObj, not with
                // alarmMatch's id, so that static object must be set before this is called.
                if (idMatch == MatchDetailActivity.matchObj.getIdMatch()) {
                    updateAlarmMatch(alarmMatch);

                    Toast.makeText(context, context.getString(R.string.update_successs), Toast.LENGTH_SHORT).show();
                    check = true;
                    // The match id is the primary key, so at most one row can match and the scan
                    // stops there.
                    break;
                }

                cursor.moveToNext();
            }
        }
        cursor.close();
        return check;
    }

    public void updateAlarmMatch(AlarmMatch alarmMatch) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(ID_MATCH, alarmMatch.getIdMatch());
        values.put(CHECK_ONTIME, alarmMatch.isCheckOnTime());
        values.put(CHECK_15_MINUTES, alarmMatch.isCheck15Minutes());
        values.put(CHECK_30_MINUTES, alarmMatch.isCheck30Minutes());
        values.put(CHECK_60_MINUTES, alarmMatch.isCheck60Minutes());
        values.put(TIME, alarmMatch.getTimeMatch());

        // Only the row whose idMatch equals the alarm's id is changed; when no row has that id,
        // nothing is written.
        db.update(NAME_TABLE, values, ID_MATCH + "=?", new String[]{String.valueOf(alarmMatch.getIdMatch())});

        db.close();
    }

    ///// DELETE DATA FROM DATA BASE ///////////////////////////////////

    /*************** Delete alarm macth ***************/
    public void deleteAlarmMatch(AlarmMatch alarmMatch) {
        SQLiteDatabase database = getWritableDatabase();
        // delete returns the number of rows removed, and 0 means no alarm had that match id.
        if (database.delete(NAME_TABLE, ID_MATCH + "=?", new String[]{String.valueOf(alarmMatch.getIdMatch())}) == 0) {
            Toast.makeText(context, "delete that bai", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "delete thanh cong", Toast.LENGTH_SHORT).show();
        }

        database.close();
    }


    //CLUB///////////////////////////////////////////
    public void addClub(ClubsObj clubsObj) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(ID_CLUB, clubsObj.getIdClub());
        values.put(NAME_CLUB, clubsObj.getNameClub());
        values.put(LINK_IMAGE_LOGO_CLUB, clubsObj.getLogoClub());

        // SQLiteDatabase.insert returns -1 instead of throwing when the id already exists, so a
        // duplicate club is silently skipped.
        db.insert(NAME_TABLE_CLUBS, null, values);

        db.close();
    }

    /**
     * Returns true only when at least one club row exists. Rows come in ascending name order, with
     * columns 0 to 2 read as id, name and logo link. Only arrClubs is cleared first; the caller's
     * list is appended to, so reusing a filled list doubles its entries.
     */
    public boolean getClubs(ArrayList<ClubsObj> list) {
        boolean check = false;
        SQLiteDatabase db = getWritableDatabase();
        String sqlSelectClubs = "SELECT * FROM " + NAME_TABLE_CLUBS + " ORDER BY " + NAME_CLUB + " ASC";
        Cursor cursor = db.rawQuery(sqlSelectClubs, null);

        // The global list is cleared even when the table turns out to be empty, so an empty result
        // also leaves arrClubs empty.
        if (!GlobalValue.arrClubs.isEmpty()) {
            GlobalValue.arrClubs.clear();
        }
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ClubsObj clubsObj = new ClubsObj(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                list.add(clubsObj);
                GlobalValue.arrClubs.add(clubsObj);

                cursor.moveToNext();
            }
            check = true;
            cursor.close();
            return check;
        }
        cursor.close();
        return check;
    }

    public void deleteDataClubsOlder() {
        SQLiteDatabase database = getWritableDatabase();

        // Removes every club row but keeps the table itself, so addClub can refill it straight
        // away.
        String sqlDelete = "DELETE FROM " + NAME_TABLE_CLUBS;

        database.execSQL(sqlDelete);

        database.close();
    }
}
