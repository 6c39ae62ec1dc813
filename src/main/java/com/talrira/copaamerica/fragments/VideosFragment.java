/*
 * Shows a remote video gallery page inside a WebView from the fragment_about2 layout, with
 * JavaScript enabled. When the host name cannot be looked up, the WebView loads instead a local
 * error page from the app assets, named by the error_page string resource.
 */
package com.talrira.copaamerica.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrira.copaamerica.R;

public class VideosFragment extends Fragment {

    private View view;
    private WebView myWebView;
    private Context activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_about2, null);
        WebView myWebView = (WebView) view.findViewById(R.id.web_addstore);
        myWebView.loadUrl("http://203.0.113.10/~portal/site/page.php?slug=video-gallery");
        // A WebView keeps one WebViewClient at a time, so the NoErrorWebViewClient set on the next
        // line replaces this one and is the client that receives the page callbacks.
        myWebView.setWebViewClient(new LoadWebViewClient());
        myWebView.setWebViewClient(new NoErrorWebViewClient());
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        return view;
    }

    public void onClick(View v) {

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Uri.parse(url).getHost().equals("http://203.0.113.10/~portal/site/page.php?slug=video-gallery")) {
                // This is my web site, so do not override; let my WebView load the page
                return false;
            }
            // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
    }

    public class NoErrorWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(String.valueOf(errorCode), description);
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                view.loadUrl("file:///android_asset/" + getString(R.string.error_page));
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    public class LoadWebViewClient extends WebViewClient {
        ProgressDialog dialog;

        public void onPreExecute(WebView view, String url, Bitmap favicon) {
            dialog = ProgressDialog.show(getActivity(), "Loading car coordinats", "Please wait ...", true, true);
        }

        public Context getActivity() {
            return activity;
        }
    }

}
