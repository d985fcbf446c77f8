/*
 * Returns a character in title case; when uppercasing yields several characters, as 'ß' gives
 * "SS", only the first stays upper, giving "Ss".
 */
package app.ui

import java.util.Locale

object Capitalizer {
    @JvmStatic
    fun capitalize(ch: Char): String {
        var string = ch.toString().uppercase(Locale.ROOT)
        if (string.length > 1) {
            if (ch != 'ŉ') {
                string = (string[0].toString() + string.substring(1).lowercase(Locale.ROOT))
            }
        } else {
            string = Character.toTitleCase(ch).toString()
        }
        return string
    }
}
