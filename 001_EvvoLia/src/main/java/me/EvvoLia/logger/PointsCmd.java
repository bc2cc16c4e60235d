/*
 * Runs a points shop in chest-style menus, where players spend points to join PermissionsEx
 * groups. Each player's balance lives in a YAML file named after them in the plugin's data folder.
 * The points command opens the main menu through openGui. Clicks in the menus reach
 * onInventoryClick, which identifies the menu by its title and the button by its material, then
 * opens another menu or makes a purchase. openGui, openRankGui and the click handler each reload
 * the player's file and write it back, so that file is the only state they share and a new player
 * gets one holding 0 points.
 */
package me.EvvoLia.logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

/**
 * Acts as both the command executor and the click listener, so one instance and one plugin
 * reference serve every menu path.
 */
public class PointsCmd implements CommandExecutor, Listener {
    /**
     * Resolved once per instance through Bukkit's plugin-class lookup; its data folder is where
     * every per-player points file is read and written.
     */
    Main plugin = Main.getPlugin(Main.class);
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only a player has an inventory to show, so other senders get a message; returning true
        // keeps Bukkit from printing the command's usage text.
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command can only be used by a player!");
            return true;
        }
        Player player = (Player) sender;
        // Any other command routed to this executor falls through and still returns true, so
        // nothing is shown for it.
        if (cmd.getName().equalsIgnoreCase("points")) {
            // Access needs the permission node, operator status, or one hard-coded player name;
            // anyone else gets no reply at all.
            if (player.hasPermission("ghostpoints.pointcmd") || player.isOp() || player.getName().equalsIgnoreCase("ExampleAdmin")) {
                openGui(player);
            }
        }
        return true;
    }
    /**
     * Builds and opens the one-row main menu; its dark red "Points" title is the exact string
     * onInventoryClick compares against, so a change to the title must be made in both places.
     */
    public void openGui(Player player) {

        String name = player.getName();
        // The file is keyed by the player's current name, e.g. a player called Alex reads and
        // writes Alex.yml in the data folder.
        final File usersFile = new File(plugin.getDataFolder(), name + ".yml");
        final FileConfiguration users = YamlConfiguration.loadConfiguration(usersFile);
        // getInt yields 0 when the key or the whole file is absent, so a first-time player sees a
        // balance of 0.
        int points = users.getInt("Points");
        // Writing the value back makes sure the file exists with a Points key before any purchase
        // reads it.
        users.set("Points", points);
        users.options().copyDefaults();
        try {
            users.save(usersFile);
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        // Air stacks fill the spacer slots, which then show as empty.
        ItemStack filler = new ItemStack(Material.AIR);
        ItemMeta fillermeta = filler.getItemMeta();
        filler.setItemMeta(fillermeta);

        ItemStack pointsIc = new ItemStack(Material.EMERALD);
        ItemMeta pointsmeta = pointsIc.getItemMeta();
        // The balance is baked into the item name when the menu opens and is not refreshed while
        // the menu stays open.
        pointsmeta.setDisplayName("§6You have §2" + points + " §6points!");
        ArrayList<String> lore = new ArrayList<String>();
        // Prefixing the empty string makes the concatenation a String starting with the color
        // code.
        lore.add("" + ChatColor.DARK_RED + "Click an icon to the right to buy cool stuff!");
        pointsmeta.setLore(lore);
        pointsIc.setItemMeta(pointsmeta);

        ItemStack ranks = new ItemStack(Material.DIAMOND);
        ItemMeta ranksmeta = ranks.getItemMeta();
        ranksmeta.setDisplayName("§5§LRanks");
        ranks.setItemMeta(ranksmeta);

        ItemStack dev = new ItemStack(Material.BARRIER);
        ItemMeta devmeta = dev.getItemMeta();
        devmeta.setDisplayName("§4§LIn Development");
        dev.setItemMeta(devmeta);

        // A null holder and nine slots give a single untitled-owner row; the title is the only
        // thing that identifies this menu to the click handler.
        Inventory inv = Bukkit.createInventory(null, 9, ChatColor.DARK_RED + "Points");
        // The emerald in slot 1 shows the balance, the diamond in slot 3 opens the rank menu, and
        // the barriers in slots 5 and 7 only reply "in development"; the click handler dispatches
        // on exactly these materials.
        inv.setItem(0, filler);
        inv.setItem(1, pointsIc);
        inv.setItem(2, filler);
        inv.setItem(3, ranks);
        inv.setItem(4, filler);
        inv.setItem(5, dev);
        inv.setItem(6, filler);
        inv.setItem(7, dev);
        inv.setItem(8, filler);
        player.openInventory(inv);
    }
    /**
     * Opens the rank menu with seven tiers. Each tier's lore is chosen from the player's current
     * group membership and on-disk balance, so the colors show at a glance what is affordable or
     * already owned.
     */
    public void openRankGui(Player player) {
        PermissionUser user = PermissionsEx.getUser(player);
        // Parent group names come from PermissionsEx; contains() below is an exact, case-sensitive
        // match, so these names must equal the ones passed to addGroup in the click handler.
        List<String> group = user.getParentIdentifiers();
        String name = player.getName();
        // This is the same load-and-resave as in openGui, so the lore reflects the balance on disk
        // at the moment the menu opens.
        final File usersFile = new File(plugin.getDataFolder(), name + ".yml");
        final FileConfiguration users = YamlConfiguration.loadConfiguration(usersFile);
        int points = users.getInt("Points");
        users.set("Points", points);
        users.options().copyDefaults();
        try {
            users.save(usersFile);
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        ItemStack filler = new ItemStack(Material.AIR);
        ItemMeta fillermeta = filler.getItemMeta();
        filler.setItemMeta(fillermeta);

        ItemStack back = new ItemStack(Material.PAPER);
        ItemMeta backmeta = back.getItemMeta();
        backmeta.setDisplayName("§F§LBack");
        back.setItemMeta(backmeta);

        ItemStack stone = new ItemStack(Material.STONE);
        ItemMeta stonemeta = stone.getItemMeta();
        stonemeta.setDisplayName("§8§LStone Rank");
        ArrayList<String> lore1 = new ArrayList<String>();
        // For example, a player outside Stone with 500 points gets a red "Points Needed: 750",
        // with 800 points a green one, and a member of Stone gets a red "You already own this!".
        if (!group.contains("Stone")) {
            if (points < 750) {
                lore1.add(ChatColor.RED + "Points Needed: 750");
            }
            else {
                lore1.add(ChatColor.GREEN + "Points Needed: 750");
            }
        }
        else {
            lore1.add(ChatColor.RED + "You already own this!");
        }
        stonemeta.setLore(lore1);
        stone.setItemMeta(stonemeta);

        // The remaining tiers repeat this pattern with prices of 1500, 2000, 3000, 5000, 7500 and
        // 10000, each checked against its own group name.
        ArrayList<String> lore2 = new ArrayList<String>();
        ItemStack silver = new ItemStack(Material.IRON_BLOCK);
        ItemMeta silvermeta = silver.getItemMeta();
        silvermeta.setDisplayName("§7§LSilver Rank");
        if (!group.contains("Silver")) {
            if (points < 1500) {
                lore2.add(ChatColor.RED + "Points Needed: 1500");
            }
            else {
                lore2.add(ChatColor.GREEN + "Points Needed: 1500");
            }
        }
        else {
            lore2.add(ChatColor.RED + "You already own this!");
        }
        silvermeta.setLore(lore2);
        silver.setItemMeta(silvermeta);

        ItemStack gold = new ItemStack(Material.GOLD_BLOCK);
        ItemMeta goldmeta = gold.getItemMeta();
        goldmeta.setDisplayName("§6§LGold Rank");
        ArrayList<String> lore3 = new ArrayList<String>();
        if (!group.contains("Gold")) {
            if (points < 2000) {
                lore3.add(ChatColor.RED + "Points Needed: 2000");
            }
            else {
                lore3.add(ChatColor.GREEN + "Points Needed: 2000");
            }
        }
        else {
            lore3.add(ChatColor.RED + "You already own this!");
        }
        goldmeta.setLore(lore3);
        gold.setItemMeta(goldmeta);

        // A purpur block stands for the Amethyst tier, and the click handler maps the same
        // material back to that group and price.
        ItemStack ameth = new ItemStack(Material.PURPUR_BLOCK);
        ItemMeta amethmeta = ameth.getItemMeta();
        amethmeta.setDisplayName("§5§LAmethyst Rank");
        ArrayList<String> lore4 = new ArrayList<String>();
        if (!group.contains("Amethyst")) {
            if (points < 3000) {
                lore4.add(ChatColor.RED + "Points Needed: 3000");
            }
            else {
                lore4.add(ChatColor.GREEN + "Points Needed: 3000");
            }
        }
        else {
            lore4.add(ChatColor.RED + "You already own this!");
        }
        amethmeta.setLore(lore4);
        ameth.setItemMeta(amethmeta);

        ItemStack diam = new ItemStack(Material.DIAMOND_BLOCK);
        ItemMeta diammeta = ameth.getItemMeta();
        diammeta.setDisplayName("§B§LDiamond Rank");
        ArrayList<String> lore5 = new ArrayList<String>();
        if (!group.contains("Diamond")) {
            if (points < 5000) {
                lore5.add(ChatColor.RED + "Points Needed: 5000");
            }
            else {
                lore5.add(ChatColor.GREEN + "Points Needed: 5000");
            }
        }
        else {
            lore5.add(ChatColor.RED + "You already own this!");
        }
        diammeta.setLore(lore5);
        diam.setItemMeta(diammeta);

        ItemStack emer = new ItemStack(Material.EMERALD_BLOCK);
        ItemMeta emermeta = emer.getItemMeta();
        emermeta.setDisplayName("§A§LEmerald Rank");
        ArrayList<String> lore6 = new ArrayList<String>();
        if (!group.contains("Emerald")) {
            if (points < 7500) {
                lore6.add(ChatColor.RED + "Points Needed: 7500");
            }
            else {
                lore6.add(ChatColor.GREEN + "Points Needed: 7500");
            }
        }
        else {
            lore6.add(ChatColor.RED + "You already own this!");
        }
        emermeta.setLore(lore6);
        emer.setItemMeta(emermeta);

        ItemStack elite = new ItemStack(Material.REDSTONE_BLOCK);
        ItemMeta elitemeta = elite.getItemMeta();
        elitemeta.setDisplayName("§E§LElite Rank");
        ArrayList<String> lore7 = new ArrayList<String>();
        if (!group.contains("Elite")) {
            if (points < 10000) {
                lore7.add(ChatColor.RED + "Points Needed: 10000");
            }
            else {
                lore7.add(ChatColor.GREEN + "Points Needed: 10000");
            }
        }
        else {
            lore7.add(ChatColor.RED + "You already own this!");
        }
        elitemeta.setLore(lore7);
        elite.setItemMeta(elitemeta);

        // Slots run in ascending price order. Each tier's material is the key the click handler
        // uses to find the group and the price, so swapping a material here means changing the
        // matching branch there.
        Inventory inv1 = Bukkit.createInventory(null, 9, ChatColor.DARK_RED + "Ranks");
        // The paper in slot 0 is the back button, which the handler answers by reopening the main
        // menu.
        inv1.setItem(0, back);
        inv1.setItem(1, stone);
        inv1.setItem(2, silver);
        inv1.setItem(3, gold);
        inv1.setItem(4, ameth);
        inv1.setItem(5, diam);
        inv1.setItem(6, emer);
        inv1.setItem(7, elite);
        inv1.setItem(8, filler);
        player.openInventory(inv1);
    }
    /**
     * Opens a two-row menu that lists five named items after a back button; it reads no points
     * file, unlike the other two menus.
     */
    public void openPrefixGui(Player player) {

        ItemStack filler = new ItemStack(Material.AIR);
        ItemMeta fillermeta = filler.getItemMeta();
        filler.setItemMeta(fillermeta);

        ItemStack back = new ItemStack(Material.PAPER);
        ItemMeta backmeta = back.getItemMeta();
        backmeta.setDisplayName("§F§LBack");
        back.setItemMeta(backmeta);

        ItemStack dragon = new ItemStack(Material.DRAGON_EGG);
        ItemMeta dragonmeta = dragon.getItemMeta();
        dragonmeta.setDisplayName("§5§LDragon §6Prefix");
        dragon.setItemMeta(dragonmeta);

        ItemStack wolf = new ItemStack(Material.BONE);
        ItemMeta wolfmeta = wolf.getItemMeta();
        wolfmeta.setDisplayName("§7§LWolf §6Prefix");
        wolf.setItemMeta(wolfmeta);

        ItemStack shadow = new ItemStack(Material.LAPIS_BLOCK);
        ItemMeta shadowMeta = shadow.getItemMeta();
        shadowMeta.setDisplayName("§9§LShadow §6Prefix");
        shadow.setItemMeta(shadowMeta);

        ItemStack potato = new ItemStack(Material.POTATO);
        ItemMeta potatoMeta = potato.getItemMeta();
        potatoMeta.setDisplayName("§E§LPotato §6Prefix");
        potato.setItemMeta(potatoMeta);

        ItemStack ghost = new ItemStack(Material.ELYTRA);
        ItemMeta ghostMeta = ghost.getItemMeta();
        ghostMeta.setDisplayName("§4§LGhost §6Prefix");
        ghost.setItemMeta(ghostMeta);

        // With 18 slots, slots 6 through 17 are all filled with the air spacer, leaving the second
        // row empty.
        Inventory inv2 = Bukkit.createInventory(null, 18, ChatColor.DARK_RED + "Prefixes");
        inv2.setItem(0, back);
        inv2.setItem(1, dragon);
        inv2.setItem(2, wolf);
        inv2.setItem(3, shadow);
        inv2.setItem(4, potato);
        inv2.setItem(5, ghost);
        inv2.setItem(6, filler);
        inv2.setItem(7, filler);
        inv2.setItem(8, filler);
        inv2.setItem(9, filler);
        inv2.setItem(10, filler);
        inv2.setItem(11, filler);
        inv2.setItem(12, filler);
        inv2.setItem(13, filler);
        inv2.setItem(14, filler);
        inv2.setItem(15, filler);
        inv2.setItem(16, filler);
        inv2.setItem(17, filler);
        player.openInventory(inv2);
    }
    /**
     * Bukkit calls this for every inventory click on the server, not only clicks in these menus.
     * The file load and save at the top therefore run on each click by any player, before any
     * title is checked.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        final ItemStack clicked = e.getCurrentItem();
        final Inventory inventory = e.getClickedInventory();
        // The group list is read once, before any purchase in this click, so it reflects
        // membership from before any addGroup below.
        PermissionUser user = PermissionsEx.getUser(player);
        List<String> group = user.getParentIdentifiers();
        String name = player.getName();
        final File usersFile = new File(plugin.getDataFolder(), name + ".yml");
        final FileConfiguration users = YamlConfiguration.loadConfiguration(usersFile);
        int points = users.getInt("Points");
        // A player with no file reads 0 here, and the save below creates the file with Points: 0.
        users.set("Points", points);
        users.options().copyDefaults();
        try {
            users.save(usersFile);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // A click outside the window has no clicked inventory.
        if (inventory == null) return;
        // Each block below compares the clicked inventory's title with a string built the same way
        // as in the open methods. A click in the player's own inventory under the menu has a
        // different title and matches no block.
        if (inventory.getName().equals(ChatColor.DARK_RED + "Points")) {

            // A click on an empty slot can give no current item, and the return ends all handling
            // for this click.
            if (clicked == null) return;

            // Cancelling keeps the balance display from being picked up.
            if (clicked.getType() == Material.EMERALD) {
                e.setCancelled(true);
            }

            // Cancelling first stops the diamond from moving; the menu is then closed and replaced
            // by the rank menu.
            if (clicked.getType() == Material.DIAMOND) {
                e.setCancelled(true);
                player.closeInventory();
                openRankGui(player);
            }
            if (clicked.getType() == Material.BOOK) {
                player.closeInventory();
                openPrefixGui(player);
            }
            // The barrier only cancels the click and sends a notice; it opens nothing.
            if (clicked.getType() == Material.BARRIER) {
                e.setCancelled(true);
                player.sendMessage(ChatColor.RED + "This section is in development!");
            }
        }
        // Rank menu: every branch cancels the click so the tier items can't be taken, and a
        // purchase happens only if the group is missing and the balance is enough.
        if (inventory.getName().equals(ChatColor.DARK_RED + "Ranks")) {

            if (clicked == null) return;

            // The back button swaps the rank menu for the main menu without closing it first.
            if (clicked.getType() == Material.PAPER) {
                e.setCancelled(true);
                openGui(player);
            }
            // Trace with 900 points and no Stone group: 900 is at least 750, so 150 is saved, the
            // menu closes, the group is added, the buyer is told they have 150, and notified staff
            // are informed.
            if (clicked.getType() == Material.STONE) {
                e.setCancelled(true);
                if (!group.contains("Stone")) {
                    // The check is inclusive, so exactly 750 points buys the rank and leaves 0.
                    if (points >= 750) {
                        int stonepoints = points - 750;
                        // The new balance is computed from the value read at the start of this
                        // click, and the file is saved before the group is granted.
                        users.set("Points", stonepoints);
                        users.options().copyDefaults();
                        try {
                            users.save(usersFile);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        player.closeInventory();
                        // This group name must match the contains() checks here and in
                        // openRankGui, or the rank shows as unowned and can be bought again.
                        user.addGroup("Stone");
                        player.sendMessage("§6You have purchased §8§LStone Rank§6! You now have §4" + stonepoints + " §6points!");
                        // Only online players with the notify permission, operators, or the
                        // hard-coded name receive the announcement.
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (p.hasPermission("ghost.notify") || p.isOp() || p.getName().equalsIgnoreCase("ExampleAdmin")) {
                                p.sendMessage("§6Player §4" + name + " §6has successfully purchased §8§LStone Rank§6!");
                            }
                        }
                    }
                    else {
                        player.sendMessage(ChatColor.RED + "You don't have enough points!");
                    }
                }
                else {
                    player.sendMessage(ChatColor.RED + "You already own this!");
                }
            }

            // The Silver tier follows the same flow at 1500 points. When the player already has
            // Silver, the click is only cancelled and no message is sent.
            if (clicked.getType() == Material.IRON_BLOCK) {
                e.setCancelled(true);
                if (!group.contains("Silver")) {
                    if (points >= 1500) {
                        int ironpoints = points - 1500;
                        users.set("Points", ironpoints);
                        users.options().copyDefaults();
                        try {
                            users.save(usersFile);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        player.closeInventory();
                        user.addGroup("Silver");
                        player.sendMessage("§6You have purchased §7§LSilver Rank§6! You now have §4" + ironpoints + " §6points!");
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (p.hasPermission("ghost.notify") || p.isOp() || p.getName().equalsIgnoreCase("ExampleAdmin")) {
                                p.sendMessage("§6Player §4" + name + " §6has successfully purchased §7§LSilver Rank§6!");
                            }
                        }
                    }
                    else {
                        player.sendMessage(ChatColor.RED + "You don't have enough points!");
                    }
                }
            }

            // The Gold tier costs 2000, so for example 2500 points leaves 500 after the purchase.
            if (clicked.getType() == Material.GOLD_BLOCK) {
                e.setCancelled(true);
                if (!group.contains("Gold")) {
                    if (points >= 2000) {
                        int goldpoints = points - 2000;
                        users.set("Points", goldpoints);
                        users.options().copyDefaults();
                        try {
                            users.save(usersFile);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        player.closeInventory();
                        user.addGroup("Gold");
                        player.sendMessage("§6You have purchased §LGold Rank§6! You now have §4" + goldpoints + " §6points!");
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (p.hasPermission("ghost.notify") || p.isOp() || p.getName().equalsIgnoreCase("ExampleAdmin")) {
                                p.sendMessage("§6Player §4" + name + " §6has successfully purchased §6§LGold Rank§6!");
                            }
                        }
                    }
                    else {
                        player.sendMessage(ChatColor.RED + "You don't have enough points!");
                    }
                }
            }

            // The Amethyst tier costs 3000 and is keyed on the purpur block used in openRankGui.
            if (clicked.getType() == Material.PURPUR_BLOCK) {
                e.setCancelled(true);
                if (!group.contains("Amethyst")) {
                    if (points >= 3000) {
                        int amethpoints = points - 3000;
                        users.set("Points", amethpoints);
                        users.options().copyDefaults();
                        try {
                            users.save(usersFile);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        player.closeInventory();
                        user.addGroup("Amethyst");
                        player.sendMessage("§6You have purchased §5§LAmethyst Rank§6! You now have §4" + amethpoints + " §6points!");
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (p.hasPermission("ghost.notify") || p.isOp() || p.getName().equalsIgnoreCase("ExampleAdmin")) {
                                p.sendMessage("§6Player §4" + name + " §6has successfully purchased §5§LAmethyst Rank§6!");
                            }
                        }
                    }
                    else {
                        player.sendMessage(ChatColor.RED + "You don't have enough points!");
                    }
                }
            }

            // The Diamond tier costs 5000; with exactly 5000 points the purchase succeeds and
            // leaves 0.
            if (clicked.getType() == Material.DIAMOND_BLOCK) {
                e.setCancelled(true);
                if (!group.contains("Diamond")) {
                    if (points >= 5000) {
                        int diampoints = points - 5000;
                        users.set("Points", diampoints);
                        users.options().copyDefaults();
                        try {
                            users.save(usersFile);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        player.closeInventory();
                        user.addGroup("Diamond");
                        player.sendMessage("§6You have purchased §B§LDiamond Rank§6! You now have §4" + diampoints + " §6points!");
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (p.hasPermission("ghost.notify") || p.isOp() || p.getName().equalsIgnoreCase("ExampleAdmin")) {
                                p.sendMessage("§6Player §4" + name + " §6has successfully purchased §B§LDiamond Rank§6!");
                            }
                        }
                    }
                    else {
                        player.sendMessage(ChatColor.RED + "You don't have enough points!");
                    }
                }
            }

            // The Emerald tier costs 7500. The same material does something else in the prefix
            // menu, and only the title check keeps the two apart.
            if (clicked.getType() == Material.EMERALD_BLOCK) {
                e.setCancelled(true);
                if (!group.contains("Emerald")) {
                    if (points >= 7500) {
                        int emerpoints = points - 7500;
                        users.set("Points", emerpoints);
                        users.options().copyDefaults();
                        try {
                            users.save(usersFile);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        player.closeInventory();
                        user.addGroup("Emerald");
                        player.sendMessage("§6You have purchased §A§LEmerald Rank§6! You now have §4" + emerpoints + " §6points!");
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (p.hasPermission("ghost.notify") || p.isOp() || p.getName().equalsIgnoreCase("ExampleAdmin")) {
                                p.sendMessage("§6Player §4" + name + " §6has successfully purchased §A§LEmerald Rank§6!");
                            }
                        }
                    }
                    else {
                        player.sendMessage(ChatColor.RED + "You don't have enough points!");
                    }
                }
            }

            // The Elite tier costs 10000. In the other titled menus below, a redstone block is a
            // back or cancel button instead.
            if (clicked.getType() == Material.REDSTONE_BLOCK) {
                e.setCancelled(true);
                if (!group.contains("Elite")) {
                    if (points >= 10000) {
                        int elitepoints = points - 10000;
                        users.set("Points", elitepoints);
                        users.options().copyDefaults();
                        try {
                            users.save(usersFile);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        player.closeInventory();
                        user.addGroup("Elite");
                        player.sendMessage("§6You have purchased §E§LElite Rank§6! You now have §4" + elitepoints + " §6points!");
                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (p.hasPermission("ghost.notify") || p.isOp() || p.getName().equalsIgnoreCase("ExampleAdmin")) {
                                p.sendMessage("§6Player §4" + name + " §6has successfully purchased §E§LElite Rank§6!");
                            }
                        }
                    }
                    else {
                        player.sendMessage(ChatColor.RED + "You don't have enough points!");
                    }
                }
            }
            // Cancels the click without any message.
            if (clicked.getType() == Material.BARRIER) {
                e.setCancelled(true);
            }
        }
        // Prefix menu: the back button returns to the main menu.
        if (inventory.getName().equals(ChatColor.DARK_RED + "Prefixes")) {

            if (clicked == null) return;

            // An emerald block clicked here closes the menu and adds one emerald to the clicker's
            // own inventory.
            if (clicked.getType() == Material.EMERALD_BLOCK) {
                e.setCancelled(true);
                player.closeInventory();
                player.getInventory().addItem(new ItemStack(Material.EMERALD, 1));
            }
            // The paper returns to the main menu, the same as the back button in the rank menu.
            if (clicked.getType() == Material.PAPER) {
                e.setCancelled(true);
                player.closeInventory();
                openGui(player);
            }
            // Cancels the click without any message.
            if (clicked.getType() == Material.BARRIER) {
                e.setCancelled(true);
            }
        }

        // In a menu titled "Not Enough Points", only the redstone block does anything: it closes
        // the menu and returns to the main menu.
        if (inventory.getName().equals(ChatColor.DARK_RED + "Not Enough Points")) {

            if (clicked == null) return;

            if (clicked.getType() == Material.REDSTONE_BLOCK) {
                e.setCancelled(true);
                player.closeInventory();
                openGui(player);
            }
        }

        // In the confirmation-titled menu, the redstone block reopens the rank menu, while the
        // emerald block is only cancelled and buys nothing.
        if (inventory.getName().equals(ChatColor.DARK_RED + "Do you want to buy this?")) {

            if (clicked == null) return;

            if (clicked.getType() == Material.REDSTONE_BLOCK) {
                e.setCancelled(true);
                openRankGui(player);
            }
            if (clicked.getType() == Material.EMERALD_BLOCK) {
                e.setCancelled(true);
            }
        }
        // In the success-titled menu, the redstone block is only cancelled so it stays in place;
        // other items there are not intercepted.
        if (inventory.getName().equals(ChatColor.GREEN + "Purchase Successful!")) {

            if (clicked == null) return;

            if (clicked.getType() == Material.REDSTONE_BLOCK) {
                e.setCancelled(true);
            }
        }

    }
}
