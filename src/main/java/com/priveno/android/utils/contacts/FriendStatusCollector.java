/*
 * Reacts to friendship updates for one contact, each given as a Pair whose second value is the new
 * friend flag. When the flag flips to true, it launches a status-listening coroutine on the IO
 * dispatcher and records the job under the friend's phone in manager.friendStatusJobs. When it
 * flips to false, it marks the phone Offline, cancels a live listener and, in that case only,
 * republishes the full contact list through manager.contactsState. An unchanged flag does nothing.
 */
package com.priveno.android.utils.contacts;

import core.Unit;

import continuations.Continuation;

import coroutines.ActiveJob;
import coroutines.CoroutineLauncher;
import coroutines.Dispatchers;

import dispatchers.DefaultDispatcher;
import dispatchers.IoDispatcher;

import app.network.contact.ContactDbo;

import com.priveno.android.model.contact.ContactStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import flows.FlowCollector;

import kotlin.Pair;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class FriendStatusCollector implements FlowCollector {
      public final ContactDbo friend;

      public final ContactManager manager;

      public FriendStatusCollector(ContactDbo friend,
                                              ContactManager manager) {
         this.friend = friend;
         this.manager = manager;
      }

      @Override
      public final Object emit(Object value, Continuation continuation) {
         Pair pair = (Pair) value;
         ContactManager manager = this.manager;
         LinkedHashMap friendStatusJobs = manager.friendStatusJobs;
         boolean isFriend = (Boolean) pair.second;
         ContactDbo friend = this.friend;
         // Computed before setFriend overwrites the flag. Example: a stored false with an incoming
         // true gives a launch, and the same true arriving again finds no change and returns.
         boolean changed = friend.isFriend() != isFriend;
         friend.setFriend(isFriend);
         Unit unit = Unit.INSTANCE;
         if (changed) {
            // Became a friend: start listening to the friend's status.
            if (isFriend) {
               String phone = friend.getPhone();
               DefaultDispatcher defaultDispatcher = Dispatchers.Default;
               friendStatusJobs.put(phone,
                  CoroutineLauncher.launch(
                     CoroutineLauncher.scope(IoDispatcher.INSTANCE),
                     null,
                     new ContactManager$connectFriendStatusListeners$2$1(manager, friend, null),
                     3
                  ));
               return unit;
            }

            // No longer a friend: mark offline and stop the status listener.
            manager.contactStatuses.put(friend.getPhone(), ContactStatus.Offline.INSTANCE);
            ActiveJob job = (ActiveJob) friendStatusJobs.get(friend.getPhone());
            // If no job is stored, or the stored one is already cancelled, only the Offline status
            // is recorded and nothing is emitted.
            if (job != null && !job.isCancelled()) {
               job.cancel(null);
               MutableSharedFlow contactsState = manager.contactsState;
               LinkedHashMap contacts = manager.contacts;
               ArrayList list = new ArrayList<>(contacts.size());
               for (Map.Entry entry : (Set<Map.Entry>) contacts.entrySet()) {
                  ContactDbo contact = (ContactDbo) entry.getValue();
                  ContactStatus status = (ContactStatus) manager.contactStatuses.get(contact.getPhone());
                  // Each contact, in map order, gets its stored status, or Offline when none is
                  // stored.
                  list.add(contact.toContact(manager.getCountries(), status != null ? status : ContactStatus.Offline.INSTANCE));
               }

               Object result = contactsState.emit(list, continuation);
               // A suspended emit passes the marker up so the caller resumes later; otherwise Unit
               // is returned.
               if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                  return result;
               }
            }
         }

         return unit;
      }
   }
