/*
 * Loads a news feed as a string, cuts out the item section with a regular expression and
 * pull-parses it into News objects shown in a ListView. The first load starts after the view is
 * laid out. Swipe-to-refresh and the refresh menu item load again, and all three paths call
 * initData. Each successful load clears listNewsObject, which the adapter shares, refills it,
 * notifies the adapter once and stops the spinner. A failed request only stops the spinner and
 * keeps the previous items.
 */
package com.talrira.copaamerica.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.talrira.copaamerica.R;
import com.talrira.copaamerica.adapters.NewsAdapter;
import com.talrira.copaamerica.modelmanager.ModelManager;
import com.talrira.copaamerica.modelmanager.ModelManagerListener;
import com.talrira.copaamerica.objects.News;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View view;
    private SwipeRefreshLayout refreshDataNews;
    private ArrayList<News> listNewsObject;
    private NewsAdapter newsAdapter;
    // ListView
    private ListView listNews;
    private Pattern pattern;
    private Matcher matcher;
    /**
     * Greedy: .* stays on one line but [\s|\S]* crosses newlines, so a match runs from the first
     * <item> to the last </item> and takes all items at once.
     */
    private String regex = "<item>.*[\\s|\\S]*</item>";
    /**
     * Item section of the latest response. The parser reads only this, so channel-level tags
     * before the first item never reach it.
     */
    String feed;
    private ProgressDialog progressDialog;


    /*this for ListViewNews*/
    private static final String TITLE = "title", LINK = "link", DESCRIPTION = "description"
            , URL_IMAGE = "enclosure", TIME= "pubDate";
    // News object
    News news;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, null);
        // Needed for onOptionsItemSelected to receive the refresh item.
        setHasOptionsMenu(true);
        initUI();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            initData();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initUI() {
        listNews = (ListView) view.findViewById(R.id.listNews);
        listNewsObject = new ArrayList<>();
        refreshDataNews = (SwipeRefreshLayout) view.findViewById(R.id.reFreshDataNews);
        refreshDataNews.setOnRefreshListener(this);
        newsAdapter = new NewsAdapter(getActivity(), listNewsObject);
        listNews.setAdapter(newsAdapter);
        // Posting defers the first load until the refresh layout is attached, so the spinner
        // started in initData is visible.
        refreshDataNews.post(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    private void initData() {
        refreshDataNews.setRefreshing(true);
        ModelManager.getFeed(getActivity(), new ModelManagerListener<String>() {
            @Override
            public void onSuccess(String response) {
                // Pattern Object
                pattern = Pattern.compile(regex);

                // Matcher object
                matcher = pattern.matcher(response);
                // A feed without items parses as empty, not as the previous feed.
                feed = "";

                //extract chunks of text
                while (matcher.find()) {
                    // With the greedy pattern there is normally one match; if there are more, only
                    // the last one is kept.
                    feed = matcher.group();
                    // strip media tags
                    feed = feed.replaceAll("<media.*>","");
                    feed = feed.replace("</media:description>","");
                    Log.e("FEED","FEED: "+feed);
                }

                // a refresh replaces the previous items
                listNewsObject.clear();
                StringReader sr = new StringReader(feed);
                try {
                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    // Tags are matched by their plain names, without resolving namespace prefixes.
                    parserFactory.setNamespaceAware(false);
                    XmlPullParser xmlPullParser = parserFactory.newPullParser();
                    xmlPullParser.setInput(sr);
                    int eventType = xmlPullParser.getEventType();
                    // Each pass reads the current event's tag name; for text events it is null,
                    // which is why name is compared only inside the tag cases.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String name = xmlPullParser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                // The tag checks are separate ifs, so each start tag is tested
                                // against every name, and only item creates a new object.
                                if (name.equals("item")) {
                                    news = new News();
                                }
                                if (name.equals(TITLE)) {
                                    // nextText reads the element's text and moves to its end tag.
                                    // Example: "Goal\n\tscored\n" becomes "Goalscored" once
                                    // newline-tab pairs and then bare newlines are removed.
                                    news.setTitle(xmlPullParser.nextText().replaceAll("\n\t", "").replaceAll("\n", ""));
                                }
                                if (name.equals(LINK)) {
                                    news.setLinkNews(xmlPullParser.nextText().replaceAll("\n\t", "").replaceAll("\n", ""));
                                }
                                if (name.equals(DESCRIPTION)) {
                                    news.setDescription(xmlPullParser.nextText().replaceAll("\n\t", "").replaceAll("\n", ""));
                                }
                                if (name.equals(URL_IMAGE)) {
                                    news.setUrlImage(xmlPullParser.getAttributeValue(null, "url"));
                                }
                                if (name.equals(TIME)) {
                                    news.setTime(xmlPullParser.nextText().replaceAll("\n\t", "").replaceAll("\n", ""));
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if (name.equals("item")) {
                                    // An item is added only when its end tag is seen, so a parse
                                    // error midway drops the unfinished item while items already
                                    // added stay.
                                    listNewsObject.add(news);
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = xmlPullParser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The list is notified once, after the items have been parsed or the parse failed.
                newsAdapter.notifyDataSetChanged();
                refreshDataNews.setRefreshing(false);
                Log.e("", "" + response);
            }

            @Override
            public void onError(VolleyError error) {
                refreshDataNews.setRefreshing(false);
            }
        });
    }

    /**
     * Creates one dialog on first use and reuses it. Passing true shows it and then sets a custom
     * layout; passing false dismisses it.
     */
    private void progressDialog(boolean isLoading) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        if (isLoading) {
            progressDialog.setIndeterminate(true);
            progressDialog.show();
            progressDialog.setContentView(R.layout.layout_progress_dialog);
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

}
