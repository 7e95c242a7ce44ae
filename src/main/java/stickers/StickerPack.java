package stickers;

import java.util.List;

/** One pack of sticker images, kept as asset files under stickers/. */
public class StickerPack {
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final List<String> stickers;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, List<String> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.stickers = stickers;
    }
}
