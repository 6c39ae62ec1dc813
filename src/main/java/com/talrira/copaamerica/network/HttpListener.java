/*
 * Callback pair that receives either the response or the VolleyError.
 */
package com.talrira.copaamerica.network;

import com.android.volley.VolleyError;

public interface HttpListener<T> {
     void onHttpResponse(T t);
     void onHttpError(VolleyError error);
}
