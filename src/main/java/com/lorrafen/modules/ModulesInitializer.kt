/*
 * Content provider whose onCreate runs AppInitializer's init with the application context. Its
 * query, insert, update, delete and getType methods are stubs that return null or 0. The provider
 * serves as a startup hook, since the system creates manifest-declared providers before
 * Application.onCreate.
 */
package com.lorrafen.modules

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Content provider, which init boot modules
 */
public class ModulesInitializer : ContentProvider() {

    override fun onCreate(): Boolean {
        context?.let { AppInitializer.instance.init(it.applicationContext) }
        // Returning true reports that the provider loaded; a null context just skips init.
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? =
        null

    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        0

    override fun getType(uri: Uri): String? =
        null
}
