/*
 * Looks up fragment_search's views by id once, when bind is called, and keeps them in final
 * fields. An id missing from the layout leaves its field null.
 */
package databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.mBZo.jar.R;

/**
 * The views of fragment_search.xml.
 */
public final class SearchBinding {
    public final AppBarLayout appBar;
    public final MaterialToolbar searchToolbar;
    public final RecyclerView recyclerView;

    private SearchBinding(View root) {
        appBar = root.findViewById(R.id.appBar);
        searchToolbar = root.findViewById(R.id.searchToolbar);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    /**
     * root must be the inflated fragment layout, as SearchFragment passes it from onViewCreated.
     */
    public static SearchBinding bind(View root) {
        return new SearchBinding(root);
    }
}
