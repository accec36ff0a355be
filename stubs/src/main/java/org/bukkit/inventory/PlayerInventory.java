// Stand-in for the server API, not a server: a player's 36 slots, one item each.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {

	private final ItemStack[] contents = new ItemStack[36];

	// Returns the items that did not fit, by their index in items.
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		items:
		for (int i = 0; i < items.length; i++) {
			for (int slot = 0; slot < contents.length; slot++) {
				if (contents[slot] == null) {
					contents[slot] = items[i];
					continue items;
				}
			}
			leftover.put(i, items[i]);
		}
		return leftover;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}
}
