package model;

import java.util.List;

/**
 * A downloaded pack as it is handed to WhatsApp: its files lie in filesDir/stickerpacks/<identifier>.
 */
public class StickerPack {
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final List<Sticker> stickers;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, List<Sticker> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.stickers = stickers;
    }
}
