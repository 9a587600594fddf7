/*
 * Feeds a RecyclerView from one mixed list that holds content Data items together with ad views or
 * ads from several ad SDKs. getItemViewType splits rows into content and ad types by whether the
 * item is Data. Content rows use a grid or one-line layout chosen by
 * Setting.curSetValViewModCategory, and ad rows share one native-ad layout into which the bound
 * banner view or native ad is placed. The constructor stores the given list in all three list
 * fields and sorts its items into per-type lists, and clicks on content rows reach the registered
 * ItemClickListener with the row position.
 */
package com.galmero.mcperumods.russkiecarsformcpe.viewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmero.mcperumods.russkiecarsformcpe.R;
import com.galmero.mcperumods.russkiecarsformcpe.model.Data;
import com.galmero.mcperumods.russkiecarsformcpe.model.Setting;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.squareup.picasso.Picasso;
import com.startapp.sdk.ads.banner.Banner;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import java.util.ArrayList;

public class AllContentDataRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled once by prepareFullAdsAndContent from the list passed to the constructor.
     */
    private ArrayList<AdView> adViewArrayFullList = new ArrayList<>();
    private ArrayList<Banner> bannerArrayFullList = new ArrayList<>();
    private ArrayList<TemplateView> nativeArrayFullList = new ArrayList<>();
    private ArrayList<Data> dataFullList = new ArrayList<>();

    /**
     * All three refer to the same list object, so a change made through one is seen through the
     * others; binding and counting read contentDataFilteredWithAds.
     */
    private ArrayList<Object> contentDataNoFilteredAds;
    private ArrayList<Object> contentDataFilteredWithAds;
    private ArrayList<Object> contentWithAdsList;

    /**
     * ITEM_TYPE_CONTENT marks Data items and ITEM_TYPE_BANNER_AD every other item, whatever kind
     * of ad it is.
     */
    private static final int ITEM_TYPE_CONTENT = 0;
    private static final int ITEM_TYPE_BANNER_AD = 1;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public AllContentDataRecyclerViewAdapter(
            Context context,
            ArrayList<Object> mData) {

        this.mInflater = LayoutInflater.from(context);
        // The list is stored, not copied, so later changes by the caller show up here once the
        // adapter is notified.
        this.contentWithAdsList = mData;
        this.contentDataFilteredWithAds = mData;
        this.contentDataNoFilteredAds = mData;
        prepareFullAdsAndContent();
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        switch (viewType){
            case ITEM_TYPE_CONTENT:
            default:
               // The layout choice must match the one ViewHolder makes from the same setting,
               // since it looks up different view ids for each layout.
               if(Setting.curSetValViewModCategory.equals("0")){
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
                    return new ViewHolder(view);
               }else{
                   view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_line, parent, false);
                   return new ViewHolder(view);
               }

            // Every ad kind shares this layout; onBindViewHolder replaces its content for each
            // item.
            case ITEM_TYPE_BANNER_AD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_mob_native, parent, false);
                return new AdsViewHolder(view);
        }
    }



    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

            switch (getItemViewType(position)){
                case ITEM_TYPE_CONTENT:
                default:
                    // A content row whose item is not Data is left with whatever it showed before.
                    if (contentDataFilteredWithAds.get(position) instanceof Data) {
                        ViewHolder viewHolder = (ViewHolder)holder;
                        Data data = (Data) contentDataFilteredWithAds.get(position);
                        Picasso.get().load(data.getPicurl()).into(viewHolder.cardImage);
                        viewHolder.cardTitle.setText(data.getText());
                    }
                    break;
                case ITEM_TYPE_BANNER_AD:

                    if(contentDataFilteredWithAds.get(position) instanceof BannerAdView) {
                        AdsViewHolder yandexAdsViewHolder = (AdsViewHolder)holder;
                        BannerAdView bannerAdView = (BannerAdView)contentDataFilteredWithAds.get(position);
                        ViewGroup adLayout = ((ViewGroup) yandexAdsViewHolder.itemView);
                        // Clears whatever the recycled row showed before, the native template
                        // included.
                        if(adLayout.getChildCount() > 0){
                            adLayout.removeAllViews();
                        }

                        // A view can have only one parent and adding an attached view throws, and
                        // this banner may still sit in a row it was bound to earlier, so it is
                        // detached first.
                        if (bannerAdView.getParent() != null) {
                            ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
                        }

                        adLayout.addView(bannerAdView);
                    }

                    // Same clear, detach and add steps for Yandex native views.
                    if(contentDataFilteredWithAds.get(position) instanceof NativeBannerView) {
                        AdsViewHolder yandexAdsViewHolder = (AdsViewHolder)holder;
                        NativeBannerView nativeBannerView = (NativeBannerView)contentDataFilteredWithAds.get(position);
                        ViewGroup adLayout = ((ViewGroup) yandexAdsViewHolder.itemView);
                        if(adLayout.getChildCount() > 0){
                            adLayout.removeAllViews();
                        }

                        if (nativeBannerView.getParent() != null) {
                            ((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
                        }

                        adLayout.addView(nativeBannerView);
                    }

                    // Same steps for Google banner views.
                    if(contentDataFilteredWithAds.get(position) instanceof AdView) {
                        AdsViewHolder googleAdsViewHolder = (AdsViewHolder)holder;
                        AdView adView = (AdView)contentDataFilteredWithAds.get(position);
                        ViewGroup adLayout = ((ViewGroup) googleAdsViewHolder.itemView);
                        if(adLayout.getChildCount() > 0){
                            adLayout.removeAllViews();
                        }

                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }

                        adLayout.addView(adView);
                    }

                    if(contentDataFilteredWithAds.get(position) instanceof NativeAd) {
                        AdsViewHolder adsViewHolder = (AdsViewHolder)holder;
                        // A banner bound to this recycled row earlier took the template's place,
                        // so the template is put back.
                        if (adsViewHolder.template.getParent() == null) {
                            ((ViewGroup) adsViewHolder.itemView).removeAllViews();
                            ((ViewGroup) adsViewHolder.itemView).addView(adsViewHolder.template);
                        }
                        // The ad is set only when it has body text; otherwise the template keeps
                        // its earlier content.
                        if(((NativeAd)contentDataFilteredWithAds.get(position)).getBody() != null) {
                            adsViewHolder.setNativeAd((NativeAd) contentWithAdsList.get(position));
                        }
                    }

                    // Same clear, detach and add steps for the other SDK's banners.
                    if(contentDataFilteredWithAds.get(position) instanceof Banner) {
                        AdsViewHolder adsViewHolder = (AdsViewHolder)holder;
                        Banner adView = (Banner)contentDataFilteredWithAds.get(position);
                        ViewGroup adLayout = ((ViewGroup) adsViewHolder.itemView);
                        if(adLayout.getChildCount() > 0){
                            adLayout.removeAllViews();
                        }

                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }

                        adLayout.addView(adView);
                    }

                    break;
            }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        // Counts ads and content alike, so every position in this adapter includes the ad rows.
        return contentDataFilteredWithAds.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView cardTitle;
        ImageView cardImage;

        ViewHolder(View itemView) {
            super(itemView);
            if(Setting.curSetValViewModCategory.equals("0")){
                cardTitle = itemView.findViewById(R.id.textButton);
                cardImage = itemView.findViewById(R.id.imageButton);
            }else {
                cardTitle = itemView.findViewById(R.id.textButtonLine);
                cardImage = itemView.findViewById(R.id.imageButtonLine);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The reported position counts ad rows too, and is RecyclerView.NO_POSITION while the
            // row has no bound position, so listeners must check for it.
            if (mClickListener != null) mClickListener.onItemClick(view, getBindingAdapterPosition());
        }
    }

    public class AdsViewHolder extends RecyclerView.ViewHolder {
        public TemplateView template;

        public AdsViewHolder(View adsView) {
            super(adsView);
            // Each ad row starts with this template; the banner branches remove it and the
            // NativeAd branch puts it back.
            template  = adsView.findViewById(R.id.mynative);
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

            template.setStyles(styles);
        }

        public void setNativeAd(NativeAd nativeAd) {
            template.setNativeAd(nativeAd);
            // The template stays hidden until an ad is set.
            template.setVisibility(View.VISIBLE);
        }
    }


    // convenience method for getting data at click position
    public Data getItem(int id) {
        // Ad rows return null, so callers must check the result before use.
        if(getItemViewType(id) == ITEM_TYPE_CONTENT && contentDataFilteredWithAds != null){

            return (Data) contentDataFilteredWithAds.get(id);
        }else{
            return null;
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
            // Any item that is not Data, a null entry included, counts as an ad row.
            return  !(contentDataFilteredWithAds.get(position) instanceof Data) ? ITEM_TYPE_BANNER_AD : ITEM_TYPE_CONTENT;
    }

    private void prepareFullAdsAndContent(){
        // Each item is sorted by its type; Yandex views, Google NativeAd items and any other type
        // match none of these tests and are skipped.
        for(Object obj : contentDataNoFilteredAds){

            if(obj instanceof AdView){
                adViewArrayFullList.add((AdView)obj);
            }

            if(obj instanceof Banner){
                bannerArrayFullList.add((Banner)obj);
            }

            if(obj instanceof TemplateView){
                nativeArrayFullList.add((TemplateView)obj);
            }

            if (obj instanceof Data) {
                dataFullList.add((Data)obj);
            }
        }
    }
}
