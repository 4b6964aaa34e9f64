/*
 * Reads an asset CSV into a map from slot name to price.
 */
package amazon.price

import android.content.Context
import analytics.logging.AnalyticsLog
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVRecord
import java.io.InputStream
import java.io.InputStreamReader

class PriceSlotLoader {

  fun loadPriceSlots(context: Context, configFilename: String = "sdk/amazon_price_slots.csv"): Map<String, Float> {
    val inputStream: InputStream = context.assets.open(configFilename)
    // The first line is skipped as a header, and columns are named PRICE then SLOT by position.
    val parser = CSVFormat.DEFAULT.withDelimiter(',').withFirstRecordAsHeader().withHeader(AmazonCSVHeaders::class.java)
    val records: Iterable<CSVRecord> = parser.parse(InputStreamReader(inputStream))
    val slots: MutableMap<String, Float> = mutableMapOf()

    records.forEach {
      val slot = it.get(AmazonCSVHeaders.SLOT)
      val priceString = it.get(AmazonCSVHeaders.PRICE)

      // Rows with an unparsable price are logged and dropped, and rows with an empty slot are
      // dropped silently. A repeated slot keeps its last price; for example, the row "1.5,a" maps
      // a to 1.5.
      val price = priceString.toFloatOrNull()
      if (price == null) {
        AnalyticsLog.logWarning("Invalid csv record: $it")
      } else {
        if (!slot.isNullOrEmpty()) {
          slots[slot] = price
        }
      }
    }

    return slots
  }
}
