/*
 * An immutable, serializable triple of values with value-based equality. equals, hashCode and
 * toString cover all three components in order, and copy returns a new instance.
 */
package app.ui;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TripleValue<A, B, C> implements Serializable {
  public final A first;
  public final B second;
  public final C third;

  public final A getFirst() {
    return this.first;
  }

  public final B getSecond() {
    return this.second;
  }

  public final C getThird() {
    return this.third;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) return true;
    if (!(o instanceof TripleValue)) return false;

    TripleValue that = (TripleValue) o;
    // Components are compared pairwise through Preconditions.areEqual, first to third, stopping at
    // the first mismatch.
    if (!Preconditions.areEqual(this.first, that.first)) return false;
    if (!Preconditions.areEqual(this.second, that.second)) return false;
    if (!Preconditions.areEqual(this.third, that.third)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // With component hashes h1, h2 and h3 the result is (h1*31 + h2)*31 + h3; null components
    // count as 0.
    int hashCode=first==null?0:first.hashCode();
    hashCode=hashCode*31;
    hashCode=hashCode+(second==null?0:second.hashCode());
    hashCode=hashCode*31;
    return hashCode+(third==null?0:third.hashCode());
  }

  public TripleValue(A a, B b, C c) {
    this.first = a;
    this.second = b;
    this.third = c;
  }

  public final A component1() {
    return this.first;
  }

  public final B component2() {
    return this.second;
  }

  public final C component3() {
    return this.third;
  }

  @NotNull
  public final TripleValue<A, B, C> copy(A a, B b, C c) {
    return new TripleValue<>(a, b, c);
  }

  // Each set bit in the mask keeps the current component instead of the given one.
  public static TripleValue copy$default(TripleValue t, Object obj, Object obj2, Object obj3, int i, Object obj4) {
    // The bits are 1 for first, 2 for second and 4 for third, so mask 5 keeps first and third and
    // takes only the given second; the last argument is unused.
    if ((i & 1) != 0) {
      obj = t.first;
    }
    if ((i & 2) != 0) {
      obj2 = t.second;
    }
    if ((i & 4) != 0) {
      obj3 = t.third;
    }
    return t.copy(obj, obj2, obj3);
  }

  @Override
  @NotNull
  public String toString() {
    // For example, 1, "a" and null give "(1, a, null)".
    return "(" + this.first + ", " + this.second + ", " + this.third + ")";
  }
}
