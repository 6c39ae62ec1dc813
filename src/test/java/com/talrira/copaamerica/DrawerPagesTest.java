/*
 * Robolectric tests of the main screen's drawer pages that need no match data: the videos WebView
 * and its error page, the about text, the more-apps link, and the exit question that back asks
 * when the drawer is closed. Each test opens its page through open, which starts the shared
 * backend first.
 */
package com.talrira.copaamerica;

import static com.talrira.copaamerica.StandingsAndScorersTest.openDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talrira.copaamerica.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    /** The gallery page; under Robolectric the WebView never fetches it. */
    private static final String GALLERY = "http://203.0.113.10/~portal/site/page.php?slug=video-gallery";

    /**
     * Starts the backend before the activity exists, so the requests the main screen sends on
     * creation have a place to go.
     */
    private static MainActivity open(int item) {
        Backend.start();
        return openDrawerItem(item);
    }

    @Test
    public void videosLoadTheGalleryAndTheErrorPageWhenTheHostIsNotFound() throws Exception {
        MainActivity activity = open(R.id.videos);
        WebView web = activity.findViewById(R.id.web_addstore);
        // The page is only recorded as loaded; JavaScript is switched on for it.
        assertEquals(GALLERY, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A timeout leaves the gallery as the last loaded page.
        client.onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", GALLERY);
        assertEquals(GALLERY, shadowOf(web).getLastLoadedUrl());
        // A failed host lookup swaps in the bundled error page, whose asset name comes from a
        // string resource.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", GALLERY);
        String page = activity.getString(R.string.error_page);
        assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
        // Opening and closing the asset fails the test with an exception if the file is not in the
        // assets.
        activity.getAssets().open(page).close();
    }

    @Test
    public void aboutShowsItsText() {
        MainActivity activity = open(R.id.aboutUs);
        assertEquals(activity.getString(R.string.TitleAbout), ((Toolbar) activity.findViewById(R.id.tb_toolbar)).getTitle());
        TextView text = activity.findViewById(R.id.tvLinkAbout);
        assertTrue(text.isShown());
        assertEquals(activity.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void moreAppsOpensTheStoreInABrowser() {
        MainActivity activity = open(R.id.moreApps);
        // No page is shown for this item; it hands the store address to whatever app handles a
        // view intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", intent.getDataString());
    }

    @Test
    public void backWithTheDrawerClosedAsksBeforeLeaving() {
        MainActivity activity = open(R.id.home);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // With the drawer open, back shows no dialog; the false arguments skip the animation so
        // the drawer opens and closes at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        drawer.closeDrawer(GravityCompat.START, false);

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.text_exit_app), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.text_confirm_exit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.text_btn_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(R.string.text_btn_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Cancel closes the dialog and keeps the activity; the looper is idled so the dismissal
        // posted by the click runs.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
