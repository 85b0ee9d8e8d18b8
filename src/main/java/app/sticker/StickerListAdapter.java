/*
 * Lists sticker packs in a RecyclerView, one row per StickerData. Each row shows the title, the
 * size, four preview images fetched from URLs that SST builds from the pack id, and an action icon
 * chosen by whether the pack is downloadable. Rows whose position is a multiple of five also show
 * a native ad. The ad flows from bindItem to loadNativeAd, then to NativeAdListener when it
 * arrives, then through populateNativeAdView into the row's container. Taps on a row's main area
 * report its adapter position to the StickerClickListener.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoOptions;
import com.evlalor.stickertext.R;
import com.evlalor.stickertext.SST;

import java.util.ArrayList;

import model.StickerData;
import ads.BannerAdListener;

public class StickerListAdapter extends RecyclerView.Adapter {

    /**
     * Used for Glide requests, resources and the ad loader, so it must outlive the adapter's
     * bindings.
     */
    Context context;
    SST settings =SST.getInstance();
    /**
     * getItemCount reads this list directly, so changes to it must be followed by the usual
     * adapter notifications.
     */
    ArrayList<StickerData> stickers;
    StickerClickListener listener;

    /**
     * Receives the adapter position of a tapped row; what the position means is left to the
     * caller's list.
     */
    public interface StickerClickListener{
        void onItemClick(int pos);
    }

    public StickerListAdapter(Context context,  ArrayList<StickerData> stickers,StickerClickListener listener) {
        this.context=context;
        this.stickers=stickers;
        this.listener=listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    /**
     * Holds one row's views and applies all screen-width-based sizes once at creation, so bindItem
     * only sets content.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        LinearLayout addContainer,mainLinear;
        TextView title,size;
        ImageView image1,image2,image3,image4,image5,addButton;
        FrameLayout nativeAdContainer;

        public ItemHolder(View v) {
            super(v);
            mainLinear=(LinearLayout)v.findViewById(R.id.main_linear);
            title = (TextView)v.findViewById(R.id.title);
            size=(TextView)v.findViewById(R.id.size);
            addContainer=(LinearLayout)v.findViewById(R.id.addview);
            image1 =(ImageView)v.findViewById(R.id.image1);
            image2 =(ImageView)v.findViewById(R.id.image2);
            image3 =(ImageView)v.findViewById(R.id.image3);
            image4 =(ImageView)v.findViewById(R.id.image4);
            image5 =(ImageView)v.findViewById(R.id.image5);
            addButton =(ImageView)v.findViewById(R.id.add);
            nativeAdContainer=(FrameLayout)v.findViewById(R.id.native_Ad);
            LinearLayout ttlLayout=(LinearLayout)v.findViewById(R.id.title_linear);
            LinearLayout ttll=(LinearLayout)v.findViewById(R.id.mainnn);

            // Only four preview slots are filled on bind; the fifth stays hidden for every row.
            image5.setVisibility(View.GONE);
            // Sizes are scaled against a 720px reference width
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,(settings.screenWidth*32/720));
            size.setTextSize(TypedValue.COMPLEX_UNIT_PX,(settings.screenWidth*30/720));
            title.setTypeface(Typeface.SERIF);
            size.setTypeface(Typeface.SERIF);



            // The cast truncates, for example 1080/5.5 = 196.36 gives 196px. A single params
            // object is shared by the four preview images.
            int minW=(int)(settings.screenWidth/5.5);
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(minW,minW);
            params0.setMargins(settings.screenWidth*3/720,0,settings.screenWidth*3/720,0);
            image1.setLayoutParams(params0);
            image2.setLayoutParams(params0);
            image3.setLayoutParams(params0);
            image4.setLayoutParams(params0);


            // Fixed-width, full-height slot for the action icon: 90px wide with 22px side margins
            // on a 1080px screen.
            int minWd=(int)(settings.screenWidth*60/720);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(minWd, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(settings.screenWidth*15/720,0,settings.screenWidth*15/720,0);
            addButton.setLayoutParams(params);

            LinearLayout.LayoutParams paramsMain = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsMain.setMargins(settings.screenWidth*15/720,settings.screenWidth*10/720,settings.screenWidth*15/720,settings.screenWidth*10/720);
            mainLinear.setLayoutParams(paramsMain);

            LinearLayout.LayoutParams paramsCont = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsCont.setMargins(0,settings.screenWidth*20/720,0,0);
            addContainer.setLayoutParams(paramsCont);

            LinearLayout.LayoutParams paramsTtle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsTtle.setMargins(settings.screenWidth*15/720,settings.screenWidth*15/720,settings.screenWidth*15/720,settings.screenWidth*15/720);
            ttlLayout.setLayoutParams(paramsTtle);

            // Weight 1.0f lets this block take the leftover space in its parent LinearLayout.
            LinearLayout.LayoutParams ttllpar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            ttllpar.setMargins(0,0,0,settings.screenWidth*15/720);
            ttll.setLayoutParams(ttllpar);


        }

    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_item, parent, false);
        ItemHolder holder = new ItemHolder(v);
        return holder;
    }

    /**
     * Sets all row content on every bind, because holders are reused across positions and must not
     * keep the previous row's state.
     */
    public void bindItem(ItemHolder holder, final int position) {

        // Concatenating with "" turns a null title into the text "null" instead of throwing.
        holder.title.setText(""+stickers.get(position).getTitle());

        holder.size.setText(" - "+stickers.get(position).getSize());

        // Every fifth row hosts a native ad, loaded only once per container
        if (position%5==0){
            holder.nativeAdContainer.setVisibility(View.VISIBLE);
            if(holder.nativeAdContainer.getChildCount()<=0) {
                loadNativeAd(holder.nativeAdContainer);
            }
        }else {
            holder.nativeAdContainer.setVisibility(View.GONE);
        }



        // Preview indexes 1 to 4 map to image1 to image4. thumb_back shows until each bitmap
        // arrives.
        Glide
                .with(context)
                .load(settings.buildStickerUrl(stickers.get(position).getId(),1))
                .asBitmap()
                .placeholder(R.drawable.thumb_back)
                .into(holder.image1);

        Glide
                .with(context)
                .load(settings.buildStickerUrl(stickers.get(position).getId(),2))
                .asBitmap()
                .placeholder(R.drawable.thumb_back)
                .into(holder.image2);

        Glide
                .with(context)
                .load(settings.buildStickerUrl(stickers.get(position).getId(),3))
                .asBitmap()
                .placeholder(R.drawable.thumb_back)
                .into(holder.image3);

        Glide
                .with(context)
                .load(settings.buildStickerUrl(stickers.get(position).getId(),4))
                .asBitmap()
                .placeholder(R.drawable.thumb_back)
                .into(holder.image4);


        // clearColorFilter is needed because a recycled holder may still carry the black tint from
        // a non-downloadable row.
        if (stickers.get(position).isDownloadable()){
            holder.addButton.setImageResource(R.drawable.go);
            holder.addButton.clearColorFilter();
        }else {
            holder.addButton.setImageResource(R.drawable.saved_list);
            holder.addButton.setColorFilter(context.getResources().getColor(R.color.black));
        }

        // The listener is replaced on each bind, so the position it reports is the one this holder
        // was last bound to.
        holder.mainLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

    }

    /**
     * Builds a one-off AdLoader using the ad unit id from the native_id string resource, with
     * video ads starting muted. The result arrives asynchronously in NativeAdListener, bound to
     * the given container.
     */
    private void loadNativeAd(final FrameLayout nativeAdContainer) {

        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context, context.getResources().getString(R.string.native_id));
        builder.forUnifiedNativeAd(new NativeAdListener(nativeAdContainer));

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        // Status callbacks go to BannerAdListener on a Handler tied to the calling thread's
        // Looper.
        com.google.android.gms.ads.AdLoader adLoader=builder.withAdListener(new BannerAdListener(context, new Handler())).build();
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }


    /**
     * Remembers the container the request was made for, so the loaded ad goes into that row's view
     * even if the holder has since scrolled.
     */
    class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

        FrameLayout container;

        public NativeAdListener(FrameLayout container) {
            this.container=container;
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
            try {

            // Inflated with a null root, so explicit layout params are supplied when it is added
            // below.
            UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.adds,null);

            populateNativeAdView(nativeAd, nativeAdView );

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

                // Clearing first keeps at most one ad view in the container.
                container.removeAllViews();
            container.addView(nativeAdView, layoutParams);

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers each asset view with the ad view, then fills in the headline, body and call to
     * action. Optional assets are hidden when absent. setNativeAd is called last, after every
     * asset view is registered and filled.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Set the ad asset views.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every NativeAdObject, so make sure
        // they are non-null before accessing them.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getPrice() == null) {
            // INVISIBLE keeps the space reserved for price and rating, unlike the icon, which is
            // removed with GONE.
            adView.getPriceView().setVisibility(View.INVISIBLE );
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE );
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }


        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }


}
