package net.pritatia.game;

/**
 * The moves from one game state to another.
 */
public enum NavigationAction {
    NAV_EXIT,
    NAV_RACE_SINGLE
}
