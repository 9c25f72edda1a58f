/*
 * Supplies the adapter for the import screen: each invoke builds a new PhoneContactAdapter whose
 * item clicks go to the fragment's itemClickListener.
 */
package com.priveno.android.ui.contacts.importContact;

import functions.Function0;

import contactlist.PhoneContactAdapter;

public final class ImportContactAdapterProvider implements Function0 {

    public final ImportContactFragment fragment;

    public ImportContactAdapterProvider(ImportContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // The wrapper is bound to this fragment and calls itemClickListener, which takes one
        // PhoneContact and returns nothing.
        return new PhoneContactAdapter(new ImportContactFragment$adapter$2$1(1, fragment, ImportContactFragment.class, "itemClickListener", "itemClickListener(Lcom/priveno/android/model/PhoneContact;)V", 0));
    }
}
