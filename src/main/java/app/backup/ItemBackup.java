/*
 * Declares an empty public class with no fields, methods or state.
 */
package app.backup;

public class ItemBackup {
}
