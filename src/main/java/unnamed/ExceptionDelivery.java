/*
 * A job node that passes the Throwable it receives in m to the stored callback; l always reports
 * false.
 */
package unnamed;

public final class ExceptionDelivery extends JobNode {
    public final Action1 onException;

    public ExceptionDelivery(Action1 action1) {
        this.onException = action1;
    }

    @Override
    public final boolean l() {
        return false;
    }

    @Override
    public final void m(Throwable th) {
        this.onException.invoke(th);
    }
}
