/*
 * Turns the caller-set countries list into rows of the platform's one-line list layout, reusing
 * recycled rows and labelling each with a Country's name and dial code.
 */
package com.evvalor.countrycodepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The picker's list: one row per country, its name and dial code. */
public class CountryAdapter extends BaseAdapter {
   public List countries;
   public LayoutInflater inflater;

   @Override
   public int getCount() {
      // A null list counts as no rows.
      return countries == null ? 0 : countries.size();
   }

   @Override
   public Object getItem(int position) {
      return countries.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
      // Every element must be a Country, since the raw list is cast here; a row then reads like
      // "France (+33)".
      Country country = (Country) countries.get(position);
      ((TextView) view.findViewById(android.R.id.text1)).setText(country.countryName + " (" + country.dialCode + ")");
      return view;
   }
}
