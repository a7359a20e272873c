package app.index;

import app.core.Disposable;

/**
 * ActionStep passes its args array here, with the candidate control at index 0 and the parsed
 * arguments after it.
 */
public interface ActionCondition extends Disposable {
    boolean test(Object... args);
}
