/*
 * Shows a stored player's UUID and IP, read from that name's YAML file, along with the sender's
 * own flight flag. Only a sender holding ghostpoints.add or op status gets this reply. The file is
 * loaded before the sender check, and a valid call writes it back before replying.
 */
package me.EvvoLia.logger;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class InfoCmd implements CommandExecutor {
    Main plugin = Main.getPlugin(Main.class);
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            // Without an argument the usage message below is shown instead of failing here
            String name = args.length > 0 ? args[0] : "";
            File usersFile = new File(plugin.getDataFolder(), name + ".yml");
            FileConfiguration users = YamlConfiguration.loadConfiguration(usersFile);
            // Both values are null when the file lacks the key, and they then print as "null" in
            // the reply.
            String ip = users.getString("Player_IP");
            String uuid = users.getString("Player_UUID");
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command can only be used by a player!");
                return true;
            }
            Player player = (Player) sender;
            // Flight status comes from the command sender, not from the loaded file.
            boolean fly = player.getAllowFlight();

        if(cmd.getName().equalsIgnoreCase("pinfo")) {
            if (player.hasPermission("ghostpoints.add") || player.isOp()) {
                // Exactly one argument is needed; none or several get the usage line.
                if (args.length == 1) {
                    users.options().copyDefaults();
                    try {
                        // Saving creates the named file if it did not exist, so looking up an
                        // unknown name leaves an empty file that onJoin later fills.
                        users.save(usersFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&6Displaying info for &2" + name + "&6: " +
                    "\n&4uuid: &7" + uuid +
                    "\n&4IP: &7" + ip +
                    "\n&4Has Fly: &7" + fly));
                }else {
                    player.sendMessage(ChatColor.RED + "Improper use. Use '/pinfo <player>'");
                }
            }else {
                player.sendMessage(ChatColor.RED + "You don't have permission to use this!");
            }
        }
        return true;
    }
}
