/*
 * Returns the series under the selection's "series" key, named in the locale, or null.
 */
package net.pritatia.race;

import java.util.Locale;

import org.apache.felix.dm.annotation.api.Component;

@Component(provides = SeriesService.class)
public class SeriesService {
    public Series getSelectedSeries(Locale locale) {
        return RaceContent.selected("series", Series::new, locale);
    }
}
