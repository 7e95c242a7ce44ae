/*
 * Routes an integer value to one drum piece on the renderer, chosen by an instrument code fixed at
 * construction. Each invoke unboxes its argument as an Integer, picks the DrumPiece for the stored
 * code, calls applyPieceValue with it, and returns UnitValue.INSTANCE.
 */
package unnamed;

public final class DrumHitCallback implements ItemCallback {

    /**
     * Instrument code from 0 to 12. Codes 0 and 5, and any code without its own case, all go to
     * SNARE.
     */
    public final byte instrument;
    public final AppUtilityHolder renderer;

    public DrumHitCallback(AppUtilityHolder renderer, byte instrument) {
        this.instrument = instrument;
        this.renderer = renderer;
    }

    @Override
    public final Object invoke(Object obj) {
        byte instrument = this.instrument;
        DrumPiece snare = DrumPiece.SNARE;
        UnitValue unit = UnitValue.INSTANCE;
        AppUtilityHolder renderer = this.renderer;
        // Unboxing throws if obj is null, and the cast throws if obj is not an Integer; either
        // happens before any piece is touched.
        int value = (Integer) obj;
        switch (instrument) {
            case 0:
                renderer.applyPieceValue(snare, value);
                return unit;
            case 1:
                renderer.applyPieceValue(DrumPiece.OPENHH, value);
                return unit;
            case 2:
                renderer.applyPieceValue(DrumPiece.CLOSEHH, value);
                return unit;
            case 3:
                renderer.applyPieceValue(DrumPiece.ACESSORY1, value);
                return unit;
            case 4:
                renderer.applyPieceValue(DrumPiece.ACESSORY2, value);
                return unit;
            case 5:
                renderer.applyPieceValue(snare, value);
                return unit;
            case 6:
                renderer.applyPieceValue(DrumPiece.TOM1, value);
                return unit;
            case 7:
                renderer.applyPieceValue(DrumPiece.TOM2, value);
                return unit;
            case 8:
                renderer.applyPieceValue(DrumPiece.FLOOR, value);
                return unit;
            case 9:
                renderer.applyPieceValue(DrumPiece.CRASHL, value);
                return unit;
            case 10:
                renderer.applyPieceValue(DrumPiece.CRASHR, value);
                return unit;
            case 11:
                renderer.applyPieceValue(DrumPiece.CRASHM, value);
                return unit;
            case 12:
                renderer.applyPieceValue(DrumPiece.RIDE, value);
                return unit;
            // Codes outside 0 to 12, for example 13 or a negative byte, fall back to the snare
            // rather than failing.
            default:
                renderer.applyPieceValue(snare, value);
                return unit;
        }
    }
}
