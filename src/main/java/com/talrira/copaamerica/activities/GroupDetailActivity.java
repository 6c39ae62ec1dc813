/*
 * Shows one group's standings in a swipeable pager under a toolbar titled with the group's name.
 * onCreate reads the group id and name from the launching intent in initUI, then initTabs hands
 * that id to TabsStandingsAdapter, so initUI must run before initTabs. The toolbar's home button
 * closes the screen.
 */
package com.talrira.copaamerica.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;

import com.talrira.copaamerica.R;
import com.talrira.copaamerica.adapters.TabsStandingsAdapter;
import com.talrira.copaamerica.config.GlobalValue;
import com.talrira.copaamerica.config.KeyIntentData;
import com.talrira.copaamerica.widgets.textview.TextViewRobotoCondensedRegular;

public class GroupDetailActivity extends AppCompatActivity {

    private Intent callerIntent;
    private TextViewRobotoCondensedRegular tvTitleToolBar;
    private TabsStandingsAdapter mTabAdapter;
    private Toolbar mToolbar;
    private GroupDetailActivity self;
    private MenuItem menuItem;
    private int idGroup;
    public ViewPager mPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        GlobalValue.animationEnterOrExit(this);
        self = this;
        initUI();
        // Runs after initUI because the adapter is built with idGroup, which initUI reads from the
        // intent.
        initTabs();
    }

    private void initUI(){
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        tvTitleToolBar = (TextViewRobotoCondensedRegular) findViewById(R.id.tvTitleToolBar);
        callerIntent = getIntent();

        // A missing ID_GROUP extra yields 0, which is passed unchanged to the tabs adapter.
        idGroup = callerIntent.getIntExtra(KeyIntentData.ID_GROUP, 0);

        String nameGroup = callerIntent.getStringExtra(KeyIntentData.NAME_GROUP);
        // The title joins the localized group label, a space and the name extra; a missing name
        // extra prints as the text null.
        tvTitleToolBar.setText(getResources().getString(R.string.group)+ " " + nameGroup);

    }

    private void initTabs(){
        mPager = (ViewPager) findViewById(R.id.vpView);
        mTabAdapter = new TabsStandingsAdapter(getSupportFragmentManager(), self, idGroup);
        mPager.setAdapter(mTabAdapter);

        // Converts 4 dp to pixels for the current screen density, e.g. a density of 2.0 gives 8
        // px, with any fraction dropped by the int cast.
        int marPixel = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        mPager.setPageMargin(marPixel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow closes this screen, and the shared GlobalValue animation call
                // follows finish, as on entry in onCreate.
                finish();
                GlobalValue.animationEnterOrExit(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_group, menu);
        menuItem = menu.findItem(R.id.ic_back);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
