/*
 * Returns the car under the selection's "car" key, named in the locale, or null.
 */
package net.pritatia.race;

import java.util.Locale;

import org.apache.felix.dm.annotation.api.Component;

@Component(provides = CarService.class)
public class CarService {
    public Car getSelectedCar(Locale locale) {
        return RaceContent.selected("car", Car::new, locale);
    }
}
