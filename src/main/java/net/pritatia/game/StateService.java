/*
 * Logs every navigation action through the injected log service and, for NAV_EXIT only, stops the
 * framework; the Felix dependency manager fills both fields.
 */
package net.pritatia.game;

import net.pritatia.log.LogService;

import org.apache.felix.dm.annotation.api.Component;
import org.apache.felix.dm.annotation.api.Inject;
import org.apache.felix.dm.annotation.api.ServiceDependency;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

@Component(provides = StateService.class)
public class StateService {
    @ServiceDependency
    private volatile LogService logService;

    @Inject
    private volatile BundleContext bundleContext;

    /**
     * NAV_EXIT stops the framework, on a thread of its own, and so the game.
     */
    public void navigateAction(NavigationAction action) throws BundleException {
        logService.logMessage("Navigating: " + action);
        if (action == NavigationAction.NAV_EXIT) {
            // Bundle 0 is the OSGi system bundle, so stopping it shuts down the whole framework;
            // every other action is only logged.
            bundleContext.getBundle(0).stop();
        }
    }
}
