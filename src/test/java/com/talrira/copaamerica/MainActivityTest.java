/*
 * Checks what a freshly started MainActivity shows: the toolbar title, the drawer's menu items in
 * their order, and the fragment placed in the content frame.
 */
package com.talrira.copaamerica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.talrira.copaamerica.activities.MainActivity;
import com.talrira.copaamerica.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheHomeScreenWithTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, so fragment transactions queued during setup
        // are done before any view is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = activity.findViewById(R.id.tb_toolbar);
        assertEquals(activity.getString(R.string.Title_Home), toolbar.getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.home, R.id.matches, R.id.standings, R.id.news, R.id.topscorers,
                R.id.videos, R.id.aboutUs, R.id.settings, R.id.moreApps};
        // The size is compared first so that the loop below also catches extra menu items, not
        // only missing or reordered ones.
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getItem(i).getItemId());
        }
        // A HomeFragment in the content frame shows that the home screen was placed at startup
        // without any tap on the drawer.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomeFragment);
    }
}
