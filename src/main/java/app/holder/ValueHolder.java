/*
 * Mutable serializable box for one value of any type; toString prints "null" when empty.
 */
package app.holder;

import java.io.Serializable;

public final class ValueHolder<T> implements Serializable {

    public T value;

    public String toString() {
        return String.valueOf(this.value);
    }
}
