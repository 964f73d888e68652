/*
 * Plain Volley string request for the proxy screen that passes method, URL and both listeners
 * straight to StringRequest and keeps nothing of the activity.
 */
package app.activity.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sollania.vpnsun.activities.ProxyActivity;

public class ProxyRequest extends StringRequest {

    public ProxyRequest(ProxyActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
