/*
 * Keys of the group-change event, carrying the test name and its new group.
 */
package abtest.group

@Suppress("EnumEntryName")
internal enum class EventParam {
    group,
    test
}
