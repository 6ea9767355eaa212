/*
 * Exposes the start app's REST operations, bound to StartApp through the
 * osgi.jaxrs.application.select filter, so each path is relative to rest/start. Each method
 * delegates to an injected game service: selection assembles the chosen series, car and track, and
 * quitGame and startRace send navigation actions to the state service. openExternalBrowserToURL
 * accepts only absolute http or https URIs with a host before handing them to the desktop browser.
 * The graphics endpoints pass the options service's change status and confirmation straight
 * through.
 */
package net.pritatia.app.start;

import java.awt.Desktop;
import java.net.URI;
import java.util.Locale;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import net.pritatia.game.NavigationAction;
import net.pritatia.game.StateService;
import net.pritatia.garage.GarageService;
import net.pritatia.options.GraphicsChanges;
import net.pritatia.options.OptionsService;
import net.pritatia.race.CarService;
import net.pritatia.race.SeriesService;
import net.pritatia.race.TrackService;

import org.amdatu.web.rest.doc.Description;
import org.apache.felix.dm.annotation.api.Component;
import org.apache.felix.dm.annotation.api.Property;
import org.apache.felix.dm.annotation.api.RepeatableProperty;
import org.apache.felix.dm.annotation.api.ServiceDependency;

/**
 * Rest endpoint for the start application.
 */
@Path("")
@Description("Rest endpoint for the start app (net.pritatia.app.start)")
@Produces(MediaType.APPLICATION_JSON)
@Component(provides = Object.class)
@RepeatableProperty({
        @Property(name = "osgi.jaxrs.resource", booleanValue = true),
        @Property(name = "osgi.jaxrs.application.select", value = "(osgi.jaxrs.name=" + StartApp.START_APP_NAME + ")")
        })
public class StartRest {
    // All services are injected by the dependency manager; volatile makes the injected references
    // visible to request threads.
    @ServiceDependency
    private volatile StateService m_stateService;

    @ServiceDependency
    private volatile SeriesService m_seriesService;

    @ServiceDependency
    private volatile TrackService m_trackService;

    @ServiceDependency
    private volatile CarService m_carService;

    @ServiceDependency
    private volatile GarageService m_garageService;

    @ServiceDependency
    private volatile OptionsService m_optionsService;

    @GET
    @Path("selection")
    @Description("Get the currently selected series, car and track")
    public RaceSelection getSelection() {
        // The locale is fixed to English, whatever the request's language.
        Locale userLocale = Locale.ENGLISH;
        RaceSelection raceSelection = new RaceSelection();
        raceSelection.series = m_seriesService.getSelectedSeries(userLocale);
        // Car is filled before track, but each lookup is independent, so the order does not affect
        // the result.
        raceSelection.car = m_carService.getSelectedCar(userLocale);
        raceSelection.track = m_trackService.getSelectedTrack(userLocale);
        return raceSelection;
    }

    @POST
    @Path("quitGame")
    @Description("Change the gamestate to quit game, this will shut down the game")
    public void quitGame() throws Exception {
        m_stateService.navigateAction(NavigationAction.NAV_EXIT);
    }

    @POST
    @Path("startRace")
    @Description("Change the gamestate to start the race")
    public void startRace() throws Exception {
        // The garage is left before navigating; if leaveGarage throws, the race navigation is
        // never sent.
        m_garageService.leaveGarage();
        m_stateService.navigateAction(NavigationAction.NAV_RACE_SINGLE);
    }

    @POST
    @Path("openExternalBrowserToURL")
    @Description("Opens the supplied URL in the user's external browser")
    public void openExternalBrowserToURL(String url) throws Exception {
        // A malformed string makes the URI constructor throw URISyntaxException, which propagates
        // to the caller.
        URI uri = new URI(url);
        if (!isWebUri(uri)) {
            throw new IllegalArgumentException("Only http and https URLs can be opened");
        }
        // When browsing is unsupported, the method returns without opening anything and without
        // reporting an error.
        if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
           Desktop.getDesktop().browse(uri);
        }
    }

    private static boolean isWebUri(URI uri) {
        String scheme = uri.getScheme();
        // A relative URI has no scheme, and an opaque one such as http:foo has no host, so both
        // are rejected.
        if (scheme == null || uri.getHost() == null) {
            return false;
        }
        // Lowercasing with Locale.ROOT makes HTTPS and Http match regardless of the default
        // locale.
        String lower = scheme.toLowerCase(Locale.ROOT);
        return lower.equals("http") || lower.equals("https");
    }

    @GET
    @Path("graphics/status")
    public GraphicsChanges getGraphicsChangeStatus() {
        return m_optionsService.getGraphicsChangeStatus();
    }

    @POST
    @Path("graphics/confirmgraphicschanges")
    public void confirmedGraphicsChanges() {
        m_optionsService.confirmedGraphicsChanges();
    }
}
