package app.ui;

/**
 * Marks a class that routes a search entry to its result screen (SearchJumper). The routing
 * itself is static, so the type declares no members.
 */
public interface SearchHandler {
}
