/*
 * Records each incoming phone-and-status pair in manager.contactStatuses and, when the phone
 * belongs to a known contact, launches a follow-up coroutine on the default dispatcher through
 * ContactManager.
 */
package com.priveno.android.utils.contacts;

import core.Unit;

import continuations.Continuation;

import app.livemap.SuspendAdapter;

import coroutines.ContextKey;
import coroutines.CoroutineLauncher;
import coroutines.Dispatchers;

import dispatchers.DefaultDispatcher;

import checks.CoroutineHelper;

import app.network.contact.ContactDbo;

import com.priveno.android.model.contact.ContactStatus;

import java.util.Objects;

import flows.FlowCollector;

import kotlin.Pair;

public final class ContactStatusCollector implements FlowCollector {
   public final ContactManager manager;

@Override
public final Object emit(Object value, Continuation continuation) {
   Pair status = (Pair) value;
   String first = (String) status.first;
   ContactStatus it = (ContactStatus) status.second;
   ContactManager manager = this.manager;
   // The status is stored even for phones with no contact entry; only the launch depends on the
   // lookup.
   manager.contactStatuses.put(first, it);
   ContactDbo contact = (ContactDbo) manager.contacts.get(first);
   Objects.toString(it);

   if (contact != null) {
      DefaultDispatcher defaultDispatcher = Dispatchers.Default;
      ContextKey key = ContextKey.INSTANCE;
      SuspendAdapter adapter = new SuspendAdapter(key, 3);
      // The launch is not awaited, so emit returns Unit at once without suspending; each update
      // for a known contact starts a new coroutine.
      CoroutineLauncher.launch(
              CoroutineLauncher.scope(CoroutineHelper.dispatchWith(defaultDispatcher, adapter)),
              null,
              new ContactManager$connectStatusListeners$2$2(manager, null),
              3
      );
   }

   return Unit.INSTANCE;
}

   public ContactStatusCollector(ContactManager manager) {
      this.manager = manager;
   }
}
