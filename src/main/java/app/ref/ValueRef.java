/*
 * Single mutable slot shared by reference, with no synchronization of its own.
 */
package app.ref;

/**
 * A mutable holder, so a lambda or another thread can read and replace one value.
 */
public final class ValueRef {
    public Object value;
}
