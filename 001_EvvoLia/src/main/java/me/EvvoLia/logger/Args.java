/*
 * Handles the gp command for players. It adds to or subtracts from a named player's point total,
 * which is kept in a per-name YAML file in the plugin's data folder, or it prints a help page. The
 * file is loaded and both the sum and the difference with the given integer are worked out first.
 * Then the branch that matches the first argument and the sender's permission writes its result
 * back and reports it. Console senders are turned away before any file is touched.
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

public class Args implements CommandExecutor {
    /**
     * Looks up the running plugin instance by its class; it is used only for the data folder that
     * holds the per-player files.
     */
    Main plugin = Main.getPlugin(Main.class);

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command can only be used by a player!");
            return true;
        }
        Player player = (Player) sender;
        if(cmd.getName().equalsIgnoreCase("gp")) {
            // Work happens only with exactly three arguments (action, player name, amount); other
            // counts reach the final return with no reply.
            if (args.length <= 3 && args.length >= 1) {
                String addRem = args[0];
                if (args.length == 3) {
                    String name = args[1];
                    int added;
                    try {
                        // parseInt accepts a leading sign, so "-5" is taken; a non-number such as
                        // "ten" sends the usage line and stops before any file is read.
                        added = Integer.parseInt(args[2]);
                    } catch (NumberFormatException e) {
                        player.sendMessage(ChatColor.RED + "Improper use: /gp " + addRem + " <player> <int>");
                        return true;
                    }
                    // Files are keyed by the typed name, so "Steve" reads Steve.yml; a name with
                    // no file yields an empty configuration whose Points read as 0.
                    File usersFile = new File(plugin.getDataFolder(), name + ".yml");
                    FileConfiguration users = YamlConfiguration.loadConfiguration(usersFile);
                    int points = users.getInt("Points");
                    // Both results are computed before the action is known: with 10 stored and an
                    // amount of 5, newpoints is 15 and removedPoints is 5; a negative amount
                    // reverses the direction of each.
                    int newpoints = points + added;
                    int removedPoints = points - added;
                    if (addRem.equalsIgnoreCase("add")) {
                        if (player.hasPermission("ghostpoints.add") || player.isOp()) {
                            users.set("Points", newpoints);
                            users.options().copyDefaults();
                            try {
                                // Saving creates the file if the name had none; a write failure is
                                // only printed, and the message below is still sent.
                                users.save(usersFile);
                            } catch (IOException e) {
                                e.printStackTrace();

                            }
                            player.sendMessage(ChatColor.GREEN + "" + added + " points added, " + name + " now has " + newpoints + " points!");
                        }else {
                            player.sendMessage(ChatColor.RED + "you don't have permission to use this!");
                        }
                    } else if (addRem.equalsIgnoreCase("remove")) {
                        if (player.hasPermission("ghostpoints.remove") || player.isOp()) {
                            users.set("Points", removedPoints);
                            users.options().copyDefaults();
                            try {
                                users.save(usersFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            player.sendMessage(ChatColor.GREEN + "" + added + " points removed, " + name + " now has " + removedPoints + " points!");
                        }else {
                            player.sendMessage(ChatColor.RED + "You don't have permission to use this!");
                        }
                    } else if (addRem.equalsIgnoreCase("help")) {
                        if (player.hasPermission("ghostpoints.help") || player.isOp()) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4&LGhost Points\n" +
                                    "&4Made By: ExampleAdmin\n" +
                                    "&6/points - &8displays points gui\n" +
                                    "&6/gp <player> <add> <int> - &8Gives points\n" +
                                    "&6/gp <player> <remove> <int> - &8Removes points\n" +
                                    "&6/gp help - &8Displays this page\n" +
                                    "&6/pinfo <player> - &8Displays player info"));
                        }else {
                            player.sendMessage(ChatColor.RED + "you don't have permission to use this!");
                        }
                    }else{
                        player.sendMessage(ChatColor.RED + "Unknown command. Use /gp help for command help");
                    }
                }
            }
        }
        // Returning true on every path keeps Bukkit from echoing the command's usage text.
        return true;
    }
}
