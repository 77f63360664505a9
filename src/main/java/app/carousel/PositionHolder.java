/*
 * Abstract base holding one int position, fixed at construction.
 */
package app.carousel;

public abstract class PositionHolder {
    public final int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
