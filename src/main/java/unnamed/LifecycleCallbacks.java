/*
 * Optional lifecycle hooks: begin and end default to no-ops, and the default state is the shared
 * Defaults.INSTANCE.
 */
package unnamed;

public interface LifecycleCallbacks extends LifecycleBase {

    public default Object getDefaultState(StateContext stateContext) {
        Object object = Defaults.INSTANCE;
        return object;
    }

    public default void onBegin(LifecycleHost host) {
    }

    public default void onEnd(LifecycleHost host) {
    }
}
