/*
 * Binds a row's bounds, note map, renderer and two indexes so that PartituraRenderer.stem can be
 * called later with only a NoteEvent. It acts as a one-argument function reference. Each invoke
 * forwards the stored values plus the event to stem and returns stem's result.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class StemRowFunction extends FunctionRef implements ItemCallback {

    public final float leftX;
    public final float topY;
    public final float rightX;
    public final float bottomY;
    public final LinkedHashMap noteMap;
    public final PartituraRenderer renderer;
    public final int rowIndex;
    public final int eventIndex;
    public final byte type;

    public StemRowFunction(float leftX, float topY, float rightX, float bottomY, LinkedHashMap noteMap, PartituraRenderer renderer, int rowIndex, int eventIndex, byte type) {
        // Describes the reference: arity 1, owner PartituraExport, name stem, and a descriptor
        // that takes four floats, a Map, a renderer, two ints and a note event and returns a
        // float.
        super(1, PartituraExport.class, "stem", "drawRow$stem(FFFFLjava/util/Map;Lcom/example/core_general/playmenu/lessons/PartituraPdfExporter$Renderer;IILcom/example/core_general/headers/PartituraNoteEvent;)F", 0);
        this.type = type;
        // Every type code stores the same eight fields.
        switch (type) {
            case 1:
                this.leftX = leftX;
                this.topY = topY;
                this.rightX = rightX;
                this.bottomY = bottomY;
                this.noteMap = noteMap;
                this.renderer = renderer;
                this.rowIndex = rowIndex;
                this.eventIndex = eventIndex;
                break;
            default:
                this.leftX = leftX;
                this.topY = topY;
                this.rightX = rightX;
                this.bottomY = bottomY;
                this.noteMap = noteMap;
                this.renderer = renderer;
                this.rowIndex = rowIndex;
                this.eventIndex = eventIndex;
                break;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0:
                // The argument must be a NoteEvent; a null argument fails at getClass before stem
                // runs.
                NoteEvent event = (NoteEvent) obj;
                event.getClass();
                return PartituraRenderer.stem(
                        this.leftX, this.topY, this.rightX, this.bottomY, this.noteMap, this.renderer, this.rowIndex, this.eventIndex, event);
            default:
                NoteEvent event2 = (NoteEvent) obj;
                event2.getClass();
                return PartituraRenderer.stem(
                        this.leftX, this.topY, this.rightX, this.bottomY, this.noteMap, this.renderer, this.rowIndex, this.eventIndex, event2);
        }
    }
}
