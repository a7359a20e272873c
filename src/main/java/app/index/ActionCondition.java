/*
 * A resettable predicate: test decides whether the given arguments satisfy it.
 */
package app.index;

public interface ActionCondition extends Resettable {
    boolean test(Object... args);
}
