/*
 * Immutable pair created through of, with equality and hashing over both values that tolerate
 * nulls; only the first value has a getter.
 */
package unnamed;

final class Pair<A, B> {
    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<>(a, b);
    }

    public A getFirst() {
        return this.first;
    }

    @Override
    public int hashCode() {
        // Nulls count as 0, e.g. element hashes 2 and 3 give (31+2)*31+3 = 1026.
        int result = 31 + (this.first == null ? 0 : this.first.hashCode());
        result = 31 * result + (this.second == null ? 0 : this.second.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same class; then each value must be null in both pairs or equal
        // according to this pair's value's equals.
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            Pair other = (Pair) obj;
            if (this.first == null) {
                if (other.first != null) {
                    return false;
                }
            } else if (!this.first.equals(other.first)) {
                return false;
            }

            if (this.second == null) {
                if (other.second != null) {
                    return false;
                }
            } else if (!this.second.equals(other.second)) {
                return false;
            }

            return true;
        }
    }
}
