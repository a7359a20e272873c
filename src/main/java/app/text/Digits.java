/*
 * Empty public class in app.text, with no state or behaviour.
 */
package app.text;

public class Digits {
}
