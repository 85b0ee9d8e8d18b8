/*
 * Turns the server's JSON pack list into StickerData entries. Each entry is marked downloadable
 * only when its files are not already on disk. parseStickers calls isDownloaded once per entry, so
 * the result depends on the files directory at the moment of the call.
 */
package parser;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import model.StickerData;

/**
 * Reads the server's pack list: {"data":[{"id":"...","title":"...","size":"..."}, ...]}.
 */
public class StickerListParser {

    public static ArrayList<StickerData> parseStickers(Context context, String response) throws JSONException {
        ArrayList<StickerData> stickers = new ArrayList<StickerData>();
        // Throws JSONException if the body is not an object, has no "data" array, or an entry
        // lacks id, title or size.
        JSONArray data = new JSONObject(response).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            String id = item.getString("id");
            stickers.add(new StickerData(id, item.getString("title"), item.getString("size"), !isDownloaded(context, id)));
        }
        return stickers;
    }

    /**
     * A pack is downloaded once filesDir/stickerpacks/<id> holds its files.
     */
    public static boolean isDownloaded(Context context, String id) {
        // list() gives null for a missing folder and an empty array for an empty one. Both count
        // as not downloaded.
        String[] files = new File(context.getFilesDir(), "stickerpacks" + File.separator + id).list();
        return files != null && files.length > 0;
    }
}
