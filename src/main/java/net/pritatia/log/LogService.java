package net.pritatia.log;

import org.apache.felix.dm.annotation.api.Component;

/**
 * The game's log.
 */
@Component(provides = LogService.class)
public class LogService {
    /**
     * Writes the message as a line to standard output.
     */
    public void logMessage(String message) {
        System.out.println(message);
    }
}
