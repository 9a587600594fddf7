/* Stand-in for the MoPub SDK: an ad service whose ad network no longer exists (see README). */
package com.mopub.nativeads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the app's adapter. Once loadAds fills (a non-empty ad unit id), every n-th row is an ad row
 * made from the renderer's layout, n being the repeating interval (above 1); before that, or with
 * no ad, the rows are the app's alone.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int AD_VIEW_TYPE = -56;
    private final Activity activity;
    private final RecyclerView.Adapter original;
    private final int interval;
    private MoPubStaticNativeAdRenderer renderer;
    private boolean filled;

    public MoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter original, MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
        this.activity = activity;
        this.original = original;
        this.interval = positioning.repeatInterval;
        // Only onChanged is passed on; range inserts, removals and moves in the wrapped adapter
        // never reach this adapter's observers, whereas the SDK's adapter passes them on.
        original.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void loadAds(String adUnitId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            filled = adUnitId != null && !adUnitId.isEmpty() && renderer != null && interval > 1;
            notifyDataSetChanged();
        });
    }

    public boolean isAd(int position) {
        return filled && (position + 1) % interval == 0;
    }

    public int getOriginalPosition(int position) {
        return filled ? position - (position + 1) / interval : position;
    }

    @Override
    public int getItemCount() {
        int count = original.getItemCount();
        return filled ? count + count / (interval - 1) : count;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? AD_VIEW_TYPE : original.getItemViewType(getOriginalPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != AD_VIEW_TYPE) {
            return original.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(activity).inflate(renderer.viewBinder.layoutId, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows stay as inflated, with no headline, image or other content bound, whereas the
        // SDK renders the native ad into them.
        if (!isAd(position)) {
            original.onBindViewHolder(holder, getOriginalPosition(position));
        }
    }
}
