/*
 * Every method only forwards to MutableLiveData, so observers, threading and how posts are merged
 * behave exactly as they do there. The one-argument constructor gives the value holder an initial
 * value.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

/**
 * MutableLiveData with short names: set on the main thread, post from any thread.
 */
public class MutableLiveValue<T> extends MutableLiveData<T> {

    public MutableLiveValue() {
    }

    public MutableLiveValue(T value) {
        super(value);
    }

    public void set(T value) {
        setValue(value);
    }

    public void post(T value) {
        postValue(value);
    }

    public T get() {
        return getValue();
    }
}
