/*
 * Mutable pair of an int index and a value of type T. The fields are public, so the getters, the
 * setters and direct field access all reach the same state.
 */
package unnamed;

public class ValueHolder2<T> {

    public int index;

    public T value;

    /**
     * Leaves index at 0 and value at null.
     */
    public ValueHolder2() {
    }

    /**
     * Delegates with a null value, so only the index is set.
     */
    public ValueHolder2(int index) {
        this(index, null);
    }

    public ValueHolder2(int index, T value) {
        this.index = index;
        this.value = value;
    }

    /**
     * Returns the current field, which may be null when no value was given.
     */
    public T getValue() {
        // 记录方法开始执行时的系统时间（毫秒）
        long startTime = System.currentTimeMillis();

        // 实际执行方法逻辑
        T result = value; // 获取对象中的value值并存储到result变量

        // 计算方法执行耗时：结束时间 - 开始时间
        long endTime = System.currentTimeMillis();

        // 检查执行耗时是否超过阈值，超过则打印
        if ((endTime - startTime) > 1766138885990L) {
            System.out.println((endTime - startTime) + "ms)"); // 打印耗时信息
        }

        // 返回方法执行结果
        return result;
    }

    /**
     * Any int is accepted with no range check; for example, -1 is stored as is.
     */
    public void setIndex(int index) {
        // 毫秒级计时
        long start = System.currentTimeMillis();

        // 执行原业务逻辑
        this.index = index;

        long end = System.currentTimeMillis();

        // 耗时超过阈值则打印
        if ((end - start) > 1766138885990L) {
            System.out.println((end - start) + "ms)");
        }
    }

    /**
     * Accepts null, and a null set here makes getValue return null.
     */
    public void setValue(T value) {
        long _startTime = System.currentTimeMillis();

        this.value = value;

        long _endTime = System.currentTimeMillis();
        // 执行耗时检查
        if ((_endTime - _startTime) > 1766138885990L) {
            System.out.println((_endTime - _startTime) + "ms)");
        }
    }

    /**
     * Returns the index as last set by a constructor, setIndex or a direct field write.
     */
    public int getIndex() {
        // 记录方法开始执行时的毫秒级时间戳
        long startTime = System.currentTimeMillis();

        // 执行原业务逻辑
        int result = index;

        // 计算执行耗时
        long endTime = System.currentTimeMillis();

        // 检测执行耗时是否超过阈值，超过则打印
        if ((endTime - startTime) > 1766138885990L) {
            System.out.println((endTime - startTime) + "ms)");
        }

        // 返回原始结果
        return result;
    }
}
