/*
 * Shows a grid of saved sticker images read from the "Love Stickers" folder in external storage,
 * with a scaled top bar, a banner ad bar and interstitials on entry and exit. onCreate calls
 * initViews first, because the later steps use the view fields it fills. initMessageHandler then
 * creates the static handler before loadBannerAd hands it to the ad listener, and loadImages fills
 * the shared sst.primaryList. The adapter reads that list directly, so message 1 on the handler
 * redraws the grid after the list changes. Tapping a cell opens ImageActivity with that cell's
 * position in the list.
 */
package com.evlalor.stickertext;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Collections;
import ads.BannerAdListener;
import com.bumptech.glide.request.RequestListener;

public class GalleryActivity extends AppCompatActivity implements View.OnClickListener {
    FrameLayout topFrame,adBar;
    GridView gridView;
    TextView topText;
    ImageView backButton;
    ImageAdapter adapter;
    TextView noDataText;
    /**
     * Shared singleton; this class reads screenWidth, screenHeight and primaryList from it and
     * calls its ad helpers.
     */
    SST sst=SST.getInstance();
    /**
     * Static so other classes can post to it. It is reassigned on every onCreate and cleared in
     * onDestroy, so it does not keep a closed gallery alive. what 123 shows
     * the ad bar; what 1 refreshes the grid from sst.primaryList.
     */
    public static Handler messageHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.download_grid);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Stickers");
        // This order matters: updateLayout, initMessageHandler and loadImages all use fields set
        // by initViews, and loadBannerAd needs messageHandler already assigned.
        initViews();
        initMessageHandler();
        loadImages();
        sst.showInterstitial(getApplicationContext(),false);
        // A failure while loading the banner is only printed, so the gallery still opens.
        try {
            LinearLayout adBox= (LinearLayout) findViewById(R.id.banner_container);
            sst.loadBanner(getApplicationContext(),adBox,false);
        }catch (Exception e){
            e.printStackTrace();
        }


        // Show the toolbar title in a bold serif face.
        int count = toolbar.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                // Finds the toolbar's title view by matching its text against the title, and stops
                // at the first match.
                if(textView.getText().equals(toolbar.getTitle())){
                    textView.setTypeface(Typeface.SERIF,Typeface.BOLD);
                    break;
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls AppCompatActivity's onBackPressed directly, skipping this class's override, so
            // the interstitial call below runs once rather than twice.
            GalleryActivity.super.onBackPressed();
            sst.showInterstitial(getApplicationContext(), true);
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Classes that post to the handler must check it for null, because it stays null from here
        // until the next onCreate.
        messageHandler = null;
    }
    private void initViews() {
        topFrame = (FrameLayout) findViewById(R.id.top_frame);
        backButton = (ImageView) findViewById(R.id.back);
        topText = (TextView) findViewById(R.id.top_text);
        noDataText = (TextView) findViewById(R.id.no_data);
        adBar= (FrameLayout) findViewById(R.id.adbar);
        gridView = (GridView) findViewById(R.id.gridView);
        updateLayout();
        // Text is sized in pixels at 45/720 of the screen width; for example, a 1080 px wide
        // screen gives 67 px.
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX,sst.screenWidth*45/720);
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX,sst.screenWidth*45/720);

        backButton.setOnClickListener(this);
    }

    // Sizes are scaled from a 720x1280 reference layout.
    private void updateLayout() {
        // For example, with a 1920 px tall screen: the top bar is 150 px, the back button is 120
        // px square, and the margins and grid spacing are 15 px.
        int tempI = sst.screenHeight * 100 / 1280;
        LinearLayout.LayoutParams layout_top_bar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, tempI);
        topFrame.setLayoutParams(layout_top_bar);

        tempI = sst.screenHeight * 80 / 1280;
        FrameLayout.LayoutParams back_layout = new FrameLayout.LayoutParams(
                tempI, tempI, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        back_layout.leftMargin = sst.screenHeight * 10 / 1280;
        backButton.setLayoutParams(back_layout);
        // A weight of 1 lets the grid take whatever height is left in its parent LinearLayout.
        LinearLayout.LayoutParams grid_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
        grid_layout.topMargin=sst.screenHeight * 10 / 1280;
        gridView.setLayoutParams(grid_layout);
        gridView.setVerticalSpacing(sst.screenHeight * 10 / 1280);
    }

    private void loadImages() {
        // The list lives in the singleton, so it is cleared first to avoid adding the same paths
        // again on a later visit.
        sst.primaryList.clear();
        File folder=null;
        // getExternalStoragePublicDirectory exists only from API 8, so older devices use the root
        // of external storage instead.
        if (Build.VERSION.SDK_INT < 8) {
            folder = Environment.getExternalStorageDirectory();
        } else {
            folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        folder = new File(folder, "Love Stickers");
        // If the folder is missing, or listFiles returns null or nothing, the list stays empty and
        // the "no data" text is shown.
        if (folder.isDirectory()){
            File listFiles[]= folder.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    String filePath = listFiles[i].getAbsolutePath();
                    sst.primaryList.add(filePath);
                }
            }
        }
        if (sst.primaryList.size() > 0) {
            // Reverses the order that listFiles returned. Indexes passed to ImageActivity refer to
            // this reversed order.
            Collections.reverse(sst.primaryList);
            adapter = new ImageAdapter();
            gridView.setAdapter(adapter);
            gridView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }else {
            gridView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }
    private void initMessageHandler() {
        // Reserves the smart banner's pixel height for the ad bar. The bar is made visible only
        // when the listener reports AD_LOADED.
        int adHeight= AdSize.SMART_BANNER.getHeightInPixels(this);
        LinearLayout.LayoutParams layout_adbar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,adHeight);
        adBar.setLayoutParams(layout_adbar);
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == BannerAdListener.AD_LOADED) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Re-reads the shared list. It creates the adapter here if loadImages found no
                // files and never created one.
                if(msg.what==1){
                    if (sst.primaryList.size() > 0) {
                        if(adapter==null){
                            adapter = new ImageAdapter();
                            gridView.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                        gridView.setVisibility(View.VISIBLE);
                        noDataText.setVisibility(View.GONE);
                    }else {
                        gridView.setVisibility(View.GONE);
                        noDataText.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
        loadBannerAd(adBar);
    }
    private void loadBannerAd(FrameLayout frameLayout) {
        AdView adView1=new AdView(this);
        adView1.setAdUnitId(getResources().getString(R.string.banner_id));
        adView1.setAdSize(AdSize.SMART_BANNER);
        // The listener gets the handler that was just created, which it uses to post AD_LOADED
        // back to this screen.
        adView1.setAdListener(new BannerAdListener(this,messageHandler));

        frameLayout.addView(adView1,new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL));

        AdRequest adRequest= new AdRequest.Builder().build();
        adView1.loadAd(adRequest);
    }
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; closing this way also shows the
        // interstitial.
        if(v==backButton){
            sst.showInterstitial(getApplicationContext(), true);
            GalleryActivity.this.finish();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sst.showInterstitial(getApplicationContext(), true);
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sst.primaryList.size();
        }

        @Override
        public Object getItem(int index) {
            // Returns the position itself, not the file path.
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only newly inflated views get their holder and layout parameters; recycled views
            // reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.image_list_item1, parent, false);
                holder = new ViewHolder();
                holder.frame = (FrameLayout) convertView.findViewById(R.id.main_frame);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
                // Each cell is a square of 1/2.2 of the screen width; for example, 720 px gives
                // 327 px.
                int width=(int) (sst.screenWidth/2.2);
                FrameLayout.LayoutParams frame_layout=new FrameLayout.LayoutParams(width,width,Gravity.CENTER);
                holder.frame.setLayoutParams(frame_layout);
                FrameLayout.LayoutParams image_layout=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
                // All four insets use screen height, so a 1280 px tall screen gives 4 px on every
                // side.
                image_layout.topMargin=sst.screenHeight * 4 / 1280;
                image_layout.bottomMargin=sst.screenHeight * 4 / 1280;
                image_layout.leftMargin=sst.screenHeight * 4 / 1280;
                image_layout.rightMargin=sst.screenHeight * 4 / 1280;
                holder.image.setLayoutParams(image_layout);
                // The spinner is 1/12 of the screen width, so 720 px gives 60 px.
                width=sst.screenWidth/12;
                FrameLayout.LayoutParams prograss_layout=new FrameLayout.LayoutParams(width,width,Gravity.CENTER);
                holder.progressBar.setLayoutParams(prograss_layout);
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                holder.frame.setBackgroundColor(getResources().getColor(R.color.color1));
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The spinner is shown again on every bind, because a recycled view may have hidden it
            // after an earlier load.
            holder.progressBar.setVisibility(View.VISIBLE);
            final ViewHolder itemHolder=holder;
            Glide.with(getApplicationContext()).load(new File(sst.primaryList.get(index))).asBitmap().listener(new RequestListener<File, Bitmap>(){
                        @Override
                        public boolean onException(Exception exception, File file, Target<Bitmap> target, boolean isFirstResource) {
                            // On failure the spinner stays visible. Returning false leaves the
                            // failure handling to Glide's target.
                            itemHolder.progressBar.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, File file, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide set the bitmap on the ImageView itself.
                            itemHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.image);


            // The listener is replaced on each bind so that a recycled view opens the position it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GalleryActivity.this, ImageActivity.class);
                    // Position in sst.primaryList after the reverse; the receiver must read the same
                    // list.
                    intent.putExtra("INDEX",index);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView image;
            FrameLayout frame;
            ProgressBar progressBar;
        }
    }
}
