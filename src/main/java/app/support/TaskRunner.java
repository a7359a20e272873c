/*
 * Empty public class in app.support, with no state or behaviour.
 */
package app.support;

public class TaskRunner {
}
