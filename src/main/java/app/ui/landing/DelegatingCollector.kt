/*
 * Turns one of five target kinds into a FlowCollector, with the integer kind deciding what each
 * emitted value goes to. The value can go to a LandingEffect handler, be stored in an
 * AtomicReference, or be passed to a handler on one of three view models. The class also
 * implements FunctionAdapter, describing the same target as a function reference, and equality and
 * hashing rest on that reference. The constructor does not check target against kind, so the
 * caller must pair them correctly.
 */
package app.ui.landing

import com.priveno.android.model.authorization.PhoneVerificationState
import com.priveno.android.model.businessPortal.Organization
import com.priveno.android.ui.authorization.smsCode.AuthorizationSmsCodeViewModel
import com.priveno.android.ui.communityEvent.CommunityEventDialogViewModel
import com.priveno.android.ui.home.HomeViewModel
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

// Flow collector that forwards every value to the function reference selected by kind.
class DelegatingCollector(private val target: Any, private val kind: Int) : FlowCollector<Any?>, FunctionAdapter {

    /**
     * The casts are unchecked against generics, so a target or value of the wrong type fails only
     * at the cast inside the chosen branch.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Kinds 0 to 3 pick explicit branches, and any other kind, including a negative one, falls
        // through to the HomeViewModel handler.
        when (kind) {
            0 -> (target as (LandingEffect) -> Unit).invoke(value as LandingEffect)
            // Overwrites the stored reference with each emission, so only the most recent value is
            // kept.
            1 -> (target as AtomicReference<Any?>).set(value)
            2 -> (target as AuthorizationSmsCodeViewModel).verifyPhoneHandleResult(value as PhoneVerificationState)
            // Only this branch accepts a null value, because it casts to Boolean?; casting null to
            // the non-null types in the other branches throws.
            3 -> (target as CommunityEventDialogViewModel).handleFullscreenChanged(value as Boolean?)
            else -> (target as HomeViewModel).handleOrganizationChanged(value as Organization)
        }
    }

    /**
     * Builds a new reference object on every call, so equals and hashCode depend on references
     * comparing by receiver, owner, name and signature rather than by identity.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> FunctionReferenceImpl(
            2, target, Intrinsics.Kotlin::class.java, "suspendConversion0",
            "invokeSuspend\$suspendConversion0(Lkotlin/jvm/functions/Function1;Lcom/priveno/android/ui/landing/LandingEffect;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        // Kind 1 and the default build adapted references to members whose signatures return void
        // and take no Continuation, unlike the suspend-style signatures used for kinds 2 and 3.
        1 -> AdaptedFunctionReference(
            2, target, AtomicReference::class.java, "set",
            "set(Ljava/lang/Object;)V", 4
        )
        2 -> FunctionReferenceImpl(
            2, target, AuthorizationSmsCodeViewModel::class.java, "verifyPhoneHandleResult",
            "verifyPhoneHandleResult(Lcom/priveno/android/model/authorization/PhoneVerificationState;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        3 -> FunctionReferenceImpl(
            2, target, CommunityEventDialogViewModel::class.java, "handleFullscreenChanged",
            "handleFullscreenChanged(Ljava/lang/Boolean;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
        else -> AdaptedFunctionReference(
            2, target, HomeViewModel::class.java, "handleOrganizationChanged",
            "handleOrganizationChanged(Lcom/priveno/android/model/businessPortal/Organization;)V",
            4
        )
    }

    /**
     * Two separately built collectors for the same target and kind are equal, because their
     * delegates match. Anything that is not both a FlowCollector and a FunctionAdapter is never
     * equal.
     */
    override fun equals(other: Any?): Boolean =
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    /**
     * Stays consistent with equals because both derive from the same delegate.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
