/*
 * Shows the sticker categories as a list, with one row per entry in the category resource arrays.
 * Each row has a logo loaded from the URL that stickerStore.buildPackUrl builds from the category
 * and its id. Tapping a row starts SecondActivity with that row's name, data value and size, and
 * the saved icon and the save menu action both open GalleryActivity. onCreate sizes the views
 * against a 720×1280 reference, fills the list, and sets up a banner through stickerStore plus its
 * own banner that is made visible only when its listener reports AD_LOADED. Leaving through back,
 * up or the back icon calls showInterstitial with true.
 */
package com.evlalor.stickertext;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import ads.BannerAdListener;

public class MainActivity extends AppCompatActivity implements OnClickListener {

    FrameLayout topFrame;
    ImageView backButton, savedButton;
    TextView topText;
    ListView listView;
    Toolbar toolbar;
    FrameLayout adBar;
    SST stickerStore = SST.getInstance();
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_create);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        // Called with false on entry, while the exit paths call it with true.
        stickerStore.showInterstitial(getApplicationContext(), false);

        initViews();
        setupAd();
        // A failure to find the container or load this banner is only logged, so the category list
        // still appears.
        try {
            LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
            stickerStore.loadBanner(getApplicationContext(), bannerContainer, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finds the toolbar child TextView whose text matches the title set above and makes it
        // serif bold, stopping at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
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
        topText = (TextView) findViewById(R.id.top_text);
        savedButton = (ImageView) findViewById(R.id.saved);
        adBar = (FrameLayout) findViewById(R.id.adbar);
        listView = (ListView) findViewById(R.id.listView1);

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX. On a 1080 px wide screen this gives 1080*35/720 =
        // 52 px text.
        topText.setTextSize(0, stickerStore.screenWidth * 35 / 720);
        setLayoutSizes();

        backButton.setOnClickListener(this);
        savedButton.setOnClickListener(this);
    }

    private void setLayoutSizes() {
        int topHeight = stickerStore.screenHeight * 100 / 1280;
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topHeight);
        topFrame.setLayoutParams(topParams);

        // Back and saved icons are squares as tall as the top bar, for example 150 px on a 1920 px
        // tall screen, pinned to opposite sides.
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(topHeight, topHeight, Gravity.LEFT);
        backButton.setLayoutParams(buttonParams);
        buttonParams = new FrameLayout.LayoutParams(topHeight, topHeight, Gravity.RIGHT);
        savedButton.setLayoutParams(buttonParams);

        // The weight of 1.0 gives the list whatever height its LinearLayout parent has left, with
        // 10/1280 of the screen height above, below and between rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        params.topMargin = params.bottomMargin = stickerStore.screenHeight * 10 / 1280;
        listView.setLayoutParams(params);
        listView.setDividerHeight(stickerStore.screenHeight * 10 / 1280);
        // The four arrays are parallel and indexed by list position. The list length comes from
        // category alone, so each of the others must be at least as long, or getView throws for
        // the later rows.
        String[] category = getResources().getStringArray(R.array.category);
        String[] categoryName = getResources().getStringArray(R.array.category_name);
        String[] categoryId = getResources().getStringArray(R.array.category_id);
        int[] data = getResources().getIntArray(R.array.data);

        CategoryAdapter categoryAdapter = new CategoryAdapter(category, categoryName, categoryId, data);
        listView.setAdapter(categoryAdapter);
    }


    @Override
    public void onBackPressed() {

        // showInterstitial runs after the back press has been handled and the activity is
        // finishing.
        super.onBackPressed();
        stickerStore.showInterstitial(getApplicationContext(), true);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            stickerStore.showInterstitial(getApplicationContext(), true);
            finish();
        } else if (v == savedButton) {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            startActivity(intent);
        }
    }

    private class CategoryAdapter extends BaseAdapter {

        String[] categories;
        String[] categoryNames;
        String[] categoryIds;
        int[] sizes;

        public CategoryAdapter(String[] category, String[] categoryName, String[] categoryId, int[] data) {
            // Each array is cloned, so later changes to the arrays passed in do not reach the
            // adapter.
            categories = category.clone();
            categoryNames = categoryName.clone();
            categoryIds = categoryId.clone();
            sizes = data.clone();
        }

        @Override
        public int getCount() {
            return categories.length;
        }

        @Override
        public Object getItem(int position) {
            // The position itself is returned as the item, since a row's data is spread over four
            // arrays.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Rows are recycled: sizing and holder setup happen only when a row is first inflated,
            // and reused rows get their holder back from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.main_linear);
                viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);

                // At 1280 px tall and 720 px wide, a row is 120 px high with 25 px side margins,
                // and the logo is a 100 px square.
                int mainheight = stickerStore.screenHeight * 120 / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mainheight);
                param.leftMargin = param.rightMargin = stickerStore.screenWidth * 25 / 720;
                viewHolder.mainLayout.setLayoutParams(param);

                int logoheight = stickerStore.screenHeight * 100 / 1280;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(logoheight, logoheight, Gravity.CENTER);
                params.rightMargin = stickerStore.screenWidth * 25 / 720;
                params.leftMargin = stickerStore.screenWidth * 10 / 720;
                viewHolder.logo.setLayoutParams(params);

                int progressbarSize = stickerStore.screenHeight * 55 / 1280;
                params = new FrameLayout.LayoutParams(progressbarSize, progressbarSize, Gravity.CENTER);
                params.rightMargin = stickerStore.screenWidth * 25 / 720;
                params.leftMargin = stickerStore.screenWidth * 10 / 720;
                viewHolder.progressBar.setLayoutParams(params);

                viewHolder.name.setTextSize(0, stickerStore.screenWidth * 35 / 720);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The URL is built from the category value joined directly to its id, with no
            // separator added here.
            String url = stickerStore.buildPackUrl(categories[position] + categoryIds[position]);
            final ViewHolder holder = viewHolder;
            // Loading into the holder's logo starts a new request for this position, so Glide
            // drops any earlier one still running on a recycled row. The spinner is hidden when
            // the load ends either way.
            Glide.with(getApplicationContext()).load(url).asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                         boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(viewHolder.logo);

            // Concatenating with an empty string turns the entry into a String, so a null entry
            // would show as "null".
            viewHolder.name.setText("" + categoryNames[position]);

            // A new listener replaces the old one on each call, so a recycled row always opens the
            // category at its current position.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), SecondActivity.class);
                    intent.putExtra("Name", categoryNames[position]);
                    intent.putExtra("Data", categories[position]);
                    // Size comes from the integer data array at the same position as the name and
                    // category.
                    intent.putExtra("Size", sizes[position]);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        public class ViewHolder {
            public LinearLayout mainLayout;
            public ImageView logo;
            public TextView name;
            public ProgressBar progressBar;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the options menu show.
        getMenuInflater().inflate(R.menu.for_activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:

                // Calls super.onBackPressed to skip this class's override, so showInterstitial
                // runs only once on this path.
                super.onBackPressed();
                stickerStore.showInterstitial(getApplicationContext(), true);
                break;
            case R.id.action_save:
                // Opens the same GalleryActivity as the saved icon in the top bar.
                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupAd() {
        // The bar's height is the smart banner height in pixels, matching the ad size set in
        // loadBannerAd.
        int adSize = AdSize.SMART_BANNER.getHeightInPixels(this);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                adSize);
        adBar.setLayoutParams(linearParam);

        // Created before loadBannerAd because BannerAdListener receives this handler. Only
        // AD_LOADED makes the bar visible.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == BannerAdListener.AD_LOADED) {
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        loadBannerAd(adBar);
    }

    private void loadBannerAd(FrameLayout frameLayout) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListener(this, handler));
        // The ad is wrapped and centred horizontally inside the bar, and a default request is
        // sent.
        frameLayout.addView(adView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
