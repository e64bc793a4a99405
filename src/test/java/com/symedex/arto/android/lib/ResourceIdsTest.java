/*
 * Reads public.xml from the source tree and matches each pinned public entry with a regex. Each
 * entry is then checked two ways: the generated R field for that type and name must hold the same
 * id, and the id must resolve back to the entry name. The fixed count and the spot checks after
 * the loop catch entries the regex failed to match and resources that changed.
 */
package com.symedex.arto.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** Every id that public.xml pins is the R value the code was built with, and resolves to its resource. */
    @Test
    public void pinnedIdsKeepTheirValuesAndResolve() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"/>").matcher(xml);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int n = 0;
        while (m.find()) {
            // Parsing as a long and then narrowing accepts any eight hex digits, where
            // Integer.parseInt would throw once the top bit is set.
            int pinned = (int) Long.parseLong(m.group(3), 16);
            // Reflects on the nested R class named by the type, such as R$string, and reads the
            // static field named by the entry.
            int built = Class.forName(R.class.getName() + "$" + m.group(1)).getField(m.group(2)).getInt(null);
            assertEquals(m.group(2), pinned, built);
            assertEquals(m.group(2), res.getResourceEntryName(pinned));
            n++;
        }
        assertEquals(248, n);
        assertEquals(0x7f050024, R.string.app_name);
        assertEquals(3, res.getInteger(R.integer.dpi_id));
        assertTrue(res.getString(R.string.plus1_url).contains("%s"));
    }
}
