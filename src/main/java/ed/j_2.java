/*
 * A key for a group of socket addresses that ignores their order: the string forms are sorted and
 * their hash is cached at construction. For example, a group listing B then A and a group listing
 * A then B both give the array [A, B], so they are equal and have the same hash. Duplicates are
 * kept, and an empty group gives an empty array whose hash is 1.
 */
package ed;

import java.net.SocketAddress;
import java.util.Arrays;
import java.util.List;

public final class j_2 {
    public final String[] a;
    public final int b;

    public j_2(Vc.r_2 group) {
        J5.b_2.n(group, "eag");
        List addresses = group.a;
        this.a = new String[addresses.size()];
        int index = 0;
        for (SocketAddress address : (List<SocketAddress>) addresses) {
            this.a[index] = address.toString();
            index++;
        }
        Arrays.sort(this.a);
        b = Arrays.hashCode(this.a);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof j_2)) {
            return false;
        }
        j_2 other = (j_2) o;
        // The cached hashes are compared first, as a cheap way to reject a mismatch before the
        // full array comparison.
        if (other.b == b) {
            String[] otherAddresses = other.a;
            if (otherAddresses.length == a.length) {
                return Arrays.equals(otherAddresses, a);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return b;
    }

    @Override
    public final String toString() {
        return Arrays.toString(a);
    }
}
