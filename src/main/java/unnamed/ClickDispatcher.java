/*
 * Routes a view click to one of many actions, picked by the kind byte fixed at construction and
 * applied to the stored target object. onClick casts the target to the type its kind expects, so a
 * mismatched kind and target pair fails with a ClassCastException only when the view is clicked.
 * Several kinds pass the target and the clicked view straight to a static handler in the target's
 * own library. Others finish an activity, toggle password masking, launch an image picker, forward
 * to a login button's listeners, or run a task guarded by CrashReporter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.dalvelio.classicdrum.MainActivity;

import com.facebook.login.widget.LoginButton;
import com.ralvaria.kolb_general.custom.KitCustomizerActivity;
import com.ralvaria.kolb_general.pedals.PedalBoardActivity;
import com.ralvaria.kolb_general.pedals.PedalEditorActivity;
import com.ralvaria.kolb_general.playmenu.PlayMenuActivity;
import com.ralvaria.kolb_general.youtube.YoutubeActivity;
import com.mbridge.msdk.config.dynamic.baseview.ComponentImageView;
import com.mbridge.msdk.config.dynamic.baseview.cusview.SoundImageView;
import com.vungle.ads.NativeAd;

import java.util.Arrays;
import java.util.Set;

/**
 * One instance serves as the listener for a single view, and the kind and target pair alone
 * decides what a click does.
 */
public final class ClickDispatcher implements View.OnClickListener {
    // Selects which action a click on the view runs against the target.
    public final byte kind;
    /**
     * The object the chosen action works on; its runtime type must match the cast in the case for
     * kind.
     */
    public final Object target;

    /**
     * Pairs any target with an explicit kind; nothing here checks that the target fits the kind.
     */
    public ClickDispatcher(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    /**
     * Always selects kind 9, the container case, and keeps only the container.
     */
    public ClickDispatcher(Container container, int i) {
        this.kind = (byte) 9;
        this.target = container;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.kind;
        Object obj = this.target;
        // Kinds 0 through 27 each have a case; any other byte value, including a negative one,
        // goes to the default handler.
        switch (b) {
            case 0:
                NativeAd.a((NativeAd) obj, view);
                return;
            case 1:
                PasswordToggler passwordToggler = (PasswordToggler) obj;
                // With no attached text field the click does nothing.
                TextView textView = passwordToggler.editText;
                if (textView != null) {
                    // The cursor position is read before the transformation method is swapped so
                    // that it can be put back afterward.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView checkedView = passwordToggler.editText;
                    // The field counts as masked when it shows its text through a
                    // PasswordTransformationMethod; a click removes the mask, and otherwise
                    // applies the shared instance.
                    boolean masked = checkedView != null && (checkedView.getTransformationMethod() instanceof PasswordTransformationMethod);
                    TextView targetView = passwordToggler.editText;
                    if (masked) {
                        targetView.setTransformationMethod(null);
                    } else {
                        targetView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, and the cursor is
                    // then not restored.
                    if (selectionEnd >= 0) {
                        passwordToggler.editText.setSelection(selectionEnd);
                    }
                    // Runs after the mask change so the toggler sees the new state.
                    passwordToggler.refreshState();
                    return;
                }
                return;
            case 2:
                ((PlayerController) obj).handleClick();
                return;
            case 3:
                PedalBoardActivity pedalBoardActivity = (PedalBoardActivity) obj;
                int pedalBoardRequestCode = PedalBoardActivity.requestCode;
                pedalBoardActivity.finish();
                return;
            case 4:
                CheckBox checkBox = (CheckBox) obj;
                MainActivity mainActivity = PedalEditorActivity.mainActivity;
                // A click only ever moves the checkbox to checked: performClick runs when it is
                // unchecked, and a box that is already checked is left as is.
                if (!checkBox.isChecked()) {
                    checkBox.performClick();
                    return;
                }
                return;
            case 5:
                PlayMenuActivity playMenuActivity = (PlayMenuActivity) obj;
                boolean playMenuOpen = PlayMenuActivity.isOpen;
                playMenuActivity.finish();
                return;
            case 6:
                // Walks from the holder through its owner to the fragment; each link in the chain
                // must have exactly the type it is cast to.
                Fragment fragment = ((ResultHolder) ((ViewWrapper) ((Holder2) obj).owner).fragment);
                FragmentActivity activity = fragment.getActivity();
                // getActivity returns null for a fragment not attached to an activity, and the
                // click is then dropped.
                if (activity != null) {
                    // Hands an Action of kind 7 for this fragment, together with the activity, to
                    // Dispatcher.post.
                    Dispatcher.post(activity, new Action(fragment, (byte) 7));
                    return;
                }
                return;
            case 7:
                SoundImageView.b((SoundImageView) obj, view);
                return;
            case 8:
                PickerState pickerState = (PickerState) obj;
                // The flag is raised before the picker is launched.
                Config.pickingExternalContent = true;
                // Builds a GET_CONTENT request that accepts only image MIME types and openable
                // content.
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setFlags(1);
                Launcher launcher = ((KitCustomizerActivity) pickerState.activity).stickerPickerLauncher;
                if (launcher != null) {
                    // The picker dialog is dismissed only after the launch call returns.
                    launcher.launch(intent, null);
                    ((PickerDialog) pickerState.dialog).dismiss();
                    return;
                } else {
                    // An unset launcher is reported by name, and the throw that follows keeps this
                    // branch from returning normally.
                    Failer.throwUninitializedProperty("stickerPickerLauncher");
                    throw null;
                }
            case 9:
                Host host = (Host) ((Container) obj).host;
                Arrays.asList(AppContainer.instance.get(host.getContext()).values());
                throw null;
            case 10:
                Task2 task2 = (Task2) obj;
                // When Task2's class is listed as disabled the click is ignored; otherwise any
                // Throwable from execute goes to CrashReporter with the class instead of reaching
                // the view.
                if (CrashReporter.disabledTargets.contains(Task2.class)) {
                    return;
                }
                try {
                    task2.execute();
                    return;
                } catch (Throwable error) {
                    CrashReporter.handleThrowable(Task2.class, error);
                    return;
                }
            case 11:
                ((SwitchHolder) obj).toggleView.toggle();
                return;
            case 12:
                // Provider may return no callback, and in that case the click does nothing.
                ProductDetails callback = ((Provider) obj).getCallback();
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            case 13:
                YoutubeActivity youtubeActivity = (YoutubeActivity) obj;
                int youtubeRequestCode = YoutubeActivity.requestCode;
                youtubeActivity.finish();
                return;
            case 14:
                com.inmobi.media.aj0.a((com.inmobi.media.bj0) obj, view);
                return;
            case 15:
                com.mbridge.msdk.config.dynamic.utils.image.c.e((ComponentImageView) obj, view);
                return;
            case 16:
                ((dramerex.c11) obj).a$1(2);
                return;
            case 17:
                LoginButton loginButton = (LoginButton) obj;
                Set set = CrashReporter.disabledTargets;
                // The whole login-button path is skipped while com.facebook.s is listed as
                // disabled, and errors outside the logging step are reported against that class.
                if (set.contains(com.facebook.s.class)) {
                    return;
                }
                try {
                    Context context = loginButton.getContext();
                    // Event logging runs only when the button instance itself is not disabled; a
                    // failure in it is reported against the button and does not stop the click
                    // from being forwarded.
                    if (!set.contains(loginButton)) {
                        try {
                            com.facebook.appevents.k logger = new com.facebook.appevents.k(context, null);
                            String eventName = loginButton.b_3;
                            com.facebook.w sdk = com.facebook.w.a;
                            // The event named by b_3 is logged only when com.facebook.m0.b()
                            // returns true.
                            if (com.facebook.m0.b()) {
                                logger.g(null, eventName);
                            }
                        } catch (Throwable error) {
                            CrashReporter.handleThrowable(loginButton, error);
                        }
                    }
                    // d_3 takes precedence, c_3 gets the click only when d_3 is null, and nothing
                    // more happens when neither is set.
                    View.OnClickListener onClickListener = loginButton.d_3;
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                        return;
                    } else {
                        View.OnClickListener onClickListener2 = loginButton.c_3;
                        if (onClickListener2 != null) {
                            onClickListener2.onClick(view);
                            return;
                        }
                        return;
                    }
                } catch (Throwable error) {
                    CrashReporter.handleThrowable(com.facebook.s.class, error);
                    return;
                }
            case 18:
                ((com.facebook.internal.r0) obj).cancel();
                return;
            case 19:
                ((com.facebook.login.i) obj).E();
                return;
            case 20:
                com.applovin.impl.f1.r((com.applovin.impl.f1) obj, view);
                return;
            case 21:
                com.inmobi.media.ga.a((com.inmobi.media.ga) obj, view);
                return;
            case 22:
                com.vungle.ads.internal.ui.view.k.a((com.vungle.ads.internal.o1) obj, view);
                return;
            case 23:
                com.vungle.ads.internal.ui.view.m.a((com.vungle.ads.internal.ui.view.m) obj, view);
                return;
            case 24:
                ((dramerex.o22) obj).a(true);
                return;
            case 25:
                com.applovin.impl.p1.c((com.applovin.impl.p1) obj, view);
                return;
            case 26:
                ((dramerex.ze3) obj).g.set(true);
                return;
            case 27:
                com.inmobi.media.u9.a((com.inmobi.media.u9) obj, view);
                return;
            default:
                com.applovin.impl.y1.Z((com.applovin.impl.y1) obj, view);
                return;
        }
    }
}
