/*
 * Hosts the app's main screens: a navigation drawer swaps content fragments into one container,
 * and a toolbar spinner lists clubs and opens a club's matches. onCreate applies the saved
 * language before inflating the layout, starts push registration only when Google Play services
 * are usable, then builds the UI and banner ads. The club list is filled from the network on the
 * first launch of each day and otherwise from the local database, behind a placeholder entry at
 * position 0. An intent marked as coming from a notification opens the match detail screen for the
 * match id it carries.
 */
package com.talrira.copaamerica.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.adapters.ClubsSpinnerAdapter;
import com.talrira.copaamerica.config.ConfigsData;
import com.talrira.copaamerica.config.GlobalValue;
import com.talrira.copaamerica.config.KeyIntentData;
import com.talrira.copaamerica.database.DataBaseManager;
import com.talrira.copaamerica.fragments.AboutFragment;
import com.talrira.copaamerica.fragments.HomeFragment;
import com.talrira.copaamerica.fragments.MatchesFragment;
import com.talrira.copaamerica.fragments.NewsFragment;
import com.talrira.copaamerica.fragments.SettingFragment;
import com.talrira.copaamerica.fragments.StandingsFragment;
import com.talrira.copaamerica.fragments.TopScorersFragment;
import com.talrira.copaamerica.fragments.VideosFragment;
import com.talrira.copaamerica.gcm.Args;
import com.talrira.copaamerica.gcm.RegistrationIntentService;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.objects.ClubsObj;
import com.talrira.copaamerica.utils.GoogleUtility;
import com.talrira.copaamerica.utils.MySharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener{

    /**
     * Request code handed to the Play services error dialog so its result can be told apart.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "GET ALL MATCHES";

    private MainActivity self;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private Toolbar mToolbar;
    private Spinner mSpinnerClubs;
    private RewardedVideoAd rewardedVideoAd;
    private ArrayList<ClubsObj> listTeams;
    private ClubsSpinnerAdapter mClubsAdapter;
    private RelativeLayout rllSpinner;
    private View mView;
    private Intent openMatchDetail;

    /**
     * Whether the refresh action is shown; set on each fragment switch and read when the options
     * menu is built.
     */
    private boolean isItemRefresh;
    private MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView so the layout and strings are inflated in the stored
        // language.
        changeLanguage();

        GlobalValue.addLanguages(getApplicationContext());
        setContentView(R.layout.activity_main);
        GlobalValue.animationEnterOrExit(this);
        MobileAds.initialize(this, "appid");

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // Loading starts as soon as the instance exists; the instance is released in onDestroy.
        loadRewardedVideoAd();

        self = this;

        // Push registration is started only when Play services report success; otherwise
        // checkPlayServices has already shown a dialog or finished the activity.
        if(checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        initUI();

        GoogleUtility.initBannerAdsOnActivity(this, R.id.layout_admob);

    }

    private void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
    }

    private void changeLanguage() {

        Locale locale;
        Configuration configuration;

        // A copy of the current configuration is edited, and nothing changes until
        // updateConfiguration applies it.
        configuration = new Configuration(getResources().getConfiguration());

        // Language and region come from the same preferences file, defaulting to pt and br when
        // nothing has been stored.
        locale = new Locale(getSharedPreferences(MySharedPreferences.NAME_LANGUAGES, Activity.MODE_PRIVATE)
                .getString(MySharedPreferences.CODE_LANGUAGE,  "pt"), getSharedPreferences(MySharedPreferences.NAME_LANGUAGES, Activity.MODE_PRIVATE)
                .getString(MySharedPreferences.CODE_REGION,  "br"));
        configuration.locale = locale;

        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; only with the drawer closed does it ask to leave the
        // app.
        if (!mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            alertExitApp();
        } else {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private void alertExitApp(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.text_exit_app);
        builder.setMessage(R.string.text_confirm_exit);
        builder.setNegativeButton(R.string.text_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Only the positive button finishes the activity; the negative one just dismisses the
        // dialog.
        builder.setPositiveButton(R.string.text_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                GlobalValue.animationEnterOrExit(MainActivity.this);
            }
        });
        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking the launch intent on every resume lets a notification that started the activity
        // open its match; the flag cleared in processNotification keeps it from reopening on later
        // resumes.
        processNotification(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        menuItem = menu.findItem(R.id.action_refresh);
        // Applies the current refresh flag to the newly created menu item.
        visibleItemRefresh();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                // The home button shows the menu icon set in initUI and opens the drawer instead
                // of navigating up.
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a notification delivered while this activity already exists.
        processNotification(intent);
    }

    /**
     * Opens match detail only when the NOTIFICATION extra is present and true; intents without
     * extras or with the flag false are ignored.
     */
    private void processNotification(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(Args.NOTIFICATION)) {
                boolean openfromNotification = extras.getBoolean(Args.NOTIFICATION, false);
                if (openfromNotification) {
                    String idMatch = extras.getString(Args.MATCH_ID);
                    // openMatchDetail is built once in initUI and reused, so each call overwrites
                    // the previous match id.
                    openMatchDetail.putExtra(KeyIntentData.ID_MATCH, idMatch);
                    startActivity(openMatchDetail);

                    // Clearing the flag on this same intent stops a later pass over it from
                    // opening the match again.
                    intent.putExtra(Args.NOTIFICATION,false);
                }
            }
        }
    }

    private void visibleItemRefresh(){

        // Uses menuItem, which only exists once onCreateOptionsMenu has run.
        if(isItemRefresh){
            menuItem.setVisible(true);
        }else{
            menuItem.setVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rewarded ad loaded in onCreate, passing this activity as the context.
        rewardedVideoAd.destroy(this);
    }

    private void initUI(){

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Runs before the spinner adapter is created so listTeams is non-null when handed to it.
        initDataListTeams();

        mView = findViewById(R.id.v_view);
        // Starts visible because the home fragment is shown first; initUIFragment toggles it for
        // each screen.
        mView.setVisibility(View.VISIBLE);

        mToolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_menu);

        rllSpinner = (RelativeLayout) mToolbar.findViewById(R.id.rllSpinner);

        // Built here so processNotification, first reached from onResume after onCreate, can reuse
        // it.
        openMatchDetail = new Intent(getApplicationContext(), MatchDetailActivity.class);

        mSpinnerClubs = (Spinner) mToolbar.findViewById(R.id.spn_clubs);
        mClubsAdapter = new ClubsSpinnerAdapter(this, listTeams);
        mSpinnerClubs.setAdapter(mClubsAdapter);

        onClickItemsToSpinner();

        // The club spinner stays hidden until the matches screen is chosen.
        rllSpinner.setVisibility(View.GONE);

        initHomeFragment();

        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks the first drawer entry as checked to match the home fragment just shown.
        mNavigationView.getMenu().getItem(0).setChecked(true);
        mNavigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()){
                            // The three booleans passed are: show the view, show the club spinner,
                            // show the refresh action; every entry here passes false for refresh.
                            case R.id.home:
                                initUIFragment(new HomeFragment(), R.string.Title_Home,true, false, false, item);
                                break;

                            case R.id.matches:
                                initUIFragment(MatchesFragment.newInstance(), R.string.Title_Matches, false, true, false, item);
                                break;

                            case R.id.standings:
                                initUIFragment(new StandingsFragment(), R.string.TitleStading, true,false, false, item);
                                break;

                            case R.id.news:
                                initUIFragment(new NewsFragment(), R.string.TitleNew, true,false, false, item);

                                break;

                            case R.id.topscorers:
                                initUIFragment(new TopScorersFragment(), R.string.TitleTopScore, true,false, false, item);
                                break;

                            case R.id.videos:
                                initUIFragment(new VideosFragment(), R.string.TitleVideos, true,false, false, item);
                                break;

                            case R.id.aboutUs:
                                initUIFragment(AboutFragment.getInstance(), R.string.TitleAbout, false,false,false, item);
                                break;

                            case R.id.settings:
                                initUIFragment(new SettingFragment(), R.string.TitleSetting, true, false, false, item);
                                break;

                            case R.id.moreApps:
                                // Opens the store page outside the app; the content fragment is
                                // left as it is.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                                startActivity(browserIntent);
                                item.setCheckable(true);
                                mDrawerLayout.closeDrawers();
                                break;

                        }
                        return true;
                    }
                }
        );

    }

    private void initDataListTeams(){

        // The list is built only once per activity instance.
        if(listTeams == null) {
            listTeams = new ArrayList<>();
            // Position 0 is a placeholder entry with id 0, which the spinner listener ignores.
            listTeams.add(new ClubsObj(0, getResources().getString(R.string.matches_clubs), ""));

            SharedPreferences pref = getSharedPreferences(MySharedPreferences.NAME_SHAREPRF_SAVE_DATE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            long millis = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            // Encodes the day as year times 1000 plus day of year, e.g. day 45 of year Y gives
            // Y*1000 + 45; day of year never exceeds 366, so different days give different values.
            int dayCurrent = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);

            int count = pref.getInt(MySharedPreferences.KEY_DATE, 0);
            // On the first launch of a new day, or the first ever since the default 0 never
            // matches, the day is saved, cached clubs are removed and the list is fetched again.
            if(count != dayCurrent){
                edit.putInt(MySharedPreferences.KEY_DATE, dayCurrent).commit();
                DataBaseManager.getInstance(getApplicationContext()).deleteDataClubsOlder();
                initListClub();
            } else {

               // On the same day clubs are read from the database into listTeams, and the network
               // is used only when getClubs returns false.
               boolean isData = DataBaseManager.getInstance(MainActivity.this).getClubs(listTeams);
                if (!isData) {
                    initListClub();
                }

            }
        }
    }

    private void initListClub(){
        // Results arrive in the callback after the spinner adapter already exists; request errors
        // take no action.
        ModelManager.getListClubs(MainActivity.this, false, new ModelManagerListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String status = response.getString(ConfigsData.STATUS);
                    if (status.equals(ConfigsData.STATUS_SUCCESS)) {

                        // The shared GlobalValue.arrClubs is emptied before refilling so repeated
                        // fetches do not duplicate clubs.
                        if(!GlobalValue.arrClubs.isEmpty()){
                            GlobalValue.arrClubs.clear();
                        }

                        JSONArray dataArray = response.getJSONArray(ConfigsData.DATA);
                        int totalArray = dataArray.length();
                        for (int i = 0; i < totalArray; i++) {
                            JSONObject club = dataArray.getJSONObject(i);

                            // Each club id string is parsed to an int, and each parsed club is
                            // both stored in the database and added to the shared list.
                            ClubsObj clubsObj = new ClubsObj(GlobalValue.parseStringToInteger(club.getString(ConfigsData.KEY_CLUB_ID)),
                                    club.getString(ConfigsData.KEY_CLUB_NAME),
                                    club.getString(ConfigsData.KEY_CLUB_LOGO_IMAGE));

                            DataBaseManager.getInstance(getApplicationContext()).addClub(clubsObj);
                            GlobalValue.arrClubs.add(clubsObj);
                        }
                    }

                    // This runs whatever the status, appending the shared list's current contents
                    // to listTeams before the spinner is refreshed.
                    listTeams.addAll(GlobalValue.arrClubs);
                    mClubsAdapter.notifyDataSetChanged();

                }catch (JSONException jsonException){
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Shows the home fragment and its title directly, without touching the drawer, and clears the
     * refresh flag.
     */
    public void initHomeFragment(){

        Fragment homeFragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, homeFragment);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(R.string.Title_Home);
        isItemRefresh = false;
    }

    private void initUIFragment(Fragment fragment,
                                int titleToolBar,
                                boolean isListViewPager,
                                boolean isSpinner,
                                boolean isItemMenuRefresh,
                                MenuItem item){

        // Only the flag is stored here; visibleItemRefresh applies it to the menu item.
        isItemRefresh = isItemMenuRefresh;

        if(isListViewPager)
            mView.setVisibility(View.VISIBLE);
        else
            mView.setVisibility(View.GONE);

        if(isSpinner)
            rllSpinner.setVisibility(View.VISIBLE);
        else
            rllSpinner.setVisibility(View.GONE);

        // Flips the tapped item's checked state.
        if (item.isChecked())
            item.setChecked(false);
        else
            item.setChecked(true);

        mDrawerLayout.closeDrawers();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in fl_content, so one content fragment is shown at
        // a time.
        fragmentTransaction.replace(R.id.fl_content, fragment);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(titleToolBar);

    }

    public void onClickItemsToSpinner() {
        mSpinnerClubs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes listTeams, the same list the adapter holds, so position 0 is
                // the placeholder.
                int idClub = listTeams.get(position).getIdClub();
                // Only club ids of 1 or more open the club matches screen, so the placeholder and
                // the spinner's initial selection do nothing.
                if (idClub != 0 && idClub >= 1) {
                    Intent i = new Intent(self, MatchesClubActivity.class);
                    i.putExtra(KeyIntentData.NAME_CLUB, listTeams.get(position).getNameClub());
                    i.putExtra(KeyIntentData.ID_CLUB, idClub);
                    startActivity(i);
                    // Resetting to the placeholder lets the same club be chosen again, since
                    // reselecting the current item does not fire this listener.
                    mSpinnerClubs.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // A fixable problem shows Google's resolution dialog and an unfixable one closes the
        // activity; both return false so push registration is skipped.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * The rewarded-video callbacks have empty bodies and take no action.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    public void onRewardedVideoCompleted() {
    }
}
