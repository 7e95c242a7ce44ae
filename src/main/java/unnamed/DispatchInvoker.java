/*
 * Packs several unrelated deferred actions into one Action0 that carries three untyped slots and a
 * kind byte. invoke() casts the slots to the types its branch expects and runs that branch. The
 * branches unregister a network callback, show a modal dialog, start Play Games sign-in, gate a
 * rating prompt, start a kit download, or forward to InMobi helpers. Slots of the wrong type for a
 * kind cause a ClassCastException at invoke time. Any kind above 6, or below 0, takes the last XML
 * branch.
 */
package unnamed;

import android.app.Activity;
import android.net.ConnectivityManager;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.dalvelio.classicdrum.MainActivity;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.games_v2.zzaq;
import com.google.android.gms.internal.games_v2.zzaw;
import com.google.android.gms.internal.games_v2.zzay;
import com.google.android.gms.internal.games_v2.zzbw;
import com.google.android.gms.internal.games_v2.zzfv;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.xmlpull.v1.XmlPullParser;

public final class DispatchInvoker implements Action0 {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override // unnamed.Action0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                BooleanHolder registered = (BooleanHolder) this.first;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.second;
                ConstraintNetworkCallback callback = (ConstraintNetworkCallback) this.third;
                // The flag tells whether the callback was registered; unregistering only then
                // avoids the IllegalArgumentException ConnectivityManager throws for an unknown
                // callback.
                if (registered.value) {
                    Logger.get().debug(ConstraintTracking.TAG, "NetworkRequestConstraintController unregister callback");
                    connectivityManager.unregisterNetworkCallback(callback);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Activity activity = (Activity) this.first;
                DialogContent content = (DialogContent) this.second;
                DialogHandler handler = (DialogHandler) this.third;
                Unit unit = Unit.INSTANCE;
                // Nothing is shown when no FragmentActivity is found for the activity, or when
                // that activity is finishing or destroyed, so no fragment is added to a dying
                // host.
                FragmentActivity fragmentActivity = ActivityUtils.findFragmentActivity(activity);
                if (fragmentActivity != null) {
                    ModalDialogFragment dialog = new ModalDialogFragment();
                    dialog.content = content;
                    dialog.handler = handler;
                    if (!fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
                        FragmentRegistry fragmentManager = fragmentActivity.getSupportFragmentManager();
                        // A DialogFragment already under the AppModalDialog tag has e() called on
                        // it before the new dialog is added under the same tag.
                        Fragment fragment = fragmentManager.findByTag("AppModalDialog");
                        DialogFragment previous;
                        if (fragment instanceof DialogFragment) {
                            previous = (DialogFragment) fragment;
                        } else {
                            previous = null;
                        }
                        if (previous != null) {
                            previous.e();
                        }
                        // Once the state is saved the dialog is added through a transaction instead of show()
                        if (fragmentManager.isStateSaved()) {
                            BackStackRecord transaction = new BackStackRecord(fragmentManager);
                            transaction.doAddOp(0, dialog, "AppModalDialog", 1);
                            transaction.d(true);
                        } else {
                            dialog.show(fragmentManager, "AppModalDialog");
                        }
                    }
                }
                return unit;
            }
            case 2: {
                Activity activity = (Activity) this.first;
                List requests = (List) this.second;
                SignInListener listener = (SignInListener) this.third;
                // Any RuntimeException during setup, including a failed initialization
                // precondition, is reported as a sign-in failure for the same requests through
                // GamesSignIn.deliver instead of propagating.
                try {
                    String clientId = PlayGamesIds.forActivity(activity);
                    Preconditions.j("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.",
                            zzbw.c);
                    zzaw apiClient = zzay.a(zzbw.b());
                    zzaq client = new zzaq(apiClient);
                    zzfv wrapper = new zzfv(client);
                    Task task = client.a(new GamesRequest((byte) 5));
                    ExecutorService executor = GamesSignIn.executor;
                    // The success listener receives the activity, wrapped client, client id,
                    // requests and listener; the failure listener receives only the activity and
                    // requests. Both run on GamesSignIn.executor.
                    SignInSuccess onSuccess = new SignInSuccess(activity, wrapper, clientId, requests, listener);
                    task.addOnSuccessListener(executor, new SuccessCallback(onSuccess, (byte) 17))
                            .addOnFailureListener(executor, new FailureCallback(activity, requests, (byte) 1)).getClass();
                } catch (RuntimeException e) {
                    SignInState state = GamesSignIn.state;
                    GamesSignIn.deliver(activity, requests, GamesErrors.signInFailure(activity), false);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                ResourceGate gate = (ResourceGate) this.first;
                MainActivity activity = (MainActivity) this.second;
                String key = (String) this.third;
                try {
                    // firstRun is cleared before RatingPrompt.show, so the prompt is tried at most
                    // once per gate even if show throws. Any RuntimeException here removes key
                    // from gate.pending.
                    if (gate.isGranted(activity, 2131951746) && gate.firstRun) {
                        gate.firstRun = false;
                        RatingPrompt.show(activity);
                    }
                } catch (RuntimeException e) {
                    gate.pending.remove(key);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Fragment fragment = (DownloadFragment) this.first;
                FragmentActivity activity = (FragmentActivity) this.second;
                KitInfo kit = (KitInfo) this.third;
                DownloadProvider provider = KitDownloader.provider;
                fragment.getContext();
                // Starts the download with the kit title, a path that Texts.concat builds from the
                // kit id and downloadedkit, and request code 1002. The activity is passed as both
                // the first and the second argument.
                provider.get().start(activity, activity, kit.title, Texts.concat(kit.id, "downloadedkit", "/"), 1002);
                return Unit.INSTANCE;
            }
            case 5:
                // Kinds 5 to 7 pass the three slots unchanged to InMobi helpers; kind 6 and the
                // default differ only in whether the third slot is a ValueHolder or an ArrayList.
                return com.inmobi.media.e.a((Action0) this.first, (com.inmobi.media.s2) this.second, (com.inmobi.media.l20) this.third);
            case 6:
                return com.inmobi.media.rh0.a((XmlPullParser) this.first, (com.inmobi.media.rh0) this.second, (ValueHolder) this.third);
            default:
                return com.inmobi.media.rh0.a((XmlPullParser) this.first, (com.inmobi.media.rh0) this.second, (ArrayList) this.third);
        }
    }

    public DispatchInvoker(Object obj, Object obj2, Object obj3, byte b) {
        this.kind = b;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }
}
