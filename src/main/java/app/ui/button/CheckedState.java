/*
 * Saved view state that adds a checked flag to the parent state; the flag is written to the Parcel
 * as an int after the super state.
 */
package app.ui.button;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class CheckedState extends AbsSavedState {
    public static final Parcelable.Creator<CheckedState> CREATOR = new Parcelable.ClassLoaderCreator<CheckedState>() {
        @Override
        public CheckedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new CheckedState(parcel, classLoader);
        }

        @Override
        public CheckedState createFromParcel(Parcel parcel) {
            return new CheckedState(parcel, null);
        }

        @Override
        public CheckedState[] newArray(int size) {
            return new CheckedState[size];
        }
    };
    public boolean checked;

    public CheckedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            // The looked-up class loader is not used.
            getClass().getClassLoader();
        }
        // The read order must match writeToParcel: the superclass constructor reads the parent
        // state first, then this int; any value other than 1 reads as false.
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(getSuperState(), flags);
        parcel.writeInt(this.checked ? 1 : 0);
    }
}
