// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its initialization types, in the package the first commit's initialization controller names.
package initialization

import com.hyprmx.android.sdk.model.ParameterCollectorIf

/** Starts the SDK's JS engine and tells how it went. */
interface InitializationControllerIf {
    suspend fun initialize(initializationDelegator: InitializationDelegator, parameterCollector: ParameterCollectorIf): InitializationResult

    suspend fun reportUpgradeFailure(error: String): InitializationResult
}

/** Takes the settings the engine sends during initialization. */
interface InitializationDelegator

/** How an initialization ended. */
sealed class InitializationResult {
    class Success(val placementsJsonString: String) : InitializationResult()

    class Failure(val error: String) : InitializationResult()

    /** The SDK version is no longer served (HTTP 406). */
    object Expired : InitializationResult()

    /** The engine must be replaced by the script at [url]. */
    class Upgrade(val url: String, val major: Int, val minor: Int) : InitializationResult()
}
