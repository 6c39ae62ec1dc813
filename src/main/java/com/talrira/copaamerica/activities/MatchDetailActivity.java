/*
 * Shows one match in detail: the id from the launching intent is sent through ModelManager, and a
 * success answer becomes the static matchObj, fills the header views and, half a second later,
 * builds the tab pager. Once a not-yet-played match is loaded, the menu's alarm item opens a
 * dialog with four boxes: on time, and 15, 30 and 60 minutes before. The boxes are preset from the
 * alarm table; on save they are stored back and turned into AlarmManager broadcasts or
 * cancellations. matchObj is read by the menu, the dialog and runningAlarm, so each of these needs
 * a completed load first. While the activity is resumed and auto refresh is on, a Timer reloads
 * the match every few minutes until onPause.
 */
package com.talrira.copaamerica.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.adapters.TabsMatchDetailAdapter;
import com.talrira.copaamerica.broadcastreceiver.AlarmMatchesBroadcastReceiver;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.config.GlobalValue;
import com.talrira.copaamerica.config.KeyIntentData;
import com.talrira.copaamerica.database.DataBaseManager;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.network.ControllerRequest;
import com.talrira.copaamerica.objects.AlarmMatch;
import com.talrira.copaamerica.objects.MatchObj;
import com.talrira.copaamerica.utils.DateTimeUtility;
import com.talrira.copaamerica.utils.GoogleUtility;
import com.talrira.copaamerica.utils.MySharedPreferences;
import com.talrira.copaamerica.widgets.pagerslidingtapstrip.PagerSlidingTabStrip;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedLight;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailActivity extends AppCompatActivity {

    private PagerSlidingTabStrip mTabs;
    private ViewPager mPager;
    /**
     * Shared by every instance and read by the menu, the alarm dialog and runningAlarm. It is null
     * until the first successful load, and each later load replaces it.
     */
    public static MatchObj matchObj;
    private MatchListener matchListener;
    private static MatchDetailActivity self;
    private TabsMatchDetailAdapter mTabAdapter;
    private TextViewRobotoCondensedRegular mNameClubOne, mNameClubTwo, mScoreOne, mScoreTwo, mStadium, mHour, mDay, tvView;
    private TextViewRobotoCondensedLight mStatus;
    private Toolbar mToolbar;
    private NetworkImageView mLogoClubOne, mLogoClubTwo;
    private ImageLoader imageLoader;
    private View view;
    private CheckBox cbOntime, cb15Minutes, cb30Minutes, cb60Minutes;
    private TextViewRobotoCondensedRegular tvShowTime;
    private LayoutInflater layoutInflater;
    private AlertDialog.Builder builder;
    private Intent intent;
    private AlarmManager alarm;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntentOnTime, pendingIntent15, pendingIntent30, pendingIntent60;
    private MenuItem mMenuItemAlarm;
    private Timer timer;
    /**
     * Bound to the main looper, so a refresh posted from the Timer thread runs initData on the UI
     * thread, where it can touch views.
     */
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    /**
     * Five minutes in milliseconds; changePeriodRefresh moves the refresh period around it.
     */
    private static final long PERIOD = 300000;
    /**
     * For each change to the refresh period, random picks how far it moves and controllerPeriod
     * picks the direction.
     */
    private Random random, controllerPeriod;
    /**
     * Raw data object of the last successful answer. onCreateOptionsMenu treats its being non-null
     * as the sign that matchObj has been loaded.
     */
    private JSONObject match;
    /**
     * Static, so the last randomized period carries over to later instances; it starts at PERIOD.
     */
    private static long periodRefreshMatchDetail = PERIOD;
    /**
     * After each resume, the Timer waits five minutes before its first tick.
     */
    private static final long delayRefreshMatchDetail = 300000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_match_detail);

        GlobalValue.animationEnterOrExit(this);

        // getInstance returns the most recently created instance of this activity, until it is
        // destroyed.
        self = this;

        // Runs after self is set, so the tabs built later from this load receive this instance.
        initUI();

	    // add Banner Admob
	    GoogleUtility.initBannerAdsOnActivity(this, R.id.layout_admob);
    }



    public static MatchDetailActivity getInstance() {

        return self;
    }

    /**
     * Each resume starts a new Timer and onPause cancels it, so refreshes happen only while the
     * activity is in the foreground.
     */
    public void onResume() {
        super.onResume();
        scheduleRefreshMatchDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_match_detail, menu);
        mMenuItemAlarm = menu.findItem(R.id.action_alarm);
        // The item is visible only once an answer has been parsed and the match has status 0.
        // Before that, match is null and the status check is skipped; showOrHideAlarm rebuilds the
        // menu after loading.
        mMenuItemAlarm.setVisible(match != null && matchObj.getStatus() == 0);

        Log.e("ALARM ", "ALARM");
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and then plays the transition animation. The alarm item opens
        // the reminder dialog, which reads matchObj and so relies on the item appearing only after
        // loading.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                GlobalValue.animationEnterOrExit(this);
                break;
            case R.id.action_alarm:
                handleDialogAlarmMatch();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void setUpCheckBox(int indexColumn, Cursor cursor, CheckBox checkBox) {
        // Only a stored value of exactly 1 checks the box; 0 or any other value unchecks it.
        if (cursor.getInt(indexColumn) == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * Builds and shows the reminder dialog: four checkboxes preset from this match's stored row,
     * and a Save button that stores the choices and then sets or cancels one alarm per box.
     */
    private void handleDialogAlarmMatch() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        builder = new AlertDialog.Builder(this);

        //INIT LAYOUT
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.alert_dialog_alarm_match, null);
        tvShowTime = (TextViewRobotoCondensedRegular) view.findViewById(R.id.tvShowTime);
        cbOntime = (CheckBox) view.findViewById(R.id.cbOnTime);
        cb15Minutes = (CheckBox) view.findViewById(R.id.cb15minutes);
        cb30Minutes = (CheckBox) view.findViewById(R.id.cb30minutes);
        cb60Minutes = (CheckBox) view.findViewById(R.id.cb60minutes);

        // Shows the same match timestamp three ways: the default format of convertTimeStampToDate,
        // a dd-MM-yy date and an HH:mm time.
        tvShowTime.setText(DateTimeUtility.convertTimeStampToDate(MatchDetailActivity.matchObj.getTime()) + ", " + DateTimeUtility.convertTimeStampToDate(MatchDetailActivity.matchObj.getTime(), "dd-MM-yy") + ", " + DateTimeUtility.convertTimeStampToDate(MatchDetailActivity.matchObj.getTime(), "HH:mm"));
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.setPositiveButton("Salvar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The choice is stored before any alarm is touched. If the database call throws,
                // the error is only printed, and the alarms below are still set or cancelled.
                DataBaseManager dataBaseManager = DataBaseManager.getInstance(getApplicationContext());
                AlarmMatch alarmMatch = new AlarmMatch(MatchDetailActivity.matchObj.getIdMatch(), cbOntime.isChecked(), cb15Minutes.isChecked(), cb30Minutes.isChecked(), cb60Minutes.isChecked(), MatchDetailActivity.matchObj.getTime());

                try {
                    dataBaseManager.addAlarmMatch(alarmMatch);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                // Each slot gets its offset before kickoff, 0, 15 (900000 ms), 30 (1800000 ms) or
                // 60 (3600000 ms) minutes, and its slot number 1 to 4. An unchecked box still goes
                // through runningAlarm, which sets the alarm and returns its PendingIntent;
                // stopAlarm then cancels it, so the slot ends with no pending alarm.
                if (cbOntime.isChecked()) {
                    // runningAlarm builds its own PendingIntent from the slot number, so the
                    // PendingIntent passed in does not choose which alarm is set.
                    runningAlarm(0, pendingIntentOnTime, 1);
                } else {
                    stopAlarm(runningAlarm(0, pendingIntentOnTime, 1));
                }

                if (cb15Minutes.isChecked()) {
                    runningAlarm(900000, pendingIntentOnTime, 2);
                } else {
                    stopAlarm(runningAlarm(900000, pendingIntentOnTime, 2));
                }

                if (cb30Minutes.isChecked()) {
                    runningAlarm(1800000, pendingIntentOnTime, 3);
                } else {
                    stopAlarm(runningAlarm(1800000, pendingIntentOnTime, 3));
                }

                if (cb60Minutes.isChecked()) {
                    runningAlarm(3600000, pendingIntentOnTime, 4);
                } else {
                    stopAlarm(runningAlarm(3600000, pendingIntentOnTime, 4));
                }

                dialogInterface.cancel();
            }
        });

        //SETUP CHECKBOX
        DataBaseManager dataBaseManager = DataBaseManager.getInstance(getApplicationContext());
        // Reads every row of the alarm table and scans for this match. Column 0 holds the match
        // id, and columns 1 to 4 hold the on-time, 15, 30 and 60 minute flags. The first matching
        // row wins; with no row, the boxes keep their layout defaults.
        SQLiteDatabase sqLiteDatabase = dataBaseManager.getWritableDatabase();
        Cursor cursorAlarm = sqLiteDatabase.query(DataBaseManager.NAME_TABLE,
                null,
                null,
                null,
                null,
                null,
                null);
        if (cursorAlarm.getCount() != 0) {
            cursorAlarm.moveToFirst();

            while (!cursorAlarm.isAfterLast()) {
                int idMatchCursor = cursorAlarm.getInt(0);

                if (idMatchCursor == MatchDetailActivity.matchObj.getIdMatch()) {
                    setUpCheckBox(1, cursorAlarm, cbOntime);
                    setUpCheckBox(2, cursorAlarm, cb15Minutes);
                    setUpCheckBox(3, cursorAlarm, cb30Minutes);
                    setUpCheckBox(4, cursorAlarm, cb60Minutes);
                    break;
                }
                cursorAlarm.moveToNext();
            }
        }
        cursorAlarm.close();

        builder.setView(view);
        builder.create();

        AlertDialog alertDialog = builder.show();
        // The size is set after show and is in raw pixels, so the dialog's physical size depends
        // on screen density.
        alertDialog.getWindow().setLayout(450, 600);
    }

    /**
     * Schedules a wake-up broadcast to AlarmMatchesBroadcastReceiver, mSec milliseconds before
     * kickoff, carrying both team names and the match time and id, and returns the PendingIntent
     * it used. The match time is read as seconds since the epoch: for time "1000" and the
     * 15-minute slot, the alarm is set at 1000 * 1000 - 900000 = 100000 ms. Long.parseLong throws
     * NumberFormatException if the time is not a plain number.
     */
    private PendingIntent runningAlarm(long mSec, PendingIntent pendingIntent, int requestCode) {
        intent = new Intent(getApplicationContext(), AlarmMatchesBroadcastReceiver.class);
        intent.putExtra(KeyIntentData.NAME_TEAM_ONE, MatchDetailActivity.matchObj.getNameClubOne());
        intent.putExtra(KeyIntentData.NAME_TEAM_TWO, MatchDetailActivity.matchObj.getNameClubTwo());
        intent.putExtra(KeyIntentData.TIME_MATCH, MatchDetailActivity.matchObj.getTime());
        intent.putExtra(KeyIntentData.ID_MATCH, MatchDetailActivity.matchObj.getIdMatch());
        long time = Long.parseLong(MatchDetailActivity.matchObj.getTime());
        long timeOntime = time * 1000;
        // The request code is the match id times ten plus the slot number (1 on time, 2 for 15, 3
        // for 30, 4 for 60 minutes). This keeps every match's four alarms apart. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing PendingIntent with the same code.
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), MatchDetailActivity.matchObj.getIdMatch() * 10 + requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; a time already past fires
        // at once. For match id 7, the 30-minute slot uses request code 73, and setting it again
        // replaces that slot's earlier alarm.
        alarm.set(AlarmManager.RTC_WAKEUP, (timeOntime - mSec), pendingIntent);

        return pendingIntent;
    }

    private void stopAlarm(PendingIntent pendingIntent) {
        // AlarmManager.cancel removes any alarm whose intent matches this PendingIntent; the fixed
        // request code per slot is what makes it match.
        alarm.cancel(pendingIntent);
    }

    private void initTabs() {
        mPager = (ViewPager) findViewById(R.id.vp_view);
        // Passes the static self, which is this same object while this is the current instance.
        mTabAdapter = new TabsMatchDetailAdapter(getSupportFragmentManager(), self);
        mPager.setAdapter(mTabAdapter);
        // Four dp converted to pixels for the current screen, for example 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mPager.setPageMargin(pageMargin);
    }

    private void initUI() {
        random = new Random();
        controllerPeriod = new Random();
        if (imageLoader == null) {
            imageLoader = ControllerRequest.getInstance().getImageLoader();
        }

        alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mToolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");

        tvView = (TextViewRobotoCondensedRegular) findViewById(R.id.tv_view);
        mLogoClubOne = (NetworkImageView) findViewById(R.id.img_logo_club_one);
        mLogoClubTwo = (NetworkImageView) findViewById(R.id.img_logo_club_two);
        mDay = (TextViewRobotoCondensedRegular) findViewById(R.id.tv_day);
        mHour = (TextViewRobotoCondensedRegular) findViewById(R.id.tv_hour);
        mStatus = (TextViewRobotoCondensedLight) findViewById(R.id.tv_status);
        mScoreOne = (TextViewRobotoCondensedRegular) findViewById(R.id.tv_score_one);
        mScoreTwo = (TextViewRobotoCondensedRegular) findViewById(R.id.tv_score_two);
        mStadium = (TextViewRobotoCondensedRegular) findViewById(R.id.tv_stadium);
        mNameClubOne = (TextViewRobotoCondensedRegular) findViewById(R.id.tv_nameclub_one);
        mNameClubTwo = (TextViewRobotoCondensedRegular) findViewById(R.id.tv_nameclub_two);

        // Starts the network load last, after every view it fills has been found.
        initData();
    }

    /**
     * Requests the match by the id string passed in the intent and, on a success answer, rebuilds
     * matchObj and fills the header. Refreshes call it again, so each successful answer replaces
     * matchObj and builds the tab pager anew. Errors and non-success answers leave the screen as
     * it was.
     */
    public void initData() {
        String idMatch = getIntent().getStringExtra(KeyIntentData.ID_MATCH);
        ModelManager.getMatchByIdMatches(getApplicationContext(), idMatch, new ModelManagerListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // getString and getJSONObject throw JSONException when the status or data key
                    // is missing; the exception is caught and printed, and nothing is updated.
                    if (object.getString(ConfigsData.STATUS).equals(ConfigsData.STATUS_SUCCESS)) {
                        match = object.getJSONObject(ConfigsData.DATA);
                        // The match id and status go through Integer.parseInt. A missing key gives
                        // an empty string from optString, and parseInt then throws
                        // NumberFormatException, which the JSONException catch does not cover.
                        matchObj = new MatchObj(
                                match.optString(ConfigsData.HOME_KEY_NAME_CLUB_HOME),
                                match.optString(ConfigsData.HOME_KEY_NAME_CLUB_AWAY),
                                match.optString(ConfigsData.HOME_KEY_ID_CLUB_HOME),
                                match.optString(ConfigsData.HOME_KEY_ID_CLUB_AWAY),
                                match.optString(ConfigsData.HOME_KEY_NAME_STADIUM),
                                match.optString(ConfigsData.HOME_KEY_TIME_MATCH),
                                match.optString(ConfigsData.HOME_KEY_SCORE_HOME),
                                match.optString(ConfigsData.HOME_KEY_SCORE_AWAY),
						Integer.parseInt(match.optString(ConfigsData.HOME_KEY_ID_MATCH)),
                        GlobalValue.parseStringToInteger(match.getString(ConfigsData.HOME_KEY_ROUND)),
                        match.optString(ConfigsData.HOME_KEY_HOME_IMAGE),
                        match.optString(ConfigsData.HOME_KEY_AWAY_IMAGE),
						Integer.parseInt(match.optString(ConfigsData.HOME_KEY_STATUS))
						);

						// Called after matchObj is replaced, since it reads the new status.
						showOrHideAlarm();

                        mLogoClubOne.setImageUrl(matchObj.getLogoClubOne(), imageLoader);
                        mLogoClubTwo.setImageUrl(matchObj.getLogoClubTwo(), imageLoader);
                        mDay.setText(DateTimeUtility.convertTimeStampToString(matchObj.getTime()));
                        mHour.setText(DateTimeUtility.convertTimeStampToDate(matchObj.getTime(), "HH:mm"));
                        mScoreOne.setText(matchObj.getScoreOne());
                        mScoreTwo.setText(matchObj.getScoreTwo());
                        tvView.setText("-");
                        mNameClubOne.setText(matchObj.getNameClubOne());
                        mNameClubTwo.setText(matchObj.getNameClubTwo());
                        mStadium.setText(matchObj.getStadium());

                        // Status 0 means not yet played, 1 live and 2 final; any other value
                        // leaves the status text unchanged. For status 0, the scores set above are
                        // overwritten with question marks.
                        if (matchObj.getStatus() == 0) {
                            mStatus.setText(R.string.status_Yet_Taken_Place);
                            mScoreOne.setText("?");
                            mScoreTwo.setText("?");
                        }
                        if (matchObj.getStatus() == 1) {
                            mStatus.setText(R.string.status_Live);
                        }
                        if (matchObj.getStatus() == 2) {
                            mStatus.setText(R.string.status_Final);
                        }

					// new Handler() uses the looper of the thread running onSuccess. The tabs are
					// built 500 ms later, on each successful answer, refreshes included.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							 initTabs();
							}
						}, 500);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored: the screen keeps its last content, and, if auto refresh
            // is on, the next tick tries again.
            @Override
            public void onError(VolleyError volleyError) {

            }
        });

    }

    private void showOrHideAlarm() {
        // The alarm item is shown only for matches not yet played: the menu is built again, as
        // the answer can come before it exists. This method never hides it again.
        if (matchObj.getStatus() == 0) {
            invalidateOptionsMenu();
        }
    }

    public interface MatchListener {
        void matchListener();
    }

    private void setListenerMatch(MatchListener matchListener) {
        this.matchListener = matchListener;
    }

    // Randomizes the refresh period by up to 58 seconds around PERIOD
    private void changePeriodRefresh() {
        // nextInt(59) gives 0 to 58, so the period lands between 242000 and 358000 ms. For
        // example, value 20 gives 320000 ms when the boolean is true and 280000 ms when it is
        // false.
        int value = random.nextInt(60 - 1);
        boolean modePeriod = controllerPeriod.nextBoolean();
        if (modePeriod) {
            periodRefreshMatchDetail = PERIOD + (value * 1000);
        } else {
            periodRefreshMatchDetail = PERIOD - (value * 1000);
        }
    }

    /**
     * A new Timer is created on every resume and cancelled, with any refresh it posted, in
     * onPause, so onPause always has a non-null timer to cancel. Refreshes run only when the
     * AutoRefresh preference is true, and it defaults to false.
     */
    private void scheduleRefreshMatchDetail() {
        timer = new Timer();

        SharedPreferences sharedPreferences = getSharedPreferences(MySharedPreferences.NAME_SHAREPRF_SETTING_AUTO_REFRESH, Context.MODE_PRIVATE);
        boolean isEnable = sharedPreferences.getBoolean(MySharedPreferences.KEY_SHAREPRF_AUTO_REFRESH, false);
        if (isEnable) {
            // Timer reads periodRefreshMatchDetail only here, so later randomizing changes the
            // post delay, not the tick rate. Each tick runs on the Timer thread, randomizes the
            // period and posts initData to the main looper after that period: with the first tick
            // at 300 s and a new period of 320 s, the first reload happens at 620 s.
            timer.schedule(new TimerTask() {
						@Override
						public void run() {
                    changePeriodRefresh();
                    refreshHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    }, periodRefreshMatchDetail);
                }
            }, delayRefreshMatchDetail, periodRefreshMatchDetail);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
        // The null token matches every callback and message on refreshHandler.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears self only if it still points here, so a newer instance created before this one is
        // destroyed stays reachable through getInstance.
        if (self == this) {
            self = null;
        }
    }
}
