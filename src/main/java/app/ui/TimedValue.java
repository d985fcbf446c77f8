/*
 * An immutable pair of a value and a duration stored as a long. equals, hashCode and toString
 * defer to Durations for the duration part, and copy builds a new instance instead of changing
 * this one.
 */
package app.ui;

import kotlin.SinceKotlin;
import kotlin.WasExperimental;
import kotlin.time.ExperimentalTime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@WasExperimental(markerClass = ExperimentalTime.class)
@SinceKotlin(version = "1.9")
public final class TimedValue<T> {
  public final T value;
  public final long duration;

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) return true;
    if (!(o instanceof TimedValue)) return false;

    TimedValue that = (TimedValue) o;
    if (!Preconditions.areEqual(this.value, that.value)) return false;
    // Durations.isEqual is used instead of ==, so equality follows that helper's rules for the
    // encoded duration.
    if (!Durations.isEqual(this.duration, that.duration)) return false;
    return true;
  }

  public TimedValue(T value, long duration) {
    this.value = value;
    this.duration = duration;
  }

  public final T getValue() {
    return this.value;
  }

  /**
   * The marker argument is ignored; this just casts the object and delegates to the main
   * constructor.
   */
  public TimedValue(Object obj, long j, DefaultConstructorMarker defaultConstructorMarker) {
    this((T) obj, j);
  }

  public final long getDuration() {
    return this.duration;
  }

  public final T component1() {
    return this.value;
  }

  public final long component2() {
    return this.duration;
  }

  @NotNull
  public final TimedValue<T> copy(T t, long j) {
    return new TimedValue<>(t, j, null);
  }

  // Each set bit in the mask keeps the current component instead of the given one.
  public static TimedValue copy$default(TimedValue timedValue, Object obj, long j, int i, Object obj2) {
    // For example, mask 2 takes the given value but keeps the current duration, and mask 3 returns
    // an equal copy; the last argument is unused.
    if ((i & 1) != 0) {
      obj = timedValue.value;
    }
    if ((i & 2) != 0) {
      j = timedValue.duration;
    }
    return timedValue.copy(obj, j);
  }

  @Override
  public int hashCode() {
    // A null value counts as 0, so the hash is 0*31 + Durations.hash(duration).
    return ((this.value == null ? 0 : this.value.hashCode()) * 31) + Durations.hash(this.duration);
  }

  @Override
  @NotNull
  public String toString() {
    return "TimedValue(value=" + this.value + ", duration=" + Durations.format(this.duration) + ")";
  }
}
