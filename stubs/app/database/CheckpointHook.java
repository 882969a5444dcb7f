// Stand-in for the database engine's checkpoint hook type (the maker's SDK, not served here): the
// mark of a class that runs WAL checkpoints (CheckpointHandler); the platform's SQLite checkpoints
// by itself, so nothing registers one.
package app.database;

public interface CheckpointHook {
}
