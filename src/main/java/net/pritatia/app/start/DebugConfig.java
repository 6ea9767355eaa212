/*
 * Plain holder for the settings read from the debug JSON file; toString renders it as
 * DebugConfig[useCompetitionServer='value'] for log output.
 */
package net.pritatia.app.start;

import java.util.StringJoiner;

@SuppressWarnings({"NullableProblems", "unused"})
class DebugConfig {
    public String useCompetitionServer;

    @Override
    public String toString() {
        return new StringJoiner(", ", DebugConfig.class.getSimpleName() + "[", "]")
                .add("useCompetitionServer='" + useCompetitionServer + "'")
                .toString();
    }
}
