/*
 * Parses an XML pull stream into a list of SurahModel, one per aya element in document order, each
 * built from its text attribute.
 */
package com.brividex.surahyaseeen.utils

import com.brividex.surahyaseeen.model.SurahModel
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

class XMLParser {


    /**
     * The list is created only on START_DOCUMENT, so the parser must start at the document's
     * beginning, or the !! throws. An aya tag without a text attribute also throws, because its
     * null cannot go into a non-null String. Other tags are skipped.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    fun parse(parser: XmlPullParser): ArrayList<SurahModel> {
        var items: ArrayList<SurahModel>? =null
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_DOCUMENT -> items = ArrayList<SurahModel>()
                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "aya" -> {
                            val text: String = parser.getAttributeValue(null, "text")
                            items!!.add(SurahModel(text))
                        }
                    }
                }
            }
            eventType = parser.next()
        }
        return items!!
    }


    companion object {
        private var xmlParser: XMLParser? = null

        @Synchronized
        fun getInstance(): XMLParser {
            if (xmlParser == null) {
                xmlParser = XMLParser()
            }
            return xmlParser!!
        }
    }

}
