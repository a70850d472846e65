/*
 * Adapter for the exit screen's app grid, built from three parallel lists: links, icon URLs and
 * names. Each bind fills one cell by index, with Glide loading the icon behind a placeholder, and
 * sets a click that opens the matching link with ACTION_VIEW through the given context.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.R;

import java.util.List;

/**
 * The exit screen's grid of other apps: icon and name in each cell; a tap opens the app's link.
 * The three lists are index-aligned.
 */
public class ExitAdapter extends RecyclerView.Adapter<ExitAdapter.AppHolder> {
    private final Context context;
    private final List<String> urls;
    private final List<String> icons;
    private final List<String> names;

    /**
     * Keeps the lists it is given, so later changes to them show after the next notify call.
     */
    public ExitAdapter(Context context, List<String> urls, List<String> icons, List<String> names) {
        this.context = context;
        this.urls = urls;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exit_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, final int position) {
        holder.tvAppName.setText(names.get(position));
        Glide.with(context).load(icons.get(position)).apply(new RequestOptions().placeholder(R.drawable.ic_default_big)).into(holder.imgAppIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uri.parse does not check the link; the system picks whichever app handles it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
            }
        });
    }

    @Override
    public int getItemCount() {
        // names sets the row count, so urls and icons must hold at least as many entries or
        // binding throws.
        return names.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        ImageView imgAppIcon;
        TextView tvAppName;

        AppHolder(View view) {
            super(view);
            imgAppIcon = view.findViewById(R.id.imgAppIcon);
            tvAppName = view.findViewById(R.id.tvAppName);
        }
    }
}
