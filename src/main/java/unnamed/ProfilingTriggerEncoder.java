/*
 * Encodes a profiling event as a single field, writing its trigger under the profilingTrigger
 * descriptor through the supplied encoder context. One shared INSTANCE is created in the static
 * initializer.
 */
package unnamed;

import java.io.IOException;

public final class ProfilingTriggerEncoder
implements ValueEncoder {
    public static final ProfilingTriggerEncoder INSTANCE;
    public static final FieldDescriptor PROFILING_TRIGGER_DESCRIPTOR;

    static {
        INSTANCE = new ProfilingTriggerEncoder();
        PROFILING_TRIGGER_DESCRIPTOR = FieldDescriptor.of("profilingTrigger");
    }

    @Override
    public final void encode(Object object, Object object2) throws IOException {
        ProfilingEvent profilingEvent = (ProfilingEvent)object;
        EncoderContext encoderContext = (EncoderContext)object2;
        // The event must be a ProfilingEventData, or the cast throws ClassCastException.
        ProfilingTrigger trigger = ((ProfilingEventData)profilingEvent).trigger;
        encoderContext.add(PROFILING_TRIGGER_DESCRIPTOR, trigger);
    }
}
