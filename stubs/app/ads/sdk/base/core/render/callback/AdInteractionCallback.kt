// Stand-in for the Pangle SDK (its inner click handling, under the package names the first commit gives it); the README names it.
package app.ads.sdk.base.core.render.callback

/** Told of interactions with a rendered ad. */
interface AdInteractionCallback
