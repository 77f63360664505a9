/*
 * Checks ArchiveItem's value semantics over name, nameFC, from and path.
 */
package app.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ArchiveItemTest {
    @Test
    public void equalityHashAndTextFollowAllFourFields() {
        ArchiveItem item = new ArchiveItem("a", "b", "c", "d");
        assertEquals(item, new ArchiveItem("a", "b", "c", "d"));
        assertEquals(item.hashCode(), new ArchiveItem("a", "b", "c", "d").hashCode());
        // The hash must be the usual base-31 combination of the four fields' hashes: 29791 is 31
        // cubed and 961 is 31 squared.
        assertEquals(29791 * "a".hashCode() + 961 * "b".hashCode() + 31 * "c".hashCode() + "d".hashCode(), item.hashCode());
        assertNotEquals(item, new ArchiveItem("a", "b", "c", "e"));
        assertNotEquals(item, new ArchiveItem("a", "x", "c", "d"));
        // Comparing with an object of another type must give false rather than throw.
        assertNotEquals(item, "a");
        assertEquals("ArchiveItem(name=a, nameFC=b, from=c, path=d)", item.toString());
    }
}
