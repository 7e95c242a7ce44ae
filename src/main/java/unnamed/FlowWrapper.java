/*
 * Exposes a SharedState only through the read-only flow contract. collect goes straight to the
 * upstream state, and buffer requests are fused by StateFlowFusion with this wrapper as the
 * source.
 */
package unnamed;

public final class FlowWrapper
implements ReadOnlyState,
CancellableSource,
FusibleSource {
    public final SharedState upstream;
    private final JobHandle job;

    public FlowWrapper(SharedState sharedState) {
        this.upstream = sharedState;
        this.job = null;
    }

    @Override
    public final FlowSource buffer(FlowContext flowContext, int n, OverflowPolicy overflowPolicy) {
        return StateFlowFusion.fuse(this, flowContext, n, overflowPolicy);
    }

    @Override
    public final Object collect(ValueCollector valueCollector, StateContext stateContext) {
        return this.upstream.collect(valueCollector, stateContext);
    }
}
