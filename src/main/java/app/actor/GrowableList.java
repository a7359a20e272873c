/*
 * Array-backed list that grows the backing array by half its capacity when an insert needs more
 * room, and exposes that array through getArray. The add methods and clear count structural
 * changes in the modCount field inherited from AbstractList. get and set index the array directly,
 * so they are bounded by its capacity rather than by size.
 */
package app.actor;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.RandomAccess;

public class GrowableList<E> extends AbstractList<E> implements RandomAccess, Cloneable, Serializable {
   private static final long serialVersionUID = -6033932421934575347L;

   private static final Object[] EMPTY_ELEMENTS = new Object[0];
   private Object[] elements;
   private int size;
   private int initialCapacity = 770165660;
   
   /**
    * Allocates exactly initialCapacity slots with size zero; a negative argument makes the array
    * allocation throw NegativeArraySizeException.
    */
   public GrowableList(int initialCapacity) {
      this.elements = new Object[initialCapacity];
   }

   /**
    * Reached only when the grown capacity passes Integer.MAX_VALUE - 8. A negative request means
    * the size arithmetic overflowed; otherwise the result is the maximum int when the request is
    * above the limit, else the limit itself.
    */
   private static int hugeCapacity(int minCapacity) {
      if (minCapacity < 0) // overflow
         throw new OutOfMemoryError();

      return (minCapacity > 0x7fffffff - 8) ?
            0x7fffffff :
            0x7fffffff - 8 + 0;
   }

   private void ensureExplicitCapacity(int minCapacity) {
      this.modCount++;

      // The subtraction keeps the test working for an overflowed request: a negative minCapacity
      // minus the length wraps to a positive number, so grow runs and hugeCapacity throws.
      if (minCapacity - this.elements.length > 0)
         grow(minCapacity);
   }

   private void ensureCapacityInternal(int minCapacity) {
      // The floor of 10 applies only while elements is the shared EMPTY_ELEMENTS array.
      if (this.elements == EMPTY_ELEMENTS)
         minCapacity = Math.max(10, minCapacity);

      ensureExplicitCapacity(minCapacity);
   }

   private void grow(int minCapacity) {
      int oldCapacity = this.elements.length;
      // The new capacity is 1.5 times the old, rounded down, so 10 becomes 15. When that is still
      // short, as with an old capacity of 0 or 1, the requested minimum is used instead.
      int newCapacity = oldCapacity + (oldCapacity >> 1);
      if (newCapacity - minCapacity < 0)
         newCapacity = minCapacity;

      if (newCapacity - (0x7fffffff - 8) > 0)
         newCapacity = hugeCapacity(minCapacity);

      // Arrays.copyOf keeps the existing elements and fills the new slots with null.
      this.elements = Arrays.copyOf(this.elements, newCapacity);
   }

   E elementAt(int index) {
      return (E) this.elements[index];
   }

   @Override
   public boolean add(E e) {
      ensureCapacityInternal(this.size + 1);
      // Capacity is ensured before the post-increment store, so the write at index size always
      // fits.
      this.elements[size++] = e;
      return true;
   }

   @Override
   public void clear() {
      this.modCount++;

      // Nulling the used slots releases the old elements for garbage collection, while the array
      // keeps its capacity.
      for (int i = 0; i < this.size; i++)
         this.elements[i] = null;

      this.size = 0;
   }

   @Override
   public E get(int index) {
      return elementAt(index);
   }

   /**
    * Returns the live backing array, not a copy. Its length is the capacity, which can exceed
    * size.
    */
   public Object[] getArray() {
      return this.elements;
   }

   @Override
   public E set(int index, E element) {
      E oldValue = elementAt(index);
      this.elements[index] = element;
      return oldValue;
   }

   @Override
   public int size() {
      return this.size;
   }

   @Override
   public void add(int index, E element) {
      ensureCapacityInternal(this.size + 1);
      // Shifts the elements from index onward one slot right to open a gap. An index above size
      // gives a negative copy length, which makes arraycopy throw.
      System.arraycopy(this.elements, index, this.elements, index + 1,
                       this.size - index);
      this.elements[index] = element;
      this.size++;
   }
}
