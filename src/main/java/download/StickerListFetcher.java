/*
 * Fetches the sticker list in the background by posting the app's package name as form field "app"
 * to SST's data URL, then parsing the UTF-8 response with StickerListParser. The background step
 * fills the fields responseText, stickers and failed, and onPostExecute reads them on the UI
 * thread to call one of the two callback methods. Any exception in the request or the parse sets
 * failed, which turns the callback into onFetchError.
 */
package download;

import android.content.Context;
import android.os.AsyncTask;

import com.evlalor.stickertext.SST;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import model.StickerData;

import parser.StickerListParser;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class StickerListFetcher extends AsyncTask<String, String, String> {

	String responseText;
	ArrayList<StickerData> stickers;
	SST sst = SST.getInstance();
	Context context;
	boolean failed;
	@Override
	protected String doInBackground(String... arg0) {
		return fetchStickers(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		notifyListener(result);
	}

	StickerListCallback listener;

	public StickerListFetcher(Context context, StickerListCallback listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Always returns null, so the outcome reaches the listener through the stickers and failed
	 * fields, not through the AsyncTask result.
	 */
	protected String fetchStickers(String... arg0) {

		// http post
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("app", context.getPackageName()));

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost request = new HttpPost(sst.getDataUrl());

			request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse httpResponse = httpclient.execute(request);

			InputStream inputStream = httpResponse.getEntity().getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);

			StringBuilder builder = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a "\n" appended, so the parser sees a
				// trailing newline even when the body had none.
				builder.append(line + "\n");
			}
			inputStream.close();

			responseText = builder.toString();
			stickers = StickerListParser.parseStickers(context, responseText);

		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}

		return null;
	}

	protected void notifyListener(String result) {
		super.onPostExecute(result);
		// failed is set only in the catch block, so whenever the parser returns normally, its
		// return value is passed on as it is.
		if (failed)
			listener.onFetchError();
		else
			listener.onStickersLoaded(stickers);
	}

	public interface StickerListCallback {
		public void onStickersLoaded(ArrayList<StickerData> stickers);
		public void onFetchError();
	}

}
