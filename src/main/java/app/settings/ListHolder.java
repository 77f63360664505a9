package app.settings;

import androidx.appcompat.widget.o3_2;

import java.util.ArrayList;

/**
 * Pairs the item list with its SearchFragment. The list reference is stored as passed.
 */
public final class ListHolder implements o3_2 {
            public final ArrayList items;
            public final SearchFragment owner;

            public ListHolder(ArrayList items, SearchFragment owner) {
                this.items = items;
                this.owner = owner;
            }
        }
