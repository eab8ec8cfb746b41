/*
 * Checks what loading the mod registers: 17 blocks and 27 items in the hunterxhider namespace, the
 * two spawner block entity types, the creative tab, the mask armour material, and the game, test,
 * role and weapon commands. It also reads the source assets to confirm that each item the tab
 * shows has an item model file and a name in the English language file.
 */
package net.welvadex.hunterxhider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.welvadex.hunterxhider.init.ModItems;

class LoadTest extends HostTest {
    /**
     * Relative to the working directory, so the tests must run from the project root.
     */
    private static final Path ASSETS = Path.of("src/main/resources/assets/hunterxhider");

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("hunterxhider", path);
    }

    @Test
    void modLoadRegistersEverythingAndTheCommands() {
        // Counts keys by namespace so vanilla entries are left out; adding or removing a block or
        // item changes these numbers.
        assertEquals(17, BuiltInRegistries.BLOCK.keySet().stream().filter(k -> k.namespace().equals("hunterxhider")).count());
        assertEquals(27, BuiltInRegistries.ITEM.keySet().stream().filter(k -> k.namespace().equals("hunterxhider")).count());
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("loot_spawner_be")));
        assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("key_spawner_be")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(id("hunterxhider")));
        assertNotNull(BuiltInRegistries.ARMOR_MATERIAL.get(id("mask")));
        List<String> commands = server.getCommands().getDispatcher().getRoot().getChildren().stream().map(n -> n.getName()).toList();
        // containsAll lets the root also hold vanilla commands.
        assertTrue(commands.containsAll(List.of("game", "test", "role", "weapon")), commands.toString());
    }

    @Test
    void creativeTabListsEveryItemWithModelAndName() throws Exception {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("hunterxhider"));
        assertEquals("HunterxHider", tab.getDisplayName().getString());
        assertTrue(tab.getIconItem().is(ModItems.HUNTER_WEAPON.get()));
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        assertEquals(27, shown.size());
        assertEquals(ModItems.LOOT_SPAWNER.get(), shown.get(0));
        // The tab order runs from the loot spawner at index 0 to the room key at 26.
        assertEquals(ModItems.ROOM_KEY.get(), shown.get(26));
        // The language file is read as plain text, not parsed as JSON.
        String lang = Files.readString(ASSETS.resolve("lang/en_us.json"));
        for (Item item : shown) {
            String name = BuiltInRegistries.ITEM.getKey(item).path();
            assertTrue(Files.exists(ASSETS.resolve("models/item/" + name + ".json")), name);
            // The closing quote makes the key end at the item's name, so a longer key that only
            // starts with that name does not count.
            assertTrue(lang.contains("hunterxhider." + name + "\""), name);
        }
    }
}
