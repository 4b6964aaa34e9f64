/*
 * Column names for the price slot CSV, in file order: price, then slot.
 */
package amazon.price

enum class AmazonCSVHeaders {
  PRICE, SLOT
}
