/*
 * Builds the template bow and crossbow from their config files and checks whether a fired weapon
 * matches its template. generateItemInfo must run after the configs load and again after each
 * reload, because isValid and giveItem read the templates it builds. The same templates are handed
 * out by the item command.
 */
package oq.homingarrows.managers;

import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;

import oq.homingarrows.HomingArrows;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemManager {

	HomingArrows pl;
	
	public FileConfiguration bowConfig, crossbowConfig;
	
	ItemInfo bowInfo, crossbowInfo;
	
	public ItemManager(HomingArrows pl) {
		this.pl = pl;
		
	}
	
	/**
	 * A name of "-" leaves name null, so any display name matches. An empty lore list leaves lore
	 * null, so any lore matches.
	 */
	class ItemInfo {
		
		boolean enable;
		String name;
		List<String> lore;
		ItemStack itemStack;
		
		public ItemInfo(boolean rawEnable, String rawName, List<String> rawLore, boolean bow) {
			enable = rawEnable;
			name = (!rawName.equals("-")) ?  ChatColor.translateAlternateColorCodes('&', rawName) : null;
			// Lore lines are colour-translated here so they compare equal to the translated lore
			// on a given item.
			if (!rawLore.isEmpty()) lore = rawLore.stream()
								.map(e -> ChatColor.translateAlternateColorCodes('&', e))
								.collect(Collectors.toList());
			
			itemStack = new ItemStack(bow ? Material.BOW : Material.CROSSBOW);
			ItemMeta itemMeta = itemStack.getItemMeta();
			
			if (name != null) itemMeta.setDisplayName(name); 
			if (lore != null) itemMeta.setLore(lore); 
			itemStack.setItemMeta(itemMeta);
		}
	}
	
	public void generateItemInfo() {
		//bow
		
		bowInfo = new ItemInfo(bowConfig.getBoolean("enabled"), 
								bowConfig.getString("name"), 
								bowConfig.getStringList("lore"),
								true);
		
		//crossbow
		
		crossbowInfo = new ItemInfo(crossbowConfig.getBoolean("enabled"), 
				crossbowConfig.getString("name"), 
				crossbowConfig.getStringList("lore"),
				false);
	}
	

	
	/**
	 * addItem returns the items that did not fit, so an empty result means both were given. If
	 * only one fit, it is kept, but the full-inventory message is still returned.
	 */
	public String giveItem(Player sender) {
		return sender.getInventory().addItem(bowInfo.itemStack,
											crossbowInfo.itemStack)
			   .isEmpty() ? "Items spawned!" : "Your inventory is full!";
		
	}

	
	
	
	public boolean isValid(ItemStack weaponUsed) {
		// Any material other than a crossbow is checked against the bow template. A disabled
		// template rejects every weapon of that kind.
		ItemInfo itemInfo = (weaponUsed.getType() == Material.CROSSBOW) ? crossbowInfo : bowInfo;
		
		if (!itemInfo.enable) return false;
		
		ItemMeta weaponUsedMeta = weaponUsed.getItemMeta();
		
		
		if (itemInfo.name != null) {
			if (!weaponUsedMeta.hasDisplayName()) return false;
			if (!weaponUsedMeta.getDisplayName().equals(itemInfo.name)) return false;
		}
		
		if (itemInfo.lore != null) {
			if (!weaponUsedMeta.hasLore()) return false;
			// The lore must match line for line, in the same order.
			if (!weaponUsedMeta.getLore().equals(itemInfo.lore)) return false;			
		}
		
		return true;
	}
	
	
}
