/*
 * Turns one purpose's legal description into a list of header and text items for a learn-more
 * screen and exposes that list as LiveData. Parsing starts in init on viewModelScope and runs on
 * the Default dispatcher. The result is assigned back on the scope's own context, so purposes
 * holds no value until parsing finishes. Closing the screen goes through the shared navigator.
 */
package app.consent.purposelearnmore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.consent.adprefs.AdPreferencesNavigator
import app.consent.gdpr.state.AdPreferencesItem
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import consent.ui.base.BaseViewModel
import consent.ui.text.normalizeBullets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PurposeLearnMoreViewModel(
    private val purposeData: PurposeData,
    navigator: AdPreferencesNavigator,
) : BaseViewModel<AdPreferencesNavigator>(navigator) {

    private val mutablePurposes = MutableLiveData<List<AdPreferencesItem>>()
    val purposes = mutablePurposes as LiveData<List<AdPreferencesItem>>

    init {
        viewModelScope.launch {
            mutablePurposes.value = withContext(Dispatchers.Default) {
                purposeData.buildItems()
            }
        }
    }

    fun onCloseClicked() {
        // Clearing isResumed means later clicks do nothing until isResumed is set again, so close
        // runs once.
        if (isResumed) {
            isResumed = false
            navigator.close()
        }
    }

    private fun PurposeData.buildItems(): List<AdPreferencesItem> {
        return mutableListOf<AdPreferencesItem>().also { list ->
            descriptionLegal.normalizeBullets().split('\n').forEach { line ->
                when {
                    // Lines that start with the bullet character become text items as they are.
                    line.startsWith('\u2022') -> {
                        list.add(PurposeLearnMoreTextData(line))
                    }
                    else -> {
                        // "Title: text" lines are split into a header and a text item
                        val colon = line.indexOf(':')
                        // A line with no colon, or with a colon as its last character, becomes a
                        // single header. Otherwise "Use: store data" gives the header "Use:" and
                        // the text "store data", because colon + 2 skips the colon and the one
                        // character after it.
                        if (colon != -1 && colon != line.length - 1) {
                            val title = line.substring(0, colon + 1)
                            list.add(PurposeLearnMoreHeaderData(title))
                            val text = line.substring(colon + 2)
                            list.add(PurposeLearnMoreTextData(text))
                        } else {
                            list.add(PurposeLearnMoreHeaderData(line))
                        }
                    }
                }
            }
        }
    }
}
