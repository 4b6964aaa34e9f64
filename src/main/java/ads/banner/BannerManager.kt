/*
 * Public banner control: pause and resume, load into a given or margin-placed container, release,
 * and read status.
 */
package ads.banner

import android.widget.FrameLayout

interface BannerManager {

    fun pause()
    fun resume()

    fun loadBannerInto(placement: String, position: BannerPosition, container: FrameLayout?)
    fun loadBanner(placement: String, position: BannerPosition, bottomMargin: Int)

    fun release()

    val status: Int
}
