/*
 * An immutable three-part version, with each part from 0 to 255. The constructor checks the range
 * and packs the parts into one int. compareTo, equals and hashCode all use that int, so they stay
 * consistent. A null passed to compareTo is reported through Preconditions.
 */
package app.version;

import app.check.Preconditions;

public final class Version implements Comparable<Object> {

    public final int major;
    public final int minor;
    public final int patch;
    public final int packed;

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;

        // Each part must fit in 8 bits, so that the packed fields cannot overlap.
        boolean valid = 0 <= this.major && this.major <= 255 &&
                        0 <= this.minor && this.minor <= 255 &&
                        0 <= this.patch && this.patch <= 255;

        if (!valid)
            throw new IllegalArgumentException("Version components are out of range: " + this.major + "." + this.minor + "." + this.patch);

        // Gives major<<16 | minor<<8 | patch; for example, 1.3.21 packs to 65536 + 768 + 21 =
        // 66325.
        int packed = this.major;
        packed = (packed << 8) + this.minor;
        packed = (packed << 8) + this.patch;
        this.packed = packed;
    }

    @Override
    public int compareTo(Object other) {
        // A non-Version argument throws ClassCastException, while null passes the cast and is
        // caught just below.
        Version that = (Version) other;
        if (that == null) {
            Preconditions.checkParameterNotNull("other");
            // Not reached, because checkParameterNotNull always throws.
            throw null;
        }
        // The packed values stay within 0 to 16777215, so the subtraction cannot overflow and its
        // sign gives the order.
        return this.packed - that.packed;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        // null and non-Version objects are never equal to a Version.
        Version that = other instanceof Version ? (Version) other : null;
        return that != null && this.packed == that.packed;
    }

    @Override
    public int hashCode() {
        return packed;
    }

    @Override
    public String toString() {
        // Prints in the form "1.3.21".
        return major + "." + minor + '.' + patch;
    }

    public static final Version CURRENT = new Version(1, 3, 21);
}
