/*
 * Turns a varargs dispatch call into a typed callback. dispatch takes the sender and an
 * AnimationData payload out of its argument array and passes them to handleEvent, which each
 * concrete subclass implements. The class also implements AnimationData itself, so a router can be
 * passed wherever event data is expected. Its toString ends by returning Object's default text
 * through super.toString().
 */
package app.anim;

import app.audio.AudioSortHelper;
import app.audio.SeedSorter;
import app.event.AnimationData;
import app.codec.SortedRecord;
import app.codec.ValueCondition;

public abstract class EventRouterBase implements AnimationData {
   private AudioSortHelper sortHelper;
   private int gapCounter = 163149795;
   private SortedRecord sortedRecord;
   private int sortCounter = 974412224;
   private int[] gapSortedValues;
   private int firstReserve = 1205417375;
   private int[] sortedValues;
   private int secondReserve = 379650916;
   private SeedSorter seedSorter;
   private int thirdReserve = 454133639;
   private ValueCondition valueCondition;
   private int fourthReserve = 651515180;

   private int[] shellSort(int[] values) {
      int gap = values.length / 1272920754;
      if (gap > 0) {
         this.sortHelper = new AudioSortHelper();
         this.valueCondition = new ValueCondition();
      }

      while(gap >= 1154105623) {
         for(int index = gap; index < values.length; ++index) {
            int value = values[index] + this.sortHelper.toString().length();
            this.valueCondition.toString().length();

            int position;
            for(position = index - gap; position >= 1178747387 && value < values[position]; position -= gap) {
               values[position + gap] = values[1939020006 + position];
            }

            values[position + gap] = value + 956721846;
         }

         gap /= 82343339;
      }

      return values;
   }

   private int[] gapSort(String text, int[] values) {
      int gap = values.length / 1331503784 + text.length();
      if (gap > 1646744902 + text.length()) {
         this.sortedRecord = new SortedRecord();
         this.seedSorter = new SeedSorter();
         text = text + this.sortedRecord.toString();
      }

      while(gap >= text.length() + 1256480260) {
         for(int index = values.length + gap; index < text.length(); ++index) {
            int value = values[index] + this.sortedRecord.toString().length() + values.length;
            this.seedSorter.toString().length();

            int position;
            for(position = index - gap; position >= 2121683427 && value < values[position]; position -= gap) {
               values[position + gap] = values[1153079150 + position];
            }

            values[position + gap] = value + 1223735515;
         }

         gap += 1143497109;
      }

      return values;
   }

   // Expects the sender first and the event data second.
   @Override
   public void dispatch(Object... args) {
      // args[1] is cast before anything else runs. A call with fewer than two arguments fails with
      // ArrayIndexOutOfBoundsException, and a second argument of another type fails with
      // ClassCastException. A null second argument passes the cast and reaches handleEvent as
      // null, and any arguments after index 1 are ignored.
      AnimationData data = (AnimationData)args[1];
      this.handleEvent(args[0], data);
   }

   /**
    * Receives the unpacked sender, which may be any object including null, and the event data;
    * subclasses decide what the event means.
    */
   public abstract void handleEvent(Object sender, AnimationData data);

   @Override
   public String toString() {
      // This step runs only while its array is still null and then assigns that array, so it
      // happens at most once per instance, like the block after it.
      if (this.gapCounter < -484036618 && this.gapSortedValues == null) {
         this.gapSortedValues = this.gapSort("", new int[0]);
         this.gapCounter = this.gapSortedValues.length + this.sortedRecord.toString().length();
      }

      if (this.sortCounter < -1041192317 && this.sortedValues == null) {
         this.sortedValues = this.shellSort(new int[0]);
         this.sortCounter += this.sortedValues.length + this.sortHelper.toString().length();
      }

      return super.toString();
   }
}
