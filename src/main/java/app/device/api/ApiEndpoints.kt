/*
 * Maps the running app's package name to a short product slug and builds the API host, base HTTPS
 * URL and api.php endpoint from it. Each builder calls the one before it, so the chain runs
 * getProductSlug, then buildApiHost, then buildHttpsUrl, then buildApiUrl. Nothing is cached, so
 * every call works it out again from the Context.
 */
package app.device.api

import android.content.Context
import app.extensions.isDebuggable

object ApiEndpoints {
    @JvmStatic
    fun getProductSlug(context: Context): String {
        // Matching is exact on the full package name. Any package not listed, including a build
        // variant whose id has a suffix, falls to the else branch and yields "sample".
        return when (context.packageName) {
            "com.lorrafen.sudoku.android" -> "sudoku"
            "com.lorrafen.killer.sudoku.free" -> "sudoku-killer"
            "com.lorrafen.sort.puzzle" -> "sortpuzzle"
            "com.lorrafen.cube.sort.puzzle" -> "sortsum"
            "com.lorrafen.logic.number.game" -> "logicnumbergame"
            "com.lorrafen.nonogram" -> "nonogram"
            "com.lorrafen.nonogram.color" -> "nonogram-multicolor"
            "com.lorrafen.binary.puzzle" -> "binarydots"
            "com.europosit.pixelcoloring" -> "colorbox"
            "com.lorrafen.find.the.difference" -> "differences"
            "com.lorrafen.slide.puzzle" -> "slidepuzzle"
            "com.lorrafen.jigsaw.puzzles" -> "puzzles"
            "com.lorrafen.word.search" -> "wordsearch"
            "com.lorrafen.art.puzzle" -> "artpuzzle"
            "com.lorrafen.block.puzzle" -> "blockugram"
            "com.lorrafen.block.puzzle.games" -> "blockudoku"
            "com.lorrafen.color.lines" -> "bubbledoku"
            "com.lorrafen.chamy" -> "chamy"
            "com.lorrafen.brain.test.easy.game" -> "braingame"
            "com.lorrafen.pixel.art.build" -> "pixelartbuild"
            "com.lorrafen.solitaire.klondike.free" -> "solitaire"
            "com.lorrafen.number.grid.puzzle" -> "aquapuzzle"
            "com.lorrafen.poly.art" -> "polyart"
            "com.lorrafen.number.puzzle.game" -> "seeds"
            "com.lorrafen.link.numbers.game" -> "linkdoku"
            "com.lorrafen.number.link.puzzle" -> "pathpuzzle"
            "com.lorrafen.make.music" -> "groovepad"
            "com.agminstruments.drumpadmachine" -> "dpm"
            else -> "sample"
        }
    }

    @JvmStatic
    fun buildApiHost(context: Context): String {
        val slug = getProductSlug(context)
        // Debuggable builds get a "-test" segment before "-android", so a debug build and a
        // release build of the same app reach different hosts. The slug always sits between the
        // "api-" prefix and that segment.
        return if (context.isDebuggable) {
            "api-$slug-test-android.studio.example"
        } else {
            "api-$slug-android.studio.example"
        }
    }

    fun buildHttpsUrl(context: Context): String {
        val host = buildApiHost(context)
        return "https://$host"
    }

    @JvmStatic
    fun buildApiUrl(context: Context): String {
        // The path is appended with a leading slash because the host string has no trailing one.
        val base = buildHttpsUrl(context)
        return "$base/api.php"
    }
}
