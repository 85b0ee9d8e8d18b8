/*
 * Shows one sticker pack in a swipeable pager over a chosen background, lets the user place text
 * stickers on top, and saves the composed square as a PNG. onCreate lays out every view scaled
 * from a 720x1280 reference size and reads the pack description from the launching intent. The
 * text dialog collects text, size, color, font and shadow into activity fields, and
 * addOrUpdateSticker then renders those fields to a bitmap through createTextBitmap and places it
 * in newClipContainer. Saving captures stickerFrame on the UI thread, writes the file in
 * SaveImageTask, and then opens a dialog with share, "set as" and rate actions. Banner ads load
 * into frames that become visible only after a load message, and interstitial requests go through
 * the shared SST instance.
 */
package com.evlalor.stickertext;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.kepler.nexon.swift.color.ColorPicker;
import ads.BannerAdListener;
import com.bumptech.glide.request.RequestListener;
import ui.ProgressDialog;

public class ViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared SST instance that supplies the screen size used for all scaling, the URL builders for
     * packs and backgrounds, the ad calls and the ad counter fields read by incrementAdCounter.
     */
    SST settings = SST.getInstance();
    FrameLayout topFrame, stickerFrame, topAdFrame, bottomAdFrame, bottomAdFbFrame;
    ImageView backButton, shareButton, stickerBack, savedImageView;
    LinearLayout buttonLinear, enterTextLinear, changeBackLinear;
    TextView topText, enterText, changeBackText;
    RelativeLayout newClipContainer;
    GridView backGridView;
    ProgressBar saveProgressBar;
    EditText textEditText;
    Button changeColorButton, changeFontButton;

    Handler topAdHandler, bottomAdHandler;

    Dialog textDialog, colorDialog, fontDialog, backDialog, saveDialog;
    ColorPicker colorPicker;
    StickerPagerAdapter pagerAdapter;
    ViewPager pager;
    ProgressDialog loadingHelper;

    String stickerData, stickerName;
    /**
     * stickerCount is the number of pager pages and initialPosition the page shown first; both
     * come from the intent extras read in initViews.
     */
    int stickerCount, initialPosition;

    /**
     * Id that addOrUpdateSticker looks up to choose between reusing a ClipArt and creating one; in
     * this class it is only ever set to newClipContainer's own id, in initViews and
     * clearSelection.
     */
    protected int clipContainerId;
    /**
     * Toggled by the shadow box in the text dialog, but read only when a new ClipArt is created,
     * so changing it does not alter clips already placed.
     */
    boolean shadowEnabled = true;

    /**
     * Snapshot of stickerFrame taken in SaveImageTask.onPreExecute, written to disk by
     * doInBackground and then shown in the save dialog.
     */
    Bitmap stickerBitmap;
    com.google.a.a.ClipArtListener stickerListener;

    /**
     * The 93 slots are filled the first time the text dialog is built; before that every entry is
     * null.
     */
    Typeface[] fonts = new Typeface[93];

    String stickerText = "Sample Text";
    /**
     * textSize is passed to TextView.setTextSize(float), so it is in scaled pixels; fontIndex -1
     * means the default typeface; stickerIdCounter is the view id of the newest ClipArt, so the
     * first clip gets id 1.
     */
    int textSize = 100, fontIndex = -1, textColor = Color.parseColor("#ffffff"), stickerIdCounter = 0;
    /**
     * Written by SaveImageTask on each save and read by the share and "set as" buttons, so those
     * buttons always act on the most recent file.
     */
    String savedImagePath;
    /**
     * Number of background tiles; tile position n loads "back" + (n + 1), so positions 0 to 85 map
     * to back1 to back86.
     */
    int backgroundCount = 86;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view_screen);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingHelper = new ProgressDialog(this);
        // On entry the interstitial call passes false, while the exit paths (back button, toolbar
        // up, save dialog actions) pass true.
        settings.showInterstitial(getApplicationContext(), false);
        // initViews must run before setupTopBanner, because it assigns topAdFrame, which
        // setupTopBanner sizes and fills.
        initViews();
        setupTopBanner();
        // Any exception from finding or filling the banner container is only printed, so the
        // screen still opens without that banner.
        try {
            LinearLayout banner_layout = (LinearLayout) findViewById(R.id.banner_container);
            settings.loadBanner(getApplicationContext(), banner_layout, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Give the toolbar title a bold serif typeface
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                // Matches the toolbar child whose text equals the current title; initViews has
                // already set that title to stickerName, so this loop has to stay after initViews.
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(Typeface.SERIF, Typeface.BOLD);
                    break;
                }
            }
        }
    }

    /**
     * Binds the screen's views, sizes text and frames, reads the pack extras, attaches the pager
     * adapter and loads the stored background image.
     */
    private void initViews() {
        topFrame = (FrameLayout) findViewById(R.id.top_frame);
        backButton = (ImageView) findViewById(R.id.back);
        topText = (TextView) findViewById(R.id.top_text);
        shareButton = (ImageView) findViewById(R.id.share);

        stickerFrame = (FrameLayout) findViewById(R.id.sticker_frame);
        stickerBack = (ImageView) findViewById(R.id.sticker_back);
        pager = (ViewPager) findViewById(R.id.pager);

        buttonLinear = (LinearLayout) findViewById(R.id.button_linear);
        enterTextLinear = (LinearLayout) findViewById(R.id.enter_text_linear);
        enterText = (TextView) findViewById(R.id.enter_text);
        changeBackLinear = (LinearLayout) findViewById(R.id.change_back_linear);
        changeBackText = (TextView) findViewById(R.id.change_back_text);

        topAdFrame = (FrameLayout) findViewById(R.id.adbar);
        newClipContainer = (RelativeLayout) findViewById(R.id.new_clip_container);

        // Text sizes are 35/720 of the screen width in pixels; for a 1080 px wide screen, 1080 *
        // 35 / 720 = 52 px after integer division.
        topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
        enterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
        changeBackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);

        // Starting with the container's own id means the first addOrUpdateSticker finds the
        // RelativeLayout rather than a ClipArt and creates a new clip.
        clipContainerId = newClipContainer.getId();

        enterTextLinear.setOnClickListener(this);
        changeBackLinear.setOnClickListener(this);
        // A tap on an empty part of the container reaches onClick, which clears any clip
        // selection.
        newClipContainer.setOnClickListener(this);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        applyLayoutSizes();

        // The launching intent must carry extras; if getExtras() returns null this throws
        // NullPointerException. Missing "Size" or "Position" read as 0 through Bundle.getInt, and
        // a missing name shows as "null" because of the string concatenation.
        stickerData = getIntent().getExtras().getString("Data");
        stickerCount = getIntent().getExtras().getInt("Size");
        initialPosition = getIntent().getExtras().getInt("Position");
        stickerName = getIntent().getExtras().getString("Name");
        topText.setText("" + stickerName);
        getSupportActionBar().setTitle("" + stickerName);
        pagerAdapter = new StickerPagerAdapter();
        pager.setAdapter(pagerAdapter);
        // Must come after setAdapter so the pager has pages; ViewPager clamps a position past the
        // last page to the last one.
        pager.setCurrentItem(initialPosition);
        // When no background has been chosen yet, tile "back3" (grid position 2) becomes the
        // default, stored through SST so later openings reuse it.
        if (SST.getBackValue().equals(""))
            SST.setBackValue(settings.buildDataUrl("back3"));
        // Loads the stored background, either the default or the last tile picked in the
        // background grid, into the image behind the pager.
        Glide
                .with(getApplicationContext())
                .load(SST.getBackValue()).asBitmap().into(stickerBack);
    }

    /**
     * Sizes the top bar, its two square buttons, the sticker square and the button row from the
     * screen size. With a 1920 px tall screen the bar height is 100 * 1920 / 1280 = 150 px, and
     * the same LayoutParams object gives the button row that height too. The sticker frame is a
     * square as wide as the screen, with a top margin of 15 px at that height.
     */
    private void applyLayoutSizes() {
        int height = 100 * settings.screenHeight / 1280;
        // set top layout
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        topFrame.setLayoutParams(param);
        FrameLayout.LayoutParams backButtonlayout = new FrameLayout.LayoutParams(height, height, Gravity.LEFT);
        backButton.setLayoutParams(backButtonlayout);
        FrameLayout.LayoutParams shareButtonlayout = new FrameLayout.LayoutParams(height, height, Gravity.RIGHT);
        shareButton.setLayoutParams(shareButtonlayout);
        // set sticker layout
        LinearLayout.LayoutParams stickerLayout = new LinearLayout.LayoutParams(settings.screenWidth, settings.screenWidth);
        stickerLayout.topMargin = 10 * settings.screenHeight / 1280;
        stickerFrame.setLayoutParams(stickerLayout);
        buttonLinear.setLayoutParams(param);
    }

    /**
     * Builds the text dialog lazily on the first call and reuses it afterwards, so size, color,
     * font and shadow choices persist between openings because they live in activity fields. It
     * also assigns textEditText, changeColorButton and changeFontButton, which the save handler,
     * color dialog and font list later use.
     */
    private void showTextDialog() {
        LinearLayout text_linear, main_linear, bottom_linear;
        LinearLayout.LayoutParams seekbar_layout_param, btn_before_seek_param, layoutParams, top_linear_labels,
                top_line_params, enter_text_label, bottom_btn_param;
        FrameLayout.LayoutParams main_linear_layout;
        TextView textTextView, top_text;
        ImageView top_line;
        if (textDialog == null) {
            textDialog = new Dialog(this, R.style.Theme_Transparent);
            textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            textDialog.setContentView(R.layout.text_screen_new);
            textDialog.setCancelable(true);
            textDialog.setCanceledOnTouchOutside(true);
            main_linear = (LinearLayout) textDialog.findViewById(R.id.main_linear);
            top_text = (TextView) textDialog.findViewById(R.id.top_text);
            top_line = (ImageView) textDialog.findViewById(R.id.top_line);

            text_linear = (LinearLayout) textDialog.findViewById(R.id.text_linear);
            textTextView = (TextView) textDialog.findViewById(R.id.text_text);
            textEditText = (EditText) textDialog.findViewById(R.id.edit_text);

            final LinearLayout seekbar_linear_layout = (LinearLayout) textDialog.findViewById(R.id.textsize_linear);
            TextView seed_textview = (TextView) textDialog.findViewById(R.id.textsize_text);
            final TextView alpha_text = (TextView) textDialog.findViewById(R.id.textsizevalue_text);
            SeekBar seekBar = (SeekBar) textDialog.findViewById(R.id.seekBarAlpha);

            LinearLayout color_text_linear = (LinearLayout) textDialog.findViewById(R.id.color_text_linear);
            changeColorButton = (Button) textDialog.findViewById(R.id.change_color);
            changeFontButton = (Button) textDialog.findViewById(R.id.change_font);

            bottom_linear = (LinearLayout) textDialog.findViewById(R.id.bottom_linear);
            final TextView cancel_btn = (TextView) textDialog.findViewById(R.id.cancel_btn);
            final TextView save_btn = (TextView) textDialog.findViewById(R.id.save_btn);

            final ImageView shadow = (ImageView) textDialog.findViewById(R.id.shadow);
            // The numeric size label is hidden, so the seek bar has no visible value readout.
            alpha_text.setVisibility(View.GONE);
            top_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
            textTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
            textEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
            seed_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
            alpha_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);

            changeColorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
            changeFontButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);

            cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
            save_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);

            int last_height = 1280 * settings.screenHeight / 1280;
            main_linear_layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            main_linear.setLayoutParams(main_linear_layout);

            // Title, text row and size row share one params object, each 100/1280 of the screen
            // height.
            int layout_height = 100 * settings.screenHeight / 1280;
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layout_height);
            top_text.setLayoutParams(layoutParams);
            text_linear.setLayoutParams(layoutParams);
            seekbar_linear_layout.setLayoutParams(layoutParams);

            // line height
            int line_height1 = 3 * settings.screenHeight / 1280;
            top_line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, line_height1);
            top_line_params.bottomMargin = 15 * settings.screenHeight / 1280;
            top_line.setLayoutParams(top_line_params);

            // Labels are 250/720 of the width with a 30/720 left margin, beside inputs of 400/720;
            // on a 720 px screen a row uses 30 + 250 + 400 = 680 px.
            int tv_margin = 250 * settings.screenWidth / 720;
            top_linear_labels = new LinearLayout.LayoutParams(tv_margin, LinearLayout.LayoutParams.MATCH_PARENT);
            top_linear_labels.leftMargin = 30 * settings.screenWidth / 720;

            textTextView.setLayoutParams(top_linear_labels);
            seed_textview.setLayoutParams(top_linear_labels);

            int et_margin = 400 * settings.screenWidth / 720;
            //edittext param
            seekbar_layout_param = new LinearLayout.LayoutParams(et_margin, LinearLayout.LayoutParams.MATCH_PARENT);
            textEditText.setLayoutParams(seekbar_layout_param);
            alpha_text.setLayoutParams(seekbar_layout_param);


            // The seek bar spans 640/720 of the width, with 30/720 side padding so its thumb stays
            // inside the visible track.
            int seekbar_margin = 640 * settings.screenWidth / 720;
            btn_before_seek_param = new LinearLayout.LayoutParams(seekbar_margin, LinearLayout.LayoutParams.WRAP_CONTENT);
            btn_before_seek_param.bottomMargin = btn_before_seek_param.topMargin = 5 * settings.screenHeight / 1280;
            seekBar.setLayoutParams(btn_before_seek_param);

            int padLeft = 30 * settings.screenWidth / 720;
            int padRight = 30 * settings.screenWidth / 720;
            seekBar.setPadding(padLeft, 0, padRight, 0);
            // Progress is copied into textSize as the bar moves, but nothing is re-rendered until
            // save is pressed; a progress of 0 is replaced with 10 in the save handler.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    textSize = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });

            textEditText.setPadding(10 * settings.screenWidth / 720, 0,
                    10 * settings.screenWidth / 720, 0);

            // The color and font button row is 120/1280 of the screen height, about 180 px on a
            // 1920 px tall screen.
            int color_text_linear_height = 120 * settings.screenHeight / 1280;
            enter_text_label = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, color_text_linear_height);
            enter_text_label.topMargin = 15 * settings.screenHeight / 1280;
            enter_text_label.bottomMargin = 10 * settings.screenHeight / 1280;
            color_text_linear.setLayoutParams(enter_text_label);

            int p1 = 150 * settings.screenWidth / 720;
            int p2 = 90 * settings.screenHeight / 1280;
            bottom_btn_param = new LinearLayout.LayoutParams(p1, p2);
            bottom_btn_param.leftMargin = 5 * settings.screenWidth / 720;
            bottom_btn_param.rightMargin = 5 * settings.screenWidth / 720;
            bottom_btn_param.bottomMargin = 15 * settings.screenHeight / 1280;

            cancel_btn.setLayoutParams(bottom_btn_param);
            save_btn.setLayoutParams(bottom_btn_param);


            int p3 = 250 * settings.screenWidth / 720;
            int p4 = 100 * settings.screenHeight / 1280;
            LinearLayout.LayoutParams color_param1 = new LinearLayout.LayoutParams(p3, p4);
            color_param1.leftMargin = 5 * settings.screenWidth / 720;
            color_param1.rightMargin = 5 * settings.screenWidth / 720;
            changeColorButton.setLayoutParams(color_param1);
            changeFontButton.setLayoutParams(color_param1);

            int p5 = 90 * settings.screenHeight / 1280;
            LinearLayout.LayoutParams shadow_param = new LinearLayout.LayoutParams(p5, p5);
            shadow_param.leftMargin = 5 * settings.screenWidth / 720;
            shadow.setLayoutParams(shadow_param);

            // The first 11 fonts are OpenType, the rest TrueType
            for (int j = 0; j < fonts.length; j++) {
                // Asset names are one-based: index 0 loads font/f1.otf, index 10 font/f11.otf,
                // index 11 font/f12.ttf and index 92 font/f93.ttf. Loading here guarantees the
                // array is filled before the font dialog, which only this dialog's button opens,
                // reads it.
                if (j < 11)
                    fonts[j] = Typeface.createFromAsset(getAssets(), "font/f" + (j + 1) + ".otf");
                else
                    fonts[j] = Typeface.createFromAsset(getAssets(), "font/f" + (j + 1) + ".ttf");
            }


            // Listener passed to every ClipArt created later; its tap callback does nothing.
            stickerListener = new com.google.a.a.ClipArtListener() {

                @Override
                public void onTap() {
                }

            };

            changeColorButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showColorDialog();
                }
            });
            changeFontButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFontDialog();
                }
            });
            // Flips the flag and swaps the check image; only clips created after the change pick
            // up the new value.
            shadow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    shadowEnabled = !shadowEnabled;
                    if (shadowEnabled)
                        shadow.setBackgroundResource(R.drawable.check_yes);
                    else
                        shadow.setBackgroundResource(R.drawable.check_no);
                }
            });


            // Cancel only closes the dialog; size, color, font and shadow changes made meanwhile
            // stay in the fields and apply to the next render.
            cancel_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (null != textDialog && textDialog.isShowing())
                        textDialog.dismiss();

                }

            });

            save_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Text is trimmed before the check, so input made only of spaces is rejected
                    // with the toast.
                    if (textEditText.getText().toString().trim()
                            .length() > 0) {
                        // Guards against a zero size from the seek bar, which would yield an empty
                        // measured text and no usable bitmap.
                        if (textSize <= 0)
                            textSize = 10;
                        stickerText = textEditText.getText().toString().trim();
                        // addOrUpdateSticker also dismisses this dialog, and the isShowing guard
                        // below then skips a second dismiss.
                        addOrUpdateSticker();
                        if (null != textDialog && textDialog.isShowing())
                            textDialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter yout text", Toast.LENGTH_SHORT).show();
                    }


                }

            });


        }

        // The input box is emptied on every opening, even when a clip is being updated, while the
        // other settings are kept.
        textEditText.setText("");

        if (null != textDialog && !textDialog.isShowing())
            textDialog.show();

    }

    /**
     * Builds the color picker dialog once; because the dialog is reused, the picker keeps its last
     * color between openings.
     */
    private void showColorDialog() {
        if (colorDialog == null) {
            colorDialog = new Dialog(this, R.style.Theme_Transparent_dim);
            colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            colorDialog.setContentView(R.layout.picker);
            colorDialog.setCancelable(true);
            colorPicker = (ColorPicker) colorDialog.findViewById(R.id.colorPicker1);
            ImageView close_btn = (ImageView) colorDialog.findViewById(R.id.close);
            final TextView cancel_btn = (TextView) colorDialog.findViewById(R.id.cancel_btn);
            TextView save_btn = (TextView) colorDialog.findViewById(R.id.save_btn);

            // The close icon is 80/1280 of the screen height, pinned to the top right corner.
            int close_btn_height = settings.screenHeight * 80 / 1280;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(close_btn_height, close_btn_height, Gravity.TOP | Gravity.RIGHT);
            close_btn.setLayoutParams(layoutParams);

            int layout_height = settings.screenHeight * 100 / 1280;
            // Weight 1 on both buttons splits the row evenly between cancel and save.
            LinearLayout.LayoutParams param_btns = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layout_height, 1);
            param_btns.leftMargin = 5 * settings.screenWidth / 720;
            param_btns.rightMargin = 5 * settings.screenWidth / 720;
            param_btns.topMargin = 15 * settings.screenHeight / 1280;
            param_btns.bottomMargin = 15 * settings.screenHeight / 1280;
            cancel_btn.setLayoutParams(param_btns);
            save_btn.setLayoutParams(param_btns);


            cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);
            save_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 35 / 720);


            cancel_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (null != colorDialog && colorDialog.isShowing())
                        colorDialog.dismiss();

                }

            });

            save_btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The chosen color is stored for the next render and also applied to the
                    // button's text as a preview; existing clips keep their old color until
                    // re-rendered.
                    textColor = colorPicker.getColor();
                    changeColorButton.setTextColor(textColor);
                    if (null != colorDialog && colorDialog.isShowing())
                        colorDialog.dismiss();

                }

            });
        }
        if (null != colorDialog && !colorDialog.isShowing())
            colorDialog.show();

    }

    /**
     * Builds the font list dialog once and reuses it on later openings.
     */
    private void showFontDialog() {
        LinearLayout main_linear;
        TextView top_text;
        ImageView top_line;
        ListView fontList;
        LinearLayout.LayoutParams param_btns;
        FrameLayout.LayoutParams main_linear_param;
        if (null == fontDialog) {
            fontDialog = new Dialog(this, R.style.Theme_Transparent);
            fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fontDialog.setContentView(R.layout.text_screen);
            fontDialog.setCancelable(true);
            fontDialog.setCanceledOnTouchOutside(true);

            main_linear = (LinearLayout) fontDialog.findViewById(R.id.main_linear);
            top_text = (TextView) fontDialog.findViewById(R.id.top_text);
            top_line = (ImageView) fontDialog.findViewById(R.id.top_line);
            fontList = (ListView) fontDialog.findViewById(R.id.listView1);
            // The panel is 600/720 of the width by 1000/1280 of the height, so a 1080x1920 screen
            // gives 900x1500 px.
            int layout_height1 = 600 * settings.screenWidth / 720;
            int layout_height2 = 1000 * settings.screenHeight / 1280;
            main_linear_param = new FrameLayout.LayoutParams(layout_height1, layout_height2, Gravity.CENTER);
            main_linear.setLayoutParams(main_linear_param);

            int layout_height_p = 100 * settings.screenHeight / 1280;
            LinearLayout.LayoutParams parm2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layout_height_p);
            top_text.setLayoutParams(parm2);

            int layout_height = 3 * settings.screenHeight / 1280;
            param_btns = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layout_height);
            param_btns.bottomMargin = 15 * settings.screenHeight / 1280;
            top_line.setLayoutParams(param_btns);

            // The adapter reads the fonts array, which showTextDialog has already filled because
            // that dialog's button is the only way to open this one.
            fontList.setAdapter(new FontListAdapter());
        }
        if (null != fontDialog && !fontDialog.isShowing())
            fontDialog.show();

    }

    // Hides the keyboard and calls c() on every clip art view in the container
    void clearSelection() {
        // Hides the soft keyboard only when some view holds focus, since the window token comes
        // from that view.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Resetting the id makes the next addOrUpdateSticker create a new clip instead of reusing
        // one.
        clipContainerId = newClipContainer.getId();
        // Only ClipArt children are deselected; any other child of the container is skipped.
        for (int k = 0; k < newClipContainer.getChildCount(); k++) {
            if (newClipContainer.getChildAt(k) instanceof com.google.a.a.ClipArt) {
                ((com.google.a.a.ClipArt) newClipContainer.getChildAt(k)).deselect();
            }
        }
    }

    // Reuses the clip art view with id clipContainerId, or adds a new one, and draws the current text on it
    protected void addOrUpdateSticker() {
        try {
            com.google.a.a.ClipArt clipArt = null;
            // The branch depends on clipContainerId; when it holds the container's own id, the
            // view found is the RelativeLayout, so a new ClipArt is made, and only an id that
            // belongs to a ClipArt would lead to reusing and reselecting that clip.
            if (findViewById(clipContainerId) instanceof com.google.a.a.ClipArt) {
                Log.e("Test", "Clipart Instance");
                clipArt = (com.google.a.a.ClipArt) findViewById(clipContainerId);
                clipArt.select();
            } else {
                // Ids count up from 1, one per created clip, and are never reused during the
                // activity's life.
                stickerIdCounter++;
                clipArt = new com.google.a.a.ClipArt(
                        this, stickerListener);
                clipArt.setShadow(shadowEnabled);
                clipArt.setId(stickerIdCounter);
                // Order matters: the new clip is selected, then clearSelection deselects the clips
                // already in the container (the new one is not a child yet), then it is added, so
                // only the new clip ends up selected. Centring runs after addView so the clip
                // already has its parent.
                clipArt.select();
                clearSelection();
                newClipContainer.addView(clipArt);
                clipArt.centreInParent();
            }
            // Tapping a clip runs clearSelection, which also resets clipContainerId, so text saved
            // afterwards goes into a new clip rather than the tapped one.
            clipArt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearSelection();
                }
            });
            // The image is re-rendered from the current text, size, color and font fields each
            // time, replacing any earlier image on a reused clip.
            clipArt.setImage(createTextBitmap());

            if (null != textDialog && textDialog.isShowing())
                textDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders stickerText with the current typeface, color and size into a bitmap sized exactly to
     * the text, and returns null if any step throws.
     */
    private Bitmap createTextBitmap() {
        Bitmap bitmap = null;
        try {
            TextView textTextView = new TextView(this);
            textTextView.setText(stickerText);
            if (fontIndex != -1) {
                textTextView.setTypeface(fonts[fontIndex]);
            }
            textTextView.setTextColor(textColor);
            textTextView.setTextSize(textSize);
            // Passing 0 for both specs means UNSPECIFIED with size 0, so the TextView reports its
            // natural size with no wrapping imposed.
            textTextView.measure(0, 0);
            int width = textTextView.getMeasuredWidth();
            int height = textTextView.getMeasuredHeight();
            // ARGB_8888 bitmaps start fully transparent, so only the glyphs are visible on the
            // sticker. A zero width or height makes createBitmap throw, which the catch turns into
            // a null result.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The view must be laid out to its measured bounds before draw, or it would draw with
            // no size.
            textTextView.layout(0, 0, width, height);
            textTextView.draw(canvas);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Routes clicks by comparing the clicked view with the stored field references.
     */
    @Override
    public void onClick(View view) {
        if (view == enterTextLinear) {
            showTextDialog();
        } else if (view == changeBackLinear) {
            showBackgroundDialog();
        } else if (view == newClipContainer) {
            clearSelection();
        } else if (view == backButton) {
            // The top-bar back button requests an interstitial before closing the screen.
            settings.showInterstitial(getApplicationContext(), true);
            finish();
        } else if (view == shareButton) {
            // Clips are deselected before the snapshot so the saved image is taken with no clip in
            // its selected state.
            clearSelection();
            new SaveImageTask().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.for_view_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow calls super.onBackPressed directly, because this class's own
        // onBackPressed ignores the key; the save menu item follows the same path as the share
        // button.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                super.onBackPressed();
                settings.showInterstitial(getApplicationContext(), true);
                break;
            case R.id.action_save:
                clearSelection();
                new SaveImageTask().execute();
                break;
            default:
                break;
        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back stays ignored, so this screen can only be left through the toolbar up arrow, the
     * top-bar back button or the save dialog's home action.
     */
    @Override
    public void onBackPressed() {
        // The back key is ignored on this screen
    }

    /**
     * Builds the background picker once: a panel 400/1280 of the screen height anchored to the
     * bottom, with a surrounding frame whose tap dismisses the dialog. Picking a tile keeps the
     * dialog open so several backgrounds can be tried.
     */
    private void showBackgroundDialog() {
        LinearLayout main_linear;
        FrameLayout frame;
        ImageView top_line;
        FrameLayout.LayoutParams frameParam;
        LinearLayout.LayoutParams line_param;
        int last_height = 400 * settings.screenHeight / 1280;
        if (backDialog == null) {
            backDialog = new Dialog(this, R.style.Theme_Transparent_dim);
            backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            backDialog.setContentView(R.layout.back_screen);
            backDialog.setCancelable(true);
            backDialog.setCanceledOnTouchOutside(true);
            main_linear = (LinearLayout) backDialog.findViewById(R.id.main_linear);
            frame = (FrameLayout) backDialog.findViewById(R.id.FrameLayout1);
            backGridView = (GridView) backDialog.findViewById(R.id.gridView1);
            top_line = (ImageView) backDialog.findViewById(R.id.top_line);
            frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, last_height,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            main_linear.setLayoutParams(frameParam);
            int layout_height = 3 * settings.screenHeight / 1280;
            line_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layout_height);
            top_line.setLayoutParams(line_param);

            // Grid spacing is 5/720 of the screen width in both directions.
            backGridView.setVerticalSpacing(5 * settings.screenWidth / 720);
            backGridView.setHorizontalSpacing(5 * settings.screenWidth / 720);

            backGridView.setAdapter(new BackgroundGridAdapter());
            frame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v1) {
                    if (null != backDialog && backDialog.isShowing())
                        backDialog.dismiss();
                }
            });

        }
        if (null != backDialog && !backDialog.isShowing())
            backDialog.show();

    }

    /**
     * Builds the post-save dialog once; every call then reloads its bottom banner, shows the
     * latest stickerBitmap and requests an interstitial. The dialog is not cancelable, so the back
     * key cannot dismiss it and the close button is the way out.
     */
    private void showSaveDialog() {
        LinearLayout main_linear, buttons_linear, whatsapp_btn, share_btn, rate_btn;
        FrameLayout top_linear, image_frame;
        ImageView home, close, whatsapp_circle, share_circle, rate_circle;
        TextView top_text, whatsapp, share, rate;

        LinearLayout.LayoutParams param_top, param_buttons, image_frame_param;
        FrameLayout.LayoutParams param_home, main_linear_param, image_param, prog_param, close_param;

        int height = 100 * settings.screenHeight / 1280;
        if (null == saveDialog) {
            saveDialog = new Dialog(this, R.style.Theme_Transparent);
            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            saveDialog.setContentView(R.layout.save_dialog);
            saveDialog.setCancelable(false);

            main_linear = (LinearLayout) saveDialog.findViewById(R.id.main_linear);
            top_linear = (FrameLayout) saveDialog.findViewById(R.id.top_linear);
            home = (ImageView) saveDialog.findViewById(R.id.home);
            top_text = (TextView) saveDialog.findViewById(R.id.title);
            close = (ImageView) saveDialog.findViewById(R.id.close);
            image_frame = (FrameLayout) saveDialog.findViewById(R.id.image_frame);
            savedImageView = (ImageView) saveDialog.findViewById(R.id.image);
            saveProgressBar = (ProgressBar) saveDialog.findViewById(R.id.progressBar1);
            bottomAdFrame = (FrameLayout) saveDialog.findViewById(R.id.adbar);
            bottomAdFbFrame = (FrameLayout) saveDialog.findViewById(R.id.adbar_fb);
            buttons_linear = (LinearLayout) saveDialog.findViewById(R.id.button_linear);
            whatsapp_btn = (LinearLayout) saveDialog.findViewById(R.id.whatsapp_btn);
            whatsapp_circle = (ImageView) saveDialog.findViewById(R.id.whatsappicon);
            whatsapp = (TextView) saveDialog.findViewById(R.id.whatsapptext);
            share_btn = (LinearLayout) saveDialog.findViewById(R.id.share_btn);
            share_circle = (ImageView) saveDialog.findViewById(R.id.shareicon);
            share = (TextView) saveDialog.findViewById(R.id.sharetext);
            rate_btn = (LinearLayout) saveDialog.findViewById(R.id.rate_btn);
            rate_circle = (ImageView) saveDialog.findViewById(R.id.rateicon);
            rate = (TextView) saveDialog.findViewById(R.id.ratetext);

            // The home icon is hidden, though its click listener below is still attached.
            home.setVisibility(View.GONE);

            top_text.setPadding(15 * settings.screenWidth / 720, 0, 0, 0);
            param_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            top_linear.setLayoutParams(param_top);

            param_buttons = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttons_linear.setLayoutParams(param_buttons);
            buttons_linear.setPadding(0, 15 * settings.screenHeight / 1280, 0, 25 * settings.screenHeight / 1280);

            int home_circle_size = 80 * settings.screenWidth / 720;
            LinearLayout.LayoutParams circle_param = new LinearLayout.LayoutParams(home_circle_size, home_circle_size);
            circle_param.bottomMargin = 5 * settings.screenWidth / 720;
            whatsapp_circle.setLayoutParams(circle_param);
            share_circle.setLayoutParams(circle_param);
            rate_circle.setLayoutParams(circle_param);

            int layout_width = settings.screenWidth;
            // The preview frame is a square as wide as the screen, matching the sticker frame's
            // shape.
            image_frame_param = new LinearLayout.LayoutParams(layout_width, layout_width);
            image_frame.setLayoutParams(image_frame_param);

            int close_height = 80 * settings.screenHeight / 1280;
            close_param = new FrameLayout.LayoutParams(close_height, close_height, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            close_param.rightMargin = 15 * settings.screenWidth / 720;
            close.setLayoutParams(close_param);

            int home_height = 90 * settings.screenHeight / 1280;
            int home_width = 90 * settings.screenHeight / 1280;
            param_home = new FrameLayout.LayoutParams(home_width, home_height, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            param_home.leftMargin = 15 * settings.screenWidth / 720;
            home.setLayoutParams(param_home);
            main_linear_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            main_linear.setLayoutParams(main_linear_param);
            image_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            savedImageView.setLayoutParams(image_param);

            // The progress spinner is one tenth of the screen width on each side, centred in the
            // preview.
            int prog_width = settings.screenWidth / 10;
            prog_param = new FrameLayout.LayoutParams(prog_width, prog_width, Gravity.CENTER);
            saveProgressBar.setLayoutParams(prog_param);

            top_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToWidth(40));
            whatsapp.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToWidth(27));
            share.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToWidth(30));
            rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToWidth(30));

            rate_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tries the store app's market scheme first and falls back to the web
                        // store page when no activity handles that scheme.
                        Intent viewIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("market://details?id=" + ViewActivity.this.getPackageName()));
                        startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent viewIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/apps/details?id=" + ViewActivity.this.getPackageName()));
                        startActivity(viewIntent);
                    }
                }
            });

            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter may itself request an interstitial once it passes adDelay,
                    // before the unconditional request on the next line.
                    incrementAdCounter();
                    settings.showInterstitial(getApplicationContext(), true);
                    if (null != saveDialog && saveDialog.isShowing())
                        saveDialog.dismiss();
                }
            });

            home.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    settings.showInterstitial(getApplicationContext(), true);
                    finish();
                }
            });

            whatsapp_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package check comes first; an exception while building or starting the
                    // intent also shows the not-installed toast.
                    if (isWhatsappInstalled()) {
                        try {
                            String filePath = savedImagePath;
                            Intent waIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            String text = filePath;
                            String pathofImage = filePath;

                            // The extension is the text after the last dot; a saved path ending in
                            // ".png" gives "png", which MimeTypeMap maps to "image/png".
                            String extension = text.substring(text.lastIndexOf('.') + 1);
                            String type = MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(extension);

                            waIntent.setDataAndType(Uri.parse("file:///" + pathofImage),
                                    type);
                            waIntent.putExtra("mimeType", type);
                            // setPackage limits the "set as" intent to the package checked by
                            // isWhatsappInstalled, and the read-URI flag lets that app open the
                            // file.
                            waIntent.setPackage("com.whatsapp");
                            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(Intent
                                    .createChooser(waIntent, "Set As"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            share_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the saved PNG as a stream together with a store link built from this
                    // app's package name, through a chooser titled "Share Image by...".
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("image/png");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id="
                            + ViewActivity.this.getPackageName());
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///"
                            + savedImagePath));

                    startActivity(Intent.createChooser(sendIntent,
                            "Share Image by..."));
                }
            });

        }

        // Old ad views are removed before a new banner is added, so repeated openings do not stack
        // AdViews in the frame.
        bottomAdFrame.removeAllViews();
        setupBottomBanner();
        // The image is already rendered by the time this dialog opens, so the spinner is hidden
        // before the bitmap is set.
        saveProgressBar.setVisibility(View.GONE);
        savedImageView.setImageBitmap(stickerBitmap);
        settings.showInterstitial(getApplicationContext(), true);
        if (null != saveDialog && !saveDialog.isShowing())
            saveDialog.show();

    }

    /**
     * Gives the top ad frame the smart banner height in pixels for this device, then loads a
     * banner into it. The handler is created before loadTopBanner because BannerAdListener
     * receives it at construction.
     */
    private void setupTopBanner() {
        int bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        topAdFrame.setLayoutParams(layoutParams);
        // Message 123 makes the ad frame visible
        topAdHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Returning false lets the Handler fall through to its own handleMessage, which
                // does nothing here.
                if (message.what == BannerAdListener.AD_LOADED)
                    topAdFrame.setVisibility(View.VISIBLE);
                return false;
            }
        });
        loadTopBanner(topAdFrame);
    }

    /**
     * The bottom frame is hidden first so an empty slot never shows; the handler reveals it once
     * the load message arrives.
     */
    private void setupBottomBanner() {
        bottomAdFrame.setVisibility(View.GONE);
        // Message 123 makes the ad frame visible
        bottomAdHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == BannerAdListener.AD_LOADED)
                    bottomAdFrame.setVisibility(View.VISIBLE);
                return false;
            }
        });
        loadBottomBanner(bottomAdFrame);
    }

    /**
     * Creates a smart banner with the unit id from resources, centres it in the given frame,
     * attaches a listener that posts to topAdHandler and starts a default ad request.
     */
    private void loadTopBanner(FrameLayout frameLayout) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListener(this, topAdHandler));
        frameLayout.addView(
                adView,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Same banner setup as loadTopBanner, with the listener posting to bottomAdHandler instead.
     */
    private void loadBottomBanner(FrameLayout frameLayout) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListener(this, bottomAdHandler));
        frameLayout.addView(
                adView,
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Shows an interstitial on every call that pushes adIndex past adDelay; for example, with
     * adDelay 3 the first three calls only count and the fourth resets adIndex to 0 and shows the
     * ad.
     */
    private void incrementAdCounter() {
        settings.adIndex++;
        if (settings.adIndex > settings.adDelay) {
            settings.adIndex = 0;
            settings.showInterstitial(getApplicationContext(), true);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which becomes false.
     */
    private boolean isWhatsappInstalled() {
        PackageManager packageManager = getPackageManager();
        boolean is_installed;
        try {
            packageManager.getPackageInfo("com.whatsapp",
                    PackageManager.GET_ACTIVITIES);
            is_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            is_installed = false;
        }
        return is_installed;
    }

    /**
     * Supplies one page per sticker in the pack; each page is a framed image loaded from the pack
     * URL, with a spinner for failed loads.
     */
    private class StickerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return stickerCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching to the container, then added explicitly at index 0 before
            // being returned as the page key.
            View itemView = getLayoutInflater().inflate(R.layout.grid_item, container, false);
            assert itemView != null;

            FrameLayout frame = (FrameLayout) itemView.findViewById(R.id.image_frame);
            ImageView logo = (ImageView) itemView.findViewById(R.id.logo);
            final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
            FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            frame.setLayoutParams(parms);
            frame.setBackgroundResource(0);
            FrameLayout.LayoutParams logo_layout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // A 7/1280-of-height margin on every side keeps the image off the frame edges, about
            // 10 px on a 1920 px tall screen.
            logo_layout.topMargin = 7 * settings.screenHeight / 1280;
            logo_layout.bottomMargin = 7 * settings.screenHeight / 1280;
            logo_layout.leftMargin = 7 * settings.screenHeight / 1280;
            logo_layout.rightMargin = 7 * settings.screenHeight / 1280;
            logo.setLayoutParams(logo_layout);

            // The spinner side is one seventh of the screen width, for example 1080 / 7 = 154 px.
            int pr_height = settings.screenWidth / 7;
            progressBar.setLayoutParams(new FrameLayout.LayoutParams(pr_height, pr_height, Gravity.CENTER));

            // Page numbers are one-based, so position 0 loads stickerData followed by "1".
            String stickerTempUrl = settings.buildPackUrl(
                    stickerData
                            + (position + 1)
            );

            Glide
                    .with(getApplicationContext())
                    .load(stickerTempUrl)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // A failed load leaves the spinner visible on that page.
                            progressBar.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Once the bitmap arrives the spinner is hidden for this page.
                            progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(logo);
            container.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, so equality identifies the page.
            return view.equals(object);
        }

    }

    /**
     * Lists all 93 fonts, each row showing a sample in its own typeface; a tap stores the choice
     * and closes the dialog.
     */
    private class FontListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fonts.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            FontItemHolder holder;
            // A row is sized and given its holder only when first inflated; recycled rows reuse
            // the holder from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.text_item, viewGroup, false);
                holder = new FontItemHolder();
                holder.container = (LinearLayout) convertView.findViewById(R.id.main_linear);
                holder.label = (TextView) convertView.findViewById(R.id.name);
                // Rows are 120/1280 of the screen height (180 px at 1920) with 25/720-width side
                // margins and 50/720-width text.
                int height = 120 * settings.screenHeight / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                param.leftMargin = param.rightMargin = 25 * settings.screenWidth / 720;
                holder.container.setLayoutParams(param);
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.screenWidth * 50 / 720);
                convertView.setTag(holder);
            } else
                holder = (FontItemHolder) convertView.getTag();
            holder.label.setText("I Love You");
            holder.label.setTypeface(fonts[position]);
            // The listener is attached again on every bind so a recycled row uses its current
            // position.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen index is used by createTextBitmap on the next render, and the
                    // font button adopts the typeface as a preview.
                    fontIndex = position;
                    changeFontButton.setTypeface(fonts[fontIndex]);
                    if (null != fontDialog && fontDialog.isShowing())
                        fontDialog.dismiss();
                }
            });
            return convertView;
        }

        public class FontItemHolder {
            LinearLayout container;
            TextView label;
        }
    }

    /**
     * Grid of background tiles; each tile loads its thumbnail and, on tap, becomes the sticker
     * background and is stored through SST.
     */
    private class BackgroundGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return backgroundCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            GridItemHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.grid_item, viewGroup, false);
                holder = new GridItemHolder();
                holder.frame = (FrameLayout) convertView.findViewById(R.id.image_frame);
                holder.logo = (ImageView) convertView.findViewById(R.id.logo);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);

                // Five tiles fit across the screen width minus 20/720 of it; a 1080 px screen
                // gives (1080 - 30) / 5 = 210 px tiles with a 42 px spinner.
                int width = (settings.screenWidth - 20 * settings.screenWidth / 720) / 5;
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, width, Gravity.CENTER);
                holder.frame.setLayoutParams(param);
                int pr_height = width / 5;
                FrameLayout.LayoutParams parm2 = new FrameLayout.LayoutParams(pr_height, pr_height, Gravity.CENTER);
                holder.progressBar.setLayoutParams(parm2);
                holder.frame.setBackgroundResource(0);
                convertView.setTag(holder);
            } else
                holder = (GridItemHolder) convertView.getTag();
            // Tile position 0 loads "back1", so the names run one ahead of the positions.
            String stickerTempUrl = settings.buildDataUrl("back" + (position + 1));
            // A final copy of the holder lets the Glide listener reach this row's spinner.
            final GridItemHolder itemHolder = holder;

            Glide
                    .with(getApplicationContext())
                    .load(stickerTempUrl)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            itemHolder.progressBar.setVisibility(View.VISIBLE);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            itemHolder.progressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.logo);

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the choice through SST so initViews loads it the next time this
                    // screen opens, then shows it in the background image right away.
                    String stickerTempUrl = settings.buildDataUrl("back" + (position + 1));
                    SST.setBackValue(stickerTempUrl);
                    Glide
                            .with(getApplicationContext())
                            .load(stickerTempUrl)
                            .asBitmap()
                            .into(stickerBack);
                }
            });
            return convertView;
        }

        public class GridItemHolder {
            FrameLayout frame;
            ImageView logo;
            ProgressBar progressBar;
        }
    }

    /**
     * Saves the current sticker frame as a PNG, showing the loading helper meanwhile; the result
     * is null on success or an error message on failure.
     */
    private class SaveImageTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading helper is shown before the snapshot and hidden in onPostExecute on both
            // the success and the failure path.
            loadingHelper.show();
            // The snapshot is drawn here on the UI thread, where views may be drawn, at the
            // frame's laid-out size, so the background thread only has to encode the bitmap.
            stickerBitmap = Bitmap.createBitmap(stickerFrame.getWidth(),
                    stickerFrame.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(stickerBitmap);
            stickerFrame.draw(c);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Files go in a "Love Stickers" folder under the shared Pictures directory, created
            // with its parents when missing.
            File root = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Love Stickers");
            if (!root.exists()) {
                root.mkdirs();
            }
            // Names carry a timestamp to the second, so two saves within the same second share a
            // name and the second write replaces the first.
            String filename = "sticker_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
            // Assigned before writing so the share buttons in the save dialog point at this file.
            savedImagePath = root.getPath() + File.separator + filename;
            try {
                // A failed open or write returns a message, which onPostExecute shows in place of
                // the save dialog.
                FileOutputStream out = new FileOutputStream(savedImagePath);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                stickerBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "Could not save the sticker";
            } catch (IOException e) {
                e.printStackTrace();
                return "Could not save the sticker";
            }
            // Null signals success to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingHelper.hide();
            if (result != null) {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only a successful save reaches the dialog, which previews stickerBitmap and offers
            // the share actions for the file just written.
            showSaveDialog();
        }
    }
}
