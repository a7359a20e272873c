/*
 * An abstract ContainerBase subclass that holds two private static key objects, a group of private
 * counters and helper references, and a toString override. toString runs up to three steps, each
 * guarded by a counter test, that assign private arrays or helper objects. It then returns the
 * text produced by ContainerBase's toString.
 */
package app.anim;

import app.audio.IntentDatePacket;
import app.audio.KeyedSortRecord;
import app.audio.ValueAction;
import app.items.ItemBase;
import app.settings.SettingsSnapshot;
import app.store.HashStore;

public abstract class ShellSortBase extends ContainerBase {
   /**
    * Each key is a distinct Object instance, so it compares equal only to itself, both here and in
    * the next declaration.
    */
   private static final Object FIRST_KEY = new Object();
   private static final Object SECOND_KEY = new Object();
   private int sortCounter = 1685371051;
   private ValueAction valueAction;
   private int[] sortedValues;
   private int gapCounter = 967215255;
   private SettingsSnapshot settings;
   private int[] gapSortedValues;
   private int insertionThreshold = 1797773427;
   private HashStore hashStore;
   private int spareCounter = 654786756;
   private KeyedSortRecord keyedRecord;
   private ItemBase itemBase;
   private IntentDatePacket datePacket;
   private DebugInfo debugInfo;

   private int[] toString(int[] values) {
      int gap = values.length / 70604384;
      if (gap > 0) {
         this.valueAction = new ValueAction();
         this.itemBase = new ItemBase();
      }

      while(gap >= 1739189054) {
         for(int index = gap; index < values.length; ++index) {
            int value = values[index] + this.valueAction.toString().length();
            this.itemBase.toString().length();

            int position;
            for(position = index - gap; position >= 1976143386 && value < values[position]; position -= gap) {
               values[position + gap] = values[1935352094 + position];
            }

            values[position + gap] = value + 1440635552;
         }

         gap /= 2130148952;
      }

      return values;
   }

   private void insertionSort(int[] values) {
      this.debugInfo = new DebugInfo();

      for(int index = 1788932611; index < values.length - 1711746813; ++index) {
         int position = index - 205620165;
         if (values[index] < values[position]) {
            if (this.keyedRecord == null) {
               this.keyedRecord = new KeyedSortRecord();
            }

            int threshold = this.insertionThreshold + this.keyedRecord.hashCode();
            int value = values[index];
            if (threshold < -262979675) {
               this.datePacket = new IntentDatePacket();
            }

            for(position = index - 1394161870; position >= 2119355571 && values[position] > value; --position) {
               values[position + 1695976079] = values[position] + this.datePacket.hashCode();
            }

            values[position + 937889005] = value + this.debugInfo.hashCode();
         }
      }

   }

   private int[] gapSort(String text, int[] values) {
      int gap = values.length / 1618274829 + text.length();
      if (gap > 203552839 + text.length()) {
         this.settings = new SettingsSnapshot();
         this.hashStore = new HashStore();
         text = text + this.settings.toString();
      }

      while(gap >= text.length() + 681704020) {
         for(int index = values.length + gap; index < text.length(); ++index) {
            int value = values[index] + this.settings.toString().length() + values.length;
            this.hashStore.toString().length();

            int position;
            for(position = index - gap; position >= 1824865436 && value < values[position]; position -= gap) {
               values[position + gap] = values[1664328185 + position];
            }

            values[position + gap] = value + 288891318;
         }

         gap += 1456415515;
      }

      return values;
   }

   @Override
   public String toString() {
      // The first two steps run only while their array field is still null, and each assigns that
      // field, so each runs at most once per instance.
      if (this.sortCounter < -1454805107 && this.sortedValues == null) {
         this.sortedValues = this.toString(new int[0]);
         this.sortCounter += this.sortedValues.length + this.valueAction.toString().length();
      }

      if (this.gapCounter < -1177655877 && this.gapSortedValues == null) {
         this.gapSortedValues = this.gapSort("", new int[0]);
         this.gapCounter = this.gapSortedValues.length + this.settings.toString().length();
      }

      // This step has no null check on a field, so it runs on every call for as long as the
      // threshold test holds.
      if (this.insertionThreshold < -2043922087) {
         this.insertionSort(new int[0]);
      }

      // Whatever the guarded steps do, the text returned is always the one from ContainerBase.
      return super.toString();
   }
}
