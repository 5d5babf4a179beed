// Stand-in for the platform's hidden com.android.internal.util.Predicate, which Fresco 1.5.0 still
// links against and which Android 15 (the Robolectric host here) no longer ships.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
