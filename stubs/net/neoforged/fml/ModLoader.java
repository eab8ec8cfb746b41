// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mod whose META-INF/neoforge.mods.toml is on the class path: constructs its @Mod class
 * with the mod bus, fills the registries in order, and registers its @EventBusSubscriber classes
 * on the game bus. Once per JVM, as the game does.
 */
public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static boolean loaded;

    public static synchronized void load(Dist dist) {
        if (loaded) return;
        loaded = true;
        try {
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml found");
            List<String> modIds = modIds(toml);
            List<Class<?>> classes = classesBeside(Path.of(toml.toURI()).getParent().getParent());
            IEventBus modBus = BusBuilder.builder().build();
            boolean constructed = false;
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod == null || !modIds.contains(mod.value())) continue;
                // Only a public constructor taking just the mod bus works here; NeoForge also
                // accepts other parameters, such as the mod container or dist.
                c.getConstructor(IEventBus.class).newInstance(modBus);
                constructed = true;
            }
            if (!constructed) throw new IllegalStateException("No @Mod class for " + modIds);
            for (Registry<?> registry : BuiltInRegistries.LOAD_ORDER) modBus.post(new RegisterEvent(registry));
            for (Class<?> c : classes) {
                EventBusSubscriber subscriber = c.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && modIds.contains(subscriber.modid()) && List.of(subscriber.value()).contains(dist))
                    NeoForge.EVENT_BUS.register(c);
            }
        } catch (ReflectiveOperationException | IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    /** The modId of each [[mods]] entry. */
    private static List<String> modIds(URL toml) throws IOException {
        List<String> ids = new ArrayList<>();
        String section = "";
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (line.trim().startsWith("[")) section = line.trim();
                Matcher m = MOD_ID.matcher(line);
                // Reads modId lines with a pattern instead of a TOML parser. Unlike NeoForge, only
                // a double-quoted modId at the start of a line inside [[mods]] is found.
                if (section.equals("[[mods]]") && m.find()) ids.add(m.group(1));
            }
        }
        return ids;
    }

    private static List<Class<?>> classesBeside(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
            classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
        }
        return classes;
    }
}
