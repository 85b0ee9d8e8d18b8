/*
 * A launch screen that sizes its views in proportion to the screen, loads banner and interstitial
 * ads, and sends button taps to other screens, the store or a share chooser. onCreate stores the
 * screen size and package name in the shared SST instance before bindViews and applyLayoutParams
 * read them, so that order must hold. When online, it shows a non-cancelable loading dialog, which
 * either a loaded interstitial or a six-second timer dismisses. It also starts two background
 * jobs: AppDataTask replaces the two promoted apps, and a sticker-list fetch keeps its result for
 * the sticker screen. Three buttons need storage permission, and pendingAction records which one
 * asked so the permission callback can resume it.
 */
package com.evlalor.stickertext;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.appnext.base.Appnext;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ads.BannerAdListener;
import ads.InterstitialAdListener;
import download.StickerListFetcher;
import download.StickerListFetcher.StickerListCallback;
import security.AesDecryptor;
import security.HttpRequester;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import model.StickerData;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sticker list results arrive through onStickersLoaded and onFetchError, which StartActivity
 * implements as the StickerListCallback passed to StickerListFetcher.
 */
public class StartActivity extends Activity implements OnClickListener,StickerListCallback{

	FrameLayout topFrame, adBar,nativeFrame;
	LinearLayout appFrame, app1Layout, app2Layout, linear2, savedButton, rateButton,
	shareButton,moreButton,  buttonLinear;
	ImageView icon1, icon2,savedIcon,shareIcon,rateIcon,moreIcon;
	TextView downloadTitle, name1, name2, appName,savedText,shareText,rateText,moreText,nativeDesc;
	Button createButton, whatsappButton;
	/**
	 * This activity writes delimiter, screenWidth, screenHeight and quality into this shared
	 * instance, and reads the screen size back for every proportional size.
	 */
	SST sst = SST.getInstance();
	/**
	 * Slot 0 is opened by app1Layout and slot 1 by app2Layout. onCreate fills in defaults, and
	 * AppDataTask replaces the whole array when its response parses.
	 */
	String[] packageNames = new String[2];
	Dialog exitDialog,nativeDialog;
	/**
	 * Created in initAds before the banner loads, because BannerAdListener is given this handler
	 * to report a loaded banner.
	 */
	Handler handler;

	String[] logoUrls = new String[2];
	String[] appNames = new String[2];
	HttpRequester requester = new HttpRequester();
	/**
	 * Names the asset that readAssetFile opens. Every caller sets it just before reading, on the
	 * main thread and in AppDataTask's background thread alike.
	 */
	public String assetName;
	/**
	 * Null until onStickersLoaded runs, and passed unchanged to WAActivity, so a tap before the
	 * fetch ends sends a null list.
	 */
	ArrayList<StickerData> stickerPacks;
	/**
	 * 0 resumes MainActivity (create), 1 GalleryActivity (saved) and 2 WAActivity (sticker button)
	 * once permission is granted.
	 */
	int pendingAction = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		
		// A failure to initialise this SDK is swallowed, so startup continues without it.
		try {
			Appnext.init(getApplicationContext());
		} catch (Exception e) {

		}

		sst.delimiter = getPackageName();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Must be set before bindViews and the dialogs, which divide these values by 720 (width)
		// or 1280 (height).
		sst.screenWidth = metrics.widthPixels;
		sst.screenHeight = metrics.heightPixels;
		sst.loadFacebookInterstitial(getApplicationContext());
		sst.loadAdmobInterstitial(getApplicationContext());
		bindViews();


		// Fallback promoted apps, shown until AppDataTask swaps in the remote ones.
		downloadTitle.setText("Download our lovely apps");
		name1.setText("Valentine Day\nPhoto Frame");
		name2.setText("Valentine\nName Letter Art");
		icon1.setImageResource(R.drawable.icon_valentine_frame);
		icon2.setImageResource(R.drawable.icon_valentine_name_letter);
		packageNames[0] = "com.alltime.FrameDp";
		packageNames[1] = "com.art.nameletterart";
		
		initAds();
		// readAssetFile reads whichever asset assetName names, so it is set first. If the asset
		// can't be read, loadConfig receives an empty string.
		assetName = "ffmpeg";
		sst.loadConfig(readAssetFile(getApplicationContext()));
		
		// Without a network connection, no ad or fetch starts. The alert's OK finishes the
		// activity, but because the alert is cancelable, dismissing it with back leaves the screen
		// open.
		if (sst.isNetworkConnected(getApplicationContext())) {
			startInterstitialFlow();
			
			new AppDataTask().execute();
			new StickerListFetcher(getApplicationContext(), this).execute();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setTitle("Alert!");
			builder.setMessage("Internet Not Available!");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					StartActivity.this.finish();
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			// The dialog title view has no public R id, so it is looked up by name in the app's
			// package, where the support library's alert layout defines it.
			int textViewId = getResources().getIdentifier("alertTitle", "id", getPackageName());
			TextView tv1 = (TextView)alertDialog.findViewById(textViewId);
			tv1.setTypeface(Typeface.SERIF);
			TextView tv = (TextView)alertDialog.findViewById(android.R.id.message);
			tv.setTypeface(Typeface.SERIF);
			Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			b.setTypeface(Typeface.SERIF);
		}
		
		// For example, 52 dp on a 480 dpi screen gives 52 * 480 / 160 = 156 px.
		sst.quality = dpToPx(52,this);
	}

	/**
	 * Scales dp by densityDpi over the 160 dpi baseline and truncates. For example, 52 dp at 240
	 * dpi gives 78.
	 */
	public int dpToPx(float dp, Context context){
		float px = dp * ((float)context.getResources().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT);
		return (int)px;
	}
	
	/**
	 * The ad load and a six-second timer race. The ad listener only shows the interstitial while
	 * the loading dialog is still up, so an ad that loads after the timer has closed the dialog is
	 * never shown.
	 */
	void startInterstitialFlow(){
		loadInterstitialAd(getApplicationContext());
		showNativeDialog();
		// The ticks do nothing. Only the finish at 6000 ms matters.
		new CountDownTimer(6000, 1000){
			@Override
			public void onTick(long millisUntilFinished) {

			}
			@Override
			public void onFinish() {
				dismissNativeDialog();
			}
		}.start();
	}
	
	private void showNativeDialog(){
		// The dialog and its sizing are built once and reused on later calls. Only the native
		// frame is hidden again on each call.
		if(nativeDialog == null){
			nativeDialog = new Dialog(this, R.style.Theme_Transparent);
			nativeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			nativeDialog.setContentView(R.layout.native_dialog);
			nativeDialog.setCancelable(false);

			LinearLayout mainLinear = (LinearLayout) nativeDialog.findViewById(R.id.main_linear);
			nativeFrame = (FrameLayout) nativeDialog.findViewById(R.id.native_frame);
			LinearLayout loader_linear = (LinearLayout) nativeDialog.findViewById(R.id.loader_linear);
			nativeDesc = (TextView) nativeDialog.findViewById(R.id.desc);

			loader_linear.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			mainLinear.setLayoutParams(fl);

			int ll_size = sst.screenHeight*80/1280;
			LinearLayout.LayoutParams ll_param = new LinearLayout.LayoutParams(ll_size, ll_size);
			ll_param.rightMargin = sst.screenWidth*15/720;

			// The loader row is 100/1280 of the screen height, for example 150 px on a 1920 px
			// tall screen.
			int loader_height = sst.screenHeight*100/1280;
			loader_linear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loader_height));

			nativeDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.scaleToWidth(40));
		}
		nativeFrame.setVisibility(View.GONE);

		// Guards against calling show on a dialog that is already visible.
		if(nativeDialog!=null && !nativeDialog.isShowing()){
			nativeDialog.show();
		}

	}

	private void dismissNativeDialog(){
		if(nativeDialog!=null && nativeDialog.isShowing()){
			nativeDialog.dismiss();
		}
	}
	
	/**
	 * Each call builds a new interstitial. Any exception during setup is swallowed, so the
	 * six-second timer is then the only thing that closes the loading dialog.
	 */
	public void loadInterstitialAd(final Context context){

		try{
			final InterstitialAd interstitial = new InterstitialAd(context);
			// set the ad unit ID
			interstitial.setAdUnitId(context.getResources().getString(R.string.interstitial_id));

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new InterstitialAdListener(context){
				@Override
				public void onAdLoaded(){
					super.onAdLoaded();

					try {

						// An interstitial that loads after the dialog has been dismissed is
						// dropped, and the ad timer is not restarted for it.
						if(nativeDialog != null && nativeDialog.isShowing()){
							nativeDialog.dismiss();
							if (interstitial != null && interstitial.isLoaded()) {
								interstitial.show();
							}
							sst.restartAdTimer();
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode){
					super.onAdFailedToLoad(errorCode);
				}
			});
		}catch(Exception e){

		}
	}
	
	/**
	 * Binds the main layout's views, registers this activity as the click listener for the eight
	 * tappable views, and sets text sizes in pixels from the screen width.
	 */
	private void bindViews(){

		topFrame = (FrameLayout) findViewById(R.id.top_frame);
		appFrame = (LinearLayout) findViewById(R.id.app_frame);
		app1Layout = (LinearLayout) findViewById(R.id.app1);
		icon1 = (ImageView) findViewById(R.id.icon1);
		name1 = (TextView) findViewById(R.id.name1);
		app2Layout = (LinearLayout) findViewById(R.id.app2);
		icon2 = (ImageView) findViewById(R.id.icon2);
		name2 = (TextView) findViewById(R.id.name2);
		downloadTitle = (TextView) findViewById(R.id.download_title);
		appName = (TextView) findViewById(R.id.app_name);
		
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		savedButton = (LinearLayout) findViewById(R.id.saved_btn);
		savedIcon = (ImageView) findViewById(R.id.saved_icon);
		savedText = (TextView) findViewById(R.id.saved_text);
		shareButton = (LinearLayout) findViewById(R.id.share_btn);
		shareIcon = (ImageView) findViewById(R.id.share_icon);
		shareText = (TextView) findViewById(R.id.share_text);
		
		
		rateButton = (LinearLayout) findViewById(R.id.rate_btn);
		rateIcon = (ImageView) findViewById(R.id.rate_icon);
		rateText = (TextView) findViewById(R.id.rate_text);
		moreButton = (LinearLayout) findViewById(R.id.more_btn);
		moreIcon = (ImageView) findViewById(R.id.more_icon);
		moreText = (TextView) findViewById(R.id.more_text);

		adBar = (FrameLayout) findViewById(R.id.adbar);
		buttonLinear = (LinearLayout) findViewById(R.id.btn_linear);
		
		createButton = (Button) findViewById(R.id.create);
		whatsappButton = (Button) findViewById(R.id.whatsapp);

		app1Layout.setOnClickListener(this);
		app2Layout.setOnClickListener(this);
		savedButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		rateButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		
		createButton.setOnClickListener(this);
		whatsappButton.setOnClickListener(this);
		
		// Integer arithmetic truncates. On a 1080 px wide screen, 1080 * 25 / 720 = 37.5 becomes
		// 37 px.
		downloadTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*25 / 720);
		name1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*30 / 720);
		name2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*30 / 720);
		appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*50 / 720);
		
		savedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*25 / 720);
		shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*25 / 720);
		rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*25 / 720);
		moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*25 / 720);
		

		createButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*30 / 720);
		whatsappButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*30 / 720);
		
		applyLayoutParams();
	}
	
	/**
	 * Heights scale from screenHeight over 1280 and widths from screenWidth over 720, so the
	 * layout keeps its proportions across screens.
	 */
	private void applyLayoutParams(){
		int top_frame_height = sst.screenHeight * 267 / 1280;
		LinearLayout.LayoutParams top_frame_param =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top_frame_height);
		topFrame.setLayoutParams(top_frame_param);
		
		int download_title_height = sst.screenHeight * 70 / 1280;
		FrameLayout.LayoutParams download_title_param =
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, download_title_height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		downloadTitle.setLayoutParams(download_title_param);
		
		int app_layout_width = sst.screenWidth * 355 / 720;
		// The height is derived from the width to keep a 355:250 shape. At 1080 px wide, the width
		// is 532 and the height is 532 * 250 / 355 = 374.
		int app_layout_height = app_layout_width * 250 / 355;
		LinearLayout.LayoutParams app1_param = new LinearLayout.LayoutParams(app_layout_width, app_layout_height);
		app1_param.rightMargin = sst.screenWidth * 5 / 720;
		app1Layout.setLayoutParams(app1_param);

		LinearLayout.LayoutParams app2_param = new LinearLayout.LayoutParams(app_layout_width, app_layout_height);
		app2_param.leftMargin = sst.screenWidth * 5 / 720;
		app2Layout.setLayoutParams(app2_param);

		int icon_ll_size = sst.screenHeight*90/1280;
		LinearLayout.LayoutParams icon1_param = new LinearLayout.LayoutParams(icon_ll_size, icon_ll_size);
		icon1_param.topMargin = sst.screenHeight*60/1280;
		icon1.setLayoutParams(icon1_param);
		// Both icons share one params object, so changing it resizes both.
		icon2.setLayoutParams(icon1_param);
		
		int save_icon_size = sst.screenWidth * 211 / 720;
		LinearLayout.LayoutParams save_ll_param = new LinearLayout.LayoutParams(save_icon_size, save_icon_size);
		save_ll_param.leftMargin = sst.screenWidth * 25 / 720;
		save_ll_param.rightMargin = sst.screenWidth * 25 / 720;

		// This row height comes from the width and is reused as both sides of each bottom button,
		// which makes those buttons square.
		int linear2_height = sst.screenWidth * 167 / 720;
		LinearLayout.LayoutParams linear2_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, linear2_height);
		linear2_param.bottomMargin = sst.screenHeight*10/1280;
		linear2.setLayoutParams(linear2_param);
		
		// One params object with a right margin serves the first three buttons. moreButton gets
		// its own without a margin, so no gap follows the last button.
		LinearLayout.LayoutParams save_btn_param = new LinearLayout.LayoutParams(linear2_height, linear2_height);
		save_btn_param.rightMargin = sst.screenWidth*10/720;
		savedButton.setLayoutParams(save_btn_param);
		shareButton.setLayoutParams(save_btn_param);
		rateButton.setLayoutParams(save_btn_param);
		
		LinearLayout.LayoutParams more_btn_param = new LinearLayout.LayoutParams(linear2_height, linear2_height);
		moreButton.setLayoutParams(more_btn_param);
		
		int icon_size = sst.screenWidth * 80 / 720;
		LinearLayout.LayoutParams icon_param = new LinearLayout.LayoutParams(icon_size, icon_size);
		icon_param.bottomMargin = sst.screenHeight * 5 / 1280;
		savedIcon.setLayoutParams(icon_param);
		shareIcon.setLayoutParams(icon_param);
		rateIcon.setLayoutParams(icon_param);
		moreIcon.setLayoutParams(icon_param);

		// Despite its name, this params object is applied to appName, giving the title a bottom
		// margin of 100/1280 of the height.
		LinearLayout.LayoutParams app_frame_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		app_frame_param.bottomMargin = sst.screenHeight*100/1280;

		appName.setLayoutParams(app_frame_param);
		
		
		LinearLayout.LayoutParams btn_linear_param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLinear.setLayoutParams(btn_linear_param);
		
		// The two main buttons are squares with a side of 250/720 of the width, for example 375 px
		// on a 1080 px wide screen.
		int btn_width = sst.screenWidth * 250 / 720;
		LinearLayout.LayoutParams btn_param = new LinearLayout.LayoutParams(btn_width, btn_width);
		btn_param.leftMargin = sst.screenWidth*20/720;
		btn_param.rightMargin = sst.screenWidth*20/720;
		createButton.setLayoutParams(btn_param);
		whatsappButton.setLayoutParams(btn_param);
		
	}
	
	/**
	 * The banner bar stays hidden until BannerAdListener posts AD_LOADED to the handler, so no
	 * empty bar shows when no banner arrives.
	 */
	private void initAds(){
		adBar.setVisibility(View.GONE);
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == BannerAdListener.AD_LOADED){
					adBar.setVisibility(View.VISIBLE);
				}
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});
		loadBannerAd(adBar);
	}
	
	private void loadBannerAd(FrameLayout adbar) {
		AdView adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		// A smart banner takes its width from the screen, and the bar wraps it.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new BannerAdListener(this, handler));
		adbar.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL ));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}
	
	/**
	 * Matches the tapped view by identity against the bound fields. Store links try the market
	 * scheme first and fall back to a web address when no app handles it.
	 */
	@Override
	public void onClick(View v) {
		
		if(v == app1Layout){
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames[0]));
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException anfe) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames[0]));
				startActivity(intent);
			}
		}else if(v == app2Layout){
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageNames[1]));
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException anfe) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageNames[1]));
				startActivity(intent);
			}
		}else if(v == savedButton){
			// Opening the saved gallery needs every storage permission. Otherwise action 1 is
			// recorded and the request is made, and onRequestPermissionsResult resumes the action
			// after a grant.
			if (hasPermissions(this, PERMISSIONS)) {
				Intent mainIntent = new Intent(getApplicationContext(),GalleryActivity.class);
				startActivity(mainIntent);
			} else {
				pendingAction = 1;
				requestPermissions(this, PERMISSIONS);
			}
		}else if(v == shareButton){
			// The shared link points at this app's own store page, built from its package name.
			String pkg = getPackageName();
			String shareMsg = "Create your sticker with text or get Love WHATSAPP STICKERS and send to your love. Download from here:\nhttp://play.google.com/store/apps/details?id="+pkg;
			Intent sentIntent = new Intent(Intent.ACTION_SEND);
			sentIntent.setType("text/plain");
			sentIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
			try {
				startActivity(Intent.createChooser(sentIntent, "Share App by..."));
			} catch (android.content.ActivityNotFoundException anfe) {
				Toast.makeText(getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
			}
		}else if(v == rateButton){
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException anfe) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()));
				startActivity(intent);
			}
		}else if(v == moreButton){
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Apps Studio"));
				startActivity(intent);
			} catch (android.content.ActivityNotFoundException anfe) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps+Studio"));
				startActivity(intent);
			}
		}else if(v == createButton){
			if (hasPermissions(this, PERMISSIONS)) {
				Intent mainIntent = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(mainIntent);
			} else {
				pendingAction = 0;
				requestPermissions(this, PERMISSIONS);
			}
		}else if(v == whatsappButton){
			if (hasPermissions(this, PERMISSIONS)) {
				Intent mainIntent = new Intent(getApplicationContext(),WAActivity.class);
				// Passes whatever list the fetch delivered, or null if it hasn't finished or
				// failed.
				mainIntent.putParcelableArrayListExtra("sticker_pack_list", stickerPacks);
				startActivity(mainIntent);
			} else {
				pendingAction = 2;
				requestPermissions(this, PERMISSIONS);
			}
		}
	}
	
	/**
	 * Checked together: every permission must be granted before any of the three gated screens
	 * opens.
	 */
	private static final String[] PERMISSIONS = new String[]{
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    // The requestCode is ignored. An empty grantResults array, as when a request is
	    // interrupted, grants nothing.
	    boolean flag = grantResults.length > 0;
	    // A single denied entry clears the flag and stops the scan.
	    for(int i : grantResults){
	        if(i==PackageManager.PERMISSION_DENIED){
	            flag = false;
	            break;
	        }
	    }
	    // On a grant, the action recorded by the last gated tap runs. On denial nothing happens,
	    // and pendingAction keeps its value until the next gated tap.
	    if(flag){
	    	if(pendingAction == 0){
				Intent mainIntent = new Intent(getApplicationContext(),MainActivity.class);
				startActivity(mainIntent);
	    	}else if (pendingAction == 1){
	    		Intent mainIntent = new Intent(getApplicationContext(),GalleryActivity.class);
				startActivity(mainIntent);
	    	}else if (pendingAction == 2){
	    		Intent mainIntent = new Intent(getApplicationContext(),WAActivity.class);
				mainIntent.putParcelableArrayListExtra("sticker_pack_list", stickerPacks);
				startActivity(mainIntent);
	    	}
	    }
	}
	
	/**
	 * Always uses request code 0, which the result handler doesn't check.
	 */
	public static void requestPermissions(Activity activity, String[] permissions) {
	    ActivityCompat.requestPermissions(activity, permissions, 0);
	}

	/**
	 * Returns false at the first permission not granted. An empty array returns true.
	 */
	public static boolean hasPermissions(Activity activity, String[] permissions) {
	    for (String permission : permissions) {
	        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
	            return false;
	        }
	    }
	    return true;
	}

	/**
	 * Back never finishes the activity directly. Only the exit dialog's Exit button calls finish.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * Built and sized once on first use, then reused. It is cancelable, so back closes the dialog
	 * rather than the screen.
	 */
	private void showExitDialog() {

		if (exitDialog == null) {
			exitDialog = new Dialog(this,
					R.style.Theme_Transparent);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.exit);
			exitDialog.setCancelable(true);



			LinearLayout mainLinear = (LinearLayout) exitDialog
					.findViewById(R.id.main_linear);
			TextView title = (TextView) exitDialog.findViewById(R.id.title);
			TextView desc = (TextView) exitDialog.findViewById(R.id.desc);
			LinearLayout btnLinear = (LinearLayout) exitDialog
					.findViewById(R.id.button_linear);
			TextView exitBtn = (TextView) exitDialog.findViewById(R.id.exit);
			TextView rateBtn = (TextView) exitDialog.findViewById(R.id.rate);
			TextView laterBtn = (TextView) exitDialog.findViewById(R.id.later);

			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*45 / 720);
			desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*35 / 720);
			exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*33 / 720);
			rateBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*33 / 720);
			laterBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth*33 / 720);

			int title_height = sst.screenHeight * 100 / 1280;

			LinearLayout.LayoutParams ll_param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					title_height);
			ll_param.bottomMargin = sst.screenHeight * 15 / 1280;
			title.setLayoutParams(ll_param);

			// The button row spans 670/720 of the width and matches the title's height.
			ll_param = new LinearLayout.LayoutParams(
					(int) (sst.screenWidth * 670 / 720),
					(int) (title_height));
			ll_param.bottomMargin = sst.screenHeight * 15 / 1280;
			ll_param.topMargin = sst.screenHeight * 55 / 1280;
			btnLinear.setLayoutParams(ll_param);

			// Exit and later share one weight-1 params object. Rate gets its own with side
			// margins, so the three buttons split the row equally apart from rate's margins.
			ll_param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
			exitBtn.setLayoutParams(ll_param);
			laterBtn.setLayoutParams(ll_param);

			ll_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, (float) 1.0);
			ll_param.leftMargin = sst.screenWidth * 20 / 720;
			ll_param.rightMargin = sst.screenWidth * 20 / 720;
			rateBtn.setLayoutParams(ll_param);

			FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			mainLayoutParams.leftMargin = sst.screenWidth * 10 / 720;
			mainLayoutParams.rightMargin = sst.screenWidth * 10 / 720;
			mainLinear.setLayoutParams(mainLayoutParams);

			// The dialog is dismissed before finish, so it isn't left attached to a finishing
			// activity.
			exitBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (exitDialog != null && exitDialog.isShowing()) {
						exitDialog.dismiss();
					}
					finish();
				}
			});

			rateBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (exitDialog != null && exitDialog.isShowing()) {
						exitDialog.dismiss();
					}

					try {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="+ getPackageName()));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="+ getPackageName()));
						startActivity(intent);
					}
				}
			});

			laterBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (exitDialog != null && exitDialog.isShowing()) {
						exitDialog.dismiss();
					}
				}
			});

		}

		if (exitDialog != null && !exitDialog.isShowing()) {
			exitDialog.show();
		}
	}
	
	/**
	 * Replaces any earlier list. The sticker button reads whatever is stored at tap time.
	 */
	@Override
	public void onStickersLoaded(ArrayList<StickerData> stickerPacks) {
		this.stickerPacks = stickerPacks;
	}

	/**
	 * A failed fetch leaves stickerPacks as it was, which is null if no list ever arrived.
	 */
	@Override
	public void onFetchError() {
	}
	
	/**
	 * Returns an empty string when decryption throws, so callers get "" rather than an exception.
	 */
	private String decrypt(String text){
		String str = "";
		try {
			str = AesDecryptor.decrypt("YourSecKey", text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * Runs fetchAppData on a background thread. The result string is always null, so success is
	 * passed to onPostExecute on the main thread through the succeeded field instead.
	 */
	private class AppDataTask extends AsyncTask<String, String, String> {
		boolean succeeded = false;

		@Override
		protected String doInBackground(String... params) {
			return fetchAppData(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onResultReady(result);
		}

		protected String fetchAppData(String... params) {
			try {
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();
				postParams.add(new BasicNameValuePair("app",getPackageName()));
				// The decrypted contents of this asset serve as the request URL, and the app's
				// package name is posted as the only parameter.
				assetName = "array1.json";
				String url = decrypt(readAssetFile(getApplicationContext()));
				String results = requester.request(url, "POST", postParams);
				// Only a substring check. A body that merely contains the word still goes on to
				// full JSON parsing.
				if(results.contains("data")){
					// The response must hold at least two "data" entries. Otherwise a
					// JSONException is caught and succeeded stays false. The values are read into
					// new arrays first, so the shown slots keep their names, packages and logos.
					String[] names = new String[2], packages = new String[2], logos = new String[2];
					names[0] = new JSONObject(results).getJSONArray("data").getJSONObject(0).getString("name");
					packages[0] = new JSONObject(results).getJSONArray("data").getJSONObject(0).getString("package");
					logos[0] = new JSONObject(results).getJSONArray("data").getJSONObject(0).getString("logo");
					names[1] = new JSONObject(results).getJSONArray("data").getJSONObject(1).getString("name");
					packages[1] = new JSONObject(results).getJSONArray("data").getJSONObject(1).getString("package");
					logos[1] = new JSONObject(results).getJSONArray("data").getJSONObject(1).getString("logo");
					// The arrays are swapped in only after all six values have parsed, so a failed
					// parse leaves the defaults intact.
					appNames = names;
					packageNames = packages;
					logoUrls = logos;
					succeeded = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Updates views only when the background parse succeeded, and runs on the main thread as
		 * required for view changes.
		 */
		protected void onResultReady(String result) {
			super.onPostExecute(result);
			if (succeeded) {
				applyRemoteData();
			}
		}
	}
	
	/**
	 * Reads the asset named by assetName into a buffer sized by available() and decodes it as
	 * UTF-8. It returns an empty string on an IOException.
	 */
	public String readAssetFile(Context context){
		String json = null;
	    try {
	        InputStream is = context.getAssets().open(assetName);
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
	    } catch (IOException e) {
	        e.printStackTrace();
	        return "";
	    }
	    return json;
	}
	
	/**
	 * Shows the remote names, then loads each logo from the decrypted contents of array2.json
	 * followed by that slot's logo path. Glide shows the loader drawable until each bitmap
	 * arrives.
	 */
	void applyRemoteData(){
		try {
			name1.setText(appNames[0]);
			name2.setText(appNames[1]);

			assetName = "array2.json";
			String asset = decrypt(readAssetFile(getApplicationContext()));
			Glide.with(getApplicationContext()).load(asset + logoUrls[0])
					.asBitmap().placeholder(R.drawable.loader).into(icon1);
			Glide.with(getApplicationContext()).load(asset + logoUrls[1])
					.asBitmap().placeholder(R.drawable.loader).into(icon2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
