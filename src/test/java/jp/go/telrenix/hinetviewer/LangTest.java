/*
 * Checks that Lang notifies a registered ILangChangeListner of the new locale when setLang is
 * called, and that the listener hears nothing once removed.
 */
package jp.go.telrenix.hinetviewer;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class LangTest {

    /** A registered listener hears of a language change, and no more once it is removed. */
    @Test
    public void listenerHearsLanguageChangeUntilRemoved() throws Exception {
        // Saved so that the finally block can put back the JVM default locale after the test
        // switches the language.
        Locale before = Locale.getDefault();
        List<Locale> heard = new ArrayList<>();
        ILangChangeListner l = (oldLocale, newLocale) -> heard.add(newLocale);
        try {
            Lang.addLangChangeListener(l);
            Lang.setLang(Locale.JAPANESE);
            Lang.removeLangChangeListener(l);
            Lang.setLang(Locale.JAPANESE);
        } finally {
            // Removing the listener again here still runs when setLang throws, so the listener
            // never outlives the test.
            Lang.removeLangChangeListener(l);
            Locale.setDefault(before);
        }
        assertEquals(List.of(Locale.JAPANESE), heard);
    }
}
