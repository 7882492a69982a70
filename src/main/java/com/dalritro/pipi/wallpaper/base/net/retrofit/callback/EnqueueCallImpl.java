/*
 * Wraps an asynchronous call and publishes its outcome through up to three LiveData holders: the
 * success value, the error and the loading state. Each observe method creates its holder on first
 * use. enqueue checks each holder for null at the moment it publishes, so only outcomes that
 * something observes are delivered. Results from the call are handed to callbackExecutor before
 * any value is set. LiveData.setValue works only on the main thread, so that executor has to run
 * its tasks there. bindLifecycle ties the object to an owner, and on destroy it cancels the call
 * and drops all holders.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.net.UnknownHostException;
import java.util.concurrent.Executor;

import unnamed.Call2;
import unnamed.Callback2;
import unnamed.ObservableCall;
import unnamed.Response2;
import unnamed.StringDecoder;

public class EnqueueCallImpl<T> implements ObservableCall<T> {

    public final Call2<T> call;
    private final Executor callbackExecutor;
    /**
     * These stay null until an observe method creates them, and cancelAndReset sets them back to
     * null. After a reset, pending callbacks find null holders and publish nothing.
     */
    public MutableLiveData<T> successData;
    public MutableLiveData<NetworkError> errorData;
    public MutableLiveData<NetworkState> stateData;

    public EnqueueCallImpl(Executor callbackExecutor, Call2<T> call) {
        this.callbackExecutor = callbackExecutor;
        this.call = call;
    }

    /**
     * Cancels the call and drops all three holders. Observers stay attached to the dropped
     * LiveData objects but get no further values. A later observe call creates fresh holders.
     */
    public void cancelAndReset() {
        call.cancel();
        successData = null;
        errorData = null;
        stateData = null;
    }

    @Override
    public void enqueue() {
        // LOADING is set synchronously on the calling thread. When a state holder exists, enqueue
        // itself must therefore be called on the main thread.
        if (stateData != null) {
            stateData.setValue(NetworkState.LOADING);
        }
        call.enqueue(new Callback2<T>() {
            @Override
            public void onFailure(Call2<T> c, Throwable t) {
                callbackExecutor.execute(() -> {
                    // The holders are read inside the executor task, not when the callback
                    // arrives. Whether a value is delivered therefore depends on the holders that
                    // exist when the task runs.
                    if (stateData != null) {
                        stateData.setValue(NetworkState.ERROR);
                    }
                    if (errorData != null) {
                        // A NetworkError passes through unchanged, and this includes the one
                        // onResponse builds with the response code. An UnknownHostException is
                        // replaced by a message-only NetworkError. Any other Throwable is wrapped
                        // as the cause.
                        if (t instanceof NetworkError) {
                            errorData.setValue((NetworkError) t);
                        } else if (t instanceof UnknownHostException) {
                            errorData.setValue(new NetworkError(StringDecoder.decode("")));
                        } else {
                            errorData.setValue(new NetworkError(t));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call2<T> c, Response2<T> response) {
                T value = response.body();
                // Success needs both conditions. A response for which isSuccessful is true but
                // whose body is null still takes the failure path, carrying that response's code.
                if (response.isSuccessful() && value != null) {
                    callbackExecutor.execute(() -> {
                        if (stateData != null) {
                            stateData.setValue(NetworkState.SUCCESS);
                        }
                        if (successData != null) {
                            successData.setValue(value);
                        }
                    });
                } else {
                    // Routing through onFailure means error observers always receive a
                    // NetworkError, with getCode() set to the response code, and the state becomes
                    // ERROR.
                    NetworkError error = new NetworkError(StringDecoder.decode(""));
                    error.setCode(response.code());
                    onFailure(c, error);
                }
            }
        });
    }

    @Override
    public ObservableCall<T> observeSuccess(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        // The holder is shared, so each further call adds one more observer to the same LiveData.
        if (successData == null) {
            successData = new MutableLiveData<>();
        }
        successData.observe(owner, observer);
        return this;
    }

    @Override
    public ObservableCall<T> observeErrorForever(@NonNull Observer<NetworkError> observer) {
        if (errorData == null) {
            errorData = new MutableLiveData<>();
        }
        // Observers added with observeForever are never removed by this class. cancelAndReset only
        // drops the holder reference.
        errorData.observeForever(observer);
        return this;
    }

    @Override
    public ObservableCall<T> observeStateForever(@NonNull NetworkObserver<NetworkState> observer) {
        if (stateData == null) {
            stateData = new MutableLiveData<>();
        }
        stateData.observeForever(observer);
        return this;
    }

    @Override
    public ObservableCall<T> observeState(@NonNull LifecycleOwner owner, @NonNull NetworkObserver<NetworkState> observer) {
        if (stateData == null) {
            stateData = new MutableLiveData<>();
        }
        stateData.observe(owner, observer);
        return this;
    }

    @Override
    public ObservableCall<T> observeError(@NonNull LifecycleOwner owner, @NonNull Observer<NetworkError> observer) {
        if (errorData == null) {
            errorData = new MutableLiveData<>();
        }
        errorData.observe(owner, observer);
        return this;
    }

    @Override
    public ObservableCall<T> observeSuccessForever(@NonNull Observer<T> observer) {
        if (successData == null) {
            successData = new MutableLiveData<>();
        }
        successData.observeForever(observer);
        return this;
    }

    @Override
    public ObservableCall<T> bindLifecycle(@NonNull LifecycleOwner lifecycleOwner) {
        // On ON_DESTROY the observer removes itself first and then cancels and resets. If
        // bindLifecycle is called twice, two observers are registered and cancelAndReset runs
        // twice.
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycleOwner.getLifecycle().removeObserver(this);
                    cancelAndReset();
                }
            }
        });
        return this;
    }
}
