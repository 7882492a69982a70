/*
 * Builds resized copies of object, float and int arrays and rotates a range of such arrays in
 * place. Each copyOfIf overload gates copyOf on a zero index and a null check, and the three
 * reverseRange overloads share one block-swap loop.
 */
package unnamed;

import java.lang.reflect.Array;

/**
 * Array copy and in-place rotation helpers.
 */
public class ArrayUtils {

    /**
     * Copies the first i elements into a new cls array of newLength and fills each later slot with
     * cls.newInstance(), wrapping any failure in RuntimeException; i may not exceed newLength or
     * the source length. A null source leaves the slots below i null.
     */
    public static <T> T[] copyOf(Class<T> cls, T[] source, int i, int newLength) {
        T[] copyBuffer = (T[]) Array.newInstance(cls, newLength);
        if (source != null) {
            System.arraycopy(source, 0, copyBuffer, 0, i);
        }
        for (int index = i; index < newLength; index++) {
            try {
                copyBuffer[index] = cls.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return copyBuffer;
    }

    /**
     * Rotates [start, end) left so the element at middle lands at start, with i marking where the
     * unplaced tail begins. Example: a,b,c,d,e with 0,2,5 becomes c,d,e,a,b. Nothing moves when
     * start equals middle; otherwise middle must be below end.
     */
    public static <T> void reverseRange(T[] arrayOfT, int start, int middle, int end) {
        int i = middle;
        while (start != middle) {
            T temp = arrayOfT[start];
            arrayOfT[start] = arrayOfT[middle];
            arrayOfT[middle] = temp;
            start++;
            if (++middle == end) {
                middle = i;
            } else if (start == i) {
                i = middle;
            }
        }
    }

    public static float[] copyOf(float[] fArr, int srcLength, int newLength) {
        // Slots from srcLength on stay 0, and a null fArr gives an array of all zeros.
        float[] fArr2 = new float[newLength];
        if (fArr != null) {
            System.arraycopy(fArr, 0, fArr2, 0, srcLength);
        }
        return fArr2;
    }

    public static float[] copyOfIf(float[] fArr, int i, int i2, int i3, boolean z) {
        // Copies only when i is 0 and either z is false or fArr is non-null; otherwise fArr is
        // returned unchanged.
        if ((!z || fArr != null) && i == 0) {
            return copyOf(fArr, i2, i3);
        }
        return fArr;
    }

    public static <T> T[] copyOfIf(Class<T> cls, T[] source, int i, int length, int newLength, boolean z) {
        if ((!z || source != null) && i == 0) {
            return copyOf(cls, source, length, newLength);
        }
        return source;
    }

    public static void reverseRange(float[] arrayOfFloat, int start, int middle, int end) {
        int i = middle;
        while (start != middle) {
            float temp = arrayOfFloat[start];
            arrayOfFloat[start] = arrayOfFloat[middle];
            arrayOfFloat[middle] = temp;
            start++;
            if (++middle == end) {
                middle = i;
            } else if (start == i) {
                i = middle;
            }
        }
    }

    public static int[] copyOf(int[] iArr, int i, int newLength) {
        int[] iArr2 = new int[newLength];
        if (iArr != null) {
            System.arraycopy(iArr, 0, iArr2, 0, i);
        }
        return iArr2;
    }

    public static int[] copyOfIf(int[] iArr, int i, int i2, int i3, boolean z) {
        if ((!z || iArr != null) && i == 0) {
            return copyOf(iArr, i2, i3);
        }
        return iArr;
    }

    public static void reverseRange(int[] array, int start, int middle, int end) {
        int i = middle;
        while (start != middle) {
            int temp = array[start];
            array[start] = array[middle];
            array[middle] = temp;
            start++;
            if (++middle == end) {
                middle = i;
            } else if (start == i) {
                i = middle;
            }
        }
    }
}
