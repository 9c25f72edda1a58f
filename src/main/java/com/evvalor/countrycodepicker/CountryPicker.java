package com.evvalor.countrycodepicker;

import common.SearchWatcher;
import app.contacts3.CountryItemClickListener;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * CountryPicker is used to display list of countries when the user selects a country from the list of countries
 */
public class CountryPicker extends DialogFragment {
   // an ArrayList which will hold the list of all countries
   public ArrayList countries;
   // an ArrayList which will be used to store the list of countries based on the search input
   public ArrayList filteredCountries;
   // the adapter class which will be used to perform all adapter-based operations
   public CountryAdapter adapter;
   public kotlin.jvm.functions.Function1 searchListener;

   /**
    * Inflates the picker, loads the countries and wires the list and the search field.
    *
    * @param inflater           object used to Instantiate views
    * @param container          use to specify parent view for the fragment UI
    * @param savedInstanceState saved state of the fragment
    * @return the picker view
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.country_picker, container, false);
      var activity = getActivity();
      var listView = (ListView) view.findViewById(R.id.country_code_picker_listview);
      var editText = (EditText) view.findViewById(R.id.country_code_picker_search);

      // The list is built only while countries is null. countries is assigned before the load, so
      // a load that throws is not retried on later calls, and filteredCountries may then still be
      // null.
      if (countries == null) {
         try {
            countries = new ArrayList<Country>();
            countries.addAll(CountryList.getAllCountries(activity));
            // filteredCountries starts as a full copy, so the search can narrow it without
            // changing countries.
            filteredCountries = new ArrayList<Country>();
            filteredCountries.addAll(countries);
         } catch (Exception e) {
            // do nothing
         }
      }

      Bundle arg = getArguments();
      int width = 0;
      int height = 0;

      // The title and the dialog size are applied only when an arguments bundle is present. The
      // size comes from dimension resources, converted to pixels.
      if (arg != null) {
         String title = arg.getString("dialogTitle");
         Dialog dialog = getDialog();
         if (dialog != null) {
            dialog.setTitle(title);
         }
         width = getResources().getDimensionPixelSize(R.dimen.cp_dialog_width);
         height = getResources().getDimensionPixelSize(R.dimen.cp_dialog_height);
         Window window = getDialog().getWindow();
         if (window != null) {
            window.setLayout(width, height);
         }
      }

      if (getActivity() == null) {
         // Returning here leaves the list without an adapter and the search field without a
         // watcher.
         return view;  // no activity to build the adapter with
      }

      CountryAdapter countryAdapter = new CountryAdapter();
      // The adapter holds the same list object, not a copy, so changes to filteredCountries are
      // what the list shows.
      countryAdapter.countries = filteredCountries;
      countryAdapter.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.adapter = countryAdapter;
      listView.setAdapter(this.adapter);
      listView.setOnItemClickListener(new CountryItemClickListener(this));
      editText.addTextChangedListener(new SearchWatcher(this, 4));
      return view;
   }

}
