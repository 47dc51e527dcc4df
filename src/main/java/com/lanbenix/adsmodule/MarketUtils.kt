/*
 * Picks a timing value for full-screen ads from the device's country and hands it to
 * InterstitialUtil. init gets a country code from getDeviceCountryCode, which tries the network
 * country from TelephonyManager first and falls back to the resources configuration locale. The
 * uppercased code is matched against five tiers of country lists, checking each tier's two-letter
 * and three-letter list, from tier 1 to tier 5. The first tier that contains the code decides the
 * value, and a code in no tier gets DEFAULT_TIME_SHOW_FULL. The chosen code and value are reported
 * to the caller's callback.
 */
package com.lanbenix.adsmodule

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import java.util.Locale

object MarketUtils {

    /**
     * Used as the fallback for codes found in no tier and as the value reported when no country
     * code can be read; it equals TIER_3_TIME_SHOW_FULL.
     */
    const val DEFAULT_TIME_SHOW_FULL = 20000L
    /**
     * Tier values fall by 5000 per tier, from 30000 for tier 1 down to 10000 for tier 5.
     */
    private const val TIER_1_TIME_SHOW_FULL = 30000L
    private const val TIER_2_TIME_SHOW_FULL = 25000L
    private const val TIER_3_TIME_SHOW_FULL = 20000L
    private const val TIER_4_TIME_SHOW_FULL = 15000L
    private const val TIER_5_TIME_SHOW_FULL = 10000L

    /**
     * logEventCallback is called exactly once per init call with a country code and a value. When
     * no code is found it gets "N/A" with DEFAULT_TIME_SHOW_FULL, but setTimeShowFull is not
     * called, so InterstitialUtil keeps whatever value it already held.
     */
    fun init(context: Context, logEventCallback: (String, Long) -> Unit) {
        val tempCountryCode = getDeviceCountryCode(context)
        if (tempCountryCode != null) {
            // Uppercasing lets a lowercase network ISO value such as "us" match the uppercase
            // entries in the lists.
            val countryCode = tempCountryCode.uppercase()
            // Branches are tested top to bottom, so a code that appears in more than one tier gets
            // the earlier tier's value. Example: "US" is in TIER_1_2_DIGITS_COUNTRY_CODE, giving
            // 30000; "IN" misses tiers 1 to 4 and hits tier 5, giving 10000; a code in no list
            // gives 20000.
            val timeShowFull = when {
                TIER_1_2_DIGITS_COUNTRY_CODE.contains(countryCode)
                        || TIER_1_3_DIGITS_COUNTRY_CODE.contains(countryCode) -> TIER_1_TIME_SHOW_FULL
                TIER_2_2_DIGITS_COUNTRY_CODE.contains(countryCode)
                        || TIER_2_3_DIGITS_COUNTRY_CODE.contains(countryCode) -> TIER_2_TIME_SHOW_FULL
                TIER_3_2_DIGITS_COUNTRY_CODE.contains(countryCode)
                        || TIER_3_3_DIGITS_COUNTRY_CODE.contains(countryCode) -> TIER_3_TIME_SHOW_FULL
                TIER_4_2_DIGITS_COUNTRY_CODE.contains(countryCode)
                        || TIER_4_3_DIGITS_COUNTRY_CODE.contains(countryCode) -> TIER_4_TIME_SHOW_FULL
                TIER_5_2_DIGITS_COUNTRY_CODE.contains(countryCode)
                        || TIER_5_3_DIGITS_COUNTRY_CODE.contains(countryCode) -> TIER_5_TIME_SHOW_FULL
                else -> DEFAULT_TIME_SHOW_FULL
            }

            // Reached only when a country code was resolved; the else branch below skips this
            // call.
            InterstitialUtil.getInstance().setTimeShowFull(timeShowFull)

            logEventCallback.invoke(countryCode, timeShowFull)
        } else
            logEventCallback.invoke("N/A", DEFAULT_TIME_SHOW_FULL)

    }

    /**
     * Returns the TelephonyManager result when it is non-null, otherwise the configuration result,
     * which may itself be null. Whichever source is used is logged under the "MarketUtils" tag.
     */
    private fun getDeviceCountryCode(context: Context): String? {
        val deviceCountryCode = getCountryCodeFromTelephonyManager(context)
        if (deviceCountryCode == null) {
            // The return inside also exits getDeviceCountryCode itself, after the fallback value
            // has been logged.
            getCountryCodeFromConfiguration(context).also {
                Log.d("MarketUtils", "getCountryCodeFromConfiguration: $it")
                return it
            }
        } else {
            Log.d("MarketUtils", "getCountryCodeFromTelephonyManager: $deviceCountryCode")
            return deviceCountryCode
        }

    }


    /**
     * An empty network country is mapped to null so that getDeviceCountryCode moves on to the
     * configuration fallback. Any exception, such as a failed cast of the system service, also
     * yields null.
     */
    private fun getCountryCodeFromTelephonyManager(context: Context): String? {
        return try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val countryCodeValue = manager.networkCountryIso
            if (countryCodeValue.isEmpty()) {
                null
            } else {
                countryCodeValue
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun getCountryCodeFromConfiguration(context: Context): String? {
        return try {
            // From API level N the configuration carries a locale list, and only its first entry
            // is used. Older versions expose a single locale field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales.get(0).country
            } else {
                context.resources.configuration.locale.country
            }
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * Each tier has a two-letter list and a three-letter list whose entries line up by position,
     * as the numbered trailing comments show. init checks both lists, so either form of a code
     * resolves to the same tier. contains scans a list linearly.
     */
    private val TIER_1_2_DIGITS_COUNTRY_CODE = listOf(
        "CH", "US", "AU", "NZ", "CA", // 001 - 005
        "GG", "KR", "MC", "NO", "AT", // 006 - 010
        "BE", "SE", "JP", "VI", "IE", // 011 - 015
        "DK", "AI", "LU", "FI", "GB", // 016 - 020
        "DE", "NL", "FR", // 021 - 023
    )

    private val TIER_1_3_DIGITS_COUNTRY_CODE = listOf(
        "CHE", "USA", "AUS", "NZL", "CAN", // 001 - 005
        "GGY", "KOR", "MCO", "NOR", "AUT", // 006 - 010
        "BEL", "SWE", "JPN", "VIR", "IRL", // 011 - 015
        "DNK", "AIA", "LUX", "FIN", "GBR", // 016 - 020
        "DEU", "NLD", "FRA", // 021 - 023
    )

    private val TIER_2_2_DIGITS_COUNTRY_CODE = listOf(
        "IS", "KW", "IL", "EE", "HK", // 024 - 028
        "SK", "CZ", "MO", "LI", "AE", // 029 - 033
        "ZA", "SA", "NG", "PR", "MP", // 034 - 038
        "NU", "SG", "SI", "BM", "GU", // 039 - 043
        "ES", "KE", "FM", "DM", "YT", // 044 - 048
        "PT", "TW", "HU", "NC", "QA", // 049 - 053
        "RO", "NA", "CI", "KY", "MT", // 054 - 058
        "TH", "BH", "TC", "VU", "LT", // 059 - 063
        "LV", "IT", "AG", "MZ", "BS", // 064 - 068
        "GH", "MH", "NR", "PL", "TZ", // 069 - 073
        "CU", "CL", "BW", "MX" // 074 - 077
    )

    private val TIER_2_3_DIGITS_COUNTRY_CODE = listOf(
        "ISL", "KWT", "ISR", "EST", "HKG", // 024 - 028
        "SVK", "CZE", "MAC", "LIE", "ARE", // 029 - 033
        "ZAF", "SAU", "NGA", "PRI", "MNP", // 034 - 038
        "NIU", "SGP", "SVN", "BMU", "GUM", // 039 - 043
        "ESP", "KEN", "FSM", "DMA", "MYT", // 044 - 048
        "PRT", "TWN", "HUN", "NCL", "QAT", // 049 - 053
        "ROU", "NAM", "CIV", "CYM", "MLT", // 054 - 058
        "THA", "BHR", "TCA", "VUT", "LTU", // 059 - 063
        "LVA", "ITA", "ATG", "MOZ", "BHS", // 064 - 068
        "GHA", "MHL", "NRU", "POL", "TZA", // 069 - 073
        "CUB", "CHL", "BWA", "MEX" // 074 - 077
    )


    private val TIER_3_2_DIGITS_COUNTRY_CODE = listOf(
        "CY", "GP", "MQ", "PW", "GR", // 078 - 082
        "AW", "BG", "GN", "JE", "RE", // 083 - 087
        "ZM", "AO", "PL", "BR", "GW", // 088 - 092
        "BB", "HR", "UG", "MD", "MY", // 093 - 097
        "OM", "SX", "CG", "GF", "AD", // 098 - 102
        "CR", "SD", "RS", "PF", "ST", // 103 - 107
        "MW", "CF", "CN", "LR", "LC", // 108 - 112
        "FO", "PA", "GI", "JM", "KZ", // 113 - 117
        "GL", "ML", "ID", "MA", "CW", // 118 - 122
        "PG", "CM", "GD", "KN", "PE", // 123 - 127
        "EG", "VC", "BF", "DO", "TO", // 128 - 132
        "AS", "MF", "KI", "WS", "BN", // 133 - 137
        "TT", "BY", "FJ", "BL", "KM", // 138 - 142
        "RW", "BZ", "MU", "IO", "MS", // 143 - 147
        "CD", "UA", "VN", "GE", "ME", // 148 - 152
        "SL", "SS", "ZW", "SN" // 153 - 156
    )

    private val TIER_3_3_DIGITS_COUNTRY_CODE = listOf(
        "CYP", "GLP", "MTQ", "PLW", "GRC", // 078 - 082
        "ABW", "BGR", "GIN", "JEY", "REU", // 083 - 087
        "ZMB", "AGO", "PHL", "BRA", "GNB", // 088 - 092
        "BRB", "HRV", "UGA", "MDA", "MYS", // 093 - 097
        "OMN", "SXM", "COG", "GUF", "AND", // 098 - 102
        "CRI", "SDN", "SRB", "PYF", "STP", // 103 - 107
        "MWI", "CAF", "CHN", "LBR", "LCA", // 108 - 112
        "FRO", "PAN", "GIB", "JAM", "KAZ", // 113 - 117
        "GRL", "MLI", "IDN", "MAR", "CUW", // 118 - 122
        "PNG", "CMR", "GRD", "KNA", "PER", // 123 - 127
        "EGY", "VCT", "BFA", "DOM", "TON", // 128 - 132
        "ASM", "MAF", "KIR", "WSM", "BRN", // 133 - 137
        "TTO", "BLR", "FJI", "BLM", "COM", // 138 - 142
        "RWA", "BLZ", "MUS", "IOT", "MSR", // 143 - 147
        "COD", "UKR", "VNM", "GEO", "MNE", // 148 - 152
        "SLE", "SSD", "ZWE", "SEN" // 153 - 156
    )


    private val TIER_4_2_DIGITS_COUNTRY_CODE = listOf(
        "SB", "CK", "GQ", "GY", "UY", // 157 - 161
        "NI", "SO", "GT", "SC", "VG", // 162 - 166
        "ET", "HN", "HT", "GM", "LS", // 167 - 171
        "MG", "TN", "IM", "MK", "BI", // 172 - 176
        "PS", "AL", "KH", "SZ", "AR", // 177 - 181
        "TG", "KG", "TD", "MM", "SV", // 182 - 186
        "AM", "CO", "DJ", "GA", "UZ", // 187 - 191
        "XK", "CV", "TJ", "BA", "PY", // 192 - 196
        "BJ", "EC", "JO", "LA", "LB", // 197 - 201
        "LY", "NE", "TR", "TV", "AZ", // 202 - 206
        "IQ", "SR", "EH", "YE", "MN", // 207 - 211
    )

    private val TIER_4_3_DIGITS_COUNTRY_CODE = listOf(
        "SLB", "COK", "GNQ", "GUY", "URY", // 157 - 161
        "NIC", "SOM", "GTM", "SYC", "VGB", // 162 - 166
        "ETH", "HND", "HTI", "GMB", "LSO", // 167 - 171
        "MDG", "TUN", "IMN", "MKD", "BDI", // 172 - 176
        "PSE", "ALB", "KHM", "SWZ", "ARG", // 177 - 181
        "TGO", "KGZ", "TCD", "MMR", "SLV", // 182 - 186
        "ARM", "COL", "DJI", "GAB", "UZB", // 187 - 191
        "XKX", "CPV", "TJK", "BIH", "PRY", // 192 - 196
        "BEN", "ECU", "JOR", "LAO", "LBN", // 197 - 201
        "LBY", "NER", "TUR", "TUV", "AZE", // 202 - 206
        "IRQ", "SUR", "ESH", "YEM", "MNG", // 207 - 211
    )

    /**
     * Last tier checked; codes not found here fall through to DEFAULT_TIME_SHOW_FULL.
     */
    private val TIER_5_2_DIGITS_COUNTRY_CODE = listOf(
        "DZ", "IN", "MR", "MV", "VE", // 212 - 216
        "BO", "SJ", "SM", "BT", "NP", // 217 - 221
        "TL", "TM", "AF", "WF", "PK", // 222 - 226
        "BD", "LK", "SY", "FK", "IR", // 227 - 231
        "ER", "NF", "PM", "SH" // 232 - 235
    )


    private val TIER_5_3_DIGITS_COUNTRY_CODE = listOf(
        "DZA", "IND", "MRT", "MDV", "VEN", // 212 - 216
        "BOL", "SJM", "SMR", "BTN", "NPL", // 217 - 221
        "TLS", "TKM", "AFG", "WLF", "PAK", // 222 - 226
        "BGD", "LKA", "SYR", "FLK", "IRN", // 227 - 231
        "ERI", "NFK", "SPM", "SHN" // 232 - 235
    )
}
