/*
 * Gives read and write access to the EUID string without exposing where it is stored.
 */
package identification.store

interface EuidProvider {
    var euid: String
}
