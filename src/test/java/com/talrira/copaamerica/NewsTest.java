/*
 * Tests the news screen, a list built from an RSS feed. It checks the titles, image URLs,
 * formatted dates and the browser intent each row's button starts, plus reloading by swipe and by
 * the toolbar menu. The first test reads the feed the default backend serves and counts its
 * requests to the feed path. The other tests start a local HTTP server and set the JVM's
 * http.proxyHost and http.proxyPort to it, so the feed request is answered with a body the test
 * chooses. Those tests restart the default backend in finally.
 */
package com.talrira.copaamerica;

import static com.talrira.copaamerica.StandingsAndScorersTest.openDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sun.net.httpserver.HttpServer;
import com.talrira.copaamerica.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** A feed with channel fields before the items and media tags, one spanning two lines. */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>\n"
            + "<title>Canal</title><link>http://news.example/</link>\n"
            + "<item>\n<title>Primeira</title>\n<link>http://news.example/a</link>\n"
            + "<media:description type=\"html\">Foto do jogo\nem Recife</media:description>\n"
            + "<media:thumbnail url=\"http://img.example/thumb.png\">\n"
            + "<enclosure url=\"http://img.example/a.png\" type=\"image/png\" length=\"0\"/>\n"
            + "<pubDate>Wed, 03 Jul 2019 12:00:00 +0000</pubDate>\n</item>\n"
            + "<item><title>Segunda</title><link>http://news.example/b</link>"
            + "<enclosure url=\"http://img.example/b.png\"/><pubDate>Tue, 02 Jul 2019 12:00:00 +0000</pubDate></item>\n"
            + "</channel></rss>\n";
    /**
     * Keeps FEED's channel header up to the first item and then closes the channel, giving a
     * well-formed feed with zero items.
     */
    private static final String NO_ITEM = FEED.substring(0, FEED.indexOf("<item>")) + "</channel></rss>\n";
    /**
     * Adds one item whose title element is closed by a link end tag, which makes the XML
     * malformed.
     */
    private static final String BROKEN_ITEM = NO_ITEM.replace("</channel>", "<item><title>Terceira</link></item></channel>");

    /**
     * Waits until the list exists and has at least one row, so this helper only suits feeds that
     * have items.
     */
    private static ListView openNews(MainActivity activity) {
        openDrawerItem(activity, R.id.news);
        Backend.idleUntil(() -> activity.findViewById(R.id.listNews) != null
                && ((ListView) activity.findViewById(R.id.listNews)).getCount() > 0);
        return activity.findViewById(R.id.listNews);
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a fresh row view instead of a laid-out child, so rows that are off
        // screen can be read too.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The URL set on the row's NetworkImageView, which keeps it in a private field. */
    private static String imageUrl(View row) {
        // The field is read by name through reflection, so this depends on NetworkImageView
        // keeping that field name.
        return ReflectionHelpers.getField((NetworkImageView) row.findViewById(R.id.ivNews), "mUrl");
    }

    private static long feedRequests(BackendStandIn backend) {
        // Counts only requests whose path equals the feed path exactly, so other backend calls
        // leave the count unchanged.
        return backend.requests().stream().filter(r -> r.equals("/rss/latest-posts")).count();
    }

    @Test
    public void listsTheFeedOpensAnItemAndReloads() {
        BackendStandIn backend = Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openNews(activity);

        // The four rows match the items of the default feed, and the first row is checked against
        // its first item.
        assertEquals(4, list.getCount());
        View first = row(list, 0);
        assertEquals("Teresina e Fortaleza decidem a segunda vaga", text(first, R.id.tvTitle));
        assertEquals("http://img.example/news/4.png", imageUrl(first));
        // The item's pubDate is shown as day/month/year.
        assertEquals("03/07/2019", text(first, R.id.tvTimes));

        first.findViewById(R.id.btnMoreNews).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://news.example/noticias/4", intent.getDataString());

        long requests = feedRequests(backend);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.reFreshDataNews);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        Backend.idleUntil(() -> !swipe.isRefreshing());
        // The toolbar refresh must also refetch. The two reloads together add exactly two feed
        // requests and leave four rows rather than eight, so rows are replaced and not appended.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        Backend.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(requests + 2, feedRequests(backend));
        assertEquals(4, list.getCount());
    }

    /** A feed server of the test's own that answers every request with body's current text. */
    private static HttpServer serveFeed(Supplier<String> body) throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back for the proxy
        // setting.
        HttpServer feed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        feed.createContext("/", exchange -> {
            // body is read on every request, so changing what the supplier returns changes the
            // next answer without restarting the server.
            byte[] bytes = body.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        feed.start();
        // With these properties set, plain HTTP requests in this JVM go to this server as their
        // proxy, whatever host they name, and the context at the root path answers them all.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
        return feed;
    }

    @Test
    public void aFeedWithoutItemsOrWithABrokenItemEmptiesTheListAndStopsTheSpinner() throws Exception {
        AtomicReference<String> body = new AtomicReference<>(NO_ITEM);
        HttpServer feed = serveFeed(body::get);
        try {
            MainActivity activity = openDrawerItem(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.news);
            ListView list = activity.findViewById(R.id.listNews);
            SwipeRefreshLayout swipe = activity.findViewById(R.id.reFreshDataNews);
            // The first load gets NO_ITEM, so openNews, which waits for a row, cannot be used
            // here.
            Backend.idleUntilAnswered();
            assertEquals(0, list.getCount());
            // Full feeds alternate with an empty and then a malformed one. After each refresh the
            // spinner must stop and the list must show that answer's count, so an empty or broken
            // feed clears the earlier rows.
            String[] answers = {FEED, NO_ITEM, FEED, BROKEN_ITEM};
            int[] counts = {2, 0, 2, 0};
            for (int i = 0; i < answers.length; i++) {
                body.set(answers[i]);
                ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
                Backend.idleUntilAnswered();
                assertFalse(swipe.isRefreshing());
                assertEquals(counts[i], list.getCount());
            }
        } finally {
            // Stops the local server at once and restarts the default backend for the following
            // tests.
            feed.stop(0);
            Backend.start();
        }
    }

    @Test
    public void readsEachItemOfTheFeedWithoutItsMediaTags() throws Exception {
        HttpServer feed = serveFeed(() -> FEED);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView list = openNews(activity);

            // FEED has two items, and neither the channel title nor the media tags may add rows.
            assertEquals(2, list.getCount());
            String[] titles = {"Primeira", "Segunda"};
            // Each image comes from the item's enclosure url, not from the first item's thumbnail
            // tag.
            String[] images = {"http://img.example/a.png", "http://img.example/b.png"};
            String[] links = {"http://news.example/a", "http://news.example/b"};
            String[] dates = {"03/07/2019", "02/07/2019"};
            for (int i = 0; i < 2; i++) {
                View row = row(list, i);
                assertEquals(titles[i], text(row, R.id.tvTitle));
                assertEquals(images[i], imageUrl(row));
                assertEquals(dates[i], text(row, R.id.tvTimes));
                // Each click starts one browser intent, which is taken at once so the next row's
                // check reads its own intent.
                row.findViewById(R.id.btnMoreNews).performClick();
                assertEquals(links[i], shadowOf(activity).getNextStartedActivity().getDataString());
            }
        } finally {
            feed.stop(0);
            Backend.start();
        }
    }
}
