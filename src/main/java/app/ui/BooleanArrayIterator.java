/*
 * Walks a boolean array front to back as a primitive iterator. index is the next position to read,
 * and hasNext is true while it is still inside the array.
 */
package app.ui;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;

public final class BooleanArrayIterator extends AbstractBooleanIterator {
  @NotNull public final boolean[] array;
  public int index;

  @Override
  public boolean hasNext() {
    return this.index < this.array.length;
  }

  public BooleanArrayIterator(@NotNull boolean[] array) {
    Preconditions.checkNotNullParameter(array, "array");
    this.array = array;
  }

  @Override
  public boolean nextBoolean() {
    try {
      boolean[] values = this.array;
      // index is advanced before the read; on overflow it is stepped back, so hasNext stays false
      // and every further call throws NoSuchElementException again.
      int i = this.index;
      this.index = i + 1;
      return values[i];
    } catch (ArrayIndexOutOfBoundsException e) {
      this.index--;
      throw new NoSuchElementException(e.getMessage());
    }
  }
}
