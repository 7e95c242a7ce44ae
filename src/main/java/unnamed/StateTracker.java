/*
 * Sends an event to the dispatcher while currentState holds the lower of the old and target
 * states, then sets currentState to the target.
 */
package unnamed;

public final class StateTracker {
   public State currentState;
   public Dispatcher dispatcher;

   public final void dispatchEvent(uf2 owner, Event event) {
      State targetState = event.getTargetState();
      State current = this.currentState;
      State lowest = current;
      if (targetState.compareTo(current) < 0) {
         lowest = targetState;
      }

      this.currentState = lowest;
      this.dispatcher.onStateChanged(owner, event);
      this.currentState = targetState;
   }
}
