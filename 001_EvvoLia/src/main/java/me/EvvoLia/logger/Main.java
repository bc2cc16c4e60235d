/*
 * Plugin entry point: on enable it registers join handling and wires the points, pinfo and gp
 * commands, with gp handled in this class. Each joining player gets a YAML file named after them
 * in the data folder, holding their name, UUID, IP and a starting point total, unless that file
 * already has a UUID. The gp handler loads the same file, adds an integer to Points or subtracts
 * one from it, and saves the result. ghostpoints.add, ghostpoints.remove and ghostpoints.help, or
 * op status, gate each action. InfoCmd reads the UUID and IP keys written here from the same files
 * by name.
 */
package me.EvvoLia.logger;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
    @Override
    public void onEnable() { //Called when plugin is enabled
        // Registers this class as a listener so onJoin receives join events; without it new
        // players would get no file.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        // The listener and the points executor are two separate PointsCmd objects, so they share
        // no instance fields.
        Bukkit.getServer().getPluginManager().registerEvents(new PointsCmd(), this);
        getCommand("points").setExecutor(new PointsCmd());
        getCommand("pinfo").setExecutor(new InfoCmd());
        // gp is routed to this class's onCommand below.
        getCommand("gp").setExecutor(this);
    }
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        String name = player.getName(); //Gets the player name
        UUID uuid = player.getUniqueId(); //Gets the player UUID
        InetSocketAddress ip = player.getAddress(); //Gets the players IP address
        // The file is keyed by the current name, so the UUID check below looks only at that name's
        // file.
        File usersFile = new File(getDataFolder(), name+".yml");
        FileConfiguration users = YamlConfiguration.loadConfiguration(usersFile);
        if(users.getString("Player_UUID") == null) { //Checks if the player's file holds their UUID yet (a file made by /pinfo or /gp before the first join does not)
            users.addDefault("Player_Name", name+""); //Adds current player name to users config file
            users.addDefault("Player_UUID", uuid+""); //Adds current UUID to users config file
            // The stored IP is the socket address's string form, which includes the port.
            users.addDefault("Player_IP", ip+""); //Adds current IP to users config file
            users.addDefault("Points", 0+"");
            // With copyDefaults true, only keys not already present take these values, so Points
            // written earlier by /gp stay as they were on the first join.
            users.options().copyDefaults(true); //Copies the defaults into the config
            try {
                users.save(usersFile); //now it saves our new section
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The broadcast runs only when the file lacked a UUID, so each name is announced once
            // unless its file loses that key.
            getServer().broadcastMessage(ChatColor.GREEN + "New player " + name + " added to Ghost Points database!"); //Broadcasts message to all players
        }
    }
    @Override
        public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        if(cmd.getName().equalsIgnoreCase("gp")){
            if(sender instanceof Player) {
                Player player = (Player) sender;
                // Zero arguments and unknown actions both get the same unknown-command reply.
                if (args.length >= 1){
                    String addRem = args[0];
                    // Filters the action once; the three checks below then pick the branch.
                    if (addRem.equalsIgnoreCase("add") || addRem.equalsIgnoreCase("remove") || addRem.equalsIgnoreCase("help")){
                        if (addRem.equalsIgnoreCase("add")) {
                            if (player.hasPermission("ghostpoints.add") || player.isOp()) {
                                // A name is required; with only the action given, the usage line
                                // is sent instead.
                                if(args.length >= 2) {
                                    String name = args[1];
                                    File usersFile = new File(getDataFolder(), name + ".yml");
                                    // An unknown name loads an empty configuration, so points
                                    // start at 0 and the save below creates the file.
                                    FileConfiguration users = YamlConfiguration.loadConfiguration(usersFile);
                                    int points = users.getInt("Points");
                                    if (args.length == 3) {
                                        int added;
                                        try {
                                            // Signed values parse, so add with -3 on 10 stored
                                            // gives 7; a non-integer sends the usage line and
                                            // returns before saving.
                                            added = Integer.parseInt(args[2]);
                                        } catch (NumberFormatException e) {
                                            player.sendMessage("§9[§5GhostPoints§9] §CImproper use: /gp add <player> <int>");
                                            return true;
                                        }
                                        int newpoints = points + added;
                                        // Overwrites Points with the new total; for example, 10
                                        // stored plus 5 saves 15.
                                        users.set("Points", newpoints);
                                        users.options().copyDefaults();
                                        try {
                                            // A failed save is only printed, and the confirmation
                                            // below is still sent.
                                            users.save(usersFile);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        player.sendMessage("§9[§5GhostPoints§9] §5" + added + " §Apoints added, §4" + name + " §Anow has §5" + newpoints + " §Apoints!");
                                    }
                                } else {player.sendMessage("§9[§5GhostPoints§9] §CImproper use: /gp add <player> <int>");
                                }
                            } else {
                                player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
                            }
                        }if(addRem.equalsIgnoreCase("remove")){
                            if (player.hasPermission("ghostpoints.remove") || player.isOp()) {
                                if(args.length >= 2) {
                                    String name = args[1];
                                    File usersFile = new File(getDataFolder(), name + ".yml");
                                    FileConfiguration users = YamlConfiguration.loadConfiguration(usersFile);
                                    int points = users.getInt("Points");
                                    // Same flow as add: the stored value is read first, then the
                                    // amount is parsed and subtracted.
                                    if (args.length == 3) {
                                        int added;
                                        try {
                                            added = Integer.parseInt(args[2]);
                                        } catch (NumberFormatException e) {
                                            player.sendMessage("§9[§5GhostPoints§9] §CImproper use: /gp remove <player> <int>");
                                            return true;
                                        }
                                        // With 3 stored and 5 given, this saves -2.
                                        int removedPoints = points - added;
                                        users.set("Points", removedPoints);
                                        users.options().copyDefaults();
                                        try {
                                            users.save(usersFile);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        player.sendMessage("§9[§5GhostPoints§9] §5" + added + " §Apoints removed, §4" + name + " §Anow has §5" + removedPoints + " §Apoints!");
                                    }
                                }else {
                                    player.sendMessage("§9[§5GhostPoints§9] §CImproper use: /gp remove <player> <int>");
                                }
                            }else {
                                player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
                            }
                        }if(addRem.equalsIgnoreCase("help")){
                            if (player.hasPermission("ghostpoints.help") || player.isOp()) {
                                // "&" codes are translated into colour codes here, while the other
                                // replies embed section-sign codes directly.
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&5&LGhost Points\n" +
                                        "&9By ExampleAdmin\n" +
                                        "&6/points - &8displays points gui\n" +
                                        "&6/gp <player> <add> <int> - &8Gives points\n" +
                                        "&6/gp <player> <remove> <int> - &8Removes points\n" +
                                        "&6/gp help - &8Displays this page\n" +
                                        "&6/pinfo <player> - &8Displays player info"));
                            } else {
                                player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
                            }
                        }
                    }else {
                        player.sendMessage("§9[§5GhostPoints§9] §CUnknown command. Use /gp help for command help");
                    }
                }else {
                    player.sendMessage("§9[§5GhostPoints§9] §CUnknown command. Use /gp help for command help");
                }
            }
            else{
                sender.sendMessage("This command can only be used by a player!");
            }
        }
        // Returning true on every path, including other command names, stops Bukkit from printing
        // the command's registered usage text.
        return true;
    }
}
