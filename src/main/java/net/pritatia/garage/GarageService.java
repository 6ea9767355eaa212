package net.pritatia.garage;

import net.pritatia.log.LogService;

import org.apache.felix.dm.annotation.api.Component;
import org.apache.felix.dm.annotation.api.ServiceDependency;

@Component(provides = GarageService.class)
public class GarageService {
    @ServiceDependency
    private volatile LogService logService;

    /**
     * Takes the player out of the garage, ahead of a race.
     */
    public void leaveGarage() {
        logService.logMessage("Left the garage.");
    }
}
