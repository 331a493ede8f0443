/*
 * Holds app-wide values in a companion object: a launch flag, a timing array, translation labels
 * with getters, and font and density helpers. The labels double as lookup keys, because
 * Translation.getSelectedTranslationXml compares the saved preference against these getters to
 * choose an XML file, so the two files must change together.
 */
package com.brividex.surahyaseeen.utils

import android.content.Context
import android.graphics.Typeface

class Commons {
    companion object {
        /**
         * Kept only in memory, so it is back to false whenever the process starts again.
         */
        var isLaunchFromSurah = false
        private var TEST_DEVICE_ID = "94F1592368871953C85E2B0F61E4B67A"

        /**
         * Holds 84 strictly ascending values, from 58 to 780634. Since it is a public var, callers
         * can replace the whole array, and indexes must stay below 84.
         */
        var ayaTiming = intArrayOf(58, 3682, 7642, 10954, 14860, 19234, 24010, 34180, 40738, 52280, 64858, 75466, 89818, 103882, 114298, 128386, 144034, 151426, 156960, 173050, 185842, 196642, 203266, 210922, 225946, 231754, 237900, 244800, 249874, 270466, 278410, 286978, 301546, 308362, 322186, 333754, 342682, 358354, 367714, 378298, 386434, 404794, 413002, 418666, 426130, 431746, 440866, 450658, 476146, 482746, 491242, 498466, 507466, 519322, 528898, 538330, 544952, 552010, 558030, 562834, 568306, 580066, 585538, 593866, 600706, 606994, 621178, 631780, 642874, 651178, 661906, 672770, 683338, 690226, 696394, 703426, 710074, 719098, 729058, 737380, 747034, 757978, 771466,780634)


        /**
         * Each label below is matched by exact, case-sensitive equality, so editing one stops
         * saved preferences that hold the old text from selecting their file.
         */
        private var NO_TRANSLATION = "Off"

        private var ENG_TRANSLATION_DARYABADI = "English (Daryabadi)"
        private var ENG_TRANSLATION_Maududi = "English (Maududi)"
        private var ENG_TRANSLATION_PICKTHALL = "English (Pickthall)"
        private var ENG_TRANSLATION_SHAKIR = "English (Shakir)"
        private var ENG_TRANSLATION_YUSUF_ALI = "English (Yusuf Ali)"

        private var URDU_TRANSLATION_JHALANDHRY = "Urdu (Jhalandhry)"

        private var BENGALI_TRANSLATION_ZOHURUL_HOQUE = "Bengali (Zohurul Hoque)"

        private var CHINESE_TRANSLATION = "Chinese"

        private var HINDI_TRANSLATION_SUHEL_FAROOQ = "Hindi"

        private var ITALIAN_TRANSLATION = "Italian"

        private var MALAY_TRANSLATION = "Malay"

        private var PERSIAN_TRANSLATION = "Persian"

        private var SPANISH_TRANSLATION = "Spanish"

        private var FRENCH_TRANSLATION = "French"

        fun getTEST_DEVICE_ID(): String {
            return TEST_DEVICE_ID
        }

        fun getNO_TRANSLATION(): String {
            return NO_TRANSLATION
        }

        fun getENG_TRANSLATION_DARYABADI(): String {
            return ENG_TRANSLATION_DARYABADI
        }

        fun getENG_TRANSLATION_Maududi(): String {
            return ENG_TRANSLATION_Maududi
        }

        fun getENG_TRANSLATION_PICKTHALL(): String {
            return ENG_TRANSLATION_PICKTHALL
        }

        fun getENG_TRANSLATION_SHAKIR(): String {
            return ENG_TRANSLATION_SHAKIR
        }

        fun getENG_TRANSLATION_YUSUF_ALI(): String {
            return ENG_TRANSLATION_YUSUF_ALI
        }

        fun getURDU_TRANSLATION_JHALANDHRY(): String {
            return URDU_TRANSLATION_JHALANDHRY
        }

        fun getBENGALI_TRANSLATION_ZOHURUL_HOQUE(): String {
            return BENGALI_TRANSLATION_ZOHURUL_HOQUE
        }

        fun getCHINESE_TRANSLATION(): String {
            return CHINESE_TRANSLATION
        }

        fun getHINDI_TRANSLATION_SUHEL_FAROOQ(): String {
            return HINDI_TRANSLATION_SUHEL_FAROOQ
        }

        fun getITALIAN_TRANSLATION(): String {
            return ITALIAN_TRANSLATION
        }

        fun getMALAY_TRANSLATION(): String {
            return MALAY_TRANSLATION
        }

        fun getPERSIAN_TRANSLATION(): String {
            return PERSIAN_TRANSLATION
        }

        fun getSPANISH_TRANSLATION(): String {
            return SPANISH_TRANSLATION
        }

        fun getFRENCH_TRANSLATION(): String {
            return FRENCH_TRANSLATION
        }

        /**
         * Each call reads the asset again and returns a new Typeface instead of reusing an earlier
         * one.
         */
        fun getRobotoRegularFont(context: Context): Typeface {
            return Typeface.createFromAsset(context.assets, "fonts/Roboto_Regular.ttf")
        }

        fun getRobotoLightFont(context: Context): Typeface {
            return Typeface.createFromAsset(context.assets, "fonts/Roboto_Light.ttf")
        }

        /**
         * Divides by the density scale relative to 160 dpi: 480 px at 320 dpi gives 480 / 2.0 =
         * 240 dp, and at 160 dpi the value is unchanged. The 160f literal keeps the division in
         * floating point; with an integer 160, 240 dpi would give a scale of 1 instead of 1.5.
         */
        fun convertPixelsToDp(px: Float, context: Context): Float {
            val resources = context.resources
            val metrics = resources.displayMetrics
            return px / (metrics.densityDpi / 160f)
        }
    }
}
