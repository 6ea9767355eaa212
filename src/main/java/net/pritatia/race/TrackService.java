/*
 * Returns the track under the selection's "track" key, named in the locale, or null.
 */
package net.pritatia.race;

import java.util.Locale;

import org.apache.felix.dm.annotation.api.Component;

@Component(provides = TrackService.class)
public class TrackService {
    public Track getSelectedTrack(Locale locale) {
        return RaceContent.selected("track", Track::new, locale);
    }
}
