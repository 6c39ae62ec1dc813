/*
 * Callback pair through which ModelManager hands back a response or a VolleyError.
 */
package com.talrira.copaamerica.modelmanager;

import com.android.volley.VolleyError;

public interface ModelManagerListener<T> {
	public void onSuccess(T t);
	
	public void onError(VolleyError volleyError);
}
