// Stand-in for Firebase Installations (see README, "Stand-ins"): only the members this project calls.
package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import java.util.UUID

/**
 * Gives one installation id per process.
 */
class FirebaseInstallations private constructor() {

    /**
     * A new id on each launch, whereas the real installation id persists across launches.
     */
    private val installationId = UUID.randomUUID().toString()

    val id: Task<String>
        get() = Task.forResult(installationId)

    companion object {
        private val instance = FirebaseInstallations()

        @JvmStatic
        fun getInstance(): FirebaseInstallations = instance
    }
}
