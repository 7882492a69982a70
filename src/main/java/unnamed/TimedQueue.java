package unnamed;

import androidx.annotation.Nullable;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/**
 * 结构：循环队列
 * 排序：put新数据时候，自动添加到队尾，不需要排序
 * 功能：新增，超时检查，移除
 * 扩容：当队列已满 (size == timestamps.length) 时，通过 grow() 方法
 * 自动创建一个容量是原来 2 倍的新数组，并将旧数据拷贝过去。
 * 检查：put的时候，if (timestamp <= timestamps[lastIndex])
 * 如果时间重置，直接清空集合
 *
 * @param <V>
 */

public final class TimedQueue<V> {
  private static final int DEFAULT_CAPACITY = 10;

  private static <V> V[] newArray(int length) {
    // noinspection unchecked
    return (V[]) new Object[length];
  }

  private int head;
  private int size;

  /** 时间戳数组 */
  private long[] timestamps;
  private V[] values;

  public TimedQueue() {
    this(DEFAULT_CAPACITY);
  }

  public TimedQueue(int initialCapacity) {
    timestamps = new long[initialCapacity];
    values = newArray(initialCapacity);
  }

  /**
   * 添加新数据到集合
   * 1.检查数据是否可用
   * 2.数据扩容
   * 3.数据添加
   */
  public synchronized void put(long timestamp, V value) {
    //数据检查
    clearIfStale(timestamp);
    //数据扩容
    grow();
    addLast(timestamp, value);
  }

  /**
   * Returns the last item whose timestamp is at or before the given timestamp. That item and all
   * items before it are removed. Returns {@code null} if no such item is held.
   *
   * <p>For example, if the queue holds a single item with timestamp 1000, {@code removeBefore(2000)}
   * will remove and return the item, {@code removeBefore(500)} will return {@code null} and keep the
   * item.
   *
   * @param timestamp The timestamp.
   * @return The last item at or before the given timestamp, or {@code null} if no such item.
   *
   * 返回时间戳不晚于给定时间戳的最后一个项目，该项目及其之前的项目都会被移除。如果没有这样的项，则返回{@code null}。
   */
  @Nullable
  public synchronized V removeBefore(long timestamp) {
    //第二个参数设置true
    return removeWhileBefore(timestamp, true);
  }

  public synchronized int getSize() {
    return size;
  }

  /** Removes all held items. */
  public synchronized void clear() {
    head = 0;
    size = 0;
    Arrays.fill(values, null);
  }

  /**
   * Retrieves and removes the first item, or returns {@code null} if the queue is empty.
   *
   * @return The first item, or {@code null} if the queue is empty.
   */
  @Nullable
  public synchronized V poll() {
    return size == 0 ? null : removeFirst();
  }

  /**
   * Returns the item whose timestamp is closest to the given timestamp. That item and all items
   * before it are removed. Returns {@code null} if no item is held.
   *
   * @param timestamp The timestamp.
   * @return The item closest to the given timestamp, or {@code null} if no item is held.
   *
   * 返回时间戳最接近给定时间戳的项目，该项目及其之前的项目都会被移除。如果没有持有任何项目，则返回{@code null}。
   */
  @Nullable
  public synchronized V pollUpTo(long timestamp) {
    return removeWhileBefore(timestamp, false);
  }

  // Internal methods.

  /**
   * Clears the queue if there is an item in the queue with a timestamp greater than or equal to the
   * first timestamp to add.
   */
  private void clearIfStale(long firstTimestampToAdd) {
    if (size > 0) {
      int lastQueueIndex = (head + size - 1) % values.length;
      if (firstTimestampToAdd <= timestamps[lastQueueIndex]/*集合内最后一条数据时间较大*/) {
        //清除数据
        clear();
      }
    }
  }

  @Nullable
  private V removeWhileBefore(long timestamp, boolean belowOrEqual) {
    @Nullable V value = null;
    long previousOffset = Long.MAX_VALUE;
    while (size > 0) {
      long offset = timestamp - timestamps[head];
      if (offset < 0L && (belowOrEqual || -offset >= previousOffset)) {
        break;
      }
      value = removeFirst();
      previousOffset = offset;
    }
    return value;
  }


  /**
   * Append a value to the queue.
   * 添加值到集合
   */
  private void addLast(long timestamp, V value) {
    int tailIndex = (head + size) % values.length;
    timestamps[tailIndex] = timestamp;
    values[tailIndex] = value;
    size++;
  }

  /** Grows the items arrays if necessary. */
  @SuppressWarnings("unchecked")
  private void grow() {
    int capacity = values.length;
    if (size < capacity) {
      return;
    }
    //扩容 2倍
    int newCapacity = capacity * 2;
    long[] newTimestamps = new long[newCapacity];
    V[] newValues = newArray(newCapacity);
    int length = capacity - head;
    System.arraycopy(timestamps, head, newTimestamps, 0, length);
    System.arraycopy(values, head, newValues, 0, length);
    if (head > 0) {
      System.arraycopy(timestamps, 0, newTimestamps, length, head);
      System.arraycopy(values, 0, newValues, length, head);
    }
    timestamps = newTimestamps;
    values = newValues;
    head = 0;
  }

  /** Removes and returns the first value held in the queue. The queue must not be empty. */
  @Nullable
  private V removeFirst() {
    Assertions.checkState(size > 0);
    V value = values[head];
    values[head] = null;
    head = (head + 1) % values.length;
    size--;
    return value;
  }





}
