/*
 * Category of the analytics event sent when a test's group changes; the entry name is sent as is.
 */
package abtest.group

@Suppress("EnumEntryName")
internal enum class EventCategory {
    ab_group
}
