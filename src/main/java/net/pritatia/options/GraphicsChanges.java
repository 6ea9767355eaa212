package net.pritatia.options;

/**
 * Whether changed graphics settings await the player's confirmation.
 */
public class GraphicsChanges {
    public boolean pending;
}
