package app.proxy.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

import com.sollania.vpnsun.models.app.ProxyModel;

import es.dmoral.toasty.R;

/**
 * Copies the proxy URL to the clipboard, then shows a success toast.
 */
public class ProxyCopyClickListener implements View.OnClickListener {

    public final ProxyAdapter adapter;
    public final ProxyModel model;

    public ProxyCopyClickListener(ProxyAdapter adapter, ProxyModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        final ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip text is the "MtProto Proxy : " prefix, a newline, then the URL.
        final ClipData clip = ClipData.newPlainText("label", new StringBuilder().append("MtProto Proxy : \n").append(model.url).toString());
        clipboard.setPrimaryClip(clip);

        // Re-apply the current toast configuration before showing the toast
        Typeface typeface = f.a.a.a.b;
        int textSize = f.a.a.a.c_4;
        boolean enabled = f.a.a.a.d;
        f.a.a.a.b = typeface;
        f.a.a.a.c_4 = textSize;
        f.a.a.a.d = enabled;
        f.a.a.a.e = true;
        // The toast uses the check icon, the success and default text colours, and the short
        // duration.
        f.a.a.a.a(
                adapter.context,
                "Copied to clipboard",
                c.a.b.a.a.c(adapter.context, R.drawable.ic_check_white_24dp),
                c.h.b.a.a(adapter.context, R.color.successColor),
                c.h.b.a.a(adapter.context, R.color.defaultTextColor),
                Toast.LENGTH_SHORT,
                true, true).show();
    }
}
