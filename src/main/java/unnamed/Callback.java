/*
 * Declares one completion callback that receives the call's source and its result.
 */
package unnamed;

public interface Callback {
    public void onComplete(CallSource source, CallResult result);
}
