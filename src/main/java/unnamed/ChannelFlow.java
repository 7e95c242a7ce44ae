/*
 * Holds a coroutine context, a buffer capacity and an overflow policy for a flow that produces its
 * values into a channel. b fuses a requested context, capacity and policy with the stored ones and
 * hands the result to the subclass copy method e, or it returns this when nothing changes. g
 * builds a channel from the stored capacity and policy and starts a ProducerJob with a
 * SuspendBlock over it, returning the job as the reader. collect runs a scoped task for a
 * collector.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ChannelFlow implements FlowOperator {
    public final CoroutineContext context;
    public final OverflowPolicy onBufferOverflow;
    public final int capacity;

    public ChannelFlow(CoroutineContext coroutineContext, int i, OverflowPolicy overflowPolicy) {
        this.context = coroutineContext;
        this.capacity = i;
        this.onBufferOverflow = overflowPolicy;
    }

    @Override
    public final FlowSource b(CoroutineContext coroutineContext, int i, OverflowPolicy overflowPolicy) {
        CoroutineContext context = this.context;
        CoroutineContext combined = coroutineContext.plus(context);
        OverflowPolicy suspend = OverflowPolicy.SUSPEND;
        OverflowPolicy onBufferOverflow = this.onBufferOverflow;
        int capacity = this.capacity;
        // When suspending, the requested capacity is merged with this flow's own capacity
        if (overflowPolicy == suspend) {
            // -3 and -2 are special values. If either side is -3, the result is the other side. A
            // requested -2 takes the own capacity, and an own -2 keeps the requested value.
            // Otherwise the two are added, so 64 and 16 give 80.
            if (capacity != -3) {
                if (i != -3) {
                    if (capacity != -2) {
                        if (i != -2) {
                            i += capacity;
                            // A negative sum means int overflow, for example MAX_VALUE plus 1, so
                            // the result saturates at Integer.MAX_VALUE.
                            if (i < 0) {
                                i = Integer.MAX_VALUE;
                            }
                        } else {
                            i = capacity;
                        }
                    }
                } else {
                    i = capacity;
                }
            }
            // Under SUSPEND the flow keeps its own overflow policy. With any other requested
            // policy, both that policy and the requested capacity are used as given.
            overflowPolicy = onBufferOverflow;
        }
        // Returning this when context, capacity and policy all match avoids building an identical
        // copy through e.
        if (Equality.equal(combined, context) && i == capacity && overflowPolicy == onBufferOverflow) {
            return this;
        }
        return e(combined, i, overflowPolicy);
    }

    public String c() {
        return null;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation2 continuation2) {
        Object e = CoroutineScopes.runScoped(new LoadImageTask(flowCollector, this, null, (byte) 1), continuation2);
        // The suspension marker is passed through so the caller suspends. Otherwise collection has
        // finished and Unit.a is returned.
        return e == CoroutineState.COROUTINE_SUSPENDED ? e : Unit.a;
    }

    public FlowSource f() {
        return null;
    }

    public ChannelReader g(TaskScope taskScope) {
        int i = this.capacity;
        // -3 is swapped for -2 before the channel is created, so ChannelFactory never receives -3
        // from here.
        if (i == -3) {
            i = -2;
        }
        SuspendBlock block = new SuspendBlock(this, null, (byte) 6);
        MessageChannel channel = ChannelFactory.create(i, this.onBufferOverflow, null, 4);
        CoroutineContext coroutineContext = ThreadContextUtils.newContext(taskScope, this.context);
        ProducerJob job = new ProducerJob(coroutineContext, channel);
        job.start(StartMode.ATOMIC, job, block);
        return job;
    }

    @Override
    public String toString() {
        ArrayList arrayList = new ArrayList(4);
        // A null from c adds no prefix part. Context, capacity and policy are listed only when
        // they differ from EmptyContext, -3 and SUSPEND, so a flow with capacity 10 and otherwise
        // default settings lists only capacity=10.
        String string = this.c();
        if (string != null) {
            arrayList.add(string);
        }
        EmptyContext empty = EmptyContext.INSTANCE;
        CoroutineContext coroutineContext = this.context;
        if (coroutineContext != empty) {
            arrayList.add("context=" + coroutineContext);
        }
        int i = this.capacity;
        if (i != -3) {
            arrayList.add("capacity=" + i);
        }
        OverflowPolicy suspend = OverflowPolicy.SUSPEND;
        OverflowPolicy overflowPolicy = this.onBufferOverflow;
        if (overflowPolicy != suspend) {
            arrayList.add("onBufferOverflow=" + overflowPolicy);
        }
        return Strings.finish(new StringBuilder(this.getClass().getSimpleName()).append('['), CollectionUtils.join(arrayList, ", ", null, null, 0, null, 62), ']');
    }

    public abstract Object d(SendScope sendScope, Continuation2 continuation2);

    public abstract ChannelFlow e(CoroutineContext coroutineContext, int i, OverflowPolicy overflowPolicy);
}
