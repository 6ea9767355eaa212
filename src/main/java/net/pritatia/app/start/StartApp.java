package net.pritatia.app.start;

import static net.pritatia.app.start.StartApp.START_APP_NAME;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

import org.apache.felix.dm.annotation.api.Component;
import org.apache.felix.dm.annotation.api.Property;
import org.apache.felix.dm.annotation.api.RepeatableProperty;
import org.apache.felix.dm.annotation.api.Start;
import org.apache.felix.dm.annotation.api.Stop;

/**
 * The JAX-RS application for the start app.
 */
@Component(provides = Application.class)
@RepeatableProperty({
        // The same START_APP_NAME constant feeds every path and the name, so changing it moves the
        // REST base, the static pattern and the resource prefix together.
        @Property(name = "osgi.jaxrs.application.base", value = "rest/" + START_APP_NAME),
        @Property(name = "osgi.jaxrs.name", value = START_APP_NAME),
        @Property(name = "osgi.http.whiteboard.resource.pattern", value = "/" + START_APP_NAME + "/*"),
        @Property(name = "osgi.http.whiteboard.resource.prefix", value = "/static/" + START_APP_NAME)
        })
public class StartApp extends Application {
    /**
     * Application name.
     */
    static final String START_APP_NAME = "start";

    /**
     * Container for the JAX-RS singleton instances.
     */
    private final Set<Object> m_singletons = new HashSet<>();

    /** {@inheritDoc} */
    @Override
    public Set<Object> getSingletons() {
        // Returns the live set rather than a copy, so it only holds the provider after start has
        // run.
        return m_singletons;
    }

    /**
     * Register the Jackson JSON provider.
     */
    @Start
    protected final void start() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(new Jdk8Module());
        mapper.registerModule(new JavaTimeModule());
        // With JavaTimeModule registered, java.time values are written as ISO-8601 strings instead
        // of numeric timestamps.
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        // Null fields are left out, so a RaceSelection whose track is null serializes without a
        // track key.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Objects with no serializable properties become {} instead of raising an error.
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        m_singletons.add(new JacksonJsonProvider(mapper));
    }

    /**
     * Clear all registered singletons.
     */
    @Stop
    protected final void stop() {
        // Clearing the set lets a later start add a new provider without the old one remaining
        // beside it.
        m_singletons.clear();
    }
}
