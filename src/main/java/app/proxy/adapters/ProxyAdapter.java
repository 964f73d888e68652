/*
 * Shows a list of ProxyModel rows in a RecyclerView. Each row is inflated from row_proxy, and its
 * views are looked up once per holder. On each bind the row shows the proxy's name, and its three
 * buttons get fresh click listeners that hold the adapter and that row's model. Those listeners
 * use the adapter's context for the clipboard, toasts and starting activities.
 */
package app.proxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollania.vpnsun.R;
import com.sollania.vpnsun.models.app.ProxyModel;

import java.util.ArrayList;

public class ProxyAdapter extends RecyclerView.Adapter<ProxyAdapter.ProxyViewHolder> {

    public Context context;
    /**
     * The constructor replaces this with its own list, which is used as given, not copied.
     */
    public ArrayList<ProxyModel> proxies = new ArrayList<>();

    public ProxyAdapter(ArrayList<ProxyModel> proxies, Context context) {
        this.proxies = proxies;
        this.context = context;
    }

    @Override
    public ProxyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params apply.
        return new ProxyViewHolder(LayoutInflater.from(context).inflate(R.layout.row_proxy, parent, false));
    }

    /**
     * Shows the proxy's name; connect opens its URL, copy and share hand it on.
     */
    @Override
    public void onBindViewHolder(ProxyViewHolder holder, int position) {
        ProxyModel model = proxies.get(position);
        holder.textView.setText(model.name);
        // New listeners on each bind replace the ones left from the model this recycled holder
        // showed before.
        holder.connectButton.setOnClickListener(new ProxyLinkClickListener(this, model));
        holder.copyButton.setOnClickListener(new ProxyCopyClickListener(this, model));
        holder.shareButton.setOnClickListener(new ProxyShareClickListener(this, model));
    }

    @Override
    public int getItemCount() {
        return proxies.size();
    }

    public class ProxyViewHolder extends RecyclerView.ViewHolder {

        public Button connectButton;
        public ImageView shareButton;
        public ImageView copyButton;
        public TextView textView;

        public ProxyViewHolder(View itemView) {
            super(itemView);
            connectButton = itemView.findViewById(R.id.row_proxy_conn);
            shareButton = itemView.findViewById(R.id.row_proxy_share);
            copyButton = itemView.findViewById(R.id.row_proxy_copy);
            textView = itemView.findViewById(R.id.row_proxy_txt);
        }
    }
}
