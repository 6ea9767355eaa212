package net.pritatia.race;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.function.Supplier;

/**
 * Game content that the player selects; Jackson writes its public fields.
 */
public abstract class RaceContent {
    // Relative to the working directory, like debug.json.
    private static final File SELECTION_FILE = Paths.get("UserData/selection.json").toFile();
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public String id;
    public String name;

    /**
     * Returns the selected content of the kind, named in the locale, or null when none is
     * selected.
     */
    static <T extends RaceContent> T selected(String kind, Supplier<T> factory, Locale locale) {
        String id;
        try {
            id = SELECTION_FILE.isFile() ? OBJECT_MAPPER.readTree(SELECTION_FILE).path(kind).textValue() : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (id == null) {
            return null;
        }
        ResourceBundle names = ResourceBundle.getBundle("net.pritatia.race.names", locale);
        T content = factory.get();
        content.id = id;
        // An id without a name keeps a null name, which the JSON leaves out.
        content.name = names.containsKey(id) ? names.getString(id) : null;
        return content;
    }
}
