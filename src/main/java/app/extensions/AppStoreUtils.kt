/*
 * Opens a package's store listing, falling back from the market: link to the web page.
 */
package app.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.openPlayStore(packageName: String) {
    if (!tryOpenUrl("market://details?id=$packageName")) {
        tryOpenUrl("https://play.google.com/store/apps/details?id=$packageName")
    }
}

/**
 * Returns false when startActivity throws, such as when no app handles the link.
 */
fun Context.tryOpenUrl(link: String): Boolean =
    runCatching {
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            data = Uri.parse(link)
        })
    }.isSuccess
