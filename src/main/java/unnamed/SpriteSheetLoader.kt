/*
 * Loads the interface images into texture atlases at fixed pixel positions, records the resulting
 * regions on one SpriteSet, and builds a bitmap font and a matching text paint. All of these are
 * returned together as GraphicsAssets. The button, tool and score atlases are cleared before their
 * first image is placed. The same coroutine context is handed to every loader call. The localized
 * tip image is chosen through a string resource and falls back to the English one when loading
 * fails.
 */
package unnamed

import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

/**
 * Loads the button, score and tip images into their texture atlases and builds the
 * bitmap font and the text paint used for the buttons.
 */
class SpriteSheetLoader {

    /**
     * Suspends while the images load. bitmapButtonTextSize sets the size of both the bitmap font
     * and the paint, so text drawn either way matches.
     */
    suspend fun load(host: MainActivityBase, bitmapButtonTextSize: Float): GraphicsAssets {
        val f = MainActivityBase.STATE_IDLE
        val ctx = coroutineContext
        // The 1024-by-2048 button sheet is laid out on a 256-pixel grid. bt_back sits at column 0,
        // row 0, and bt_record at x 768 fills the last of the four columns.
        val buttonSheet = TextureAtlas(1024, 2048, AtlasFormat.IMAGE)
        buttonSheet.clear()
        val b = SpriteSet()
        b.btBack = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_back.png", 0, 0)
        b.btConfig = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_config.png", 256, 0)
        b.btPlay = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_play.png", 512, 0)
        b.btRecord = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_record.png", 768, 0)

        b.btNext10 = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_next10.png", 0, 256)
        b.btBack10 = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_back10.png", 256, 256)
        b.btPause = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_pause.png", 512, 256)
        b.btFlip = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_flip.png", 768, 256)

        b.btSetupDrum = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_setup_drum.png", 0, 512)

        b.btSetupGuitar = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_setup_guitar.png", 256, 512)
        b.btSetupBass = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_setup_bass.png", 512, 512)
        b.btChords = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_chords.png", 768, 512)

        b.btRestartLesson = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_restart_lesson.png", 0, 768)
        b.btSkip = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_skip.png", 768, 768)

        b.loopCountdown = MainActivityBase.loadGfxAnimation(ctx, host, buttonSheet, "loop_countdown.png",
            1024, 2, 2)

        // listen and start share column x 512, one 256-pixel row apart at y 1024 and 1280.
        b.listen = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "listen.png", 512, 1024)
        b.start = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "start.png", 512, 1280)

        b.premiumHeader = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "premium_header.png", 0, 1536)

        // y 1792 is the last 256-pixel row of the 2048-high sheet, and the header images and logo
        // below sit on that row too.
        b.btSetupPercussion = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "bt_setup_percussion.png", 0, 1792)

        b.header = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "header.png", 257, 1792)
        MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "header_background.png", 256, 1792)
        b.logo = MainActivityBase.loadGfxPixmap(ctx, host, buttonSheet, "logo.png", 286, 1792)

        // The 1024-square tool sheet uses the same 256 grid, giving four rows of four cells;
        // bt_back_sixteenth starts the fourth row at y 768.
        val toolSheet = TextureAtlas(1024, 1024, AtlasFormat.IMAGE)
        toolSheet.clear()
        b.btTablaLoop = MainActivityBase.loadGfxPixmap(ctx, host, toolSheet, "bt_tabla_loop.png", 0, 0)
        b.btStop = MainActivityBase.loadGfxPixmap(ctx, host, toolSheet, "bt_stop.png", 256, 0)
        b.btAddDrum = MainActivityBase.loadGfxPixmap(ctx, host, toolSheet, "bt_adddrum.png", 512, 0)
        b.btTrash = MainActivityBase.loadGfxPixmap(ctx, host, toolSheet, "bt_trash.png", 768, 0)

        b.btUp = MainActivityBase.loadGfxPixmap(ctx, host, toolSheet, "bt_up.png", 0, 256)
        b.btEditDrum = MainActivityBase.loadGfxPixmap(ctx, host, toolSheet, "bt_editdrum.png", 256, 256)
        b.btRemoveAds = MainActivityBase.loadGfxPixmap(ctx, host, toolSheet, "bt_remove_ads.png", 512, 256)
        b.guiaIcon = MainActivityBase.loadGfxPixmap(ctx, host, toolSheet, "guia_icon.png", 768, 256)

        b.metronomoLesson = MainActivityBase.loadGfxAnimation(ctx, host, toolSheet, "metronomo_lesson.png",
            512, 3, 1)

        b.btBackSixteenth = MainActivityBase.loadGfxPixmap(ctx, host, toolSheet, "bt_back_sixteenth.png", 0, 768)

        // The glyph atlas is handed to BitmapFont rather than filled with images here.
        val fontSheet = TextureAtlas(1024, 1024, AtlasFormat.GLYPH)
        val face = FontLoader.load(2131296256, host)
        // A null face from FontLoader falls back to Typeface.DEFAULT for the bitmap font, while
        // the paint receives the face as returned.
        val font = BitmapFont(fontSheet, face ?: Typeface.DEFAULT, bitmapButtonTextSize)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = face
            textSize = bitmapButtonTextSize
        }

        // The 2048-by-1024 score sheet puts the background at the origin and packs the smaller
        // symbols at explicit offsets.
        val scoreSheet = TextureAtlas(2048, 1024, AtlasFormat.IMAGE)
        scoreSheet.clear()
        b.partituraBackground = MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "partitura_background.png", 0, 0)
        // The five note-group images step right by 90 pixels from x 1290: 1290, 1380, 1470, 1560
        // and 1650, all at y 0.
        MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "semicolcheia.png", 1290, 0)
        MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "colcheia.png", 1380, 0)
        MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "tercina.png", 1470, 0)
        MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "sextina.png", 1560, 0)
        MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "octina.png", 1650, 0)
        b.sixteenthArea = MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "sixteenth_area.png", 1290, 30)
        b.notePlay = MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "note_play.png", 1750, 0)
        val firstNoteRegion = MainActivityBase.loadSpriteSheet(scoreSheet, 1, 0)
        val secondNoteRegion = MainActivityBase.loadSpriteSheet(scoreSheet, 2, 1)
        // Several fields receive the same region object: both row-0 fields share firstNoteRegion,
        // and the five row-1 fields share secondNoteRegion.
        b.noteRow0Primary = firstNoteRegion
        b.noteRow0Secondary = firstNoteRegion
        b.noteRow1Primary = secondNoteRegion
        b.noteRow1Secondary = secondNoteRegion
        b.noteRow1Tertiary = secondNoteRegion
        b.noteRow1Quaternary = secondNoteRegion
        b.noteRow1Quinary = secondNoteRegion
        b.noteRow2 = MainActivityBase.loadSpriteSheet(scoreSheet, 7, 2)
        b.noteRow3 = MainActivityBase.loadSpriteSheet(scoreSheet, 10, 3)
        b.noteRow4 = MainActivityBase.loadSpriteSheet(scoreSheet, 11, 4)
        b.noteRow5 = MainActivityBase.loadSpriteSheet(scoreSheet, 12, 5)
        // The four rest images sit on row y 180, each 24 pixels to the right of the one before,
        // from x 264 to 336.
        b.pausaSeminima = MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "pausa_seminima.png", 264, 180)
        b.pausaColcheia = MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "pausa_colcheia.png", 288, 180)
        b.pausaSemicolcheia = MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "pausa_semicolcheia.png", 312, 180)
        b.pausaFusa = MainActivityBase.loadGfxPixmap(ctx, host, scoreSheet, "pausa_fusa.png", 336, 180)

        val tipSheet = TextureAtlas(512, 256, AtlasFormat.IMAGE)
        // The file name is built from the tips_resource string, so the tip image follows whatever
        // value the current resources give for it.
        try {
            b.tip = MainActivityBase.loadGfxPixmap(ctx, host, tipSheet,
                "tip_${host.getString(R.string.tips_resource)}.png", 0, 0)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("AbstractMainActivity", "Unable to load localized tip; using tip_en.png", e)
            // If this fallback also fails, its exception leaves load uncaught.
            b.tip = MainActivityBase.loadGfxPixmap(ctx, host, tipSheet, "tip_en.png", 0, 0)
        }
        pr2.o(ctx)
        // Bundles the sprite set, font and paint with the button, tool, font and score atlases, in
        // that order.
        return GraphicsAssets(
            b,
            font,
            paint,
            e90.t(arrayOf(buttonSheet, toolSheet, fontSheet, scoreSheet)))
    }
}
