package stickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Read-only provider of the app's sticker packs: content://AUTHORITY/metadata lists the packs
 * (identifier, name, publisher, tray image), content://AUTHORITY/stickers/<identifier> the image
 * files of one pack, and content://AUTHORITY/stickers_asset/<identifier>/<file> opens one of those
 * files (or the tray image) from the assets under stickers/.
 */
public abstract class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "br.com.dalvelio.classicdrum.stickercontentprovider";

    public abstract List<StickerPack> getStickerPacks();

    public abstract void initialize();

    @Override
    public boolean onCreate() {
        initialize();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 1 && path.get(0).equals("metadata")) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon"});
            for (StickerPack pack : getStickerPacks()) {
                cursor.addRow(new Object[] {pack.identifier, pack.name, pack.publisher, pack.trayImageFile});
            }
            return cursor;
        }
        if (path.size() == 2 && path.get(0).equals("stickers")) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"sticker_file_name"});
            for (StickerPack pack : getStickerPacks()) {
                if (pack.identifier.equals(path.get(1))) {
                    for (String file : pack.stickers) cursor.addRow(new Object[] {file});
                }
            }
            return cursor;
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        if (path.size() == 3 && path.get(0).equals("stickers_asset")) {
            for (StickerPack pack : getStickerPacks()) {
                if (pack.identifier.equals(path.get(1)) && (pack.trayImageFile.equals(path.get(2)) || pack.stickers.contains(path.get(2)))) {
                    try {
                        return getContext().getAssets().openFd("stickers/" + path.get(2));
                    } catch (IOException e) {
                        throw new FileNotFoundException(uri + ": " + e.getMessage());
                    }
                }
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + uri.getPathSegments().get(0);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
