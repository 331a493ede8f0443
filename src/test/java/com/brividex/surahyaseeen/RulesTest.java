/*
 * Checks two rules below the screens: how a stored translation label maps to an asset file, and
 * how the XML parser turns a surah document into rows. The label loop reads the settings array
 * itself, so any label added there must also resolve to an asset that opens.
 */
package com.brividex.surahyaseeen;

import static org.junit.Assert.assertEquals;

import com.brividex.surahyaseeen.model.SurahModel;
import com.brividex.surahyaseeen.utils.Translation;
import com.brividex.surahyaseeen.utils.XMLParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RulesTest extends AppTestBase {

    @Test
    public void everyTranslationLabelHasItsOwnAssetAndOthersFallBackToPickthall() throws Exception {
        Set<String> files = new HashSet<>();
        for (String label : app.getResources().getStringArray(R.array.translation_array)) {
            preference().setTranslation(label);
            String file = Translation.INSTANCE.getSelectedTranslationXml(app);
            // Opening the asset throws if the file is missing, which fails the test for that
            // label.
            app.getAssets().open(file).close();
            files.add(file);
        }
        assertEquals("Off shares Pickthall's file", 14, files.size());
        preference().setTranslation("english (shakir)");
        // Labels match exactly: a lowercase form of the English (Shakir) label is unknown and
        // falls back to the Pickthall file.
        assertEquals("eng_translation_pickthall.xml", Translation.INSTANCE.getSelectedTranslationXml(app));
    }

    @Test
    public void parserKeepsAyasInDocumentOrderAndSkipsOtherTags() throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader("<sura><aya text=\"b\"/><name/><aya text=\"a\"/></sura>"));
        // Only aya elements become rows, kept in document order, and the name element between them
        // adds nothing.
        ArrayList<SurahModel> ayas = XMLParser.Companion.getInstance().parse(parser);
        assertEquals(2, ayas.size());
        assertEquals("b", ayas.get(0).getSurahText());
        assertEquals("a", ayas.get(1).getSurahText());
    }
}
