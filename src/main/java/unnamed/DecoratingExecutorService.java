/*
 * Wraps another ExecutorService so that every task passes through a subclass-supplied wrapCallable
 * before reaching it. The task-accepting methods are final: Callables go straight through
 * wrapCallable, and Runnables go through wrapRunnable, which itself reduces to wrapCallable, so a
 * subclass needs to override only one hook. Lifecycle methods such as shutdown and
 * awaitTermination are forwarded unchanged.
 */
package unnamed;

import com.google.common.base.Throwables;

import com.google.common.base.Preconditions;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.collect.ImmutableList;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@GwtIncompatible
@CanIgnoreReturnValue
public abstract class DecoratingExecutorService implements ExecutorService {
  /**
   * Set once in the constructor and never null; every call ends up here.
   */
  private final ExecutorService delegate;

  public DecoratingExecutorService(ExecutorService service) {
      delegate = Preconditions.checkNotNull(service);
  }

  /**
   * Builds an immutable snapshot of the wrapped tasks in input order, so the futures from
   * invokeAll line up with the caller's collection.
   */
  private <T> ImmutableList<Callable<T>> wrapTasks(Collection<? extends Callable<T>> collection) {
      ImmutableList.Builder<Callable<T>> builder = ImmutableList.builder();
      for (Callable<T> callable : collection) {
          builder.add(wrapCallable(callable));
      }
      return builder.build();
  }
  
  @Override
  public final boolean awaitTermination(long l, TimeUnit unit) throws InterruptedException {
    return delegate.awaitTermination(l, unit);
  }
  
  @Override
  public final void execute(Runnable runnable) {
    delegate.execute(wrapRunnable(runnable));
  }

  @Override
  public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> task) throws InterruptedException {
    return delegate.invokeAll(wrapTasks(task));
  }

  @Override
  public final <T> T invokeAny(Collection<? extends Callable<T>> task) throws InterruptedException, ExecutionException {
    return delegate.invokeAny(wrapTasks(task));
  }
  
  @Override
  public final boolean isShutdown() {
    return delegate.isShutdown();
  }

  @Override
  public final boolean isTerminated() {
    return delegate.isTerminated();
  }

  @Override
  public final void shutdown() {
    delegate.shutdown();
  }

  @Override
  public final List<Runnable> shutdownNow() {
    // The returned tasks are what the delegate holds, built from the wrapped tasks, not the
    // objects callers passed in.
    return delegate.shutdownNow();
  }
  
  @Override
  public final <T> Future<T> submit(Callable<T> callable) {
    // A null callable is rejected here, before wrapCallable ever sees it.
    return delegate.submit(wrapCallable(Preconditions.checkNotNull(callable)));
  }

  /**
   * Adapts the Runnable into a Callable that returns null, so the same wrapCallable hook decorates
   * it; the hook runs once, when the task is handed in, not when it executes.
   */
  public Runnable wrapRunnable(Runnable runnable) {
    Callable<Object> callable = wrapCallable(Executors.callable(runnable, null));
    return new Runnable() {
        @Override
        public void run() {
            try {
                callable.call();
                return;
            } catch (Exception e) {
                // Runnable.run cannot throw checked exceptions, so unchecked ones are rethrown as
                // they are and checked ones are wrapped in RuntimeException.
                Throwables.throwIfUnchecked(e);
                throw new RuntimeException(e);
            }
        }
    };
  }

  public abstract <T> Callable<T> wrapCallable(Callable<T> callable);

   @Override
  public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> task, long timeout, TimeUnit unit)
      throws InterruptedException {
    return delegate.invokeAll(wrapTasks(task), timeout, unit);
  }

  @Override
  public final <T> T invokeAny(Collection<? extends Callable<T>> task, long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return delegate.invokeAny(wrapTasks(task), timeout, unit);
  }
  
  @Override
  public final Future<?> submit(Runnable task) {
    return delegate.submit(wrapRunnable(task));
  }
  
  @Override
  public final <T> Future<T> submit(Runnable task, T result) {
    // The wrapped Runnable yields null internally; the delegate's future supplies the caller's
    // result instead.
    return delegate.submit(wrapRunnable(task), result);
  }
}
