package app.settings;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;

import app.archive.ArchiveItem;
import text.StringUtils;

/**
 * Pairs the item list with its SearchFragment. The list reference is stored as passed.
 * Each query shows the items whose name contains it.
 */
public final class ListHolder implements SearchView.OnQueryTextListener {
            public final ArrayList items;
            public final SearchFragment owner;

            public ListHolder(ArrayList items, SearchFragment owner) {
                this.items = items;
                this.owner = owner;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String query) {
                ArrayList<ArchiveItem> shown = new ArrayList<>();
                for (Object item : items) {
                    if (StringUtils.contains(((ArchiveItem) item).name, query)) {
                        shown.add((ArchiveItem) item);
                    }
                }
                owner.showItems(shown);
                return true;
            }
        }
