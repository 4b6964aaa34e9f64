package safety

import app.ads.anr.AdTrackerCallback

/**
 * The ad-safety controller that [safety.factory.SafetyControllerFactory] builds: the app's
 * components hand it each new safety config through [onStateChanged].
 */
interface SafetyController : AdTrackerCallback
