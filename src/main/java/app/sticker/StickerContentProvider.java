/*
 * Serves one sticker pack to outside apps, the one last stored in SST.stickerPack. MATCHER sorts
 * every URI into one of four kinds. query builds in-memory cursors from the pack's fields,
 * openAssetFile opens one of its files read-only, and getType reports a MIME type. packFor is the
 * shared gate: when a URI's pack segment differs from the current pack's identifier, query returns
 * an empty cursor and openAssetFile throws FileNotFoundException. Writes are always refused.
 */
package app.sticker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.evlalor.stickertext.SST;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import model.Sticker;
import model.StickerPack;

/**
 * Answers WhatsApp's queries for the pack in SST.stickerPack: its metadata, its stickers and each
 * file, read from filesDir/stickerpacks/<identifier>.
 */
public class StickerContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.evlalor.stickertext.stickercontentprovider";

    /**
     * Match codes that MATCHER returns. Any URI that fits none of the patterns gets
     * UriMatcher.NO_MATCH, which is -1.
     */
    static final int METADATA = 1, METADATA_SINGLE_PACK = 2, STICKERS = 3, STICKER_FILE = 4;
    static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKER_FILE);
    }

    /**
     * The row added in query fills these columns by position, one to one, so the two lists must
     * change together.
     */
    static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
            "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
            "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The current pack when the uri names it (or names no pack), otherwise null.
     */
    StickerPack packFor(Uri uri, int match) {
        StickerPack pack = SST.getInstance().stickerPack;
        // For METADATA there is no segment 1, so the identifier check is skipped. For the other
        // kinds, segment 1 is the pack id: stickers/p1 yields p1.
        if (pack == null || (match != METADATA && !pack.identifier.equals(uri.getPathSegments().get(1)))) {
            return null;
        }
        return pack;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        // STICKER_FILE and unmatched URIs cannot be queried; files are served only through
        // openAssetFile.
        if (match != METADATA && match != METADATA_SINGLE_PACK && match != STICKERS) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        StickerPack pack = packFor(uri, match);
        if (match == STICKERS) {
            MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
            // An unknown or mismatched pack still yields a valid cursor, just with no rows.
            if (pack != null) {
                for (Sticker sticker : pack.stickers) {
                    // One row per sticker; the emoji column is always an empty string.
                    cursor.addRow(new Object[]{sticker.fileName, ""});
                }
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
        if (pack != null) {
            // A single row in PACK_COLUMNS order. The store link is built from this app's own
            // package name.
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                    "http://play.google.com/store/apps/details?id=" + getContext().getPackageName(), "", "", "", "", "",
                    "1", 0, 0});
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKER_FILE) {
            throw new FileNotFoundException("Not a sticker file: " + uri);
        }
        StickerPack pack = packFor(uri, STICKER_FILE);
        String fileName = uri.getLastPathSegment();
        // Only the tray image or a listed sticker may be opened, so any other file name is
        // refused, even if it sits in the folder.
        if (pack == null || !(fileName.equals(pack.trayImageFile) || hasSticker(pack.stickers, fileName))) {
            throw new FileNotFoundException("Not in the pack: " + uri);
        }
        File file = new File(getContext().getFilesDir(), "stickerpacks" + File.separator + pack.identifier + File.separator + fileName);
        // Offset 0 with UNKNOWN_LENGTH exposes the whole file.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    /**
     * Linear scan with an exact, case-sensitive name match; an empty list gives false.
     */
    static boolean hasSticker(List<Sticker> stickers, String fileName) {
        for (Sticker sticker : stickers) {
            if (sticker.fileName.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKER_FILE:
                // Decided by extension alone: a.png gives image/png, and anything else, such as
                // a.webp, gives image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only: insert, delete and update all throw.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
