/*
 * Draws the contact detail screen inside the fragment, handing it a remembered reference to the
 * fragment's handleNavigationEffect so the screen's effects reach the fragment; the reference is
 * rebuilt only when the fragment instance differs.
 */
package com.priveno.android.ui.contactDetail;

import core.Unit;

import R.ComposerState;

import functions.Function1;
import functions.Function2;

import androidx.compose.runtime.d_2;

public final class ContactDetailContentLambda implements Function2 {
   public final ContactDetailFragment fragment;

   public ContactDetailContentLambda(ContactDetailFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      d_2 composer = (d_2) composerArg;
      int changed = (Integer) changedArg;
      // Only the low two bits of changed are tested: changed = 2 passes false as the second
      // argument, changed = 3 passes true; when the call returns false the else branch runs and
      // nothing is drawn.
      if (composer.K(changed & 1, (changed & 3) != 2)) {
         ContactDetailFragment fragment = this.fragment;
         boolean fragmentChanged = composer.i(fragment);
         Object remembered = composer.H();
         // Remember the navigation handler reference until the fragment changes.
         if (fragmentChanged || remembered == ComposerState.EMPTY) {
            ContactDetailFragment$onCreateContentView$1$1$1$1 reference = new ContactDetailFragment$onCreateContentView$1$1$1$1(1,
                  fragment, ContactDetailFragment.class, "handleNavigationEffect",
                  "handleNavigationEffect(Lcom/priveno/android/ui/contactDetail/ContactDetailEffect;)Lkotlin/Unit;",
                  8);
            composer.d0(reference);
            remembered = reference;
         }
         // The cast is sound because remembered is either the reference just stored or one stored
         // on an earlier pass.
         ContactDetailScreenKt.ContactDetailScreen((Function1) remembered, composer, 0);
      } else {
         composer.N();
      }

      return Unit.INSTANCE;
   }
}
