/*
 * The reified Builder sets both lateinit fields that ConfigAdapter.deserialize reads, configClass
 * from T and path from pathNames, so adapters made this way have them set before use.
 */
package com.lorrafen.config.adapters

class ConfigExtendedAdapter<T> : ConfigAdapter<T>() {

    companion object {

        inline fun <reified T : Any> Builder(pathNames: List<String>): ConfigExtendedAdapter<T> {
            val configExtendedAdapter = ConfigExtendedAdapter<T>()
            configExtendedAdapter.configClass = T::class.java
            configExtendedAdapter.path = pathNames

            return configExtendedAdapter
        }
    }
}
