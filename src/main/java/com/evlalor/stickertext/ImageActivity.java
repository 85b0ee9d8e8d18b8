/*
 * Shows stickers full screen in a swipeable pager, with one page per path in
 * stickerStore.primaryList, opening at the position passed in the INDEX extra. onCreate sizes the
 * views against a 720×1280 reference and attaches the pager adapter. It also adds a page listener
 * that keeps currentIndex on the visible page, then sets up a banner through stickerStore and one
 * of its own. The share and WhatsApp buttons read the path at currentIndex and hand it to other
 * apps as a file URI. Previous and next move the pager and feed the navigation counter kept on
 * stickerStore. Leaving through back, up or the back icon calls showInterstitial with true.
 */
package com.evlalor.stickertext;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import ads.BannerAdListener;

public class ImageActivity extends AppCompatActivity implements OnClickListener {

    FrameLayout topFrame;
    LinearLayout bottomLinear;
    ImageView backButton, previousButton, nextButton, shareIcon, whatsappIcon;
    TextView titleText, shareText, whatsappText;
    SST stickerStore = SST.getInstance();
    /**
     * Position the share and WhatsApp actions act on. It is seeded from the INDEX extra and then
     * updated by onPageSelected.
     */
    int currentIndex = 0;
    ViewPager viewPager;
    LinearLayout shareButton, whatsappButton;
    ImagePagerAdapter adapter;
    FrameLayout adBar;
    /**
     * Created in setupAd and handed to BannerAdListener, which reports ad events back through it.
     */
    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pager_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Stickers");
        // Called with false on entry, while every exit path in this class calls it with true.
        stickerStore.showInterstitial(getApplicationContext(), false);

        initViews();
        // The adapter must be attached before setCurrentItem, because ViewPager clamps the
        // requested item to the adapter's count.
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // Requires the launching Intent to carry extras. getInt yields 0 when INDEX is absent, so
        // the pager then opens on the first sticker.
        currentIndex = getIntent().getExtras().getInt("INDEX");
        viewPager.setCurrentItem(currentIndex);

        setupAd();

        // Any exception from finding the container or loading this banner is dropped silently, so
        // the pager screen still opens without it.
        try {
            LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
            stickerStore.loadBanner(getApplicationContext(), bannerContainer, false);
        } catch (Exception e) {
        }
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeping currentIndex in step with swipes makes share and WhatsApp act on the
                // sticker now shown. The listener is attached after the initial setCurrentItem, so
                // that first jump relies on the INDEX value read above.
                currentIndex = position;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Finds the toolbar child TextView whose text matches the title set above and makes it
        // serif bold. The break stops after the first match.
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
        titleText = (TextView) findViewById(R.id.title_text);

        viewPager = (ViewPager) findViewById(R.id.pager);
        previousButton = (ImageView) findViewById(R.id.previous);
        nextButton = (ImageView) findViewById(R.id.next);

        adBar = (FrameLayout) findViewById(R.id.adbar);
        bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        shareText = (TextView) findViewById(R.id.sharetext);
        whatsappText = (TextView) findViewById(R.id.whatsapptext);
        shareButton = (LinearLayout) findViewById(R.id.share_btn);
        whatsappButton = (LinearLayout) findViewById(R.id.whatsapp_btn);
        shareIcon = (ImageView) findViewById(R.id.shareicon);
        whatsappIcon = (ImageView) findViewById(R.id.whatsappicon);


        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are raw pixels scaled from a 720-wide
        // reference. Multiplying before dividing keeps integer precision: a 1080 px wide screen
        // gives 1080*45/720 = 67 px for the title.
        titleText.setTextSize(0, stickerStore.screenWidth * 45 / 720);
        shareText.setTextSize(0, stickerStore.screenWidth * 35 / 720);
        whatsappText.setTextSize(0, stickerStore.screenWidth * 35 / 720);

        // Runs after every findViewById above, since it replaces layout params on those fields.
        setLayoutSizes();

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);

    }

    private void setLayoutSizes() {

        // Heights scale from a 1280-tall reference, so a 1920 px tall screen gets a 1920*100/1280
        // = 150 px top bar.
        int topHeight = stickerStore.screenHeight * 100 / 1280;
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topHeight);
        topFrame.setLayoutParams(topParams);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLinear.setLayoutParams(linearParams);
        bottomLinear.setPadding(0, stickerStore.screenHeight * 10 / 1280, 0, stickerStore.screenHeight * 10 / 1280);

        int buttonheight = stickerStore.screenHeight * 120 / 1280;
        // The arrows keep a 2:3 width to height ratio. At screen height 1920 they are 180 tall and
        // 180*80/120 = 120 wide.
        int buttonwidth = buttonheight * 80 / 120;
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonwidth, buttonheight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        previousButton.setLayoutParams(buttonParams);
        // A fresh params object is needed because previous and next differ only in gravity, and
        // reusing one instance would give both the same gravity.
        buttonParams = new FrameLayout.LayoutParams(buttonwidth, buttonheight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        nextButton.setLayoutParams(buttonParams);

        int iconheight = stickerStore.screenHeight * 80 / 1280;

        // Both icons share one params object, so they get the same square size and the same 5/1280
        // bottom margin.
        linearParams = new LinearLayout.LayoutParams(iconheight, iconheight);
        linearParams.bottomMargin = stickerStore.screenHeight * 5 / 1280;
        shareIcon.setLayoutParams(linearParams);
        whatsappIcon.setLayoutParams(linearParams);
        int logoheight = stickerStore.screenHeight * 80 / 1280;

        // The back icon is an 80/1280 square pinned left, inset by 10/1280 of the screen height.
        buttonParams = new FrameLayout.LayoutParams(logoheight, logoheight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        buttonParams.leftMargin = stickerStore.screenHeight * 10 / 1280;
        backButton.setLayoutParams(buttonParams);

    }


    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/png");
            // EXTRA_TEXT carries a store listing link built from this app's package name. The
            // stream is the current path turned into a file URI and declared as image/png whatever
            // the file's extension.
            share.putExtra(Intent.EXTRA_TEXT,
                    "http://play.google.com/store/apps/details?id=" + getPackageName());
            share.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse("file:///" + stickerStore.primaryList.get(currentIndex)));
            startActivity(Intent.createChooser(share, "Share Image by..."));
        } else if (v == previousButton) {
            // countNavigation runs on every tap, before the move, even on the first or last page
            // where ViewPager clamps the target and the page stays put.
            countNavigation();
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else if (v == nextButton) {
            countNavigation();
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        } else if (v == backButton) {
            // showInterstitial is called before finish, while this activity is still running.
            stickerStore.showInterstitial(getApplicationContext(), true);
            finish();
        } else if (v == whatsappButton) {
            if (isWhatsappInstalled()) {
                try {
                    String path = stickerStore.primaryList.get(currentIndex);
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    // Takes the text after the last dot, so "/a/b/c.png" gives "png" and then
                    // "image/png". With no dot, lastIndexOf returns -1 and the whole path becomes
                    // the extension, for which the lookup can return null.
                    String extension = path.substring(path.lastIndexOf('.') + 1);
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                    intent.setDataAndType(Uri.parse("file:///" + stickerStore.primaryList.get(currentIndex)), mimeType);
                    intent.putExtra("mimeType", mimeType);
                    // Limits the ACTION_ATTACH_DATA intent to the WhatsApp package, so the chooser
                    // only lists that app's handlers.
                    intent.setPackage("com.whatsapp");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set As"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calling super.onBackPressed skips this class's own onBackPressed override, so
            // showInterstitial runs once here rather than twice.
            super.onBackPressed();
            stickerStore.showInterstitial(getApplicationContext(), true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one page per primaryList path, each an image loaded from that file with a spinner
     * shown until the load ends.
     */
    private class ImagePagerAdapter extends PagerAdapter {


        /**
         * The count is read live from primaryList. Changing that list without calling
         * notifyDataSetChanged makes ViewPager throw.
         */
        @Override
        public int getCount() {
            return stickerStore.primaryList.size();
        }

        @SuppressWarnings("deprecation")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching so the pager itself decides where the page goes. It is
            // added to the container at index 0 below, and the view doubles as the page key.
            View view = getLayoutInflater().inflate(R.layout.image_list_item1, container, false);
            assert view != null;

            FrameLayout mainFrame = (FrameLayout) view.findViewById(R.id.main_frame);
            final ImageView imageView = (ImageView) view.findViewById(R.id.image);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mainFrame.setLayoutParams(param);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // All four margins come from screenHeight, including left and right: 7 px each on a
            // 1280 px tall screen.
            params.topMargin = stickerStore.screenHeight * 7 / 1280;
            params.bottomMargin = stickerStore.screenHeight * 7 / 1280;
            params.leftMargin = stickerStore.screenHeight * 7 / 1280;
            params.rightMargin = stickerStore.screenHeight * 7 / 1280;
            imageView.setLayoutParams(params);
            // The spinner is a square one seventh of the screen width, centred over the image.
            int progressSize = stickerStore.screenWidth / 7;
            params = new FrameLayout.LayoutParams(progressSize, progressSize, Gravity.CENTER);
            progressBar.setLayoutParams(params);
            // Loads the file at this page's position as a bitmap. The listener hides the spinner
            // on both success and failure.
            Glide.with(getApplicationContext()).load(new File(stickerStore.primaryList.get(position))).asBitmap()
                    .listener(new RequestListener<File, Bitmap>() {

                        @Override
                        public boolean onException(Exception e, File model,
                                         Target<Bitmap> target,
                                         boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide go on with its own handling of the
                            // failure on the target.
                            return false;
                        }

                        public boolean onResourceReady(Bitmap resource,
                                                   File model,
                                                   Target<Bitmap> target,
                                                   boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide set the bitmap on imageView itself.
                            return false;
                        }
                    }).into(imageView);
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the inflated page view returned by instantiateItem, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so this is an identity match against what
            // instantiateItem returned.
            return view.equals(object);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        stickerStore.showInterstitial(getApplicationContext(), true);
    }

    private void setupAd() {
        // The bar's height comes from the same AdSize.SMART_BANNER that the AdView below is given.
        int adSize = AdSize.SMART_BANNER.getHeightInPixels(this);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                adSize);
        adBar.setLayoutParams(linearParam);

        // Must be created before loadBannerAd, because BannerAdListener receives this handler
        // there. Built in onCreate, it dispatches on the main thread, so touching adBar is
        // allowed. Only AD_LOADED shows the bar, and other messages are ignored.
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
        // The listener reports ad events to the activity through the handler built in setupAd.
        adView.setAdListener(new BannerAdListener(this, handler));
        // The ad is centred horizontally inside the bar, whose height was set from the same smart
        // banner size.
        frameLayout.addView(adView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        AdRequest adRequest = new AdRequest.Builder().build();
        // A default request with no targeting extras is sent.
        adView.loadAd(adRequest);
    }

    /**
     * Counts arrow taps on stickerStore rather than on this activity. With adDelay 3, the fourth
     * tap lifts adIndex to 4 > 3, resets it to 0 and calls showInterstitial, so one call happens
     * every adDelay + 1 taps.
     */
    private void countNavigation() {
        stickerStore.adIndex++;
        if (stickerStore.adIndex > stickerStore.adDelay) {
            stickerStore.adIndex = 0;
            stickerStore.showInterstitial(getApplicationContext(), true);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, and that
     * exception is the not-installed signal.
     */
    private boolean isWhatsappInstalled() {
        PackageManager packageManager = getPackageManager();
        boolean whatsappInstalled;
        try {
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            whatsappInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            whatsappInstalled = false;
        }
        return whatsappInstalled;
    }


}
