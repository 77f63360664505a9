/*
 * Checks, under Robolectric, that the search screen of MainActivity lists the rows of the archive
 * list file, narrows them as a query is typed, and opens StoreActivity for a tapped row. start
 * writes the list file before the activity is built, so the fragment finds it on its first load.
 * Every test then works through the fragment's binding and the RecyclerView it holds. shown forces
 * a layout pass before reading a row, because view holders are bound only once the list has been
 * measured and laid out.
 */
package app.settings;

import static app.Served.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.mBZo.jar.R;
import com.mBZo.jar.ui.activity.MainActivity;
import com.mBZo.jar.ui.activity.StoreActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.NullCheckHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private MainActivity activity;
    private SearchFragment search;
    private RecyclerView list;

    @Before
    public void start() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "appdata/java/list/1.list");
        // Creates appdata/java/list, which a fresh files dir lacks.
        file.getParentFile().mkdirs();
        // Blank lines and the line without '|' fields are expected to be dropped, leaving two
        // rows. Fields one, three and four become the name, from and path extras, as the tap test
        // shows for 轩辕剑|xyj|52emu|9.
        NullCheckHelper.writeText(file, "\n仙剑|xj|mirror|7\n\n轩辕剑|xyj|52emu|9\n坏行\n");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // binding is read directly because the test sits in the fragment's own package,
        // app.settings.
        search = (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.searchContainer);
        list = search.binding.recyclerView;
    }

    private String shown(int position) {
        // 480x800 is tall enough for both rows to be bound. A position that isn't bound gives a
        // null holder and a NullPointerException on the line after the layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Each row's item view is itself the TextView holding the name.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void theListHoldsTheItemsOfTheListFile() {
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("仙剑", shown(0));
        assertEquals("轩辕剑", shown(1));
    }

    @Test
    public void searchingFiltersByNameAndAClearedQueryShowsAll() throws Exception {
        MenuItem item = search.binding.searchToolbar.getMenu().findItem(R.id.search);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        // Polls until the expanded SearchView is on the window before the fragment's expanded
        // state is checked.
        waitUntil(searchView::isAttachedToWindow);
        // While the search is open the list doesn't nest-scroll; collapsing turns this back on, as
        // checked at the end.
        assertFalse(list.isNestedScrollingEnabled());
        // Filtering follows the text alone, since submit is false. 轩辕 is contained only in 轩辕剑, so
        // one row is left, and an empty query brings both back.
        searchView.setQuery("轩辕", false);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("轩辕剑", shown(0));
        searchView.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());
        searchView.setQuery("仙", false);
        // A query still set when the view collapses is cleared, as the final check shows.
        item.collapseActionView();
        waitUntil(() -> !searchView.isAttachedToWindow());
        assertTrue(list.isNestedScrollingEnabled());
        assertEquals("", searchView.getQuery().toString());
    }

    @Test
    public void tappingAnItemOpensItsDetailScreen() {
        // Lays the list out first, so a holder exists at position 1.
        shown(1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("轩辕剑", opened.getStringExtra(StoreActivity.EXTRA_NAME));
        assertEquals("52emu", opened.getStringExtra(StoreActivity.EXTRA_FROM));
        // The path extra is passed on as the string "9", not as a number.
        assertEquals("9", opened.getStringExtra(StoreActivity.EXTRA_PATH));
    }
}
