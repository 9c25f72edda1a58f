/*
 * Supplies the contact-choosing list adapter, whose per-contact selection check is bound to the
 * fragment's view model.
 */
package com.priveno.android.ui.chooseContact;

import functions.Function0;

import com.priveno.android.ui.chooseContact.list.ChooseContactAdapter;

public final class ChooseContactAdapterProvider implements Function0 {
   public final ChooseContactFragment fragment;

   public ChooseContactAdapterProvider(ChooseContactFragment fragment) {
      this.fragment = fragment;
   }

   // Builds the adapter with a reference to the view model's canSelectContact.
   @Override
   public final Object invoke() {
      // The view model is fetched from the fragment each time invoke runs, not when this provider
      // is constructed.
      return new ChooseContactAdapter(new ChooseContactFragment$adapter$2$1(1,
            fragment.getViewModel(), ChooseContactViewModel.class, "canSelectContact",
            "canSelectContact(Lcom/priveno/android/model/contact/Contact;)Z", 0));
   }
}
