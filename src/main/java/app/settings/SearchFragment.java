/*
 * Shows the archive catalogue as a searchable list. onViewCreated wires a plain text adapter over
 * shown, fills items from 1.list through loadItems, and gives items and this fragment to
 * ListHolder, which becomes the search view's query listener. Two lists are kept so that showItems
 * can replace what is displayed while the full catalogue stays in items.
 */
package app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mBZo.jar.R;
import com.mBZo.jar.ui.activity.StoreActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.archive.ArchiveItem;
import app.util.NullCheckHelper;
import databinding.SearchBinding;

/**
 * The archive list read from 1.list (a line "name|nameFC|from|path" an item), filtered by the
 * toolbar's search view; tapping an item opens its detail screen.
 */
public class SearchFragment extends Fragment {
    public SearchBinding binding;
    /**
     * This is what the adapter displays. showItems copies into it, so callers may pass items
     * itself or any filtered list.
     */
    private final List<ArchiveItem> shown = new ArrayList<>();
    /**
     * Full catalogue parsed from 1.list. ListHolder holds this same list object, so loadItems
     * clears and refills it rather than replacing it.
     */
    private final ArrayList<ArchiveItem> items = new ArrayList<>();

    public SearchFragment() {
        super(R.layout.fragment_search);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        binding = SearchBinding.bind(view);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        binding.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ArchiveItem item = shown.get(position);
                ((TextView) holder.itemView).setText(item.name);
                // The listener captures this position's item, so rebinding a recycled view
                // replaces it with a listener for the new item.
                holder.itemView.setOnClickListener(v -> startActivity(new Intent(requireActivity(), StoreActivity.class)
                        .putExtra(StoreActivity.EXTRA_NAME, item.name)
                        .putExtra(StoreActivity.EXTRA_FROM, item.from)
                        .putExtra(StoreActivity.EXTRA_PATH, item.path)));
            }

            @Override
            public int getItemCount() {
                return shown.size();
            }
        });
        // Runs before the search view is wired, so items is already filled when ListHolder
        // receives it.
        loadItems();
        binding.searchToolbar.inflateMenu(R.menu.search);
        // The action view exists only after R.menu.search has been inflated, so this lookup must
        // follow inflateMenu.
        SearchView searchView = (SearchView) binding.searchToolbar.getMenu().findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new ListHolder(items, this));
        searchView.addOnAttachStateChangeListener(new SearchAttachListener(this, searchView));
    }

    /** Reads 1.list into the list that ListHolder filters (at start and after an archive update), and shows it. */
    public void loadItems() {
        items.clear();
        // If the file is missing, items stays empty and showItems still clears the displayed list.
        File list = new File(requireActivity().getFilesDir(), "appdata/java/list/1.list");
        if (list.isFile()) {
            for (String line : NullCheckHelper.readText(list).split("\n")) {
                // trim drops a trailing carriage return. Lines that do not split into exactly four
                // fields are skipped: for example "a|b|c|d" yields four and is kept, while an
                // empty line or "a|b|c|" (trailing empty field dropped by split) is skipped.
                String[] fields = line.trim().split("\\|");
                if (fields.length == 4) {
                    // Fields are passed in file order as name, nameFC, from and path.
                    items.add(new ArchiveItem(fields[0], fields[1], fields[2], fields[3]));
                }
            }
        }
        showItems(items);
    }

    public void showItems(List<ArchiveItem> items) {
        shown.clear();
        shown.addAll(items);
        // Redraws the whole list, because the new contents have no per-item relation to the old.
        // It must run on the UI thread, as UpdateTaskRunnable ensures through runOnUiThread.
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
