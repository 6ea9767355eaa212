package net.pritatia.app.start;

import net.pritatia.race.Car;
import net.pritatia.race.Series;
import net.pritatia.race.Track;

/**
 * Object that is to be serialized as JSON for the race selection info response.
 */
@SuppressWarnings("unused")
public class RaceSelection {
    /**
     * Jackson writes these public fields directly, and StartApp's mapper leaves null ones out of
     * the JSON.
     */
    public Series series;
    public Track track;
    public Car car;
}
