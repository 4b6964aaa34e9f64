/*
 * Supplies a set of adapters and is covariant in the adapter type.
 */
package dalvavel

internal interface AdapterFactory<out AdapterT : DalvaVelAdapter<*, *>> {

    val adapters: Set<AdapterT>
}
