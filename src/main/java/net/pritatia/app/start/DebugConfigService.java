/*
 * Loads optional debug settings once, when the component starts, and keeps them for other
 * components to read. The start method looks for UserData/debug.json, resolved against the process
 * working directory, deserializes it into a DebugConfig and logs the result or the failure.
 * getDebugConfig returns whatever start stored, which stays null when the file is absent or
 * unreadable.
 */
package net.pritatia.app.start;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Paths;

import net.pritatia.log.LogService;

import org.apache.felix.dm.annotation.api.Component;
import org.apache.felix.dm.annotation.api.ServiceDependency;
import org.apache.felix.dm.annotation.api.Start;

@Component(provides = DebugConfigService.class)
public class DebugConfigService {
    private static final File DEBUG_FILE = Paths.get("UserData/debug.json").toFile();
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    @SuppressWarnings("unused")
    @ServiceDependency
    private volatile LogService logService;
    /**
     * Volatile so that the value written during start is visible to threads that later call
     * getDebugConfig.
     */
    private volatile DebugConfig debugConfig;

    static {
        // Extra keys in the JSON file are skipped instead of failing the whole read.
        OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Start
    public void start() {
        // A directory with this name is treated the same as a missing file.
        if (DEBUG_FILE.exists() && DEBUG_FILE.isFile()) {
            try {
                debugConfig = OBJECT_MAPPER.readValue(DEBUG_FILE, DebugConfig.class);
                logService.logMessage("Found debug configuration: " + debugConfig);
            } catch (Exception e) {
                // Any read or parse error is only logged, so debugConfig stays null.
                logService.logMessage("Error reading debug configuration: " + e.getMessage());
            }
        } else {
            logService.logMessage("Debug configuration not found.");
        }
    }

    /**
     * Callers must handle null, because no configuration may have been loaded.
     */
    public DebugConfig getDebugConfig() {
        return debugConfig;
    }
}
