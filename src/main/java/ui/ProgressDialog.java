/*
 * Shows an untitled, non-cancelable dialog with a circular progress ring, a numeric percentage and
 * a medium-rectangle banner ad. Every size is scaled from SST's screen dimensions against a 720 by
 * 1280 reference layout. Views are looked up in onCreate, so setPercent works only after the
 * dialog has been shown; it updates the number and the ring together.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.evlalor.stickertext.R;
import com.evlalor.stickertext.SST;

import ads.BannerAdListener;

import widget.CircleProgressBar;

public class ProgressDialog extends Dialog {

	Context context;
	SST sst = SST.getInstance();
	LinearLayout container;
	CircleProgressBar progressBar;
	TextView percentText;
	TextView compressingText;
	FrameLayout adContainer;

	public ProgressDialog(Context context) {
		super(context, R.style.DIalogtheme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress);
		// With cancel disabled, the back key and outside taps do not close it, so the owner has to
		// dismiss it.
		setCancelable(false);

		container = (LinearLayout) findViewById(R.id.main_linear);
		progressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar1);
		percentText = (TextView) findViewById(R.id.percentage_text);
		compressingText = (TextView) findViewById(R.id.compressing_text);
		adContainer = (FrameLayout) findViewById(R.id.adbar);
		TextView image = (TextView) findViewById(R.id.image_text);

		percentText.setTypeface(Typeface.SERIF);
		compressingText.setTypeface(Typeface.SERIF);
		image.setTypeface(Typeface.SERIF);

		// Integer math on the width: at 1080 px, 1080*35/720 gives 52 px for these labels and
		// 1080*25/720 gives 37 px for the smaller one.
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth * 35 / 720);
		compressingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth * 35 / 720);
		image.setTextSize(TypedValue.COMPLEX_UNIT_PX, sst.screenWidth * 25 / 720);

		// The container is the width minus 80/720 of it, split into equal side margins: at 1080 px
		// that is 960 px wide with 60 px on each side.
		int container_width = sst.screenWidth - sst.screenWidth * 80 / 720;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(container_width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		params.leftMargin = params.rightMargin = sst.screenWidth * 40 / 720;
		container.setLayoutParams(params);

		int p = sst.screenWidth * 7 / 720;
		container.setPadding(p, p, p, p);

		// The ring is a square 292/720 of the width (438 px at 1080), while its vertical margins
		// scale with the height instead.
		int progress_width = sst.screenWidth * 292 / 720;
		FrameLayout.LayoutParams progress_params = new FrameLayout.LayoutParams(progress_width, progress_width, Gravity.CENTER);
		progress_params.topMargin = sst.screenHeight * 7 / 1280;
		progress_params.bottomMargin = sst.screenHeight * 12 / 1280;
		progressBar.setLayoutParams(progress_params);

		progressBar.setStrokeWidth(sst.screenWidth * 25 / 720);

		// The ring shows 50 until the first setPercent call replaces it.
		progressBar.setProgress(50);

		AdView mAdView = new AdView(context);
		mAdView.setAdUnitId(context.getResources().getString(R.string.banner_id));
		mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

		// new Handler() binds to the thread running onCreate, which is the UI thread.
		mAdView.setAdListener(new BannerAdListener(context, new Handler()));

		FrameLayout.LayoutParams ad_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		ad_params.topMargin = ad_params.bottomMargin = sst.screenHeight * 10 / 1280;
		adContainer.addView(mAdView, ad_params);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}
	
	public void setPercent(int percent){
		// Appending an empty string shows the bare number with no percent sign; the value is not
		// clamped here.
		percentText.setText(percent+"");
		progressBar.setProgress(percent);
	}
}
