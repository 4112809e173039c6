// Stand-in for androidx.lifecycle's Observer (lifecycle-livedata-core, served only as an AAR, which Maven
// leaves off the class path): a receiver of LiveData values.
package androidx.lifecycle;

public interface Observer<T> {

    void onChanged(T value);
}
