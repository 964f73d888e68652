/*
 * Copy button for a proxy row: puts the proxy's URL on the clipboard under a "MtProto Proxy : "
 * heading and confirms with a success toast. The toast is built through ToastConfig, with its icon
 * and colors taken from the Toasty library's resources.
 */
package app.proxy.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.sollania.vpnsun.models.app.ProxyModel;

import app.toast.ToastConfig;

import es.dmoral.toasty.R;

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
        // The clip text is the heading, a newline, then the URL, so a URL u gives two lines:
        // "MtProto Proxy : " and u.
        final ClipData clip = ClipData.newPlainText("label", new StringBuilder().append("MtProto Proxy : \n").append(model.url).toString());
        clipboard.setPrimaryClip(clip);

        // This is a static setting on ToastConfig, set before each toast is built.
        ToastConfig.cancelPrevious = true;
        ToastConfig.makeToast(
                adapter.context,
                "Copied to clipboard",
                AppCompatResources.getDrawable(adapter.context, R.drawable.ic_check_white_24dp),
                ContextCompat.getColor(adapter.context, R.color.successColor),
                ContextCompat.getColor(adapter.context, R.color.defaultTextColor),
                Toast.LENGTH_SHORT,
                true, true).show();
    }
}
