/*
 * Shows one sticker pack as a grid of thumbnails and opens ViewActivity for the sticker the user
 * taps. The pack comes from the starting intent's extras: "Name" for the titles, "Data" as the
 * prefix of each image name, and "Size" as the number of cells. Each cell loads its image with
 * Glide from SST.buildPackUrl, so the shared SST config must already hold its URL templates. The
 * screen also requests an interstitial on entry and on leaving. It shows an AdMob smart banner in
 * adFrame, which becomes visible when BannerAdListener reports a load through the Handler, and an
 * Appnext banner in the banner container.
 */
package com.evlalor.stickertext;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ads.BannerAdListener;
import com.bumptech.glide.request.RequestListener;

public class SecondActivity extends AppCompatActivity {
    FrameLayout topFrame, adFrame;
    GridView gridView;
    ImageView backButton;
    TextView titleText;

    String stickerName, stickerData;
    int stickerSize;

    Handler handler;
    /**
     * The shared instance whose screenWidth, screenHeight and baseUrls drive every size and URL on
     * this screen.
     */
    SST app = SST.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.second_main);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Stickers");

        // Passing false lets the Facebook branch of showInterstitial be chosen on entry.
        app.showInterstitial(getApplicationContext(), false);

        // initViews must come before setupAd, because setupAd sizes adFrame, which initViews looks
        // up.
        initViews();
        setupAd();

        try {
            LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
            app.loadBanner(getApplicationContext(), bannerContainer, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // By this point setupLayout has set the title to the pack name, so the loop makes the
        // title view showing that name serif and bold, and stops at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    break;
                }
            }
        }
    }

    private void initViews() {
        topFrame = (FrameLayout) findViewById(R.id.top_frame);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.top_text);
        adFrame = (FrameLayout) findViewById(R.id.adbar);

        gridView = (GridView) findViewById(R.id.gridView);

        // The size is in pixels: 35 on a 720-wide screen, and 35*1080/720 = 52 on a 1080-wide one.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * app.screenWidth / 720);
        setupLayout();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the Toolbar home button, this back button asks for the interstitial
                // before finishing.
                app.showInterstitial(getApplicationContext(), true);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This calls the superclass method, not this class's onBackPressed, so the
                // interstitial below is requested once rather than twice.
                super.onBackPressed();
                app.showInterstitial(getApplicationContext(), true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupLayout() {
        // The header height is 100 px on a 1280-high screen and 150 on a 1920-high one; the back
        // button is a square of the same side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100 * app.screenHeight / 1280);
        topFrame.setLayoutParams(params);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(100 * app.screenHeight / 1280,
                100 * app.screenHeight / 1280, Gravity.LEFT);
        backButton.setLayoutParams(p);

        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        gridParams.topMargin = 10 * app.screenHeight / 1280;
        gridParams.bottomMargin = 10 * app.screenHeight / 1280;

        gridParams.leftMargin = gridParams.rightMargin = 15 * app.screenWidth / 720;
        gridView.setLayoutParams(gridParams);
        gridView.setVerticalSpacing(25 * app.screenHeight / 1280);

        // The activity must be started with extras, or the next line throws; a missing "Size"
        // reads as 0 and gives an empty grid.
        Bundle extras = getIntent().getExtras();

        stickerName = extras.getString("Name");
        stickerData = extras.getString("Data");
        stickerSize = extras.getInt("Size");

        // String concatenation turns a missing name into the text "null".
        titleText.setText(stickerName + "");
        getSupportActionBar().setTitle(stickerName + "");

        gridView.setAdapter(new ImageAdapter());
    }

    private void setupAd() {
        // The frame is given the smart banner height before any ad loads, so the space is reserved
        // up front.
        int adHeight = AdSize.SMART_BANNER.getHeightInPixels(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adHeight);
        adFrame.setLayoutParams(params);

        // Message 123 makes the ad bar visible
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == BannerAdListener.AD_LOADED) {
                    adFrame.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        loadBannerAd(adFrame);
    }

    private void loadBannerAd(final FrameLayout adFrame) {
        AdView mAdView = new AdView(SecondActivity.this);
        mAdView.setAdUnitId(getResources().getString(R.string.banner_id));
        mAdView.setAdSize(AdSize.SMART_BANNER);
        // The listener reports to handler, which setupAd creates just before calling this method;
        // reversing that order would hand the listener a null handler.
        mAdView.setAdListener(new BannerAdListener(SecondActivity.this, handler));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        adFrame.addView(mAdView, params);

        AdRequest.Builder adRequest = new AdRequest.Builder();
        mAdView.loadAd(adRequest.build());
    }

    private class ImageAdapter extends BaseAdapter {
        public ImageAdapter() {
        }

        @Override
        public int getCount() {
            // Each of the stickerSize cells is one image; positions run from 0 to stickerSize - 1.
            return stickerSize;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            FrameLayout imageFrame;
            ImageView logo;
            ProgressBar progressBar;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Sizes are set only when a cell view is first inflated; recycled views keep them
            // through the ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.grid_item, parent, false);
                holder = new ViewHolder();

                holder.imageFrame = (FrameLayout) convertView.findViewById(R.id.image_frame);
                holder.logo = (ImageView) convertView.findViewById(R.id.logo);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);

                // Cell width: on a 720-wide screen, (720 - 30) / 3.2 = 215.6, truncated to 215; on
                // a 1080-wide screen, (1080 - 45) / 3.2 = 323.
                int w = (int) ((app.screenWidth - (30 * app.screenWidth / 720)) / 3.2);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w, Gravity.CENTER);
                params.leftMargin = params.rightMargin = (5 * app.screenWidth / 720);
                holder.imageFrame.setLayoutParams(params);

                // A square of 55 px on a 1280-high screen, scaled by height; the margins are
                // scaled by width.
                FrameLayout.LayoutParams sParams = new FrameLayout.LayoutParams(55 * app.screenHeight / 1280,
                        55 * app.screenHeight / 1280, Gravity.CENTER);

                sParams.rightMargin = 25 * app.screenWidth / 720;
                sParams.leftMargin = 10 * app.screenWidth / 720;
                holder.progressBar.setLayoutParams(sParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Image names are 1-based: with Data "love", position 0 becomes buildPackUrl("love1").
            String url = app.buildPackUrl(stickerData + (position + 1));

            final ViewHolder finalHolder = holder;
            // Both listener methods return false, so Glide still applies its usual result or error
            // handling to the ImageView.
            Glide.with(getApplicationContext()).load(url)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // onException shows the progress bar, and onResourceReady hides it.
                            finalHolder.progressBar.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            finalHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.logo);

            // The listener is reset on every bind, so a recycled view opens the sticker at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(getApplicationContext(), ViewActivity.class);

                    // Position is passed 0-based, while the image name above used position + 1.
                    intent.putExtra("Position", position);
                    intent.putExtra("Data", stickerData);
                    intent.putExtra("Size", stickerSize);
                    intent.putExtra("Name", stickerName);

                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen first, then requests an interstitial with showAppNext true, so
        // Facebook is never tried on exit.
        super.onBackPressed();
        app.showInterstitial(getApplicationContext(), true);
    }
}
