/*
 * Sends a Volley GET request whose response is read either as a plain string or as a JSON object,
 * then reports the outcome to an HttpListener. The constructor folds the params map into the URL's
 * query string, stores the type choice and immediately calls sendRequest, so building an HttpGet
 * also sends it. sendRequest picks one of the two request builders by typeData and hands the
 * result to the superclass to send. Each builder can open a progress dialog before the request
 * goes out and closes it again in both the success and error callbacks.
 */
package com.talrira.copaamerica.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpGet extends HttpRequest {
    /**
     * Chooses the builder in sendRequest: TYPE_STRING (0) or TYPE_JSON_OBJECT (1); any other value
     * leaves request unassigned here before super.sendRequest runs.
     */
    private int typeData;
    public static final int TYPE_STRING = 0;
    public static final int TYPE_JSON_OBJECT = 1;

    /**
     * Order matters: this.url must hold the query-string form before sendRequest, because both
     * builders read url. The caller's params map is emptied as its entries move into the URL.
     */
    public HttpGet(Context context, String url, int typeData, Map<String, String> params, boolean isShowDialog, HttpListener httpListener){
        super(context, Request.Method.GET, url, isShowDialog, httpListener);
        this.params = params;
        this.typeData = typeData;
        this.url = getUrl(url, this.params);
        sendRequest();
    }

    @Override
    protected void sendRequest() {
        switch (typeData){
            case TYPE_STRING:
                request = getStringRequest();
                break;
            case TYPE_JSON_OBJECT:
                request = getJsonObject();
                break;
        }
        super.sendRequest();
    }

    /**
     * Sets up the JSON variant; here the listener is notified before the dialog closes, while the
     * string variant closes it first.
     */
    private Request getJsonObject() {
        if(isShowDialog)
            showDialog();
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                httpListener.onHttpResponse(response);
                if(isShowDialog)
                    closeDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                httpListener.onHttpError(error);
                if(isShowDialog)
                    closeDialog();
            }
        };

        // A null body is passed, so all data travels in the URL; getParams returns the same params
        // map that getUrl has already emptied.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(requestMethod, url, null, responseListener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        return jsonObjectRequest;
    }

    private Request getStringRequest(){
        if(isShowDialog)
            showDialog();
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(isShowDialog)
                    closeDialog();
                httpListener.onHttpResponse(response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(isShowDialog)
                    closeDialog();
                httpListener.onHttpError(error);
            }
        };

        StringRequest stringRequest = new StringRequest(requestMethod, url, responseListener, errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        return stringRequest;
    }

    // Appends the params as a query string; each entry is removed from the map once appended.
    protected String getUrl(String _url, Map<String, String> _params){
        if(_params != null){
            Iterator<Map.Entry<String, String>> iterator = _params.entrySet().iterator();
            // count tells the first entry from the rest: with "/list" and entries a=1, b=2, the
            // result is "/list?a=1&b=2", in the map's iteration order. A null map returns the URL
            // unchanged.
            int count = 1;
            while (iterator.hasNext()){
                Map.Entry<String, String> entry = iterator.next();
                if(count == 1)
                    _url += "?"+entry.getKey() + "=" + entry.getValue();
                else
                    _url += "&" + entry.getKey() + "=" + entry.getValue();
                // Removal goes through the iterator so the loop avoids a
                // ConcurrentModificationException; a map that does not support removal would throw
                // UnsupportedOperationException here.
                iterator.remove();
                count++;
            }
        }
        return _url;
    }

}
