/*
 * Parcelable object with no fields: writeToParcel writes nothing, and the CREATOR returns a fresh
 * empty AudioItem without reading the parcel, so parceling carries only the type.
 */
package com.mivorio.dev637672.app742438;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{

   public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
   {

      @Override
      public final AudioItem[] newArray(int size)
      {
         return new AudioItem[size];
      }

      @Override
      public final AudioItem createFromParcel(Parcel parcel)
      {
         return new AudioItem();
      }
   };

   AudioItem() {
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
   }
}
