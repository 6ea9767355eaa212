package net.pritatia.race;

/**
 * A series of the game.
 */
public class Series extends RaceContent {
}
