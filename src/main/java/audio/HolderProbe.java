/*
 * Declares an empty public class in package audio with no members.
 */
package audio;

public class HolderProbe {
}
