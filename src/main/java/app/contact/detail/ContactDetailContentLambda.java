/*
 * Two-argument function object that casts its first argument to d_2 and its second to Integer,
 * then calls c_2.g with the stored content or composer.N depending on composer.K; it returns Unit.
 */
package app.contact.detail;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ContactDetailContentLambda implements Function2 {
    public final int index;

    public final androidx.compose.material3.q_2 content;

    public ContactDetailContentLambda(androidx.compose.material3.q_2 content, int index) {
        this.index = index;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both cases run the same code, so the index does not change the result; a null second
        // argument fails on unboxing with NullPointerException.
        switch (this.index) {
            case 0:
                {
                    androidx.compose.runtime.d_2 composer = (androidx.compose.runtime.d_2) obj;
                    // The low two bits of changed feed composer.K: for changed = 2 the arguments
                    // are 0 and false, for changed = 3 they are 1 and true.
                    int changed = (Integer) obj2;
                    // skip the content when nothing changed
                    if (composer.K(changed & 1, (changed & 3) != 2)) {
                        androidx.compose.material3.c_2.g(this.content, null, null, composer, 6);
                    } else {
                        composer.N();
                    }
                    break;
                }
            default:
                {
                    androidx.compose.runtime.d_2 composer2 = (androidx.compose.runtime.d_2) obj;
                    int changed2 = (Integer) obj2;
                    if (composer2.K(changed2 & 1, (changed2 & 3) != 2)) {
                        androidx.compose.material3.c_2.g(this.content, null, null, composer2, 6);
                    } else {
                        composer2.N();
                    }
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
