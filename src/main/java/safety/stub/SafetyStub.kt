/*
 * Declares an empty class with no members or behavior.
 */
package safety.stub

class SafetyStub
