package com.lorrafen.modules

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class AppStartTest {

    @Test
    fun modulesInitializerRunsAtAppStart() {
        assertTrue(AppInitializer.instance.isInitialized)
    }
}
