/*
 * Coroutine body with two behaviours chosen by the type byte. Type 0 takes a PremiumBaseActivity
 * and checks which of its three paywall offers are usable. It normalizes the paywall type and
 * opens PaywallActivity with that type and the offers when enough of them are usable, then
 * notifies the activity. Type 1 calls a with the paywall type, then o, on its dramerex.yz0 target.
 * create and invoke copy the captured receiver and paywall type into a fresh instance before
 * invokeSuspend runs.
 */
package unnamed;

import android.content.Intent;

import com.ralvaria.kolb_general.premiumversion.PaywallActivity;

import java.util.Set;

public final class ShowPaywallCoroutine extends SuspendLambda implements RequestInvoker {
    public final byte type;
    public final Object $this_showPaywall;
    public final int $paywallType;

    /**
     * Arity 2 matches invoke, which receives a scope and a continuation.
     */
    public ShowPaywallCoroutine(Object obj, int paywallType, Continuation continuation, byte b) {
        this.type = b;
        this.$this_showPaywall = obj;
        this.$paywallType = paywallType;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.type) {
            case (byte) 0:
                return new ShowPaywallCoroutine((PremiumBaseActivity) this.$this_showPaywall, this.$paywallType, continuation, (byte) 0);
            default:
                return new ShowPaywallCoroutine((dramerex.yz0) this.$this_showPaywall, this.$paywallType, continuation, (byte) 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.type) {
            case (byte) 0:
                ((ShowPaywallCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
            default:
                CoroutineScope scope = (CoroutineScope) obj;
                Continuation continuation = (Continuation) obj2;
                // Same result as the type 0 branch, but the new instance is built directly instead
                // of through create.
                new ShowPaywallCoroutine((dramerex.yz0) this.$this_showPaywall, this.$paywallType, continuation, (byte) 1).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        int paywallType = this.$paywallType;
        switch (this.type) {
            case (byte) 0:
                // Rethrows if obj carries a failure from the previous step, before any activity
                // state is read.
                CoroutineUtils.throwOnFailure(obj);
                PremiumBaseActivity activity = (PremiumBaseActivity) this.$this_showPaywall;
                PaywallOffers offers = activity.paywallOffers;
                // With no offers loaded, nothing is launched and the call just returns Unit.
                if (offers != null) {
                    // An offer is usable only when its product, a non-blank id and a non-empty
                    // price are all present.
                    boolean hasFirstOffer = offers.firstProduct != null && offers.firstProductId != null
                            && !TextChecks.isBlank(offers.firstProductId) && offers.firstPrice.length() > 0;
                    boolean hasSecondOffer = offers.secondProduct != null && offers.secondProductId != null
                            && !TextChecks.isBlank(offers.secondProductId) && offers.secondPrice.length() > 0;
                    boolean hasThirdOffer = offers.thirdProduct != null && offers.thirdProductId != null
                            && !TextChecks.isBlank(offers.thirdProductId) && offers.thirdPrice.length() > 0;
                    Set types = PaywallActivity.multiOfferTypes;
                    // unknown paywall types fall back to type 1
                    int resolvedType;
                    // Types 2 to 8 pass through unchanged; values such as 9, 0 or -1 become 1.
                    switch (paywallType) {
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            resolvedType = paywallType;
                            break;
                        default:
                            resolvedType = 1;
                            break;
                    }
                    boolean available;
                    // Types in multiOfferTypes need any one usable offer; every other type
                    // requires the second offer in particular.
                    if (types.contains(resolvedType)) {
                        available = hasFirstOffer || hasSecondOffer || hasThirdOffer;
                    } else {
                        available = hasSecondOffer;
                    }
                    if (!available) {
                        offers = null;
                    }
                    if (offers != null) {
                        // The normalized type, not the requested one, goes into the paywall_type
                        // extra.
                        Intent intent = new Intent(activity, PaywallActivity.class).putExtra("paywall_type", resolvedType);
                        PremiumBaseActivity.putOffers(intent, offers);
                        ResultLauncher launcher = activity.premiumVersionActivityResult;
                        // The result launcher must be set before this runs; otherwise an
                        // uninitialized-property exception is thrown and nothing is launched.
                        if (launcher == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("premiumVersionActivityResult");
                            throw null;
                        }
                        // onPaywallOpened runs only after the launch call has returned.
                        activity.launchPaywall(intent, launcher);
                        activity.onPaywallOpened();
                    }
                }
                return unit;
            default:
                CoroutineUtils.throwOnFailure(obj);
                dramerex.yz0 target = (dramerex.yz0) this.$this_showPaywall;
                target.a(paywallType);
                target.o();
                return unit;
        }
    }
}
