/*
 * Records each checkbox change of a multi-choice dialog into a list of flags, by item position.
 */
package app.archive;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import app.util.NullCheckHelper;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final List selections;

    public MultiChoiceListener(ArrayList selections) {
        this.selections = selections;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        NullCheckHelper.checkParameter(selections, "$select");
        // set needs the list to be pre-filled to the item count, otherwise it throws
        // IndexOutOfBoundsException.
        selections.set(which, isChecked);
    }
}
