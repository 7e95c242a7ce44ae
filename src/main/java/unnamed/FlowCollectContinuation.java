/*
 * Resumes a flow collection: it stores the resumed result, sets the top bit of state, and calls
 * collect again with itself.
 */
package unnamed;

public final class FlowCollectContinuation extends Continuation3 {
	public final FlowSource flow;
	public Object value;
	public og1 collector;
	public int state;

	public FlowCollectContinuation(FlowSource flow, Continuation2 completion) {
		super(completion);
		this.flow = flow;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.value = result;
		this.state |= Integer.MIN_VALUE;
		return this.flow.collect(null, this);
	}
}
