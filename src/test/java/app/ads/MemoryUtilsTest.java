/*
 * Pins the text MemoryUtils.formatSize gives at each unit boundary, using powers of 1024: whole
 * bytes below 1024, then KB, MB and GB with one decimal up to 100.0, and no decimal from 150 on.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The size texts used on the home summary and the file screens. */
public class MemoryUtilsTest {
    private Locale saved;

    /**
     * The US locale fixes the decimal separator to a point, so "1.5" cannot become "1,5"; the
     * previous default is put back after each test.
     */
    @Before
    public void usLocale() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void formatSizePicksUnitAndDropsDecimalPast100() {
        long kb = 1024, mb = kb * kb, gb = mb * kb;
        assertEquals("0 B", MemoryUtils.formatSize(0));
        assertEquals("1023 B", MemoryUtils.formatSize(kb - 1));
        assertEquals("1.0 KB", MemoryUtils.formatSize(kb));
        assertEquals("1.5 KB", MemoryUtils.formatSize(kb + kb / 2));
        assertEquals("100.0 KB", MemoryUtils.formatSize(100 * kb));
        assertEquals("150 KB", MemoryUtils.formatSize(150 * kb));
        assertEquals("1.0 MB", MemoryUtils.formatSize(mb));
        assertEquals("2.5 MB", MemoryUtils.formatSize(mb * 5 / 2));
        assertEquals("100.0 MB", MemoryUtils.formatSize(100 * mb));
        assertEquals("150 MB", MemoryUtils.formatSize(150 * mb));
        // gb - mb is 1023 MB, still below one GB, so it stays in MB and, being past 100, has no
        // decimal.
        assertEquals("1023 MB", MemoryUtils.formatSize(gb - mb));
        assertEquals("1.0 GB", MemoryUtils.formatSize(gb));
        assertEquals("3.5 GB", MemoryUtils.formatSize(gb * 7 / 2));
    }
}
