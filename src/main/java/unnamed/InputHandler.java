/*
 * Implements a two-argument invoker whose type byte picks the behaviour. Types 0 and 1 check that
 * the text is not blank, putting an error string on the form input and focusing it when it is, and
 * return the answer as a Boolean. Any other type trims the text, launches a background save task
 * with callbacks bound to the holder, and returns the unit value.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

public final class InputHandler implements RequestInvoker {
   public final byte type;
   public final FragmentHolder holder;

   public InputHandler(FragmentHolder holder, byte type) {
      this.type = type;
      this.holder = holder;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      byte type = this.type;
      FragmentHolder holder = this.holder;
      String text = (String) first;
      FormBinding binding = (FormBinding) second;
      switch (type) {
         case 0: {
            Boolean valid;
            // trim() makes whitespace-only text count as empty, so "   " returns FALSE after
            // setting the error and focusing the input.
            if (text.trim().isEmpty()) {
               binding.input.setError(((BooleanCallbackHolder) holder.fragment).getString(2131952036));
               binding.input.requestFocus();
               valid = Boolean.FALSE;
            } else {
               valid = Boolean.TRUE;
            }
            return valid;
         }
         case 1: {
            Boolean valid;
            if (text.trim().isEmpty()) {
               binding.input.setError(((BooleanCallbackHolder) holder.fragment).getString(2131952036));
               binding.input.requestFocus();
               valid = Boolean.FALSE;
            } else {
               valid = Boolean.TRUE;
            }
            return valid;
         }
         // Any other type trims the name, so " Rock " becomes "Rock", and starts the save on the
         // default dispatcher; invoke returns UnitValue.INSTANCE without waiting for it.
         default: {
            String name = text.trim();
            FragmentActivity activity = ((BooleanCallbackHolder) holder.fragment).getActivity();
            RendererCallback onReward = new RendererCallback(holder, name, (byte) 21);
            ResultCallback onResult = new ResultCallback(holder, (byte) 26);
            CoroutineLauncher.launch(CoroutineDispatchers.DEFAULT, null, null, new RewardSaveTask(activity, "REWARD_ON_SAVE_KIT", onReward, onResult, null), 3);
            return UnitValue.INSTANCE;
         }
      }
   }
}
