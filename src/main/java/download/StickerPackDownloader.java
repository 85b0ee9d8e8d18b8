/*
 * Downloads one sticker pack zip named by packName and unpacks it into the app's files directory
 * under stickerpacks/<packName>. onPreExecute reports 0 to the listener. The background step then
 * streams the archive to stickerpacks/<packName>.zip, publishing whole-number percentages that
 * onProgressUpdate forwards, and then extracts it. onPostExecute deletes the zip and calls either
 * onDownloadComplete or onDownloadError. The failed flag is shared by the download, the file
 * opening and the unzip steps, and any of them setting it selects the error callback.
 */
package download;

import android.content.Context;
import android.os.AsyncTask;

import com.evlalor.stickertext.SST;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StickerPackDownloader extends AsyncTask<String, String, String> {
	File tempFile;
	SST sst = SST.getInstance();

	Context context;
	String packName;
	DownloadListener listener;
	boolean failed;

	@Override
	protected String doInBackground(String... arg0) {
		return downloadPack(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		finishDownload(result);
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		reportProgress(progress);
	}

	public StickerPackDownloader(Context context, String packName, DownloadListener listener) {
		super();
		this.context = context;
		this.packName = packName;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.onProgress(0);
	}

	protected String downloadPack(String... arg0) {

		try {
			File file = new File(context.getFilesDir().getAbsolutePath(), "stickerpacks");
			if(!file.exists())
				file.mkdirs();
			String sourceFileName = file.getPath() + File.separator + packName + ".zip";
			// No separator is inserted after the base URL: with base "B/" and pack "cats" this
			// gives B/cats/cats.zip, the platform separator also serving as the URL slash.
			String strUrl = sst.getBaseUrl() + packName + File.separator + packName + ".zip";
			URL url = new URL(strUrl);
			URLConnection conection = url.openConnection();
			conection.connect();
			// this will be useful so that you can show a tipical 0-100% progress bar
			int lenghtOfFile = conection.getContentLength();

			// Kept in a field so finishDownload can delete the zip after extraction, whether it
			// succeeded or failed.
			tempFile = new File(sourceFileName);
			
			// download the file
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(tempFile);
			
			byte data[] = new byte[1024];
			long total = 0;

			int count;

			while ((count = input.read(data)) != -1) {
				total += count;
				// publishing the progress....
				if (lenghtOfFile > 0) {
					// The percentage is computed in long before the int cast: with 2,048,000 bytes
					// expected and 1,024,000 read, total*100 is 102,400,000, which gives 50. A
					// content length of -1 (unknown) publishes nothing.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				}
				// writing data to file
				output.write(data, 0, count);
			}

			// flushing output
			output.flush();

			// closing streams
			output.close();
			input.close();
			// This is the download folder from the first step plus one subfolder per pack.
			String outputDir = context.getFilesDir().getAbsolutePath() + File.separator + "stickerpacks" + File.separator + packName;
			extractZip(context, sourceFileName, outputDir);
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		}

		return null;
	}

	/**
	 * Runs on the UI thread; each published value is a decimal string, so parseInt turns it back
	 * into 0 to 100.
	 */
	protected void reportProgress(String... progress) {
		super.onProgressUpdate(progress);
		String percent = progress[0];
		listener.onProgress(Integer.parseInt(percent));

	}

	/**
	 * The zip is removed whether or not extraction worked; a failure here is only logged and does
	 * not change which callback fires.
	 */
	protected void finishDownload(String result) {
		super.onPostExecute(result);
		try {
			if(tempFile.exists())
				tempFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (failed)
			listener.onDownloadError();
		else
			listener.onDownloadComplete();

	}

	/**
	 * A null or empty outputDir falls back to the files directory root; on the normal path,
	 * closing the zip stream in extractStream also closes this file stream.
	 */
	public void extractZip(Context context, String zipPath, String outputDir) {
		try {
			if (outputDir == null || outputDir.length() == 0) {
				outputDir = context.getFilesDir().getAbsolutePath();

			}
			FileInputStream fileInputStream = new FileInputStream(zipPath);
			extractStream(fileInputStream, outputDir);
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}
	}
	
	public void extractStream(InputStream inputStream,String outputDir) {
	    createDirectory(outputDir, "");
	    byte[] buffer = new byte[1024];
        try {
            ZipInputStream zis = new ZipInputStream(inputStream);
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry())!=null) {
                // skip entries whose path would leave the output directory
                if (!new File(outputDir + File.separator + ze.getName()).getCanonicalPath().startsWith(new File(outputDir).getCanonicalPath() + File.separator))
                    continue;
                // createDirectory concatenates its two arguments without a separator, which is why
                // one is prepended to the entry name here.
                if (ze.isDirectory())
                    createDirectory(outputDir, File.separator + ze.getName());
                else if (!new File(outputDir + File.separator + ze.getName()).exists()){
                    // Parent folders are made first because an archive may list a file before, or
                    // without, a directory entry for its folder.
                    createDirectory(new File(outputDir + File.separator + ze.getName()).getParent(), "");
                    FileOutputStream fos = new FileOutputStream(outputDir + File.separator + ze.getName());
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    zis.closeEntry();
                    fos.close();
                }
                    
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        
       
    }
	/**
	 * The two parts are joined as plain strings, so the suffix must be empty or begin with a
	 * separator; mkdirs also makes missing parents and its result is ignored.
	 */
	private void createDirectory(String outputDir, String currentFile){
        File folder = new File(outputDir+currentFile);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
    }
	

	/**
	 * Every call arrives on the UI thread: onProgress(0) before the download starts, then
	 * percentages, then one of the two final methods.
	 */
	public interface DownloadListener {

		public void onProgress(int progress);

		public void onDownloadComplete();
		public void onDownloadError();

	}

}
