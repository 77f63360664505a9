/*
 * Links the search fragment's layout to the search view's attach state. Attaching turns nested
 * scrolling off on the list, and detaching turns it back on. Both callbacks read the fragment's
 * binding at call time, so the binding must still be set whenever the view attaches or detaches.
 */
package app.settings;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import databinding.SearchBinding;

import app.util.NullCheckHelper;

public final class SearchAttachListener implements View.OnAttachStateChangeListener {
    public final SearchFragment owner;
    public final SearchView searchView;

    public SearchAttachListener(SearchFragment owner, SearchView searchView) {
        this.owner = owner;
        this.searchView = searchView;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        // collapse the app bar and stop the list from scrolling it
        SearchBinding binding = owner.binding;
        NullCheckHelper.checkNotNull(binding);
        binding.appBar.setExpanded(false);
        SearchBinding listBinding = owner.binding;
        NullCheckHelper.checkNotNull(listBinding);
        listBinding.recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        // Detaching collapses the search view's action view, so the search is closed once its view
        // leaves the window.
        searchView.onActionViewCollapsed();
        SearchBinding binding = owner.binding;
        NullCheckHelper.checkNotNull(binding);
        binding.recyclerView.setNestedScrollingEnabled(true);
    }
}
