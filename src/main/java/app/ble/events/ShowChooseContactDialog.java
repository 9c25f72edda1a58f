/*
 * Stateless DialogRequest with no fields: any two instances are equal, the hash is the constant
 * 1237, and toString always reports forFactoryReset=false.
 */
package app.ble.events;

public final class ShowChooseContactDialog implements DialogRequest
{
   @Override
   public final boolean equals(Object object)
   {
      if(this == object)
         return true;
      if(object instanceof ShowChooseContactDialog)
      {
         return true;
      } else
         return false;
   }

   @Override
   public final int hashCode()
   {
      return 1237;
   }

   @Override
   public final String toString()
   {
      return "ShowChooseContactDialog(forFactoryReset=false)";
   }
}
