/*
 * An empty, non-final class with no members, usable as a base type.
 */
package attempt.data;

public class BaseConfig {}
