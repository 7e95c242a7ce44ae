/*
 * Decides whether a work spec depends on the network and exposes that network state as a Flow for
 * given constraints, using the ConnectivityManager passed in.
 */
package unnamed;

import android.net.ConnectivityManager;

public final class ConnectivityConstraintChecker implements ConstraintController {
    public final ConnectivityManager connectivityManager;

    @Override // unnamed.ConstraintController
    public boolean isCurrentlyConstrained(WorkSpec workSpec) {
        // Returns false in every case; a spec with a network constraint also logs a warning, since
        // this check is meant only for platforms without NetworkRequest support.
        if (!isConstrained(workSpec)) {
            return false;
        }
        Logger2.warn("isCurrentlyConstrained() must never be called onNetworkRequestConstraintController. isCurrentlyConstrained() is called only on older platforms where NetworkRequest isn't supported");
        return false;
    }

    public ConnectivityConstraintChecker(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override // unnamed.ConstraintController
    public Flow observe(Constraints constraints) {
        return FlowBuilder.build(new SuspendBlock(constraints, this, null, (byte) 6));
    }

    @Override // unnamed.ConstraintController
    public boolean isConstrained(WorkSpec workSpec) {
        Constraints constraints = workSpec.constraints;
        // A spec counts as constrained when it carries a concrete NetworkRequest or requires any
        // network type other than NOT_REQUIRED.
        return constraints.requiredNetworkRequest.networkRequest != null || constraints.requiredNetworkType != NetworkType.NOT_REQUIRED;
    }
}
