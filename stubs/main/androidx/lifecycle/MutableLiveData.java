// Stand-in for androidx.lifecycle's MutableLiveData (lifecycle-livedata-core, served only as an AAR, which
// Maven leaves off the class path): a value holder whose observers hear each new value. postValue hands the
// value to the main thread as LiveData does (values posted before it runs collapse into the last one); with
// no main looper (a plain JVM) the value is set at once.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MutableLiveData<T> {

    private static final Object NOT_SET = new Object();

    private final Object lock = new Object();
    private final List<Observer<? super T>> observers = new ArrayList<>();
    private Object pendingValue = NOT_SET;
    private Object value = NOT_SET;

    /** The observer hears every later value, and at once the current one if a value is set. */
    @SuppressWarnings("unchecked")
    public void observeForever(Observer<? super T> observer) {
        // No thread check here, unlike LiveData, whose observeForever throws IllegalStateException
        // when called off the main thread.
        synchronized (observers) {
            if (observers.contains(observer)) {
                return;
            }
            observers.add(observer);
        }
        if (value != NOT_SET) {
            observer.onChanged((T) value);
        }
    }

    public void postValue(T newValue) {
        boolean post;
        synchronized (lock) {
            post = pendingValue == NOT_SET;
            pendingValue = newValue;
        }
        if (!post) {
            return;
        }
        Runnable setPending = () -> {
            Object posted;
            synchronized (lock) {
                posted = pendingValue;
                pendingValue = NOT_SET;
            }
            dispatch(posted);
        };
        Looper main = Looper.getMainLooper();
        if (main == null) {
            setPending.run();
        } else {
            new Handler(main).post(setPending);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(Object newValue) {
        value = newValue;
        List<Observer<? super T>> current;
        synchronized (observers) {
            current = new ArrayList<>(observers);
        }
        for (Observer<? super T> observer : current) {
            observer.onChanged((T) newValue);
        }
    }
}
