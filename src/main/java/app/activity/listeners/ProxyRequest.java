package app.activity.listeners;

import com.sollania.vpnsun.activities.ProxyActivity;

/**
 * Passes method, URL and both listeners to the superclass; the activity argument is not stored.
 */
public class ProxyRequest extends d.b.b.v.i_2 {

    public ProxyRequest(ProxyActivity activity, int method, String url, d.b.b.p.b_2<String> listener, d.b.b.p.a errorListener) {
        super(method, url, listener, errorListener);
    }
}
