package app.ads.dalvavel.easy

import app.logging.BaseLogger

/**
 * Single shared logger; every post-bid message goes under this fixed category and subcategory.
 */
object DalvaVelLog : BaseLogger(
    category = "AppDalvaVel",
    subCategory = "com.example.ads.dalvavel"
)
