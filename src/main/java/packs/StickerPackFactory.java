package packs;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stickers.StickerPack;

/** Reads the packs listed in the asset contents.json (images under assets/stickers/). */
public class StickerPackFactory {
    public static List<StickerPack> create(Context context) {
        List<StickerPack> packs = new ArrayList<>();
        try (InputStream in = context.getAssets().open("contents.json")) {
            JSONArray array = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("sticker_packs");
            for (int i = 0; i < array.length(); i++) {
                JSONObject pack = array.getJSONObject(i);
                JSONArray files = pack.getJSONArray("stickers");
                List<String> stickers = new ArrayList<>();
                for (int j = 0; j < files.length(); j++) stickers.add(files.getString(j));
                packs.add(new StickerPack(pack.getString("identifier"), pack.getString("name"), pack.getString("publisher"), pack.getString("tray_image_file"), stickers));
            }
        } catch (Exception e) {
            throw new IllegalStateException("contents.json", e);
        }
        return packs;
    }
}
