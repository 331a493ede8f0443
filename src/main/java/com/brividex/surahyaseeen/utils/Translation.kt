/*
 * Maps the translation label saved in AppPreference to the XML asset holding that translation's
 * text. It reads the preference on every call and checks it against each Commons label in turn, so
 * the result follows the latest saved choice.
 */
package com.brividex.surahyaseeen.utils

import android.content.Context

object Translation {
    fun getSelectedTranslationXml(context: Context): String {
        // This default stays when no branch matches, so an unrecognised stored label yields the
        // Pickthall file.
        var xmlFileName = "eng_translation_pickthall.xml"
        val translation = AppPreference.getInstance(context).getTranslation()
        // The match is exact: a stored "Hindi" returns
        // trans_hindi_suhel_farooq_khan_and_saifur_rahman_nadwi.xml, while "hindi" falls through
        // to the default.
        if (translation == Commons.getENG_TRANSLATION_DARYABADI()) {
            xmlFileName = "eng_translation_daryabadi.xml"
        } else if (translation == Commons.getENG_TRANSLATION_Maududi()) {
            xmlFileName = "eng_translation_maududi.xml"
        } else if (translation == Commons.getENG_TRANSLATION_PICKTHALL()) {
            xmlFileName = "eng_translation_pickthall.xml"
        } else if (translation == Commons.getENG_TRANSLATION_SHAKIR()) {
            xmlFileName = "eng_translation_shakir.xml"
        } else if (translation == Commons.getENG_TRANSLATION_YUSUF_ALI()) {
            xmlFileName = "eng_translation_yusufali.xml"
        } else if (translation == Commons.getURDU_TRANSLATION_JHALANDHRY()) {
            xmlFileName = "tran_urdu_jhalandhry.xml"
        } else if (translation == Commons.getBENGALI_TRANSLATION_ZOHURUL_HOQUE()) {
            xmlFileName = "trans_bengali_zohurul_hoque.xml"
        } else if (translation == Commons.getCHINESE_TRANSLATION()) {
            xmlFileName = "trans_chinese.xml"
        } else if (translation == Commons.getHINDI_TRANSLATION_SUHEL_FAROOQ()) {
            xmlFileName = "trans_hindi_suhel_farooq_khan_and_saifur_rahman_nadwi.xml"
        } else if (translation == Commons.getITALIAN_TRANSLATION()) {
            xmlFileName = "trans_italian.xml"
        } else if (translation == Commons.getMALAY_TRANSLATION()) {
            xmlFileName = "trans_malay_basmeih.xml"
        } else if (translation == Commons.getPERSIAN_TRANSLATION()) {
            xmlFileName = "trans_persian_ghoomshei.xml"
        } else if (translation == Commons.getSPANISH_TRANSLATION()) {
            xmlFileName = "trans_spanish_cortes.xml"
        } else if (translation == Commons.getFRENCH_TRANSLATION()) {
            xmlFileName = "translation_french.xml"
        }
        return xmlFileName
    }
}
