/*
 * Checks that app start under the provider-installing runner brings up the core singletons, and
 * that the bundled default config is accepted by the config storage and reads back as an empty
 * JSON object.
 */
package com.lorrafen.modules

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.identification.AdIdRepository
import config.storage.ConfigStorage
import e.h.config.AppInfoFactory
import e.h.config.DefaultConfigLoader
import lifecycle.activity.ActivityTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class CoreStartTest {

    @Test
    fun appStartCreatesTheCoreModules() {
        // The test has no asserts; it passes as long as none of these calls throws.
        ActivityTracker.getInstance()
        AdIdRepository.getInstance()
        AppInfoFactory.getDefault()
    }

    @Test
    fun defaultConfigAssetIsAcceptedByTheConfigStorage() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val storage = ConfigStorage(context)

        storage.saveConfig(DefaultConfigLoader(context).getDefaultConfig().blockingGet())

        assertEquals("{}", storage.observeConfig().blockingFirst())
    }
}
