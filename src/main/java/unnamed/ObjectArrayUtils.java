package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.ObjectArrays;

import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.GwtIncompatible;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;

import javax.annotation.CheckForNull;

@GwtCompatible(emulated = true)
public final class ObjectArrayUtils {
  private ObjectArrayUtils() {}

  /**
   * Returns the object in array position {@code index}.
   *
   * @throws NullPointerException if the object is null
   */
  @CanIgnoreReturnValue
  public static Object checkElementNotNull(@CheckForNull Object element, int index) {
    if (element == null) {
      throw new NullPointerException(new StringBuilder(20).append("at index ").append(index).toString());
    }
    return element;
  }

  @GwtIncompatible
  public static <T> T[] concat(T[] first, T[] second, Class<T> type) {
    T[] result = newArray(type, first.length + second.length);
    System.arraycopy(first, 0, result, 0, first.length);
    System.arraycopy(second, 0, result, first.length, second.length);
    return result;
  }

  public static <T> T[] prepend(T element, T[] array) {
    Object[] result = resizeArray(array, array.length + 1);
    result[0] = element;
    System.arraycopy(array, 0, result, 1, array.length);
    return (T[]) result;
  }

  @CanIgnoreReturnValue
  private static Object[] fillFromIterable(Iterable<?> iterable, Object[] array) {
    int i = 0;
    for (Object element : iterable) {
      array[i++] = element;
    }
    return array;
  }

  public static <T> T[] toTypedArray(Collection<?> collection, T[] array) {
    int size = collection.size();
    if (array.length < size) {
      array = resizeArray(array, size);
    }
    fillFromIterable(collection, array);
    if (array.length > size) {
      array[size] = null;
    }
    return array;
  }

  public static <T> T[] resizeArray(T[] array, int length) {
    return ObjectArrays.newArray(array, length);
  }

  /**
   * Returns an array containing the elements of {@code collection}, in iteration order, with the
   * component type {@code Object}.
   */
  public static Object[] toObjectArray(Collection<?> collection) {
    return fillFromIterable(collection, new Object[collection.size()]);
  }

  /** Checks each element of {@code array} for nullity. */
  @CanIgnoreReturnValue
  public static Object[] checkElementsNotNull(Object[] array, int length) {
    for (int i = 0; i < length; i++) {
      checkElementNotNull(array[i], i);
    }
    return array;
  }

  @GwtIncompatible
  public static <T> T[] newArray(Class<T> type, int length) {
    return (T[]) Array.newInstance(type, length);
  }

  /**
   * Copies {@code end} elements from {@code original}, starting at {@code start}, into a new array.
   */
  public static Object[] copyOfRange(Object[] original, int start, int end) {
    Preconditions.checkPositionIndexes(start, start + end, original.length);
    if (end == 0) {
      return new Object[0];
    }
    Object[] result = new Object[end];
    System.arraycopy(original, start, result, 0, end);
    return result;
  }

  /** Checks that every element of {@code arraysToConcat} is non-null and returns it. */
  @CanIgnoreReturnValue
  public static Object[] nonNullArrayOf(Object... arraysToConcat) {
    checkElementsNotNull(arraysToConcat, arraysToConcat.length);
    return arraysToConcat;
  }

  /**
   * Copies {@code to} elements of {@code array}, starting at {@code from}, into {@code result},
   * or into a new array of the same type if {@code result} is too small.
   */
  public static <T> T[] toArrayRange(Object[] array, int from, int to, T[] result) {
    Preconditions.checkPositionIndexes(from, from + to, array.length);
    if (to > result.length) {
      result = resizeArray(result, to);
    } else if (to < result.length) {
      result[to] = null;
    }
    System.arraycopy(array, from, result, 0, to);
    return result;
  }

  /** Returns a copy of {@code array} with {@code element} appended. */
  public static <T> T[] append2(T[] array, T element) {
    int len = array.length;
    T[] result = Arrays.copyOf(array, len + 1);
    result[len] = element;
    return result;
  }

  public static void swap(Object[] arr, int i, int j) {
    Object temp = arr[i];
    arr[i] = arr[j];
    arr[j] = temp;
  }
}
