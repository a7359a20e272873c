/*
 * Empty public class in app.tasks that declares no members.
 */
package app.tasks;

public class TaskQueue {
}
