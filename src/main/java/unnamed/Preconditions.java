/*
 * Provides firstNonNull and factory methods for BeanConsumer, a builder that collects entries in a
 * singly linked list and renders them as ClassName{name=value, ...}. Entries keep the order of the
 * add calls. Primitive values are stored as strings in ErrorConsumer nodes, which toString always
 * prints, while object values sit in plain Node instances and can be dropped by the omit flags.
 * Those flags are read only when toString runs, so they also apply to entries added before they
 * were set.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Optional;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import javax.annotation.CheckForNull;

@GwtCompatible
public final class Preconditions {

  public static <T> T firstNonNull(
      @CheckForNull T first, T second) {
    if (first != null) {
      return first;
    }
    // Returns first when it is non-null; otherwise returns second, and if both are null, throws
    // NullPointerException with this message.
    return Objects.requireNonNull(second, "Both parameters are null");
  }

  public static BeanConsumer of(String className) {
    return new BeanConsumer(className);
  }

  public static BeanConsumer ofObject(Object object) {
    // Only the simple name is used, so an anonymous class yields an empty name before the brace.
    return new BeanConsumer(object.getClass().getSimpleName());
  }

  public static BeanConsumer ofClass(Class<?> clazz) {
    return new BeanConsumer(clazz.getSimpleName());
  }

  private Preconditions() {}

  public static final class BeanConsumer {
    private final String className;
    /**
     * head is an empty sentinel; toString starts at head.next, and tail always points at the last
     * appended node, so each append is constant time.
     */
    private final Node head = new Node();
    private Node tail = head;
    private boolean omitNullValues = false;
    private boolean omitEmptyValues = false;

    @Override
    public String toString() {
      boolean omitNullValuesSnapshot = omitNullValues;
      boolean omitEmptyValuesSnapshot = omitEmptyValues;
      String nextSeparator = "";
      StringBuilder builder = new StringBuilder(32).append(className).append('{');
      for (Node current = head.next; current != null; current = current.next) {
        Object value = current.value;
        if (current instanceof ErrorConsumer
            || (value == null ? !omitNullValuesSnapshot : !omitEmptyValuesSnapshot || !isEmptyValue(value))) {
          builder.append(nextSeparator);
          nextSeparator = ", ";

          String name = current.name;
          if (name != null) {
            builder.append(name).append('=');
          }
          if (value != null && value.getClass().isArray()) {
            // Wrapping the array in a one-element Object array lets deepToString render primitive
            // and nested arrays alike, and the outer brackets are then cut off: int[]{1, 2} gives
            // "[[1, 2]]", and "[1, 2]" is appended.
            Object[] objectArray = {value};
            String arrayString = Arrays.deepToString(objectArray);
            builder.append(arrayString, 1, arrayString.length() - 1);
          } else {
            builder.append(value);
          }
        }
      }
      return builder.append('}').toString();
    }

    private BeanConsumer(String className) {
      // Guava's checkNotNull makes a null class name throw NullPointerException here, at
      // construction.
      this.className = com.google.common.base.Preconditions.checkNotNull(className);
    }

    @CanIgnoreReturnValue
    public BeanConsumer omitNullValues() {
      this.omitNullValues = true;
      return this;
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(String name, @CheckForNull Object value) {
      return addNamedValue(name, value);
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(String name, boolean value) {
      return addNamedError(name, String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(String name, char value) {
      return addNamedError(name, String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(String name, double value) {
      return addNamedError(name, String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(String name, float value) {
      return addNamedError(name, String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(String name, int value) {
      return addNamedError(name, String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(String name, long value) {
      return addNamedError(name, String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(@CheckForNull Object value) {
      return addObject(value);
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(boolean value) {
      return addValue(String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(char value) {
      return addValue(String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(double value) {
      return addValue(String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(float value) {
      return addValue(String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(int value) {
      return addValue(String.valueOf(value));
    }
    @CanIgnoreReturnValue
    public BeanConsumer add(long value) {
      return addValue(String.valueOf(value));
    }

    private BeanConsumer addNamedValue(String name, @CheckForNull Object value) {
      Node nextNode = appendNode();
      nextNode.value = value;
      nextNode.name = com.google.common.base.Preconditions.checkNotNull(name);
      return this;
    }

    private static boolean isEmptyValue(Object value) {
      if (value instanceof CharSequence) {
        return ((CharSequence) value).length() == 0;
      }
      if (value instanceof Collection) {
        return ((Collection<?>) value).isEmpty();
      }
      if (value instanceof Map) {
        return ((Map<?, ?>) value).isEmpty();
      }
      if (value instanceof Optional) {
        return !((Optional<?>) value).isPresent();
      }
      // value is never null here because toString calls this method only for non-null values.
      if (value.getClass().isArray()) {
        return Array.getLength(value) == 0;
      }
      return false;
    }

    private BeanConsumer addNamedError(String name, Object error) {
      ErrorConsumer nextNode = appendErrorNode();
      nextNode.value = error;
      nextNode.name = com.google.common.base.Preconditions.checkNotNull(name);
      return this;
    }

    private BeanConsumer addObject(@CheckForNull Object value) {
      Node nextNode = appendNode();
      nextNode.value = value;
      return this;
    }

    private ErrorConsumer appendErrorNode() {
      ErrorConsumer nextNode = new ErrorConsumer();
      tail.next = nextNode;
      tail = nextNode;
      return nextNode;
    }

    private BeanConsumer addValue(Object value) {
      // Unnamed primitives also go into ErrorConsumer nodes, so they print even when
      // omitNullValues is set, with no "name=" prefix.
      ErrorConsumer nextNode = appendErrorNode();
      nextNode.value = value;
      return this;
    }

    private Node appendNode() {
      Node nextNodeNode = new Node();
      tail.next = nextNodeNode;
      tail = nextNodeNode;
      return nextNodeNode;
    }

    // 值为转换后的字符串，输出时不受省略规则影响
    public static final class ErrorConsumer extends Node {
      private ErrorConsumer() {}
    }

    /**
     * The fields are public and mutable, and the shown code writes them only in the append and add
     * helpers.
     */
    public static class Node {
      @CheckForNull public String name;
      @CheckForNull public Node next;
      @CheckForNull public Object value;
      private Node() {}
    }
  }
}
