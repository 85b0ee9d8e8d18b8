/*
 * Lists the sticker packs passed in the launching intent and lets the user fetch or open each one.
 * A tap goes through onItemClick. A downloadable pack runs StickerPackDownloader behind a progress
 * dialog; once its folder checks out, the pack is marked downloaded and opened. A downloaded pack
 * is read from disk by loadPack and shown in a dialog, whose add button stores the pack in SST for
 * StickerContentProvider and asks WhatsApp to enable it. adBar becomes visible when the handler
 * receives BannerAdListener.AD_LOADED, and leaving the screen requests an interstitial.
 */
package com.evlalor.stickertext;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import ads.BannerAdListener;
import app.sticker.StickerContentProvider;
import app.sticker.StickerImageAdapter;
import app.sticker.StickerListAdapter;
import download.StickerPackDownloader;
import model.Sticker;
import model.StickerData;
import model.StickerPack;
import parser.StickerListParser;
import ui.ProgressDialog;

/**
 * The server's sticker packs. A downloadable pack is downloaded and extracted to
 * filesDir/stickerpacks/<id>; a downloaded pack opens in a dialog with its stickers and a button
 * that adds it to WhatsApp.
 */
public class WAActivity extends AppCompatActivity implements StickerListAdapter.StickerClickListener,
        StickerImageAdapter.ImageClickListener {

    /**
     * Shared app state: screen width for sizing, appName, and the stickerPack field that the
     * provider reads.
     */
    SST sst = SST.getInstance();
    RecyclerView recyclerView;
    TextView noDataText;
    FrameLayout adBar;
    Handler handler;
    /**
     * Also the adapter's backing list, so positions passed to onItemClick index straight into it.
     */
    ArrayList<StickerData> stickerPacks;
    StickerListAdapter adapter;
    ProgressDialog progressDialog;
    Dialog packDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wa_screen);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("WhatsApp Stickers");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noDataText = (TextView) findViewById(R.id.no_data);
        adBar = (FrameLayout) findViewById(R.id.adbar);
        // Sizes scale from a 720-pixel-wide design. On a 1080-pixel screen, 45 becomes 1080*45/720
        // = 67 pixels after integer division.
        noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth * 45 / 720);

        // The list is null while StartActivity's fetch has not answered.
        stickerPacks = getIntent().getParcelableArrayListExtra("sticker_pack_list");
        // With nothing to show, adapter stays null. No row exists to tap, so onItemClick and
        // downloadPack are not reached.
        if (stickerPacks == null || stickerPacks.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            adapter = new StickerListAdapter(this, stickerPacks, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            noDataText.setVisibility(View.GONE);
        }

        // Any exception from the SST banner load is printed and ignored, so the screen still
        // opens.
        setupAd();
        try {
            LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
            sst.loadBanner(getApplicationContext(), bannerContainer, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int pos) {
        // The downloadable flag decides the branch; a successful download clears it.
        StickerData pack = stickerPacks.get(pos);
        if (pack.isDownloadable()) {
            downloadPack(pack, pos);
        } else {
            openPack(pack);
        }
    }

    private void downloadPack(final StickerData pack, final int pos) {
        // A new dialog is created for each download and shown before the download starts. The
        // callbacks below close it through this field.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        new StickerPackDownloader(getApplicationContext(), pack.getId(), new StickerPackDownloader.DownloadListener() {
            @Override
            public void onProgress(int progress) {
                // Progress goes straight to the dialog's percent display.
                progressDialog.setPercent(progress);
            }

            @Override
            public void onDownloadComplete() {
                // A zip that holds no files extracts without an error, so the pack's folder decides.
                if (!StickerListParser.isDownloaded(getApplicationContext(), pack.getId())) {
                    onDownloadError();
                    return;
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Clearing the flag and refreshing row pos makes the next tap open the pack
                // instead of downloading it again.
                pack.setDownloadable(false);
                adapter.notifyItemChanged(pos);
                openPack(pack);
            }

            @Override
            public void onDownloadError() {
                // Reached from the downloader or from onDownloadComplete's failed folder check.
                // Either way the dialog closes and a toast reports the failure.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    /**
     * The pack as its folder holds it: the .webp files are the stickers, the .png the tray icon.
     */
    StickerPack loadPack(StickerData pack) {
        // list() returns null when the folder is missing, so this needs an already extracted pack
        // folder.
        String[] files = new File(getFilesDir(), "stickerpacks" + File.separator + pack.getId()).list();
        // Sorting makes the sticker order and the chosen tray predictable. With a.png, b.png,
        // 1.webp and 2.webp, the stickers are 1.webp then 2.webp and the tray is a.png.
        Arrays.sort(files);
        ArrayList<Sticker> stickers = new ArrayList<Sticker>();
        String tray = null;
        for (String file : files) {
            // Files with other extensions are ignored, and tray stays null when no .png is
            // present.
            if (file.endsWith(".webp")) {
                stickers.add(new Sticker(file));
            } else if (file.endsWith(".png") && tray == null) {
                tray = file;
            }
        }
        // The publisher is the app name from SST. The identifier is the server id, which also
        // names the folder.
        return new StickerPack(pack.getId(), pack.getTitle(), sst.appName, tray, stickers);
    }

    private void openPack(StickerData pack) {
        final StickerPack stickerPack = loadPack(pack);
        packDialog = new Dialog(this, R.style.Theme_Transparent_dim);
        packDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        packDialog.setContentView(R.layout.pack_dialog);
        packDialog.setCancelable(true);

        LinearLayout mainLinear = (LinearLayout) packDialog.findViewById(R.id.main_linear);
        TextView title = (TextView) packDialog.findViewById(R.id.title);
        RecyclerView stickerGrid = (RecyclerView) packDialog.findViewById(R.id.recycler_view);
        TextView addButton = (TextView) packDialog.findViewById(R.id.add_btn);
        TextView closeButton = (TextView) packDialog.findViewById(R.id.close_btn);

        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Margins and text sizes use the same 720-pixel scale as onCreate: 20 becomes 30 pixels on
        // a 1080-pixel screen.
        mainParams.leftMargin = mainParams.rightMargin = sst.screenWidth * 20 / 720;
        mainLinear.setLayoutParams(mainParams);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth * 40 / 720);
        title.setTypeface(Typeface.SERIF);
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth * 33 / 720);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth * 33 / 720);
        title.setText(stickerPack.name);

        // Four stickers per row.
        stickerGrid.setLayoutManager(new GridLayoutManager(this, 4));
        stickerGrid.setAdapter(new StickerImageAdapter(this, stickerPack.stickers, stickerPack.identifier, this));

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToWhatsApp(stickerPack);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                packDialog.dismiss();
            }
        });
        packDialog.show();
    }

    void addToWhatsApp(StickerPack stickerPack) {
        // The provider answers WhatsApp's queries for this pack.
        sst.stickerPack = stickerPack;
        // These extras tell WhatsApp which pack to ask for and which authority to query. The id
        // sent here is what packFor later compares with the URI's pack segment.
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", stickerPack.identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPack.name);
        try {
            // If no app handles the action, ActivityNotFoundException is thrown and caught below.
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupAd() {
        // Reserves the smart banner's pixel height for this screen before any ad has loaded.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AdSize.SMART_BANNER.getHeightInPixels(this));
        adBar.setLayoutParams(params);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only AD_LOADED changes anything. Returning false lets the Handler's own
                // handleMessage run as well.
                if (msg.what == BannerAdListener.AD_LOADED) {
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        // The listener posts AD_LOADED to this handler, so adBar appears only once an ad has
        // arrived.
        adView.setAdListener(new BannerAdListener(this, handler));
        adBar.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back: the activity finishes first, then the interstitial is
        // requested.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            sst.showInterstitial(getApplicationContext(), true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sst.showInterstitial(getApplicationContext(), true);
    }
}
