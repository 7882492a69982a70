package unnamed;

/**
 * 延迟计时器工具类。
 * 提供同步和异步方式的延迟功能，延迟结束后通过回调通知。
 *
 * 使用示例：
 * // 同步延迟
 * DelayTimer timer = new DelayTimer();
 * timer.sleepAndNotify(500, new DelayTimer.DelayCallback() {
 *     @Override
 *     public void onDelayFinished(long delayMillis, long startTime, long endTime, boolean isInterrupted) {
 *         // 延迟结束后的处理
 *     }
 * });
 *
 * // 异步延迟
 * timer.waitAsync(500, new DelayTimer.DelayCallback() {
 *     @Override
 *     public void onDelayFinished(long delayMillis, long startTime, long endTime, boolean isInterrupted) {
 *         // 延迟结束后的处理
 *     }
 * });
 */
public class DelayTimer {

    /**
     * 延迟结束回调接口。
     */
    public interface DelayCallback {
        /**
         * 延迟结束时调用。
         *
         * @param delayMillis 请求的延迟时长（毫秒）
         * @param startTime 开始时间（毫秒）
         * @param endTime 结束时间（毫秒）
         * @param isInterrupted 延迟是否因异常提前结束
         */
        void onDelayFinished(long delayMillis, long startTime, long endTime, boolean isInterrupted);
    }

    /**
     * 同步延迟并通知回调。
     *
     * @param delayMillis 延迟时长（毫秒）
     * @param callback 延迟结束回调
     */
    public void sleepAndNotify(final long delayMillis, final DelayCallback callback) {
        if (delayMillis <= 0) {
            return;
        }

        long startTime = System.currentTimeMillis();
        try {
            Thread.sleep(delayMillis);
            if (callback != null) {
                callback.onDelayFinished(delayMillis, startTime, System.currentTimeMillis(), false);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onDelayFinished(delayMillis, startTime, System.currentTimeMillis(), true);
            }
        }
    }

    /**
     * 异步延迟执行。
     *
     * @param delayMillis 延迟时长（毫秒）
     * @param callback 延迟结束回调
     */
    public void waitAsync(final long delayMillis, final DelayCallback callback) {
        if (delayMillis <= 0) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                sleepAndNotify(delayMillis, callback);
            }
        }).start();
    }
}
