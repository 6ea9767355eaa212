package net.pritatia.race;

/**
 * A track of the game.
 */
public class Track extends RaceContent {
}
