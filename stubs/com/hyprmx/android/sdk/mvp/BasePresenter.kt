// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// The base type of its presenters.
package com.hyprmx.android.sdk.mvp

interface BasePresenter
