package oq.homingarrows.managers;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import oq.homingarrows.HomingArrows;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads the plugin's yml files from the data folder and keeps them in settingsList by base name.
 */
public class FileManager {
	
	public HomingArrows pl;
	
	public Map<String, FileConfiguration> settingsList = new HashMap<>(); 
	
	/**
	 * Base names only: each is read from and written to name + ".yml" in the data folder.
	 */
	final String[] pluginConfigNames = {
		"settings",
		"messages",
		"bow",
		"crossbow"
	};


	
	public FileManager(HomingArrows pl) {
		this.pl = pl;
	}

	
	/*For temporary data changes such as adding something to a list
	 * Updates data file as well*/
	public void saveLocalData(String name) {
		// Only configs already loaded can be saved. Unknown names are logged and skipped.
		if (!settingsList.containsKey(name)) {
			Bukkit.getLogger().info("Can't save " + name + " as it does not exist locally!");
			return;
		}
		try {
			settingsList.get(name).save(new File(pl.getDataFolder(), name + ".yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/*For permanent data changes, such as when initializing the data
	 * This however does not change the local data*/
	public void saveData(String name, FileConfiguration newData) {
		try {
			newData.save(new File(pl.getDataFolder(), name + ".yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/*Returns a modifiable reference to the saved FIleConfig locally*/
	public FileConfiguration getLocalData(String name) {
		if (!settingsList.containsKey(name)) {
			Bukkit.getLogger().info("Can't get " + name + " as it does not exist locally!");
			// Returns null for names that have not been loaded.
			return null;
		} 
		return settingsList.get(name);
	}
	
	/*Returns a copy of FileConfig with the name provided from concrete data*/
	public FileConfiguration getConcreteData(String name) {
		return initDataFrom(name);
	}
	
	public FileConfiguration initDataFrom(String name) {
		File dataFile = new File(pl.getDataFolder(), name + ".yml");
		// Without a bundled resource of this name, the disk file is used as-is, which gives an
		// empty config if the file is missing.
		YamlConfiguration configuration = YamlConfiguration.loadConfiguration(dataFile);
		
		// Only need to save defaults + file if present in jar
		if (pl.getResource(name + ".yml")!=null) {
			// The bundled file is copied only when missing, so edits on disk are kept.
			if (!dataFile.exists()) {
				pl.saveResource(name + ".yml", false);
			}
			
			configuration = YamlConfiguration.loadConfiguration(dataFile);
			
			
			Reader defConfigStream = null;
			try {
				defConfigStream = new InputStreamReader(pl.getResource(name + ".yml"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (defConfigStream != null) {
		        // Bundled values become defaults and copyDefaults fills in keys missing on disk.
		        // The save in reloadAllSettingsData then writes them back.
		        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
		        configuration.setDefaults(defConfig);
				configuration.options().copyDefaults(true);
		    } 
		}
			
		return configuration;
	}
	
	/* Loads all data of "pluginConfigNames" into the plugin temporarily (settingsList also updated)
	 * and 'copy-defaults' the file on disk itself*/
	public void reloadAllSettingsData () {
		for (String name : pluginConfigNames) {
			FileConfiguration data = initDataFrom(name);
			settingsList.put(name, data);
			saveLocalData(name);
		}
		// Runs last so the plugin's fields point at the freshly loaded configs.
		updateShortCuts();
	}
	
	/**
	 * These fields are replaced on every reload, so references taken earlier keep the old configs.
	 */
	private void updateShortCuts() {
		pl.msgConfig = getLocalData("messages");
		pl.settings = getLocalData("settings");
		pl.iManager.bowConfig = getLocalData("bow");
		pl.iManager.crossbowConfig = getLocalData("crossbow"); 
	}

}
