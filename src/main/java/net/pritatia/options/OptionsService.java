/*
 * Stores the pending-graphics flag in UserData/graphics.json under the working directory: the
 * status read turns the file into a GraphicsChanges, and confirming overwrites it with a new one
 * whose pending is false. Both methods wrap I/O failures in UncheckedIOException.
 */
package net.pritatia.options;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

import org.apache.felix.dm.annotation.api.Component;

@Component(provides = OptionsService.class)
public class OptionsService {
    // Relative to the working directory, like debug.json.
    private static final File GRAPHICS_FILE = Paths.get("UserData/graphics.json").toFile();
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * Reads graphics.json; without it nothing is pending.
     */
    public GraphicsChanges getGraphicsChangeStatus() {
        try {
            // A missing file yields pending false, while a file that exists but cannot be parsed
            // throws.
            return GRAPHICS_FILE.isFile() ? OBJECT_MAPPER.readValue(GRAPHICS_FILE, GraphicsChanges.class) : new GraphicsChanges();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes graphics.json with nothing pending.
     */
    public void confirmedGraphicsChanges() {
        try {
            OBJECT_MAPPER.writeValue(GRAPHICS_FILE, new GraphicsChanges());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
