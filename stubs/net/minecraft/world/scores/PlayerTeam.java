// Stand-in for the host (Minecraft, NeoForge, brigadier, DataFixerUpper); see README.
package net.minecraft.world.scores;

import java.util.HashSet;
import java.util.Set;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new HashSet<>();
    private Visibility nameTagVisibility = Visibility.ALWAYS;
    private boolean seeFriendlyInvisibles = true;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() { return name; }
    public Set<String> getPlayers() { return players; }
    public Visibility getNameTagVisibility() { return nameTagVisibility; }
    /**
     * Unlike Minecraft, these setters tell no scoreboard of the change.
     */
    public void setNameTagVisibility(Visibility visibility) { nameTagVisibility = visibility; }
    public void setSeeFriendlyInvisibles(boolean value) { seeFriendlyInvisibles = value; }
}
