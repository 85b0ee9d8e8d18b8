/*
 * Holds one pack entry from the server's list: its id, its title, its size text and whether it can
 * still be downloaded. The Parcel constructor and writeToParcel must handle the four fields in the
 * same order: id, title, size, then the flag as one byte. CREATOR is what Android calls to rebuild
 * the object from a Parcel, for example after it crosses an Intent.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the server's sticker pack list. Parcelable so the list can travel in an Intent.
 */
public class StickerData implements Parcelable {
    String id;
    String title;
    String size;
    /**
     * StickerListParser sets this to true when the pack's folder is missing or empty.
     * setDownloadable lets callers change it later.
     */
    boolean downloadable;

    public StickerData(String id, String title, String size, boolean downloadable) {
        this.id = id;
        this.title = title;
        this.size = size;
        this.downloadable = downloadable;
    }

    protected StickerData(Parcel in) {
        id = in.readString();
        title = in.readString();
        size = in.readString();
        // Any nonzero byte reads as true. writeToParcel writes only 1 or 0.
        downloadable = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(size);
        dest.writeByte((byte) (downloadable ? 1 : 0));
    }

    public static final Creator<StickerData> CREATOR = new Creator<StickerData>() {
        @Override
        public StickerData createFromParcel(Parcel in) {
            return new StickerData(in);
        }

        @Override
        public StickerData[] newArray(int size) {
            return new StickerData[size];
        }
    };
}
