/*
 * Checks Version's packed value, its dotted text, equality with CURRENT and with non-Version
 * objects, ordering, the null check on compareTo, and what SdkVersionReader reports in a test run.
 */
package app.version;

import static org.junit.Assert.*;

import org.junit.Test;
import sdk.version.SdkVersionReader;

public class VersionTest {
    @Test
    public void packsComparesAndPrints() {
        Version v = new Version(1, 3, 21);
        // 66325 equals 1 × 65536 + 3 × 256 + 21.
        assertEquals(66325, v.packed);
        assertEquals("1.3.21", v.toString());
        assertEquals(v, Version.CURRENT);
        assertNotEquals(v, "1.3.21");
        assertTrue(v.compareTo(new Version(1, 4, 0)) < 0);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> v.compareTo(null));
        // The message must name the parameter "other" and the lambda in this test as the method.
        assertTrue(e.getMessage().matches(".* null: method app.version.VersionTest.lambda.*, parameter other"));
        // In the test run the reader reports "0" and 0.
        assertEquals("0", SdkVersionReader.getVersion());
        assertEquals(0, SdkVersionReader.getVersionNumber());
    }
}
