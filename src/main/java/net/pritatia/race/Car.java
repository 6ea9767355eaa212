package net.pritatia.race;

/**
 * A car of the game.
 */
public class Car extends RaceContent {
}
