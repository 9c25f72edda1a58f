/*
 * Builds a SubscribeAdapter whose click callback is bound to the fragment's
 * handleSubscriptionItemClicked; each invoke makes a new adapter and callback.
 */
package com.priveno.android.ui.subscribe;

import com.priveno.android.ui.subscribe.list.SubscribeAdapter;

import functions.Function0;

public final class SubscribeAdapterFactory implements Function0 {
   public final SubscribeFragment fragment;

   public SubscribeAdapterFactory(SubscribeFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      // The descriptor string names one Subscription parameter and a void return.
      return new SubscribeAdapter(
         new SubscribeFragment$adapter$2$1(
            1, this.fragment, SubscribeFragment.class, "handleSubscriptionItemClicked", "handleSubscriptionItemClicked(Lcom/priveno/android/model/subscription/Subscription;)V", 0
         )
      );
   }
}
