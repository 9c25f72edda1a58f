package com.evvalor.countrycodepicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Objects;

/**
 * The model class for store country data.
 */
public class Country implements Parcelable {
   public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
      @Override
      public Country createFromParcel(Parcel in) {
         // Reads the three fields in the order writeToParcel writes them.
         Country country = new Country(0);
         country.countryCode = in.readString();
         country.countryName = in.readString();
         country.dialCode = in.readString();
         return country;
      }

      @Override
      public Country[] newArray(int size) {
         return new Country[size];
      }
   };

   public String countryCode;
   public String countryName;
   public String dialCode;
   public String fullDialCode;

   /**
    * Every field starts as an empty string here; the int constructor below leaves them null.
    */
   public Country() {
      countryCode = "";
      countryName = "";
      dialCode = "";
      fullDialCode = "";
   }

   /**
    * Gets the resource ID for the country's flag image.
    *
    * @return The resource ID of the flag drawable, or 0 if not found.
    */
   public final int getFlagResource() {
      try {
         // For example, countryCode "US" gives the field name "flag_us".
         String code = countryCode.toLowerCase(Locale.getDefault());
         // The lookup goes by reflection on the generated drawable class. Any failure, including a
         // missing field or a null countryCode, ends in the catch and yields 0.
         Field field = R.drawable.class.getField("flag_" + code);
         return field.getInt(null);
      } catch (Exception e) {
         return 0;
      }
   }

   /**
    * Compares this {@code Country} object with another object for equality.
    *
    * <p>Two countries are considered equal if their codes and names are equal.
    *
    * @param o The object to be compared for equality with this {@code Country}.
    * @return {@code true} if the specified object is equal to this {@code Country}, {@code false} otherwise.
    */
   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof Country)) {
         return false;
      }
      Country country = (Country) o;
      // Dial codes are not compared, so two countries with the same code and name are equal even
      // if their dial codes differ.
      return Objects.equals(this.countryCode, country.countryCode) &&
             Objects.equals(this.countryName, country.countryName);
   }

   /**
    * Returns the hash code for this {@code Country} object.
    *
    * <p>The hash code is computed from the country code and name, the same fields
    * that {@link #equals(Object)} compares.
    *
    * @return The hash code value for this {@code Country}.
    */
   @Override
   public final int hashCode() {
      return Objects.hash(countryCode, countryName);
   }

   /**
    * Returns a string representation of the Country object.
    * Includes code, name, dial code and full dial code.
    *
    * @return A string representation of the country.
    */
   @Override
   public final String toString() {
      return "Country{"
             + "code='" + countryCode + '\''
             + ", name='" + countryName + '\''
             + ", dialCode='" + dialCode + '\''
             + ", fullDialCode='" + fullDialCode + '\''
             + '}';
   }

   // --- Parcelable Implementation ---

   @Override
   public final int describeContents() {
      // No file descriptors are written, hence 0.
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // The write order is the parcel format, and whatever reads it must read in the same order.
      // Only three fields are written; fullDialCode is not part of the parcel.
      dest.writeString(this.countryCode);
      dest.writeString(this.countryName);
      dest.writeString(this.dialCode);
   }

   // leaves all fields null
   public Country(int i) {}

}
