package com.talrira.copaamerica.network;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;

import java.util.Map;

/**
 * Base of the app's requests: a subclass builds the Volley request into request, and sendRequest
 * queues it on the application's RequestQueue. While isShowDialog is set, a progress dialog is
 * shown until the answer arrives.
 */
public class HttpRequest {
    protected Context context;
    protected Map<String, String> params;
    protected String url;
    protected Request request;
    protected int requestMethod;
    protected boolean isShowDialog;
    protected HttpListener httpListener;
    private ProgressDialog progressDialog;

    public HttpRequest(Context context, int requestMethod, String url, boolean isShowDialog, HttpListener httpListener) {
        this.context = context;
        this.requestMethod = requestMethod;
        this.url = url;
        this.isShowDialog = isShowDialog;
        this.httpListener = httpListener;
    }

    protected void sendRequest() {
        ControllerRequest.getInstance().getRequestQueue().add(request);
    }

    protected void showDialog() {
        progressDialog = ProgressDialog.show(context, null, "Carregando...", true);
    }

    protected void closeDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
