/*
 * Builds the contacts tab content from a composer and an int change mask. If composer.K returns
 * true for the mask, it passes ContactsTabContent.content a handler bound to the fragment's
 * handleNavigationEffect, otherwise it calls composer.N. A new handler is built only when the
 * fragment changed or composer.H returned g_2.a.
 */
package com.priveno.android.ui.home.contactsTab;

import Cd.r_2;

import R.g_2;

import Rd.e_2;

public final class ContactsTabComposable implements e_2 {
    public final ContactsTabFragment fragment;

    public ContactsTabComposable(ContactsTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        androidx.compose.runtime.d_2 composer = (androidx.compose.runtime.d_2) composerObject;
        int changed = (Integer) changedObject;
        // Worked mask: changed = 2 gives K(0, false), and changed = 3 gives K(1, true).
        if (composer.K(changed & 1, (changed & 3) != 2)) {
            ContactsTabFragment fragment = this.fragment;
            boolean fragmentChanged = composer.i(fragment);
            Object remembered = composer.H();
            // Remembers the navigation effect handler until the fragment instance changes.
            if (fragmentChanged || remembered == g_2.a) {
                ContactsTabFragment$onCreateContentView$1$1$1$1 effectHandler = new ContactsTabFragment$onCreateContentView$1$1$1$1(1,
                        fragment, ContactsTabFragment.class, "handleNavigationEffect",
                        "handleNavigationEffect(Lcom/priveno/android/ui/home/contactsTab/ContactsTabEffect;)Ljava/lang/Object;",
                        8);
                composer.d0(effectHandler);
                remembered = effectHandler;
            }
            // Receives the remembered value, which is either the handler just built or the one
            // read back from composer.H.
            ContactsTabContent.content((Rd.c_2) remembered, composer, 0);
        } else {
            composer.N();
        }
        return r_2.a;
    }
}
