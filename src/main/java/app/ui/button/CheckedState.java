package app.ui.button;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.r3_2;

import state.SavedStateBase;

public final class CheckedState extends SavedStateBase {
    public static final Parcelable.Creator<CheckedState> CREATOR = new r3_2(9);
    public boolean checked;

    public CheckedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            // The looked-up class loader is not used.
            getClass().getClassLoader();
        }
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
        parcel.writeInt(this.checked ? 1 : 0);
    }
}
